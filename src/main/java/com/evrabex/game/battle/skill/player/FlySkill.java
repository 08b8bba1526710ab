package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.NormalAttack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * The player rides the shot: it flies with the bomb, passes through roles, and where the bomb
 * stops it lands (no blast, no damage).
 */
public class FlySkill extends ParaSkill {

	public FlySkill(PlayerRole role, int mapX, int mapY, byte power, int angle) {
		super(role, SkillEnum.TYPE_FLY, new NormalAttack(role), mapX, mapY, power, angle);
		checkRoleBlock = false;
		canBomb = false;
		imgBombHole = null;
		imgBombVein = null;
		// the rider passes through the weather, picking up nothing
		setCheckWeatherBlock(false);
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (isOver()) {
			return;
		}
		if (!isBomb()) {
			doingMove();
			if (!isOver()) {
				role.setMapX(mapX);
				role.setMapY(mapY);
			}
		}
		if (isBomb()) {
			// Lands just above where the bomb stopped and settles on the ground.
			role.moveTo(mapX, mapY - 1);
			role.setCommand(new DropCommand(role));
			destroy();
		} else if (isOver()) {
			// Flew off the map: back where it took off.
			role.moveTo(role.getMotion().getCenter().x, role.getMotion().getCenter().y);
		}
	}
}
