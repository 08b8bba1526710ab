package com.evrabex;

import android.os.Handler;
import android.os.Looper;

import com.evrabex.welcome.WelcomeController;

import java.util.concurrent.CountDownLatch;

import javax.microedition.midlet.MIDlet;

/**
 * The game as a MIDlet: it makes the game view, shows the welcome screens and starts the frame
 * loop.
 */
public class MainMidlet extends MIDlet {

	private static MainMidlet instance;

	private MainCanvas canvas;

	public MainMidlet(android.app.Activity activity) {
		super(activity);
		instance = this;
		canvas = new MainCanvas(activity);
	}

	public static MainMidlet getInstance() {
		return instance;
	}

	public MainCanvas getCanvas() {
		return canvas;
	}

	public void startApp() {
		MainController.beRun = true;
		MainController.getInstance().show(WelcomeController.getInstance());
		canvas.start();
	}

	public void pauseApp() {
		canvas.stop();
	}

	public void resumeApp() {
		canvas.start();
		MainController.getInstance().resume();
	}

	/**
	 * The activity is gone: the loop stops and the connection closes, and the next start begins
	 * again from the loading screen.
	 */
	public void destroyApp() {
		canvas.stop();
		com.evrabex.net.ConnPool.close();
		WelcomeController.getInstance().destroy();
	}

	/** Runs the task on the main thread and returns when it is done. */
	public void invokeAndWait(final Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				r.run();
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Ends the game: the loop stops and the activity finishes (see destroyApp). */
	public void quitGame() {
		MainController.beRun = false;
		notifyDestroyed();
	}
}
