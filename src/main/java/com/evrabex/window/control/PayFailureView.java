package com.evrabex.window.control;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Strings;
import com.evrabex.tool.Channel;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.J2ABappstar;

/**
 * Not enough tickets for a purchase: the player is asked whether to top up, and the channel's pay
 * screen opens over the screen on yes.
 */
public class PayFailureView implements IEventCallback {

	private Activity activity;

	private MessageBox mb;

	private PayFailureView(Activity activity) {
		this.activity = activity;
	}

	public static void show(Activity activity) {
		PayFailureView view = new PayFailureView(activity);
		view.mb = new MessageBox();
		view.mb.initQuery(Strings.getString(R.string.user_pay_failure));
		activity.show(new TipActivity(view.mb, view));
	}

	public void eventCallback(EventResult result, Object source) {
		mb.destroy();
		Channel channel = J2ABappstar.getChannel();
		if (result.event == 0 && channel != null && channel.isHas_pay()) {
			channel.pay(null, activity);
		}
	}
}
