package com.evrabex.game.battle.role;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.resource.roleanimi.HeroAnimi;

/**
 * A role of a player (or of a computer player): the hero's look with its equipment.
 */
public class PlayerRole extends BattleRole {

	public PlayerRole(BattleMap map, GamePlayerVo vo) {
		super(map, vo, vo.x, vo.y);
		roleAnimi = new HeroAnimi(vo.gender, FLAG_STAND, vo.equip, false);
		width = 36;
		height = 60;
	}
}
