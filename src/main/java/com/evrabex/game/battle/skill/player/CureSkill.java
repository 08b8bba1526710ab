package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.NormalAttack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A healing drop thrown like a bomb: it leaves no crater, and the roles it reaches are healed
 * (the server answers the hit of a cure action with negative damage).
 */
public class CureSkill extends ParaSkill {

	public CureSkill(byte type, PlayerRole role, int mapX, int mapY, byte power, int angle) {
		super(role, type, new NormalAttack(role), mapX, mapY, power, angle);
		imgBombHole = null;
		imgBombVein = null;
		// a healing drop passes through the weather, picking up nothing
		setCheckWeatherBlock(false);
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}
}
