package com.evrabex.window.control;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * A message from the server that may run over several lines: wrapped to the screen and shown
 * twice as long as a MessageItem.
 */
public class MessItem extends MessageItem {

	private MultiText mt;

	public MessItem(String text) {
		super(text);
		mt = MultiText.parse(text, SimpleUtil.SMALL_FONT, 700);
	}

	public boolean isOver() {
		return frames >= SHOW_FRAMES * 2;
	}

	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		int h = mt.getLineCount() * SimpleUtil.SMALL_FONT_HEIGHT + 16;
		UIUtil.drawShadowFrame(g, 0, 240 - h / 2, 800, h, 0, 160);
		for (int i = 0; i < mt.getLineCount(); i++) {
			mt.drawLine(g, i, 400 - mt.getLineLength(i, SimpleUtil.SMALL_FONT) / 2,
					240 - h / 2 + 8 + i * SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
		}
	}
}
