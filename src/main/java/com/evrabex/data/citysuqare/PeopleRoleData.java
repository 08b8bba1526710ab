package com.evrabex.data.citysuqare;

import com.evrabex.data.role.EquipData;

/**
 * A role walking in the city square.
 */
public class PeopleRoleData {

	public int			id;
	public String		name	= "";
	/** 0 male, 1 female. */
	public byte			gender;
	public EquipData	equip	= new EquipData();
}
