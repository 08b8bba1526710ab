/*
 * Holds the shared fonts (four sizes plus the bugle font), the heights of three of them, measured
 * once when the class loads, one random source for ranged picks, and a measure of text width.
 */
package com.evrabex.tool;

import java.util.Random;

import javax.microedition.lcdui.Font;

public class SimpleUtil {

	public static final Font SSMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
	public static final Font SMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
	public static final Font MEDIUM_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 24);
	public static final Font LARGE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 28);
	/** The font of bugle (world chat) lines. */
	public static final Font BUGLE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18);

	public static final int SSMALL_FONT_HEIGHT = SSMALL_FONT.getHeight();
	public static final int SMALL_FONT_HEIGHT = SMALL_FONT.getHeight();
	public static final int LARGE_FONT_HEIGHT = LARGE_FONT.getHeight();

	private static final Random random = new Random();

	/** 0 to n - 1. */
	public static int getRnd(int n) {
		// n must be positive, because nextInt throws on zero or less.
		return random.nextInt(n);
	}

	/** min to max, both included. */
	public static int getRnd(int min, int max) {
		// max - min + 1 counts both ends: getRnd(3, 5) draws nextInt(3), which is 0 to 2, and
		// returns 3, 4 or 5. If max is below min the bound is zero or less, and nextInt rejects
		// it.
		return min + random.nextInt(max - min + 1);
	}

	public static int getStringLength(String str, Font font) {
		return font.stringWidth(str);
	}
}
