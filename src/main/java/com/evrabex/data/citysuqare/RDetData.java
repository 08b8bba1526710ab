package com.evrabex.data.citysuqare;

import com.evrabex.data.role.EquipData;
import com.evrabex.net.Packet;

/**
 * The details of another role.
 */
public class RDetData {

	public int			id;
	public String		name		= "";
	/** 0 male, 1 female. */
	public byte			gender;
	public int			level;
	/** Combat power. */
	public int			fighting;
	public int			vipLevel;
	/** The legion's name, "" for none. */
	public String		sociatyName	= "";
	public boolean		online;
	public EquipData	equip		= new EquipData();

	public RDetData() {
	}

	/**
	 * Reads int id, String name, byte gender, short level, int fighting, byte vipLevel, String
	 * sociatyName, bool online, EquipData.
	 */
	public RDetData(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		level = packet.decodeShort();
		fighting = packet.decodeInt();
		vipLevel = packet.decodeByte();
		sociatyName = packet.decodeString();
		online = packet.decodeBoolean();
		equip = new EquipData(packet);
	}
}
