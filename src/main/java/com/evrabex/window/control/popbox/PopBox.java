package com.evrabex.window.control.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.UIUtil;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * A modal box over the screen, shown through a TipActivity, which is its activity. It reports
 * EventResult(0, value) for its actions and EventResult(1) when closed; the owner then destroys
 * it, which also closes its activity.
 */
public abstract class PopBox {

	protected int rectX, rectY, rectW, rectH;

	protected boolean visible = true;

	protected Activity activity;

	protected Boxes boxes = new Boxes();

	protected IEventCallback eventCallback;

	private boolean noShadow;

	public void draw(Graphics g) {
		if (!noShadow) {
			UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 128);
		}
		drawBackground(g);
	}

	protected void drawBackground(Graphics g) {
	}

	public void doing() {
	}

	/** Closes the activity that hosts the box. */
	public void destroy() {
		visible = false;
		if (activity != null) {
			Activity host = activity;
			activity = null;
			host.destroy();
		}
	}

	public void resume() {
	}

	/** The back key closes the box. */
	public void back() {
		closeBox();
	}

	/** The box takes every touch; true when it falls inside the box. */
	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, rectX, rectY, rectW, rectH);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/** Hides the box and tells the owner that it was closed. */
	public void closeBox() {
		visible = false;
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	public void setBoxRectangle(int x, int y, int w, int h) {
		rectX = x;
		rectY = y;
		rectW = w;
		rectH = h;
	}

	public void setNoShadow(boolean noShadow) {
		this.noShadow = noShadow;
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
