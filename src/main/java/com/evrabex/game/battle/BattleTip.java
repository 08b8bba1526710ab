/*
 * A singleton tip line drawn centred near the top of the screen. show() sets the text at full
 * opacity, and the tip stays until setCanDisappear is called. After that, doing() takes 25 off
 * alpha each frame and drops the text once alpha reaches 0 or below; from 255 that takes 11
 * frames. clear() drops the text at once.
 */
package com.evrabex.game.battle;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A tip that stays in the upper middle of the screen until it may go (setCanDisappear), then
 * fades out.
 */
public class BattleTip {

	private static BattleTip instance;

	private String text;
	private boolean canDisappear;
	private int alpha;

	private BattleTip() {
	}

	public static BattleTip getInstance() {
		if (instance == null) {
			instance = new BattleTip();
		}
		return instance;
	}

	public void show(String text) {
		this.text = text;
		// A new show cancels any fade of the previous tip.
		canDisappear = false;
		alpha = 255;
	}

	public String getText() {
		return text;
	}

	public void setCanDisappear() {
		canDisappear = true;
	}

	public void clear() {
		text = null;
	}

	public void doing() {
		// The fade runs only while a tip exists and has been allowed to go.
		if (text != null && canDisappear) {
			alpha -= 25;
			if (alpha <= 0) {
				text = null;
			}
		}
	}

	public void draw(Graphics g) {
		if (text == null) {
			return;
		}
		HighGraphics.clipScreen(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The box is the text width plus 15 px on each side, centred on x 400.
		int w = SimpleUtil.SMALL_FONT.stringWidth(text) + 30;
		// Only the backing fades; its alpha is scaled to a maximum of 0xa0. For example alpha 255
		// gives 160 and alpha 105 gives 65. The text is drawn unfaded.
		HighGraphics.fillRect(g, 400 - w / 2, 96, w, SimpleUtil.SMALL_FONT_HEIGHT + 10, alpha * 0xa0 / 255, 0x000000);
		UIUtil.drawTraceString(g, text, 0, 400, 101, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
	}
}
