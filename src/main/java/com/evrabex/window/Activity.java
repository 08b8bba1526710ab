package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * One full screen. An activity stacks another over itself with show(child); only the top one of
 * the stack gets doing, paint and the touches, so a screen that wants the one below drawn calls
 * parent.paint itself. destroy() takes a screen off the stack and gives control back to its
 * parent.
 */
public abstract class Activity {

	protected Activity parent;

	protected Activity child;

	protected Controller controller;

	protected byte flag;

	public void init() {
	}

	public void doing() {
	}

	public void paint(Graphics g) {
	}

	public void destroy() {
		if (parent != null && parent.child == this) {
			parent.child = null;
		}
	}

	/** The device's back key; nothing by default. */
	public void back() {
	}

	/** The game comes back to the front. */
	public void resume() {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/** Stacks the activity over this one and runs its init(); nothing is destroyed. */
	public void show(Activity activity) {
		child = activity;
		activity.parent = this;
		activity.controller = controller;
		activity.init();
	}

	public Activity getParent() {
		return parent;
	}

	/** The screen on top of the stack that starts here. */
	public Activity getTop() {
		Activity top = this;
		while (top.child != null) {
			top = top.child;
		}
		return top;
	}
}
