package com.evrabex.game.battle.skill.player;

import com.evrabex.data.room.GameFactor;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A ball of light shot straight along the aim at the greatest speed: no gravity, no wind. The big
 * laser (TYPE_LASER2) hits harder.
 */
public class LaserBallSkill extends ParaSkill {

	public LaserBallSkill(PlayerRole role, byte skillType, Attack attack, int mapX, int mapY, byte power, int angle) {
		super(role, skillType, attack, mapX, mapY, (byte) 100, angle);
		gravity = false;
		setCheckWind(false);
		checkTyphoonBlock = false;
		double rad = Math.toRadians(angle);
		setVx((int) Math.round(GameFactor.CONST_BOMB_VMAX * Math.cos(rad)), false);
		vy = (int) Math.round(GameFactor.CONST_BOMB_VMAX * Math.sin(rad));
	}

	@Override
	protected float getMultiple() {
		return skillType == SkillEnum.TYPE_LASER2 ? 1.6f : 1.1f;
	}
}
