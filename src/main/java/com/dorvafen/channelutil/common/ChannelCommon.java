/*
 * Defines a channel that reports payment support and PayPal, starts the shared PayPal controller
 * in init, and opens the payment view on pay. Login returns null, the login state is always false
 * and account checks do nothing.
 */
package com.dorvafen.channelutil.common;

import android.app.Activity;

import com.dorvafen.channelutil.pay.PayMainView;
import com.dorvafen.channelutil.paypal.PaypalController;
import com.evrabex.tool.Channel;
import com.evrabex.tool.PlatformUser;

public class ChannelCommon extends Channel {
	
	public ChannelCommon(int channelId) {
		super(channelId);
		setHas_pay(true);
		isPaypal = true;
	}
	
	@Override
	public void onCheckAcoount(PlatformUser user) {
		
	}

	public com.evrabex.window.Activity login() {
		return null;
	}

	public boolean getLogingState() {
		return false;
	}

	public void init(Activity activity) {
	  	//paypal 初始化
		PaypalController.getInstance().init(activity);
	}
	
	public void pay(PlatformUser user,com.evrabex.window.Activity activity) {
		super.pay(user,activity);
		
		// Runs after the base pay, so the payment view opens on the given window once the parent's
		// handling is done.
		activity.show(new PayMainView());
	}
}
