/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 7 (SkillHandler): the role's skills (the client's
 * SkillValue records), three for every role: the anger bomb and the weapon's skill that it has from
 * the start, and a volley to learn. Each next level of a skill waits for a role level, costs gold
 * and may need another skill's level; a skill whose next level the role's level reaches is unlocked.
 * The weapon's skill is the worn weapon's (its item id, its time left); putting a weapon on or
 * off pushes it (option 1).
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.SkillHandler;

class SkillModule implements ServerModule {

	/** A skill of the list. */
	static final class Skill {
		final int index;
		final String name;
		final String desc;
		/** SkillValue's type: 0 anger skill, 1 class skill, 2 the weapon's. */
		final byte type;
		/** The level the role has it at. */
		final int level;
		/** The role level that each skill level needs (roleLevel[n - 1] for level n). */
		final int[] roleLevel;
		/** Gold for each level (times the level). */
		final int gold;
		/** The skill that each next level needs, at this level; 0: none. */
		final int needIndex, needLevel;

		Skill(int index, String name, String desc, int type, int level, int[] roleLevel, int gold, int needIndex,
				int needLevel) {
			this.index = index;
			this.name = name;
			this.desc = desc;
			this.type = (byte) type;
			this.level = level;
			this.roleLevel = roleLevel;
			this.gold = gold;
			this.needIndex = needIndex;
			this.needLevel = needLevel;
		}
	}

	static final Skill[] SKILLS = { new Skill(1, "怒氣彈", "怒氣滿時射出的大砲彈", 0, 1, new int[] { 1, 5, 10 }, 1000, 0, 0),
			new Skill(2, "連射", "一回合多射一發", 1, 0, new int[] { 2, 6, 12 }, 500, 1, 1),
			new Skill(3, "武器技能", "武器自帶的技能", 2, 1, new int[] { 1 }, 0, 0, 0) };

	/** The equipment slot of the weapon (Goods). */
	static final int WEAPON_SLOT = 1;

	private final World world;

	SkillModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		server.setModule(SkillHandler.MODULE, new SkillModule(world));
	}

	/** The weapon's skill, after the role put a weapon on or off. */
	static Packet weaponSkill(World world, World.Role r) {
		Packet p = new Packet(SkillHandler.SKILL_LIST, (byte) 1);
		p.encodeShort(1);
		write(p, r, SKILLS[2], world.goods.bag(r).equips[WEAPON_SLOT]);
		return p;
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role r = session.role;
		if (r == null || request.getType() != SkillHandler.SKILL_LIST) {
			return;
		}
		Packet reply = Session.reply(request, 0);
		reply.encodeShort(SKILLS.length);
		for (Skill s : SKILLS) {
			write(reply, r, s, world.goods.bag(r).equips[WEAPON_SLOT]);
		}
		session.send(reply);
	}

	/** SkillValue: the skill at its level, and what its next level needs; weapon: the worn one. */
	static void write(Packet p, World.Role r, Skill s, Goods.Item weapon) {
		int max = s.roleLevel.length;
		boolean hasNext = s.level < max;
		int need = hasNext ? s.roleLevel[s.level] : 0;
		boolean weaponSkill = s.type == 2 && weapon != null;
		p.encodeShort(s.index);
		p.encodeInt(weaponSkill ? weapon.kind.id : s.index * 100 + s.level);
		p.encodeInt(s.index);
		p.encodeString(s.name);
		p.encodeByte(s.level);
		p.encodeString(weaponSkill ? weapon.kind.name + "的技能" : s.level == 0 ? "尚未學會" : s.desc + "，第" + s.level + "級");
		p.encodeBoolean(r.level >= need);
		p.encodeByte(max);
		p.encodeByte(s.type);
		if (s.type == 2) {
			// it lasts as long as the weapon (minutes; -1 for ever)
			p.encodeInt(weaponSkill ? weapon.remainTime : -1);
		}
		p.encodeBoolean(false);
		p.encodeBoolean(hasNext);
		if (hasNext) {
			p.encodeInt(s.index * 100 + s.level + 1);
			p.encodeString(s.desc + "，第" + (s.level + 1) + "級");
			p.encodeShort(need);
			p.encodeByte(0);
			p.encodeInt(s.gold * (s.level + 1));
			p.encodeBoolean(s.needIndex > 0);
			if (s.needIndex > 0) {
				p.encodeByte(1);
				p.encodeShort(s.needIndex);
				p.encodeString(SKILLS[s.needIndex - 1].name);
				p.encodeShort(s.needLevel);
			}
			p.encodeBoolean(false);
		}
	}
}
