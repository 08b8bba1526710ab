package com.evrabex.data.citysuqare;

import com.evrabex.net.Packet;

/**
 * A button of the top bar: which one (TopShowControl.TYPE_*), its order, and whether it shows.
 */
public class SortLimit {

	public byte		id;
	/** Lower comes first. */
	public int		priority;
	public boolean	showSelf;

	/** Reads byte id, short priority, byte show (1 shows), as TopShowControl.updateState does. */
	public SortLimit(Packet packet) {
		id = packet.decodeByte();
		priority = packet.decodeShort();
		showSelf = packet.decodeByte() == 1;
	}
}
