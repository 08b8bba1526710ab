/*
 * Draws text above a role, rising one pixel per tick from 24 pixels over its head; it is over
 * after 24 ticks.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A short text rising over a role's head.
 */
public class HeadTip implements ITopEffect {

	private static final int TICKS = 24;

	private BattleRole role;
	private String text;
	private int tick;

	public HeadTip(BattleRole role, String text) {
		this.role = role;
		this.text = text;
	}

	@Override
	public void doing() {
		tick++;
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The role's position is read on each draw, so the tip follows a moving role. At tick 10
		// the tip is 34 pixels above the head.
		int y = role.getScreenY() - role.getHeight() - 24 - tick;
		UIUtil.drawTraceString(g, text, 0, role.getScreenX(), y, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
	}

	@Override
	public boolean isOver() {
		return tick >= TICKS;
	}

	@Override
	public void destroy() {
	}
}
