package com.evrabex.window;

import com.evrabex.common.IEventCallback;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * Hosts a popup box over the screen below it: the box's events go to the owner, and destroying
 * the box closes this activity.
 */
public class TipActivity extends Activity {

	private PopBox box;

	public TipActivity(PopBox box, IEventCallback owner) {
		this.box = box;
		box.setActivity(this);
		box.setIEventCallback(owner);
	}

	public PopBox getBox() {
		return box;
	}

	public void doing() {
		box.doing();
	}

	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		box.draw(g);
	}

	public void back() {
		box.back();
	}

	public void resume() {
		box.resume();
	}

	public void pointerPressed(int x, int y) {
		box.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		box.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		box.pointerReleased(x, y);
	}
}
