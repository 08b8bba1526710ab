package com.evrabex.window.control.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * The content of a MessageBox (MessageBox.init(BoxDraw)). The subclass sets the size in rect.w and
 * rect.h; the box places it, then runs init().
 */
public abstract class BoxDraw {

	protected Rectangle rect = new Rectangle();

	protected IEventCallback eventCallback;

	public BoxDraw(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Runs once the box has placed rect. */
	protected void init() {
	}

	public void draw(Graphics g) {
	}

	public void doing() {
	}

	public void destroy() {
	}

	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rect);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
