package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Numbers;

import javax.microedition.lcdui.Graphics;

/**
 * The role takes the damage: its HP goes down (not below 0), it shakes, the value rises in red
 * numbers. A role that takes no damage (state 37) shows 0.
 */
public class RoleDamage extends RoleEffect {

	private short value;

	private RoleDamage(BattleRole role, short value) {
		super(role);
		this.value = value;
	}

	public static RoleDamage create(BattleRole role, short value) {
		if (role.isNotDamage()) {
			value = 0;
		}
		role.setHp(role.getHp() - value);
		role.getStateBuff().setHurt(6);
		return new RoleDamage(role, value);
	}

	public short getValue() {
		return value;
	}

	@Override
	public void draw(Graphics g) {
		Numbers.draw(g, Numbers.TYPE_DAMAGE, value, role.getScreenX(), getY(), Graphics.TOP | Graphics.HCENTER);
	}
}
