package com.evrabex.window;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The wait for a server reply: shown after a request, cancelled when the reply is read. While it
 * shows, the main loop draws it over everything and keeps the touches from the screens.
 */
public class WaitingShow {

	private static boolean showing;

	private static int frame;

	public static void show() {
		showing = true;
		frame = 0;
	}

	public static void cancel() {
		showing = false;
	}

	public static boolean isShowing() {
		return showing;
	}

	public static void draw(Graphics g) {
		if (showing) {
			frame++;
			drawWaiting(g, frame);
		}
	}

	/** Eight dots round the middle of the screen, one of them lit in turn. */
	static void drawWaiting(Graphics g, int frame) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x60, 0);
		for (int i = 0; i < 8; i++) {
			double a = Math.PI * 2 * i / 8;
			HighGraphics.fillRect(g, 400 + (int) (Math.cos(a) * 30) - 4, 240 + (int) (Math.sin(a) * 30) - 4,
					8, 8, i == frame / 2 % 8 ? 0xffcc00 : 0x808080);
		}
	}
}
