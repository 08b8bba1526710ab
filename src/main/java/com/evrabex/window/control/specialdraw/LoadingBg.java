package com.evrabex.window.control.specialdraw;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/** The progress bar of the loading screens: step 0 to 100 fills it. */
public class LoadingBg {

	public static final int WIDTH = 340;
	public static final int HEIGHT = 14;

	/** Double: the bar is drawn in two tones, a lighter band over the lower half. */
	private boolean isDouble;

	public void setDouble(Boolean isDouble) {
		this.isDouble = isDouble;
	}

	public void drawLoading(Graphics g, int x, int y, int step) {
		int s = Math.max(0, Math.min(100, step));
		HighGraphics.fillRect(g, x, y, WIDTH, HEIGHT, 0x10203a);
		HighGraphics.fillRect(g, x, y, WIDTH * s / 100, HEIGHT, 0x2ea7ff);
		if (isDouble) {
			HighGraphics.fillRect(g, x, y + HEIGHT / 2, WIDTH * s / 100, HEIGHT / 2, 0x8fd3ff);
		}
	}

	public void destroy() {
	}
}
