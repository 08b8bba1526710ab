package com.evrabex.game.battle.element;

import com.evrabex.data.room.ElementVo;

/**
 * The moon: a bomb that flies through it takes the moon's power (BombSkill's moon attach).
 */
public class MoonElementRole extends ElementRole {

	public MoonElementRole(ElementVo vo) {
		super(vo);
	}
}
