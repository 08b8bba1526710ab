package com.evrabex.data.role;

import com.evrabex.net.Packet;

/**
 * The logged-in role. Filled from the role login reply.
 */
public class HeroData {

	private static HeroData	instance;

	public int				id;
	public String			name		= "";
	/** 0 male, 1 female. */
	public byte				gender;
	public int				level;
	public int				gold;
	public int				ticket;
	public int				vipLevel;
	public boolean			isVip;
	public boolean			doubleExp;
	public boolean			doubleHonor;
	/** The newbie guide task reached, and whether it is done. */
	public int				guideTaskIndex;
	public boolean			curGuideTaskFinish;
	/** The role shows its place to people nearby. */
	public boolean			lbsOpen;
	/** Anger that the equipped weapon adds in battle. */
	public int				weaponAnger;
	/** Where the role can comment on the game; "" when it can't. */
	public String			commentUrl	= "";
	public EquipData		equip		= new EquipData();

	private boolean			commented;

	private HeroData() {
	}

	public static HeroData getInstance() {
		if (instance == null) {
			instance = new HeroData();
		}
		return instance;
	}

	/**
	 * Reads int id, String name, byte gender, short level, int gold, int ticket, byte vipLevel,
	 * bool isVip, bool doubleExp, bool doubleHonor, int guideTaskIndex, bool curGuideTaskFinish,
	 * bool lbsOpen, int weaponAnger, String commentUrl, EquipData.
	 */
	public void parse(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		gender = packet.decodeByte();
		level = packet.decodeShort();
		gold = packet.decodeInt();
		ticket = packet.decodeInt();
		vipLevel = packet.decodeByte();
		VipData.getInstance().vipLevel = vipLevel;
		isVip = packet.decodeBoolean();
		doubleExp = packet.decodeBoolean();
		doubleHonor = packet.decodeBoolean();
		guideTaskIndex = packet.decodeInt();
		curGuideTaskFinish = packet.decodeBoolean();
		lbsOpen = packet.decodeBoolean();
		weaponAnger = packet.decodeInt();
		commentUrl = packet.decodeString();
		equip = new EquipData(packet);
		commented = false;
	}

	/** A comment link is offered until the role has followed it once. */
	public boolean isCanComment() {
		return !commented && commentUrl != null && commentUrl.length() > 0;
	}

	public void comment() {
		commented = true;
	}

	/** Sets one look key (index into EquipData.keys) after an equipment change. */
	public void setEquipDataKey(byte index, String key) {
		equip.keys[index] = key;
		equip.update();
	}
}
