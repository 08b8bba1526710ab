package com.evrabex.window.control;

import com.evrabex.common.IEventCallback;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a screen that draws itself, runs each frame, takes touches and keys, and reports to
 * its owner through eventCallback.
 */
public abstract class Control {

	protected IEventCallback eventCallback;

	protected boolean visible = true;

	public void draw(Graphics g) {
	}

	public void doing() {
	}

	public void destroy() {
	}

	/** Whether the control took the touch. */
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public boolean keyPressed(int keyCode) {
		return false;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
