/*
 * Throws a scatter shot: the constructor turns each (power, angle) pair into a ParaSkill that
 * starts at (mapX, mapY), and MultiSkill runs them together under one attack.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.MultiSkill;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A scatter shot: one parabolic bomb per (power, angle) pair, all thrown at once.
 */
public class BulletsSkill extends MultiSkill {

	public BulletsSkill(PlayerRole role, byte skillType, Attack attack, int mapX, int mapY, byte[] powers,
			int[] angles, byte skillCount, int objectMapID) {
		super(role, skillType, attack.getAttackType());
		this.attack = attack;
		// The loop runs over powers.length, so angles must be at least that long; two powers give
		// two bombs.
		for (int i = 0; i < powers.length; i++) {
			add(new ParaSkill(role, skillType, attack, mapX, mapY, powers[i], angles[i]));
		}
		this.mapX = mapX;
		this.mapY = mapY;
	}
}
