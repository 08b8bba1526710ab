package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A bomb that goes through the ground: it bores up to PASS_MAX pixels of it and goes off where it
 * comes out into the air again, or deeper, or on a role.
 */
public class PassSkill extends ParaSkill {

	public static final int PASS_MAX = 40;

	private int passed;

	public PassSkill(PlayerRole role, Attack attack, int mapX, int mapY, byte power, int angle) {
		super(role, SkillEnum.TYPE_PASS, attack, mapX, mapY, power, angle);
	}

	@Override
	protected boolean checkMapBlock(int x, int y) {
		if (map.isBlock(x, y)) {
			passed++;
			return passed > PASS_MAX && super.checkMapBlock(x, y);
		}
		if (passed > 0) {
			// Out of the ground again: it goes off here.
			canMoveCamera = false;
			return true;
		}
		return false;
	}
}
