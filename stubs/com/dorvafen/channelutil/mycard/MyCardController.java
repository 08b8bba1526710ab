/*
 * Stand-in for the MyCard billing, which can't be had here. A payment never succeeds: it ends as
 * when the player cancels on MyCard's page, and the player is told that nothing was paid.
 */
package com.dorvafen.channelutil.mycard;

import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.facebook.android.R;

public class MyCardController {

	private static MyCardController instance;

	public static MyCardController getInstance() {
		if (instance == null) {
			instance = new MyCardController();
		}
		return instance;
	}

	/** Opens MyCard's page of the type (0 扣點, 1 儲值, 2 Billing): unpaid. */
	public void pay(int type) {
		MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.pay_unpaid,
				"MyCard")));
	}
}
