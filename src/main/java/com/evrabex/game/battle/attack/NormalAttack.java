package com.evrabex.game.battle.attack;

import com.evrabex.game.battle.role.PlayerRole;

/** A player's normal attack: its bombs are the normal skill of the player's battle data. */
public class NormalAttack extends Attack {

	public NormalAttack(PlayerRole role) {
		super(role, TYPE_NORMAL);
	}

	@Override
	public byte getSkillType() {
		return role.getPlayer().playerData.normalSkill;
	}
}
