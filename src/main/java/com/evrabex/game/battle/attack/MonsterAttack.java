package com.evrabex.game.battle.attack;

import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.game.battle.skill.SkillEnum;

/** A monster's shot: always a parabolic bomb. */
public class MonsterAttack extends Attack {

	public MonsterAttack(MonsterRole role, byte type) {
		super(role, type);
	}

	@Override
	public byte getSkillType() {
		return SkillEnum.TYPE_PARA;
	}
}
