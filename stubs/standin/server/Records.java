/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the records of the client's data classes (com.evrabex.data), written
 * in the order that their Packet constructors read them, for every module that sends them.
 */
package standin.server;

import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.net.Packet;

public class Records {

	/** What an item is (the client's ItemBase). */
	public static class ItemKind {
		public final int id;
		public final String name;
		public final int ptype;
		public final int subtype;
		public int quality = 1;
		public boolean bind;
		/** How many of it one entry gives. */
		public int count = 1;
		/** The look key of equipment; "" for other items. */
		public String equipKey = "";
		public int strengthLevel;
		/** The smithy's append level, and a shield's durability. */
		public int appendLevel, shieldValue;

		public ItemKind(int id, String name, int ptype, int subtype) {
			this.id = id;
			this.name = name;
			this.ptype = ptype;
			this.subtype = subtype;
		}
	}

	/** HeroData: the logged-in role, sent with the role login. */
	public static void writeHero(Packet p, World.Role r) {
		p.encodeInt(r.id);
		p.encodeString(r.name);
		p.encodeByte(r.gender);
		p.encodeShort(r.level);
		p.encodeInt(r.gold);
		p.encodeInt(r.ticket);
		p.encodeByte(r.vipLevel);
		p.encodeBoolean(r.isVip);
		p.encodeBoolean(r.doubleExp);
		p.encodeBoolean(r.doubleHonor);
		p.encodeInt(r.guideTaskIndex);
		p.encodeBoolean(r.guideTaskFinish);
		p.encodeBoolean(r.lbsOpen);
		p.encodeInt(r.weaponAnger);
		p.encodeString(r.commentUrl);
		writeEquip(p, r.equipKeys, r.weaponFront);
	}

	/** EquipData: 4 × String key (clothes, weapon, helmet, fashion), byte weaponFront. */
	public static void writeEquip(Packet p, String[] keys, int weaponFront) {
		for (int i = 0; i < 4; i++) {
			p.encodeString(keys[i]);
		}
		p.encodeByte(weaponFront);
	}

	/** ItemBase. */
	public static void writeItemKind(Packet p, ItemKind k) {
		p.encodeShort(k.id);
		p.encodeString(k.name);
		p.encodeByte(k.ptype);
		p.encodeByte(k.subtype);
		p.encodeByte(k.quality);
		p.encodeBoolean(k.bind);
		p.encodeShort(k.count);
		p.encodeString(k.equipKey);
		p.encodeByte(k.strengthLevel);
		p.encodeByte(k.appendLevel);
		p.encodeShort(k.shieldValue);
	}

	/** ItemValue; remainTime in minutes, -1 never expires, 0 expired. */
	public static void writeItem(Packet p, int key, int count, boolean equiped, int remainTime, int buyId, int buyPrice,
			ItemKind k) {
		p.encodeShort(key);
		p.encodeInt(count);
		p.encodeBoolean(equiped);
		p.encodeInt(remainTime);
		p.encodeShort(buyId);
		p.encodeInt(buyPrice);
		writeItemKind(p, k);
	}

	/**
	 * StoreItemVo: prices are rows {time code, price} (codes 0 piece, 1 7 days, 2 30 days, 3 forever,
	 * 4 365 days); the discount is sent only with state 3.
	 */
	public static void writeStoreItem(Packet p, int id, boolean gift, int[][] prices, int state, int discount,
			int maxCount, ItemKind k) {
		p.encodeShort(id);
		p.encodeBoolean(gift);
		p.encodeByte(prices.length);
		for (int[] price : prices) {
			p.encodeByte(price[0]);
			p.encodeInt(price[1]);
		}
		p.encodeByte(state);
		if (state == 3) {
			p.encodeByte(discount);
		}
		p.encodeShort(maxCount);
		writeItemKind(p, k);
	}

	/**
	 * GamePlayerVo: playerType -1 computer, 0 player, 1/2/4 monsters; a mapID above 20 is the left
	 * side; at (0, 0) on the map.
	 */
	public static void writePlayer(Packet p, int rid, String name, int gender, int level, int vipLevel, int fighting,
			int playerType, int mapID, int angle, int hpMax, boolean offline, int angerBombRadius, String[] equipKeys,
			int weaponFront) {
		writePlayer(p, rid, name, gender, level, vipLevel, fighting, playerType, mapID, angle, hpMax, offline,
				angerBombRadius, PARA_SKILLS, equipKeys, weaponFront, 0, 0);
	}

	/** Parabolic bombs (SkillEnum.TYPE_PARA) for the normal, weapon and anger attacks. */
	public static final int[] PARA_SKILLS = { SkillEnum.TYPE_PARA, SkillEnum.TYPE_PARA, SkillEnum.TYPE_PARA };

	/** skills: the SkillEnum types of the normal, weapon and anger attacks. */
	public static void writePlayer(Packet p, int rid, String name, int gender, int level, int vipLevel, int fighting,
			int playerType, int mapID, int angle, int hpMax, boolean offline, int angerBombRadius, int[] skills,
			String[] equipKeys, int weaponFront) {
		writePlayer(p, rid, name, gender, level, vipLevel, fighting, playerType, mapID, angle, hpMax, offline,
				angerBombRadius, skills, equipKeys, weaponFront, 0, 0);
	}

	/** (x, y): where the role stands at the start of the battle (map px, its feet). */
	public static void writePlayer(Packet p, int rid, String name, int gender, int level, int vipLevel, int fighting,
			int playerType, int mapID, int angle, int hpMax, boolean offline, int angerBombRadius, int[] skills,
			String[] equipKeys, int weaponFront, int x, int y) {
		p.encodeInt(rid);
		p.encodeString(name);
		p.encodeByte(gender);
		p.encodeShort(level);
		p.encodeByte(vipLevel);
		p.encodeInt(fighting);
		p.encodeByte(playerType);
		p.encodeByte(mapID);
		p.encodeShort(angle);
		p.encodeInt(hpMax);
		p.encodeBoolean(offline);
		p.encodeShort(angerBombRadius);
		for (int i = 0; i < 3; i++) {
			p.encodeByte(skills[i]);
		}
		writeEquip(p, equipKeys, weaponFront);
		p.encodeShort(x);
		p.encodeShort(y);
	}

	/** PeopleRoleData: a role walking in the square. */
	public static void writePeopleRole(Packet p, World.Role r) {
		p.encodeInt(r.id);
		p.encodeString(r.name);
		p.encodeByte(r.gender);
		writeEquip(p, r.equipKeys, r.weaponFront);
	}

	/** PeopleVo: a row of the community lists. */
	public static void writePeople(Packet p, World.Role r, boolean online, String distance) {
		p.encodeInt(r.id);
		p.encodeString(r.name);
		p.encodeShort(r.level);
		p.encodeByte(r.gender);
		p.encodeBoolean(online);
		p.encodeString(r.location);
		p.encodeString(distance);
	}

	/** RDetData: another role's details; fighting is the combat power. */
	public static void writeRoleDetail(Packet p, World.Role r, int fighting, String sociatyName, boolean online) {
		p.encodeInt(r.id);
		p.encodeString(r.name);
		p.encodeByte(r.gender);
		p.encodeShort(r.level);
		p.encodeInt(fighting);
		p.encodeByte(r.vipLevel);
		p.encodeString(sociatyName);
		p.encodeBoolean(online);
		writeEquip(p, r.equipKeys, r.weaponFront);
	}
}
