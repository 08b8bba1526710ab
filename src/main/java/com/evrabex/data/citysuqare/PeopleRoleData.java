package com.evrabex.data.citysuqare;

import com.evrabex.data.role.EquipData;
import com.evrabex.net.Packet;

/**
 * A role walking in the city square.
 */
public class PeopleRoleData {

	public int			id;
	public String		name	= "";
	/** 0 male, 1 female. */
	public byte			gender;
	public EquipData	equip	= new EquipData();

	public PeopleRoleData() {
	}

	/** Reads int id, String name, byte gender, EquipData. */
	public PeopleRoleData(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		equip = new EquipData(packet);
	}
}
