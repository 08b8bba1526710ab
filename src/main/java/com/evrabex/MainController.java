package com.evrabex;

import com.evrabex.window.Controller;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the controller that is shown and hands it each frame and the input. beRun is the main
 * loop's switch: cleared, the loop stops and the game ends.
 */
public class MainController {

	public static boolean beRun = true;

	private static MainController instance;

	private Controller controller;

	/** Start of the frame being timed, for the loop's pace; the main loop sets it each frame. */
	private long timeVal = System.currentTimeMillis();

	public static MainController getInstance() {
		if (instance == null) {
			instance = new MainController();
		}
		return instance;
	}

	/** Shows the controller and runs its init(); the one before is not destroyed. */
	public void show(Controller controller) {
		this.controller = controller;
		controller.init();
		restoreTimeVal();
	}

	public Controller getController() {
		return controller;
	}

	/** Starts the frame clock again, so time spent loading is not made up by the loop. */
	public void restoreTimeVal() {
		timeVal = System.currentTimeMillis();
	}

	/** Milliseconds that the loop waits before the next frame, to keep the frame time. */
	long nextDelay(int frameTime) {
		return Math.max(0, frameTime - (System.currentTimeMillis() - timeVal));
	}

	public void doing() {
		if (controller != null) {
			controller.doing();
			controller.checkNetTimeout();
		}
	}

	public void paint(Graphics g) {
		if (controller != null) {
			controller.paint(g);
		}
	}

	public void resume() {
		if (controller != null) {
			controller.resume();
		}
	}

	public void keyPressed(int keyCode) {
		if (controller != null) {
			controller.keyPressed(keyCode);
		}
	}

	public void keyReleased(int keyCode) {
		if (controller != null) {
			controller.keyReleased(keyCode);
		}
	}

	public void pointerPressed(int x, int y) {
		if (controller != null) {
			controller.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (controller != null) {
			controller.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (controller != null) {
			controller.pointerReleased(x, y);
		}
	}
}
