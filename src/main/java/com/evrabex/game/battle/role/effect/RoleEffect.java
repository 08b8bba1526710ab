package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;

import javax.microedition.lcdui.Graphics;

/**
 * Something shown over a role for a moment (a number, a word), rising as it goes.
 */
public abstract class RoleEffect {

	protected static final int TICKS = 20;

	protected BattleRole role;
	protected int tick;

	public RoleEffect(BattleRole role) {
		this.role = role;
	}

	public void doing() {
		tick++;
	}

	public boolean isOver() {
		return tick >= TICKS;
	}

	/** Where it is drawn: over the head, rising 2 px a frame. */
	protected int getY() {
		return role.getScreenY() - role.getHeight() - 20 - tick * 2;
	}

	public abstract void draw(Graphics g);
}
