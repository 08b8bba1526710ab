/*
 * Stand-in for the PayPal billing, which can't be had here. A payment never succeeds: it ends as
 * when the player cancels on PayPal's page, and the player is told that nothing was paid.
 */
package com.dorvafen.channelutil.paypal;

import android.app.Activity;

import com.dorvafen.channelutil.pay.PayMainDollar;
import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.facebook.android.R;

public class PaypalController {

	private static PaypalController instance;

	public static PaypalController getInstance() {
		if (instance == null) {
			instance = new PaypalController();
		}
		return instance;
	}

	/** PayPal's service would start here with the game's activity; the stand-in has none. */
	public void init(Activity activity) {
	}

	/** Pays the amount chosen on the pay screen: unpaid. */
	public void pay() {
		MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.pay_unpaid,
				"PayPal USD " + PayMainDollar.DOLLAR[PayMainView.dollarIndex])));
	}
}
