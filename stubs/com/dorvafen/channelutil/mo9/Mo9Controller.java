/*
 * Stand-in for the Mo9 billing, which can't be had here. A payment never succeeds: it ends as
 * when the player cancels on Mo9's page, and the player is told that nothing was paid.
 */
package com.dorvafen.channelutil.mo9;

import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.facebook.android.R;

public class Mo9Controller {

	private static Mo9Controller instance;

	public static Mo9Controller getInstance() {
		if (instance == null) {
			instance = new Mo9Controller();
		}
		return instance;
	}

	/** Pays the amount in US dollars: unpaid. */
	public void pay(int dollar) {
		MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.pay_unpaid,
				"Mo9 USD " + dollar)));
	}
}
