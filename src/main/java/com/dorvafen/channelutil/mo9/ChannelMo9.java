package com.dorvafen.channelutil.mo9;

import com.dorvafen.channelutil.pay.PayMainDollar;
import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.window.Activity;

/**
 * Mo9 is paid on Mo9's own pages: hands it the chosen amount and closes at once; Mo9 tells the
 * player how the payment ended.
 */
public class ChannelMo9 extends Activity {

	public void init() {
		Mo9Controller.getInstance().pay(PayMainDollar.DOLLAR[PayMainView.dollarIndex]);
		destroy();
	}
}
