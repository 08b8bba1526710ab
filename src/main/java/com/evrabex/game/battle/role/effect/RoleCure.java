package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Numbers;

import javax.microedition.lcdui.Graphics;

/**
 * The role is healed by the value: its HP goes up, the value rises in green numbers.
 */
public class RoleCure extends RoleEffect {

	private short value;

	public RoleCure(BattleRole role, short value) {
		super(role);
		this.value = value;
		role.setHp(role.getHp() + value);
	}

	public static void loadCure() {
		Numbers.loadImgCure();
	}

	public static void destroyCure() {
	}

	public short getValue() {
		return value;
	}

	@Override
	public void draw(Graphics g) {
		Numbers.draw(g, Numbers.TYPE_CURE, value, role.getScreenX(), getY(), Graphics.TOP | Graphics.HCENTER);
	}
}
