package com.evrabex.game.battle.role.dialog;

import com.evrabex.game.battle.role.BattleRole;

import javax.microedition.lcdui.Graphics;

/**
 * What a role says, in a bubble over its head. It is over once it has been shown long enough to
 * read; then the role drops it, unless it is shown forever (it stays until replaced).
 */
public abstract class RoleDialog {

	protected BattleRole role;
	protected boolean showForever;
	protected int tick;

	public RoleDialog(BattleRole role) {
		this.role = role;
	}

	/** Frames it takes to read. */
	protected abstract int getReadTicks();

	public void doing() {
		tick++;
	}

	public boolean isOver() {
		return tick >= getReadTicks();
	}

	public void setShowForever(boolean showForever) {
		this.showForever = showForever;
	}

	public boolean isShowForever() {
		return showForever;
	}

	public abstract void draw(Graphics g);
}
