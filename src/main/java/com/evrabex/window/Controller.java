package com.evrabex.window;

import com.facebook.android.R;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * A part of the game (the welcome screens, the game itself, a battle) shown by MainController. It
 * holds a stack of activities and hands the frame and the input to the top one.
 */
public abstract class Controller {

	/** Android's back key. */
	public static final int KEY_BACK = 4;

	protected Activity activity;

	public void init() {
	}

	/** Makes the activity the bottom of this controller's stack; the old one is not destroyed. */
	public void show(Activity activity) {
		this.activity = activity;
		activity.parent = null;
		activity.controller = this;
		activity.init();
	}

	public Activity getActivity() {
		return activity;
	}

	protected Activity getTop() {
		return activity == null ? null : activity.getTop();
	}

	public void doing() {
		Activity top = getTop();
		if (top != null) {
			top.doing();
		}
	}

	public void paint(Graphics g) {
		Activity top = getTop();
		if (top != null) {
			top.paint(g);
		}
	}

	public void destroy() {
	}

	public void resume() {
		Activity top = getTop();
		if (top != null) {
			top.resume();
		}
	}

	public void keyPressed(int keyCode) {
		Activity top = getTop();
		if (keyCode == KEY_BACK && top != null) {
			top.back();
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
		Activity top = getTop();
		if (top != null) {
			top.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		Activity top = getTop();
		if (top != null) {
			top.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		Activity top = getTop();
		if (top != null) {
			top.pointerReleased(x, y);
		}
	}

	/** A request that got no reply in time: the wait ends and the player is told. */
	public void checkNetTimeout() {
		if (ConnPool.isNetTimeout()) {
			ConnPool.setNetTimeout(false);
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings.getString(R.string.net_timeout)));
		}
	}
}
