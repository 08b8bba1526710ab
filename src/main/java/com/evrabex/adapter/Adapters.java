package com.evrabex.adapter;

import com.evrabex.MainCanvas;
import com.evrabex.tool.HighGraphics;

/** From the 800x480 game screen to the pixels of the device's view, for native views. */
public class Adapters {

	private static float scaleX() {
		int w = MainCanvas.getInstance().getWidth();
		return w == 0 ? 1f : (float) w / HighGraphics.SCREEN_WIDTH;
	}

	private static float scaleY() {
		int h = MainCanvas.getInstance().getHeight();
		return h == 0 ? 1f : (float) h / HighGraphics.SCREEN_HEIGHT;
	}

	public static int convertX(int x) {
		return Math.round(x * scaleX());
	}

	public static int convertY(int y) {
		return Math.round(y * scaleY());
	}

	/** A width or height. */
	public static int convertWH(int wh) {
		return Math.round(wh * scaleX());
	}
}
