package com.evrabex.game.battle.attack;

import com.evrabex.game.battle.role.PlayerRole;

/** A player's weapon attack: its bombs are the weapon skill of the player's battle data. */
public class WeaponAttack extends Attack {

	public WeaponAttack(PlayerRole role) {
		super(role, TYPE_WEAPON);
	}

	@Override
	public byte getSkillType() {
		return role.getPlayer().playerData.weaponSkill;
	}
}
