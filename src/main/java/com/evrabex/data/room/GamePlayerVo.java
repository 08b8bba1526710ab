package com.evrabex.data.room;

import com.evrabex.data.role.EquipData;
import com.evrabex.net.Packet;

/**
 * One player of a room or battle: a role, a computer player or a monster.
 */
public class GamePlayerVo {

	public static final byte	TYPE_BOT		= -1;
	public static final byte	TYPE_PLAYER		= 0;

	public int					rid;
	public String				name;
	/** 0 male, 1 female. */
	public byte					gender;
	public int					level;
	public int					vipLevel;
	public int					fighting;
	/** -1 computer, 0 player, 1/2/4 monsters with a blood bar. */
	public int					playerType;
	/** The seat; above 20 is the left side. */
	public int					mapID;
	/** The shooting angle; a boss's soldiers carry their level here. */
	public short				angle;
	public int					hpMax;
	public boolean				offline;
	/** Loading progress 0 to 100 before the battle; not on the wire. */
	public int					loadPercent;
	public EquipData			equip;
	/** Where the role stands at the start of the battle (map px, feet). */
	public short				x;
	public short				y;
	public PlayerData			playerData		= new PlayerData();

	/**
	 * Reads int rid, String name, byte gender, short level, byte vipLevel, int fighting, byte
	 * playerType, byte mapID, short angle, int hpMax, bool offline, short angerBombRadius, byte
	 * normalSkill, byte weaponSkill, byte angerSkill, EquipData, short x, short y.
	 */
	public GamePlayerVo(Packet packet) {
		rid = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		level = packet.decodeShort();
		vipLevel = packet.decodeByte();
		fighting = packet.decodeInt();
		playerType = packet.decodeByte();
		mapID = packet.decodeByte();
		angle = packet.decodeShort();
		hpMax = packet.decodeInt();
		offline = packet.decodeBoolean();
		playerData.angerBombRadius = packet.decodeShort();
		playerData.normalSkill = packet.decodeByte();
		playerData.weaponSkill = packet.decodeByte();
		playerData.angerSkill = packet.decodeByte();
		equip = new EquipData(packet);
		x = packet.decodeShort();
		y = packet.decodeShort();
	}
}
