/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 7 (SkillHandler): the role's skills (the client's
 * SkillValue records), three for every role: the anger bomb and the weapon's skill that it has from
 * the start, and a volley to learn. Each next level of a skill waits for a role level, costs gold or
 * tickets and may need another skill at the same level; a skill whose next level the role's level
 * reaches is unlocked. Studying one checks these, takes the money (pushed as GOODS) and answers the
 * skill at its new level. The weapon's skill is the worn weapon's (its item id, its time left);
 * putting a weapon on or off pushes it (option 1).
 */
package standin.server;

import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.SkillHandler;

import java.util.ArrayList;

class SkillModule implements ServerModule {

	/** A skill of the list. */
	static final class Skill {
		final int index;
		final String name;
		final String desc;
		/** SkillValue's type: 0 anger skill, 1 class skill, 2 the weapon's. */
		final byte type;
		/** The role level that each skill level needs (roleLevel[n - 1] for level n). */
		final int[] roleLevel;
		/** What each level costs (price[n - 1] for level n), in gold (payType 0) or tickets (1). */
		final int[] price;
		final byte payType;
		/** The skill that each next level needs at that level too; 0: none. */
		final int needIndex;

		Skill(int index, String name, String desc, int type, int[] roleLevel, int[] price, int payType, int needIndex) {
			this.index = index;
			this.name = name;
			this.desc = desc;
			this.type = (byte) type;
			this.roleLevel = roleLevel;
			this.price = price;
			this.payType = (byte) payType;
			this.needIndex = needIndex;
		}
	}

	/** A new role has the anger bomb and the weapon's skill at level 1 (World.Role.skillLevels). */
	static final Skill[] SKILLS = {
			new Skill(1, "怒氣彈", "怒氣滿時射出的大砲彈", 0, new int[] { 1, 5, 10 }, new int[] { 0, 100, 200 }, 1, 0),
			new Skill(2, "連射", "一回合多射一發", 1, new int[] { 2, 6, 12 }, new int[] { 500, 15000, 30000 }, 0, 1),
			new Skill(3, "武器技能", "武器自帶的技能", 2, new int[] { 1 }, new int[] { 0 }, 0, 0) };

	/** The equipment slot of the weapon (Goods). */
	static final int WEAPON_SLOT = EquipedItems.EQUIP_KEY_WEAPON;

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
		if (r == null) {
			return;
		}
		if (request.getType() == SkillHandler.STUDY_SKILL) {
			int index = request.decodeShort();
			String error = study(r, index);
			if (error != null) {
				Packet reply = Session.reply(request, 2);
				reply.encodeString(error);
				session.send(reply);
				return;
			}
			session.send(world.goods.goodsPacket(r, new ArrayList<Goods.Item>()));
			Packet reply = Session.reply(request, 1);
			reply.encodeShort(1);
			write(reply, r, SKILLS[index - 1], world.goods.bag(r).equips[WEAPON_SLOT]);
			session.send(reply);
			return;
		}
		if (request.getType() != SkillHandler.SKILL_LIST) {
			return;
		}
		Packet reply = Session.reply(request, 0);
		reply.encodeShort(SKILLS.length);
		for (Skill s : SKILLS) {
			write(reply, r, s, world.goods.bag(r).equips[WEAPON_SLOT]);
		}
		session.send(reply);
	}

	/** The skill's next level for the role, or why not. */
	private String study(World.Role r, int index) {
		if (index < 1 || index > SKILLS.length) {
			return "沒有這個技能";
		}
		Skill s = SKILLS[index - 1];
		int next = r.skillLevels[index - 1] + 1;
		if (next > s.roleLevel.length) {
			return s.name + "已經是最高等級了";
		}
		if (r.level < s.roleLevel[next - 1]) {
			return "需要等級" + s.roleLevel[next - 1];
		}
		if (s.needIndex > 0 && r.skillLevels[s.needIndex - 1] < next) {
			return "需要先學會" + SKILLS[s.needIndex - 1].name + "第" + next + "級";
		}
		int price = s.price[next - 1];
		if ((s.payType == 0 ? r.gold : r.ticket) < price) {
			return s.name + "第" + next + "級需要" + price + (s.payType == 0 ? "金幣" : "元寶");
		}
		if (s.payType == 0) {
			r.gold -= price;
		} else {
			r.ticket -= price;
		}
		r.skillLevels[index - 1] = next;
		return null;
	}

	/** SkillValue: the skill at its level, and what its next level needs; weapon: the worn one. */
	static void write(Packet p, World.Role r, Skill s, Goods.Item weapon) {
		int level = r.skillLevels[s.index - 1];
		int max = s.roleLevel.length;
		boolean hasNext = level < max;
		int need = hasNext ? s.roleLevel[level] : 0;
		boolean weaponSkill = s.type == SkillValue.TYPE_WEAPON && weapon != null;
		p.encodeShort(s.index);
		p.encodeInt(weaponSkill ? weapon.kind.id : s.index * 100 + level);
		p.encodeInt(s.index);
		p.encodeString(s.name);
		p.encodeByte(level);
		p.encodeString(weaponSkill ? weapon.kind.name + "的技能" : level == 0 ? "尚未學會" : s.desc + "，第" + level + "級");
		p.encodeBoolean(r.level >= need);
		p.encodeByte(max);
		p.encodeByte(s.type);
		if (s.type == SkillValue.TYPE_WEAPON) {
			// it lasts as long as the weapon (minutes; -1 for ever)
			p.encodeInt(weaponSkill ? weapon.remainTime : -1);
		}
		p.encodeBoolean(false);
		p.encodeBoolean(hasNext);
		if (hasNext) {
			p.encodeInt(s.index * 100 + level + 1);
			p.encodeString(s.desc + "，第" + (level + 1) + "級");
			p.encodeShort(need);
			p.encodeByte(s.payType);
			p.encodeInt(s.price[level]);
			p.encodeBoolean(s.needIndex > 0);
			if (s.needIndex > 0) {
				p.encodeByte(1);
				p.encodeShort(s.needIndex);
				p.encodeString(SKILLS[s.needIndex - 1].name);
				p.encodeShort(level + 1);
			}
			p.encodeBoolean(false);
		}
	}
}
