package com.evrabex.data.room;

/**
 * Room modes.
 */
public class RoomInfo {

	public static final int	MODE_ROOM		= 0;
	public static final int	MODE_ARENA		= 1;
	public static final int	MODE_DUPLICATE	= 2;

	/** A free room or an arena match, both played from the room scene. */
	public static boolean isRoomInArena(int mode) {
		return mode == MODE_ROOM || mode == MODE_ARENA;
	}
}
