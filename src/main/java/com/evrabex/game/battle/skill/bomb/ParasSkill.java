package com.evrabex.game.battle.skill.bomb;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.MultiSkill;

/**
 * A fan of count parabolic bombs at the same power, relativeAngle degrees apart around the aim:
 * 3 bombs at -45 with 5 apart fly at -50, -45 and -40.
 */
public class ParasSkill extends MultiSkill {

	public ParasSkill(BattleRole role, byte skillType, Attack attack, int mapX, int mapY, byte power, int angle,
			byte count, byte relativeAngle) {
		super(role, skillType, attack.getAttackType());
		this.attack = attack;
		for (int i = 0; i < count; i++) {
			int a = angle + (2 * i - (count - 1)) * relativeAngle / 2;
			add(new ParaSkill(role, skillType, attack, mapX, mapY, power, a));
		}
		this.mapX = mapX;
		this.mapY = mapY;
	}
}
