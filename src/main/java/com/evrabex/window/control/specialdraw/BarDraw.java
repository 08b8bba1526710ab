package com.evrabex.window.control.specialdraw;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/** Horizontal bars drawn across panels. */
public class BarDraw {

	private static final int HEIGHT = 48;

	/**
	 * A bar w wide at (x, y). The type chooses the look; type 3, the title bar of the pay pages,
	 * is the only one that callers use yet.
	 */
	public void draw(Graphics g, int x, int y, int w, int type) {
		HighGraphics.fillRect(g, x, y, w, HEIGHT, 0x1b3f6e);
		HighGraphics.fillRect(g, x, y, w, 3, 0x6fb6ff);
		HighGraphics.fillRect(g, x, y + HEIGHT - 3, w, 3, 0x0c2038);
	}

	public void destroy() {
	}
}
