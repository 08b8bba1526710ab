/*
 * A red marker pointing down over a role. Its position is read from the role on every draw, so it
 * follows the role and bobs. It reports over after 30 doing() calls.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * A marker bobbing over a role: the target to attack.
 */
public class AttackHere implements ITopEffect {

	private static final int TICKS = 30;

	private BattleRole role;
	private int tick;

	public AttackHere(BattleRole role) {
		this.role = role;
	}

	@Override
	public void doing() {
		tick++;
	}

	@Override
	public void draw(Graphics g) {
		// Clipped to the game area, not the whole screen.
		HighGraphics.clipGame(g);
		int x = role.getScreenX();
		// The base is 30 px above the role's head. The bob (tick / 3) % 4 * 3 steps through 0, 3,
		// 6 and 9 px, three frames per step; for example tick 7 lifts it 6 px.
		int y = role.getScreenY() - role.getHeight() - 30 - (tick / 3) % 4 * 3;
		// a downward triangle of lines
		g.setColor(0xff3030);
		for (int i = 0; i < 12; i++) {
			// Row i runs from x - 12 + i to x + 12 - i, so the rows narrow from 24 px wide at the
			// top to 2 px at row 11.
			g.drawLine(x - 12 + i, y + i, x + 12 - i, y + i);
		}
	}

	@Override
	public boolean isOver() {
		return tick >= TICKS;
	}

	@Override
	public void destroy() {
	}
}
