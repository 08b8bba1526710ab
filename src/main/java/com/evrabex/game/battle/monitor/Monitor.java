package com.evrabex.game.battle.monitor;

import com.evrabex.game.battle.BattleController;

import javax.microedition.lcdui.Graphics;

/**
 * One stage of a battle (start, waiting, own turn, another's turn, playing, game over). The
 * controller keeps exactly one; Tasks runs a task only while its flag matches the monitor's flag.
 * Option 1 with over means "an action came, play it", option 2 with over "the turn ended".
 */
public abstract class Monitor {

	protected BattleController battle;
	protected byte monitorOption;
	private boolean over;

	public Monitor(BattleController battle) {
		this.battle = battle;
	}

	public abstract void doing();

	/** Bit mask matched against Task.getMonitorFlag(). */
	public abstract int getMonitorFlag();

	public void draw(Graphics g) {
	}

	/** Drawn above the messages and tips. */
	public void drawUpper(Graphics g) {
	}

	/** Called by BattleController.setMonitor before the next monitor takes over. */
	public void destroy() {
	}

	/** Whether a dialog task may open a dialog now. */
	public boolean canShowDialog() {
		return true;
	}

	/** Whether the camera goes to a new dialog. */
	public boolean dialogFocus() {
		return true;
	}

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		return false;
	}

	public void setMonitorOption(byte option) {
		monitorOption = option;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean over) {
		this.over = over;
	}
}
