package com.evrabex.data.sociaty.multbattle;

/**
 * A fighter of a guild multi-battle.
 */
public class MultRoleData {

	/** 0 male, 1 female. */
	public int		gender;
	public int		maxLife;
	public String	name	= "";
}
