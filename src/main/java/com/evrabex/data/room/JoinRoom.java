package com.evrabex.data.room;

import com.evrabex.data.duplicate.data.PassData;

/**
 * The room a battle is played from: the duplicate's pass (its id, its difficulty, its data with
 * the background music), 0 and null outside duplicates.
 */
public class JoinRoom {

	public int		passId;
	public int		dupDif;
	public PassData	pd;
}
