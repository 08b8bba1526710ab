package com.evrabex.common;

public class Rectangle {

	public int x;

	public int y;

	public int w;

	public int h;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/** The left and top edges are inside, the right and bottom ones outside. */
	public static boolean isIn(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean isIn(int px, int py, Rectangle rect) {
		return isIn(px, py, rect.x, rect.y, rect.w, rect.h);
	}

	/** Whether two rectangles overlap. */
	public static boolean collision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
