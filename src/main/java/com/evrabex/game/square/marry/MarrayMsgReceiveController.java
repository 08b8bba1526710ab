package com.evrabex.game.square.marry;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;

/**
 * Shows a marriage invite that the server pushed. GameController polls it each frame with the
 * screen on top; a battle turns the showing off (setOrderShow(false)), and the invite then waits
 * until the showing is on again.
 */
public class MarrayMsgReceiveController implements IEventCallback {

	private static MarrayMsgReceiveController	instance;

	private boolean								orderShow	= true;
	/** An invite came in and is not shown yet. */
	private boolean								waiting;

	public static MarrayMsgReceiveController getInstance() {
		if (instance == null) {
			instance = new MarrayMsgReceiveController();
		}
		return instance;
	}

	public void setOrderShow(boolean orderShow) {
		this.orderShow = orderShow;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void doing(Activity top) {
		WeddingHandler handler = ConnPool.getWeddingHandler();
		if (handler.inviteEnable) {
			handler.inviteEnable = false;
			waiting = true;
		}
		// The inviter took it back before it was shown.
		if (waiting && handler.cancelInviteEnable) {
			handler.cancelInviteEnable = false;
			waiting = false;
		}
		if (waiting && orderShow && top != null) {
			waiting = false;
			show(top);
		}
	}

	private void show(Activity top) {
		ReceiveMarryInviteBox box = new ReceiveMarryInviteBox();
		top.show(new TipActivity(box, this));
	}

	/** The box closed (answered, taken back or run out): it goes. */
	public void eventCallback(EventResult result, Object source) {
		if (source instanceof ReceiveMarryInviteBox && result.event == 1) {
			((ReceiveMarryInviteBox) source).destroy();
		}
	}
}
