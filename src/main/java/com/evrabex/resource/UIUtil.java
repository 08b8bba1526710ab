package com.evrabex.resource;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

public class UIUtil {

	private static Paint grayPaint;

	/** A see-through box of one colour; alpha 0 is clear, 255 opaque. */
	public static void drawShadowFrame(Graphics g, int x, int y, int w, int h, int color, int alpha) {
		HighGraphics.fillRect(g, x, y, w, h, alpha, color);
	}

	public static void drawTraceString(Graphics g, String str, int style, int x, int y, int color,
			int outline) {
		drawTraceString(g, str, style, x, y, color, outline, Graphics.TOP | Graphics.LEFT);
	}

	/** Text with a one-pixel outline of the second colour around it. */
	public static void drawTraceString(Graphics g, String str, int style, int x, int y, int color,
			int outline, int anchor) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					HighGraphics.drawString(g, str, x + dx, y + dy, anchor, outline);
				}
			}
		}
		HighGraphics.drawString(g, str, x, y, anchor, color);
	}

	/** Draws pictures in shades of grey: things that can't be used. */
	public static Paint getGrayPaint() {
		if (grayPaint == null) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			grayPaint = new Paint();
			grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		return grayPaint;
	}
}
