/*
 * Draws text centred at (400, 200) on a translucent black band that fits it; Effects ticks it with
 * doing and drops it once isOver holds.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A tip in the middle of the screen on a dark band; it stays about 1.5 s.
 */
public class CenterTip implements ITopEffect {

	private static final int TICKS = 24;

	private String text;
	private int tick;

	public CenterTip(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void doing() {
		tick++;
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The band adds 20 pixels on each side of the text and 8 above and below.
		int w = SimpleUtil.SMALL_FONT.stringWidth(text) + 40;
		int h = SimpleUtil.SMALL_FONT_HEIGHT + 16;
		HighGraphics.fillRect(g, 400 - w / 2, 200 - h / 2, w, h, 0xa0, 0x000000);
		// The text's top sits half a font height above 200, so the text is centred in the band.
		UIUtil.drawTraceString(g, text, 0, 400, 200 - SimpleUtil.SMALL_FONT_HEIGHT / 2, 0xffff66, 0,
				Graphics.TOP | Graphics.HCENTER);
	}

	@Override
	public boolean isOver() {
		return tick >= TICKS;
	}

	@Override
	public void destroy() {
	}
}
