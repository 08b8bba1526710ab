package com.evrabex.window;

import javax.microedition.lcdui.Graphics;

/**
 * Stacked over a screen while it waits for the server: the screen keeps running and stays in
 * sight under the waiting sign, and gets no touches until it destroys this.
 */
public class WaitingActivity extends Activity {

	private int frame;

	public void doing() {
		if (parent != null) {
			parent.doing();
		}
	}

	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		frame++;
		WaitingShow.drawWaiting(g, frame);
	}
}
