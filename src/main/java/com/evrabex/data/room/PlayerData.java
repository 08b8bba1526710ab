package com.evrabex.data.room;

/**
 * Battle values of a player that skills use.
 */
public class PlayerData {

	/** How far (map px) the anger bomb pushes the roles it hits. */
	public int	angerBombRadius;
}
