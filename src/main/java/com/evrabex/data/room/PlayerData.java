package com.evrabex.data.room;

/**
 * Battle values of a player that skills use.
 */
public class PlayerData {

	/** How far (map px) the anger bomb pushes the roles it hits. */
	public int	angerBombRadius;
	/** SkillEnum types of the normal, weapon and anger attacks' bombs. */
	public byte	normalSkill	= 1;
	public byte	weaponSkill	= 1;
	public byte	angerSkill	= 1;
}
