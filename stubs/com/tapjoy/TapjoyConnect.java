/*
 * Stand-in for the Tapjoy SDK (an ad network), which can't be had here: the connect call that
 * the game makes, remembered and doing nothing more.
 */
package com.tapjoy;

import android.app.Activity;

public class TapjoyConnect {

	private static String appId;

	public static void requestTapjoyConnect(Activity activity, String appId, String secretKey) {
		TapjoyConnect.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
