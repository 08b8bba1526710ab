package com.dorvafen.channelutil.mol;

import android.content.Intent;

import com.dorvafen.channelutil.pay.PayMainDollar;
import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.common.Consts;
import com.evrabex.net.socket.WriteThread;
import com.evrabex.window.Activity;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * MOL is paid on its web page: opens the page for the chosen amount in BrowserActivity, over
 * the game, and closes at once, so that the amounts are there when the browser closes.
 */
public class ChannelMOL extends Activity {

	/** The MOL payment page; the setting evrabex.mol changes it, by default it is on this machine. */
	public static String PAY_URL = System.getProperty("evrabex.mol", "http://127.0.0.1:8080/mol/pay");

	public void init() {
		android.app.Activity activity = J2ABMIDletActivity.DEFAULT_ACTIVITY;
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("url", PAY_URL + "?amount=" + PayMainDollar.DOLLAR[PayMainView.dollarIndex] + "&role="
				+ WriteThread.getHeroID() + "&server=" + Consts.current_server_id);
		activity.startActivity(intent);
		destroy();
	}
}
