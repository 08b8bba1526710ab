package com.dorvafen.channelutil.pay;

import com.dorvafen.channelutil.mycard.MyCardController;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.UIUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.BackButton;

import javax.microedition.lcdui.Graphics;

/**
 * The pay screen over the screen that opened it: first the channel (PayMainChannel), then for
 * MOL, PayPal and Mo9 the amount (PayMainDollar). The back button and the back key go from the
 * amounts to the channels, and from the channels out of the screen.
 */
public class PayMainView extends Activity implements IEventCallback {

	/** The pages' panel, 600x400 in the middle of the screen. */
	private static final int OFF_X = 100;
	private static final int OFF_Y = 40;

	/** The chosen channel: 0 MOL, 1 PayPal, 2 Mo9, 3 MyCard. */
	public int channelIndex;

	/** The chosen amount, an index of PayMainDollar.DOLLAR, kept for the next time. */
	public static int dollarIndex;

	private PayMainUI page;

	private BackButton backButton = new BackButton(OFF_X + 600, OFF_Y);

	public PayMainView() {
		page = new PayMainChannel(this, OFF_X, OFF_Y);
		backButton.setEventCallback(this);
	}

	public void showDollar() {
		page.destroy();
		page = new PayMainDollar(this, OFF_X, OFF_Y);
	}

	/** MyCard's own pages: 0 扣點, 1 儲值, 2 Billing. */
	public void showMycard(int type) {
		MyCardController.getInstance().pay(type);
	}

	public void destroy() {
		page.destroy();
		backButton.destroy();
		super.destroy();
	}

	public void back() {
		if (page instanceof PayMainDollar) {
			page.destroy();
			page = new PayMainChannel(this, OFF_X, OFF_Y);
		} else {
			destroy();
		}
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == backButton) {
			back();
		}
	}

	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 128);
		page.draw(g);
		backButton.draw(g);
	}

	public void pointerPressed(int x, int y) {
		if (!backButton.pointerPressed(x, y)) {
			page.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		backButton.pointerDragged(x, y);
		page.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!backButton.pointerReleased(x, y)) {
			page.pointerReleased(x, y);
		}
	}
}
