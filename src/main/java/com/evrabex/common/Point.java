/*
 * A mutable x, y pair; new Point() starts at 0, 0.
 */
package com.evrabex.common;

public class Point {

	public int x;

	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
