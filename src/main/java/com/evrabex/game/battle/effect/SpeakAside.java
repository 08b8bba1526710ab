/*
 * Shows narration wrapped to 700 pixels on a dark band at the screen's bottom, timed from the
 * first doing call.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * Narration on a band at the bottom of the screen, shown for the given milliseconds.
 */
public class SpeakAside implements ITopEffect {

	private MultiText text;
	private int time;
	private long start;

	public SpeakAside(String text, int time) {
		this.text = MultiText.parse(text, SimpleUtil.SMALL_FONT, 700);
		this.time = time;
	}

	@Override
	public void doing() {
		if (start == 0) {
			start = System.currentTimeMillis();
		}
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		// Each line takes the font height plus 4, and the band adds 20: with a font height of 20,
		// two lines give 68.
		int h = text.getLineCount() * (SimpleUtil.SMALL_FONT_HEIGHT + 4) + 20;
		HighGraphics.fillRect(g, 0, 470 - h, 800, h, 0xb0, 0x000000);
		g.setFont(SimpleUtil.SMALL_FONT);
		text.draw(g, 50, 480 - h, SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xffffff);
	}

	@Override
	public boolean isOver() {
		// Until doing runs, start is 0, so the tip never ends.
		return start != 0 && System.currentTimeMillis() - start > time;
	}

	@Override
	public void destroy() {
	}
}
