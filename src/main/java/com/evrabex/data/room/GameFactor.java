package com.evrabex.data.room;

/**
 * Physics of a battle: gravity and bomb speed (fixed), the wind (per battle).
 */
public class GameFactor {

	/** Gravity added to a bomb's vertical speed each frame. */
	public static final short	CONST_G				= 1;
	/** A bomb's speed at full power, map px per frame. */
	public static final int		CONST_BOMB_VMAX		= 40;

	/** Wind: windFactor / windAmplify px per frame added to the horizontal speed. */
	public byte					windFactor;
	public byte					windAmplify			= 10;
}
