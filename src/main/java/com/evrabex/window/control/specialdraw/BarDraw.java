package com.evrabex.window.control.specialdraw;

import android.graphics.Paint;

import com.evrabex.resource.UIUtil;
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

	/**
	 * A list row's bar, w by h at (x, y), lit while pressed. The paint (the grey one for rows
	 * that are off) greys it; null draws it as it is.
	 */
	public void drawListBar(Graphics g, int x, int y, int w, short h, boolean pressed, Paint paint) {
		int color = pressed ? 0x3c6e9c : paint != null ? 0x6a6a6a : 0xc9dcec;
		HighGraphics.fillRect(g, x, y + 2, w, h - 4, color);
		HighGraphics.fillRect(g, x, y + h - 4, w, 2, paint != null ? 0x4a4a4a : 0x7d9bb5);
	}

	/** A short upright line between two columns of a row, centred on (x, y). */
	public void drawIsolation(Graphics g, int x, int y) {
		HighGraphics.fillRect(g, x, y - 12, 2, 24, 0x7d9bb5);
	}

	/** A dark title strip w wide at (x, y), 30 high. */
	public void drawSbg7(Graphics g, int x, int y, int w) {
		UIUtil.drawShadowFrame(g, x, y, w, 30, 0, 140);
	}

	public void destroy() {
	}
}
