/*
 * Tracks the press and selection state of one on-screen button for pointer events. It builds the
 * drawn rectangle and a hit rectangle once, scaling the hit rectangle around the same centre. Drag
 * and release only act after pointerPressed has set pressed.
 */
package com.evrabex.tool;

import com.evrabex.common.Rectangle;

public class TouchRect {
	private Rectangle rect;
	private Rectangle touch;
	protected boolean pressed;
	protected boolean selected;

	/**
	 * Scales width and height by f around the centre of rect to form the hit area. For example,
	 * (0,0,100,40) with f=1.2 gives a touch rectangle of (-10,-4,120,48).
	 */
	public TouchRect(int x, int y, int w, int h, float f) {
		rect = new Rectangle(x, y, w, h);
		int centerX = x + w / 2;
		int centerY = y + h / 2;
		w = (int) (w * f);
		h = (int) (h * f);
		touch = new Rectangle(centerX - w / 2, centerY - h / 2, w, h);
	}

	public void clear() {
		pressed = false;
		selected = false;
	}

	public Rectangle getRect() {
		return rect;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns true only while a press is active. selected follows whether the pointer is still
	 * inside the hit area, so dragging off the button deselects it.
	 */
	public boolean pointerDragged(int x, int y) {
		boolean rt = false;
		if (pressed) {
			rt = true;
			selected = Rectangle.isIn(x, y, touch);
		}
		return rt;
	}

	public boolean pointerPressed(int x, int y) {
		if (Rectangle.isIn(x, y, touch)) {
			pressed = true;
			selected = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears pressed but leaves selected as the last drag set it, so isSelected still tells
	 * whether the release happened inside.
	 */
	public boolean pointerReleased(int x, int y) {
		boolean rt = false;
		if (pressed) {
			rt = true;
			pressed = false;
		}
		return rt;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
