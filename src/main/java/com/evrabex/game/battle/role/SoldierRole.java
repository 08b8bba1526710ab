package com.evrabex.game.battle.role;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;

/**
 * A soldier that a boss calls into the battle (BossDispatchTask); its level is shown by its name.
 */
public class SoldierRole extends MonsterRole {

	private short level;

	public SoldierRole(BattleMap map, GamePlayerVo vo, short level) {
		super(map, vo);
		this.level = level;
		this.name = vo.name + " Lv" + level;
		// it comes in the middle of the battle: on the map at once, to drop from there
		moveTo(vo.x, vo.y);
	}

	public short getLevel() {
		return level;
	}
}
