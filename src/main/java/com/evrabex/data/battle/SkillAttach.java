package com.evrabex.data.battle;

/**
 * What a flying bomb has picked up from the weather elements it went through.
 */
public class SkillAttach {

	public static final byte	NONE	= 0;
	public static final byte	FIRE	= 1;
	public static final byte	MOON	= 2;
	public static final byte	THUNDER	= 3;
	public static final byte	TYPHOON	= 4;
}
