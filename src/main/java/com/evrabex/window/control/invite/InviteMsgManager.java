/*
 * Holds incoming InviteMessage boxes in a lazily created singleton. addBox queues a box while
 * adding is allowed and otherwise refuses the invite at once. doing advances each box and drops
 * the ones that are no longer visible, or it empties the whole queue when the static cleanAll flag
 * is set.
 */
package com.evrabex.window.control.invite;

import java.util.ArrayList;

public class InviteMsgManager {
	private static InviteMsgManager instance;

	public static InviteMsgManager getInstance() {
		if (instance == null) {
			instance = new InviteMsgManager();
		}
		return instance;
	}

	private ArrayList<InviteMessage> msges;
	private boolean isCanAdd;

	/**
	 * This static flag is read and reset by the next doing call; it is separate from the cleanAll
	 * method, which refuses each box but removes none.
	 */
	public static boolean cleanAll;

	public InviteMsgManager() {
		msges = new ArrayList<InviteMessage>();
		isCanAdd = true;
	}

	public boolean addBox(InviteMessage inviteMessage) {
		if (isCanAdd) {
			msges.add(inviteMessage);
			return true;
		} else {
			inviteMessage.refuseInvite(true);
		}
		return false;
	}

	/**
	 * 全部拒绝
	 */
	public void cleanAll() {
		for (int i = 0; i < msges.size(); i++) {
			msges.get(i).refuseInvite(false);
		}
	}

	public void destroy() {
		// After destroy, the next getInstance builds a fresh empty queue with adding enabled.
		instance = null;
	}

	public void doing() {
		if (cleanAll) {
			msges.clear();
			cleanAll = false;
		} else {
			for (int i = 0; i < msges.size(); i++) {
				msges.get(i).doing();
				if (!msges.get(i).isVisible()) {
					// Stepping i back keeps the element that shifted into slot i from being
					// skipped.
					msges.remove(i);
					i--;
				}
			}
		}
	}

	public int getCount() {
		return msges.size();
	}

	public InviteMessage getMsg(int index) {
		// An out-of-range index gives null instead of throwing.
		if (index > -1 && index < msges.size()) {
			return msges.get(index);
		}
		return null;
	}

	public boolean isCanAdd() {
		return isCanAdd;
	}

	public void setCanAdd(boolean isCanAdd) {
		this.isCanAdd = isCanAdd;
	}
}
