package com.evrabex.data.invite;

/**
 * One invite popup waiting in InvitePeopleList: it runs out after a number of frames.
 */
public class InviteItem {

	public int		inviteId;
	public boolean	over;
	private int		remainFrames;

	public InviteItem(int inviteId, int frames) {
		this.inviteId = inviteId;
		this.remainFrames = frames;
	}

	public void doing() {
		if (--remainFrames <= 0) {
			over = true;
		}
	}
}
