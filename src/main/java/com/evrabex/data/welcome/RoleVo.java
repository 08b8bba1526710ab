package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/** One role of the account on the chosen server. */
public class RoleVo {

	public int id;
	public String name;
	/** 0 male, 1 female. */
	public byte gender;
	public short level;

	/** Reads int id, String name, byte gender, short level. */
	public RoleVo(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		level = packet.decodeShort();
	}
}
