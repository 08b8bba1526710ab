package com.evrabex.window.control;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text shown in a dark band across the middle of the screen for a few seconds.
 */
public class MessageItem {

	/** Frames that a message stays on screen. */
	protected static final int SHOW_FRAMES = 40;

	protected String text;

	protected int frames;

	public MessageItem(String text) {
		this.text = text;
	}

	public void doing() {
		frames++;
	}

	public boolean isOver() {
		return frames >= SHOW_FRAMES;
	}

	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		int h = SimpleUtil.SMALL_FONT_HEIGHT + 16;
		UIUtil.drawShadowFrame(g, 0, 240 - h / 2, 800, h, 0, 160);
		HighGraphics.drawString(g, text, 400, 240 - SimpleUtil.SMALL_FONT_HEIGHT / 2,
				Graphics.HCENTER | Graphics.TOP, 0xffffff);
	}
}
