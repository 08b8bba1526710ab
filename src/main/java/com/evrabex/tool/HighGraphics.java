package com.evrabex.tool;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers over Graphics on the 800x480 game screen. Anchors take the J2ME values; a
 * missing vertical part means TOP and a missing horizontal part LEFT. A null image draws nothing,
 * so pictures still downloading leave their place empty.
 */
public class HighGraphics {

	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;

	public static void clipGame(Graphics g) {
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	public static void clipScreen(Graphics g) {
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	public static void drawImage(Graphics g, Image img, int x, int y) {
		drawImage(g, img, x, y, 0);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		drawImage(g, img, x, y, anchor, null);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor, Paint paint) {
		if (img != null) {
			drawImage(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, paint);
		}
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh) {
		drawImage(g, img, x, y, sx, sy, sw, sh, 0, null);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			int anchor) {
		drawImage(g, img, x, y, sx, sy, sw, sh, anchor, null);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			Paint paint) {
		drawImage(g, img, x, y, sx, sy, sw, sh, 0, paint);
	}

	/** Draws the part (sx, sy, sw, sh) of the image with its anchor point at (x, y). */
	public static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh,
			int anchor, Paint paint) {
		if (img != null && sw > 0 && sh > 0) {
			g.drawRegion(img, sx, sy, sw, sh, x, y, anchor, false, paint);
		}
	}

	/**
	 * Draws the part (sx, sy, sw, sh) at top-left (x, y) in a w by h box; transform 2 mirrors it
	 * left to right, any other value draws it as it is.
	 */
	public static void drawImageRotate(Graphics g, Image img, int x, int y, int w, int h, int sx,
			int sy, int transform) {
		if (img != null && w > 0 && h > 0) {
			g.drawRegion(img, sx, sy, w, h, x, y, 0, transform == 2, null);
		}
	}

	/** Fills the w by h box at (x, y) with copies of the part (sx, sy, sw, sh), cut at the edges. */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int sx,
			int sy, int sw, int sh) {
		drawFillImage(g, img, x, y, w, h, sx, sy, sw, sh, null);
	}

	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int sx,
			int sy, int sw, int sh, Paint paint) {
		if (img == null || sw <= 0 || sh <= 0) {
			return;
		}
		for (int dy = 0; dy < h; dy += sh) {
			for (int dx = 0; dx < w; dx += sw) {
				drawImage(g, img, x + dx, y + dy, sx, sy, Math.min(sw, w - dx), Math.min(sh, h - dy),
						paint);
			}
		}
	}

	public static void drawString(Graphics g, String str, int x, int y, int color) {
		drawString(g, str, x, y, 0, color);
	}

	public static void drawString(Graphics g, String str, int x, int y, int anchor, int color) {
		if (str != null) {
			g.setColor(color);
			g.drawString(str, x, y, anchor);
		}
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** alpha 0 is clear, 255 opaque. */
	public static void fillRect(Graphics g, int x, int y, int w, int h, int alpha, int color) {
		g.setAlphaColor(alpha, color);
		g.fillRect(x, y, w, h);
	}
}
