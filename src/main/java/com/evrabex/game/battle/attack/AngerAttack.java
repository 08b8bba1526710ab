package com.evrabex.game.battle.attack;

import com.evrabex.game.battle.role.PlayerRole;

/** A player's anger attack: its bombs are the anger skill of the player's battle data. */
public class AngerAttack extends Attack {

	public AngerAttack(PlayerRole role) {
		super(role, TYPE_ANGER);
	}

	@Override
	public byte getSkillType() {
		return role.getPlayer().playerData.angerSkill;
	}
}
