package com.evrabex.game.battle.element;

import com.evrabex.data.room.ElementVo;

/**
 * The fire: a bomb that flies through it burns harder (BombSkill's fire attach).
 */
public class FireElementRole extends ElementRole {

	public FireElementRole(ElementVo vo) {
		super(vo);
	}
}
