package com.evrabex.game.battle.monitor;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.attack.MonsterAttack;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.monster.BounceAttackSkill;
import com.evrabex.game.battle.skill.monster.CrowSkill;
import com.evrabex.game.battle.skill.monster.MoveRoleSkill;
import com.evrabex.game.battle.skill.monster.QuakeSkill;
import com.evrabex.game.battle.skill.monster.ReviveSkill;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * What a role does in its turn, as PrepareAttackTask decodes it from the attack message: the role,
 * its skills, how AttackTask hands it over (option) and the role's animation for it.
 */
public class ActionType {

	/** AttackTask: stand, then play. */
	public static final byte OPTION_DEFAULT = 0;
	/** AttackTask: wait until the shooter stopped walking and face the first skill. */
	public static final byte OPTION_SHOOT = 1;
	/** AttackTask: hand over at once (no skill to play). */
	public static final byte OPTION_ITEM = 2;

	private int roleId;
	private ArrayList<Skill> skills;
	private byte option;
	private byte animiAction;

	private ActionType(int roleId, ArrayList<Skill> skills, byte option) {
		this.roleId = roleId;
		this.skills = skills;
		this.option = option;
	}

	private static ActionType one(int roleId, Skill skill) {
		ArrayList<Skill> list = new ArrayList<Skill>();
		list.add(skill);
		return new ActionType(roleId, list, OPTION_DEFAULT);
	}

	/** A shot: a player's waits for its walking to end. */
	public static ActionType createForSkill(int roleId, ArrayList<Skill> skills, boolean player) {
		return new ActionType(roleId, skills, player ? OPTION_SHOOT : OPTION_DEFAULT);
	}

	public static ActionType createForDefault(int roleId, ArrayList<Skill> skills) {
		return new ActionType(roleId, skills, OPTION_DEFAULT);
	}

	/** An item used: its effects come as their own messages. */
	public static ActionType createForUseItem(int roleId) {
		return new ActionType(roleId, new ArrayList<Skill>(), OPTION_ITEM);
	}

	/** A monster's bomb aimed at a role: int targetId, byte power. */
	public static ActionType createForTarget(Packet in) {
		BattleRole role = BattleRoles.getInstance().get(in.getId());
		BattleRole target = BattleRoles.getInstance().get(in.decodeInt());
		byte power = in.decodeByte();
		int angle = target.getMapX() < role.getMapX() ? -135 : -45;
		// from the muzzle, outside the monster's body (as the hero's shots)
		int m = (int) Math.round(SelfAction.MUZZLE * Math.sqrt(0.5));
		ParaSkill skill = new ParaSkill((MonsterRole) role, SkillEnum.TYPE_PARA, new MonsterAttack((MonsterRole) role,
				Attack.TYPE_NORMAL), role.getMapX() + (angle == -45 ? m : -m), role.getMapY() - role.getHeight() / 2 - m, power, angle);
		return one(role.getID(), skill);
	}

	/** A monster strikes a role beside it: int targetId. */
	public static ActionType createForNearAttack(int roleId, Packet in) {
		return createForBounceAttack(roleId, in.decodeInt());
	}

	/** The monster leaves, lands beside the role and strikes it. */
	public static ActionType createForBounceAttack(int roleId, int targetId) {
		BattleRoles roles = BattleRoles.getInstance();
		return one(roleId, new BounceAttackSkill(roles.get(roleId), roles.get(targetId)));
	}

	/** A boss goes elsewhere: short x, short y. */
	public static ActionType createForMove(int roleId, Packet in) {
		short x = in.decodeShort();
		short y = in.decodeShort();
		return one(roleId, new MoveRoleSkill(BattleRoles.getInstance().get(roleId), x, y));
	}

	/** The ground shakes under the listed roles; targetId is watched. */
	public static ActionType createForQuakeAttack(int roleId, int targetId, byte count, int[] ids, boolean[] alive) {
		BattleRoles roles = BattleRoles.getInstance();
		return one(roleId, new QuakeSkill(roles.get(roleId), roles.get(targetId), ids, alive));
	}

	/** A cage on roles: as createForCrow. */
	public static ActionType createForStone(Packet in) {
		return createForCrow(in);
	}

	/** A burning eye on roles: as createForCrow. */
	public static ActionType createForMagicFire(Packet in) {
		return createForCrow(in);
	}

	/**
	 * A monster plays an animation and its effect falls on roles: byte the monster's animation
	 * flag, then the body that CrowSkill reads.
	 */
	public static ActionType createForCrow(Packet in) {
		byte animi = in.decodeByte();
		BattleRole role = BattleRoles.getInstance().get(in.getId());
		ActionType a = new ActionType(role.getID(), new ArrayList<Skill>(), OPTION_DEFAULT);
		a.animiAction = animi;
		a.skills.add(new CrowSkill(a, role, in));
		return a;
	}

	/** Bombs dropped from above on points: byte n, n × (short x, short y). */
	public static ActionType createForAttackPoints(Packet in) {
		MonsterRole role = (MonsterRole) BattleRoles.getInstance().get(in.getId());
		ArrayList<Skill> list = new ArrayList<Skill>();
		byte n = in.decodeByte();
		for (int i = 0; i < n; i++) {
			short x = in.decodeShort();
			short y = in.decodeShort();
			list.add(new ParaSkill(role, SkillEnum.TYPE_PARA, new MonsterAttack(role, Attack.TYPE_NORMAL), x, y - 300, 0, 0));
		}
		Debug.d("ActionType.createForAttackPoints n = ", n);
		return new ActionType(role.getID(), list, OPTION_DEFAULT);
	}

	/** A dead role comes back: int roleId, int hp. */
	public static ActionType createForRevive(Packet in) {
		BattleRoles roles = BattleRoles.getInstance();
		BattleRole target = roles.get(in.decodeInt());
		int hp = in.decodeInt();
		return one(in.getId(), new ReviveSkill(roles.get(in.getId()), target, hp));
	}

	public BattleRole getRole() {
		return BattleRoles.getInstance().get(roleId);
	}

	public byte getOption() {
		return option;
	}

	public ArrayList<Skill> getSkill() {
		return skills;
	}

	/** The role's animation flag while it acts (CrowSkill). */
	public byte getAnimiAction() {
		return animiAction;
	}
}
