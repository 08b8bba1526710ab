package com.evrabex.tool;

import com.evrabex.window.Activity;

/**
 * The channel that the game is published through: its id, its account centre and its payment.
 * A channel without an SDK of its own keeps these defaults.
 */
public abstract class Channel {

	private int channel_id;

	private boolean has_pay;

	private boolean has_user;

	/** Payment goes through PayPal. */
	public boolean isPaypal;

	protected PlatformUser user;

	public Channel(int channelId) {
		channel_id = channelId;
	}

	/** The channel's SDK answered the check of the account. */
	public abstract void onCheckAcoount(PlatformUser user);

	/** The channel's own login screen, null when the game's login is used. */
	public abstract Activity login();

	public abstract boolean getLogingState();

	/** Starts the channel's SDK with the game's Android activity. */
	public void init(android.app.Activity activity) {
	}

	/** Starts a payment of the user from the screen activity. */
	public void pay(PlatformUser user, Activity activity) {
		this.user = user;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public boolean isHas_pay() {
		return has_pay;
	}

	public void setHas_pay(boolean has_pay) {
		this.has_pay = has_pay;
	}

	/** Whether the channel has an account centre that showUser opens. */
	public boolean isHas_user() {
		return has_user;
	}

	public void showUser() {
	}

	/** Tells the channel that a role entered the game on the server. */
	public void enterGame(String serverId) {
	}
}
