package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.MultiSkill;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A bomb that turns at the top of its flight: there it becomes two, one going on and one flying
 * back the way it came.
 */
public class TransformSkill extends ParaSkill {

	private MultiSkill multi;
	private boolean transformed;

	public TransformSkill(PlayerRole role, byte skillType, Attack attack, int mapX, int mapY, byte power, int angle) {
		super(role, skillType, attack, mapX, mapY, power, angle);
	}

	public void setMultiSkill(MultiSkill multi) {
		this.multi = multi;
	}

	@Override
	public void doing() {
		if (!transformed && !isBomb() && !isOver() && vy >= 0) {
			transformed = true;
			multi.add(new ParaSkill(role, skillType, attack, mapX, mapY, -vx, vy));
		}
		super.doing();
	}
}
