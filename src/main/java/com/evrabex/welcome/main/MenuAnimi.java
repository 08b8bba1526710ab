package com.evrabex.welcome.main;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;

/**
 * The opening and closing of a menu's buttons: they slide up into place after setCanStart() and
 * down out of sight after setClose(), which then reports EventResult(0). Presses count only while
 * the buttons stand in place.
 */
public class MenuAnimi {

	private static final int DISTANCE = 160;
	private static final int STEP = 20;

	private static final byte STATE_WAIT = 0;
	private static final byte STATE_OPEN = 1;
	private static final byte STATE_SHOWN = 2;
	private static final byte STATE_CLOSE = 3;
	private static final byte STATE_CLOSED = 4;

	private IEventCallback eventCallback;
	private byte state = STATE_WAIT;
	private int updateY = DISTANCE;

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setCanStart() {
		state = STATE_OPEN;
	}

	public void setClose() {
		state = STATE_CLOSE;
	}

	public boolean canPress() {
		return state == STATE_SHOWN;
	}

	/** How far below their place the buttons are drawn. */
	public int getUpdateY() {
		return updateY;
	}

	public void doing() {
		if (state == STATE_OPEN) {
			updateY = Math.max(0, updateY - STEP);
			if (updateY == 0) {
				state = STATE_SHOWN;
			}
		} else if (state == STATE_CLOSE) {
			updateY = Math.min(DISTANCE, updateY + STEP);
			if (updateY == DISTANCE) {
				state = STATE_CLOSED;
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0), this);
				}
			}
		}
	}
}
