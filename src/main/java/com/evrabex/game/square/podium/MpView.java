/*
 * Shows the daily sign-in panel. On opening it asks the handler for the sign-in state and shows a
 * waiting mark, and doing() polls the handler's flags each frame for the reply. Once the state
 * arrives, the seven day cells and the next reward are drawn. The button sends a sign request only
 * then and only when today is not signed, and the reply is reported as a message.
 */
package com.evrabex.game.square.podium;

import com.facebook.android.R;
import com.evrabex.game.square.activity.PanelActivity;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * The daily sign-in: seven days in a row, each signed day lit, and the button that signs today
 * for the gold shown (more with each day in a row).
 */
public class MpView extends PanelActivity {

	private PodiumHandler	handler	= ConnPool.getPodiumHandler();
	private boolean			loaded;

	public MpView() {
		super(R.string.sign_title);
	}

	protected void initPanel() {
		addButton(Strings.getString(R.string.sign_btn), X + W / 2 - 55, Y + H - 62, 110, 42);
		// Cleared before the request, so that only the reply to this request raises it again and
		// ends the waiting.
		handler.signInfoEnable = false;
		handler.reqSignInfo();
		WaitingShow.show();
	}

	public boolean isSignedToday() {
		return handler.signedToday;
	}

	public void doing() {
		super.doing();
		// Set by the handler when the state arrives; drawing and signing wait for it through
		// loaded.
		if (handler.signInfoEnable) {
			handler.signInfoEnable = false;
			WaitingShow.cancel();
			loaded = true;
		}
		if (handler.signEnable) {
			handler.signEnable = false;
			WaitingShow.cancel();
			// Option 0 is a success and shows the reward won; any other value shows the handler's
			// error text.
			if (handler.signOption == 0) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings.format(R.string.sign_done, handler.signReward)));
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(handler.signError));
			}
		}
	}

	protected void drawPanel(Graphics g) {
		if (!loaded) {
			return;
		}
		int cw = 70;
		// The seven cells of 70 take 490 pixels and are centered: with W at 600 they start at X +
		// 55.
		int x0 = X + (W - 7 * cw) / 2;
		for (int i = 0; i < 7; i++) {
			// signDays counts the lit cells from the left: with 3, days 1 to 3 are lit.
			boolean signed = i < handler.signDays;
			HighGraphics.fillRect(g, x0 + i * cw + 4, Y + 110, cw - 8, 90, signed ? 0xd8a020 : 0x33415a);
			HighGraphics.drawString(g, Strings.format(R.string.sign_day, i + 1), x0 + i * cw + cw / 2, Y + 140,
					Graphics.HCENTER, 0xffffff);
		}
		HighGraphics.drawString(g, Strings.format(handler.signedToday ? R.string.sign_signed : R.string.sign_next,
				handler.nextReward), X + W / 2, Y + 230, Graphics.HCENTER, 0xffff99);
	}

	protected void onButton(int index) {
		// Before the state arrives and while today is unsigned, a tap does nothing.
		if (loaded && !handler.signedToday) {
			handler.signEnable = false;
			handler.reqSign();
			WaitingShow.show();
		} else if (handler.signedToday) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.sign_already)));
		}
	}
}
