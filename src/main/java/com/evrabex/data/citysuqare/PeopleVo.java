package com.evrabex.data.citysuqare;

import com.evrabex.net.Packet;

/**
 * A role of the community lists (friends, nearby people).
 */
public class PeopleVo {

	public int		id;
	public String	name		= "";
	public int		level;
	/** 0 male, 1 female. */
	public int		gender;
	public boolean	online;
	/** How far away, and where (nearby list). */
	public String	distance	= "";
	public String	location	= "";

	public PeopleVo() {
	}

	/** Reads int id, String name, short level, byte gender, bool online, String location, String distance. */
	public PeopleVo(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		level = packet.decodeShort();
		gender = packet.decodeByte();
		online = packet.decodeBoolean();
		location = packet.decodeString();
		distance = packet.decodeString();
	}
}
