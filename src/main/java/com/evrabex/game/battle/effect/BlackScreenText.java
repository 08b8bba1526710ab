/*
 * A timed overlay: the black rises over 8 frames, holds full for 40 frames while the text is
 * shown, then falls over 8 frames. The text is wrapped to 600 px. The effect is over at tick 56.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * The screen fades to black, shows a text, and fades back.
 */
public class BlackScreenText implements ITopEffect {

	private static final int FADE = 8, HOLD = 40;

	private MultiText text;
	private int tick;

	public BlackScreenText(String text) {
		this.text = MultiText.parse(text, SimpleUtil.SMALL_FONT, 600);
	}

	@Override
	public void doing() {
		tick++;
	}

	private int alpha() {
		if (tick < FADE) {
			// For example, tick 4 gives 255 * 4 / 8 = 127.
			return 255 * tick / FADE;
		} else if (tick < FADE + HOLD) {
			return 255;
		}
		// For example, tick 52 gives 255 - 255 * 4 / 8 = 128 and tick 56 gives 0; the max keeps
		// alpha at 0 after that.
		return Math.max(0, 255 - 255 * (tick - FADE - HOLD) / FADE);
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, alpha(), 0x000000);
		// The text shows only during the hold, never while the screen is fading.
		if (tick >= FADE && tick < FADE + HOLD) {
			g.setFont(SimpleUtil.SMALL_FONT);
			text.draw(g, 100, 220, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xffffff);
		}
	}

	@Override
	public boolean isOver() {
		return tick >= FADE * 2 + HOLD;
	}

	@Override
	public void destroy() {
	}
}
