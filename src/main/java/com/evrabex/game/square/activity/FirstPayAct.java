/*
 * Adds one button, requests the first-payment info and waits, then polls the reply flag in doing()
 * until loaded lets drawPanel show the text and the items. The items are drawn as icons with their
 * names in fixed-width columns, centred as a group. The button hands over to the channel's own
 * payment flow.
 */
package com.evrabex.game.square.activity;

import com.facebook.android.R;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.resource.Strings;
import com.evrabex.tool.Channel;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;

import j2ab.android.appstar.J2ABappstar;

import javax.microedition.lcdui.Graphics;

/**
 * The first top-up: what it gives, and the button to the channel's pay screen.
 */
public class FirstPayAct extends PanelActivity {

	private PushToClientHandler	handler	= ConnPool.getPushToClientHandler();
	private boolean				loaded;

	public FirstPayAct() {
		super(R.string.firstpay_title);
	}

	protected void initPanel() {
		// This becomes button index 1, after the close button at 0, and is centred 62 px above the
		// panel bottom.
		addButton(Strings.getString(R.string.firstpay_btn), X + W / 2 - 55, Y + H - 62, 110, 42);
		handler.firstPayEnable = false;
		handler.reqFirstPayInfo();
		WaitingShow.show();
	}

	public void doing() {
		super.doing();
		if (handler.firstPayEnable) {
			handler.firstPayEnable = false;
			WaitingShow.cancel();
			loaded = true;
		}
	}

	protected void drawPanel(Graphics g) {
		if (!loaded) {
			return;
		}
		HighGraphics.drawString(g, handler.firstPayText, X + W / 2, Y + 70, Graphics.HCENTER, 0xffff99);
		int n = handler.firstPayItems.size();
		int cw = 110;
		// The group of 110-px columns is centred in the panel width. For example, 3 items give x0
		// = X + (560 − 330)/2 = X + 115.
		int x0 = X + (W - n * cw) / 2;
		for (int i = 0; i < n; i++) {
			ItemValue iv = handler.firstPayItems.get(i);
			int cx = x0 + i * cw + cw / 2;
			iv.draw(g, cx - ItemValue.ICON_SIZE / 2, Y + 130, true);
			g.setFont(SimpleUtil.SSMALL_FONT);
			// The count follows the name, and the text takes the colour of the item's quality.
			HighGraphics.drawString(g, iv.getItemBase().getName() + " ×" + iv.getItemBase().getCount(), cx,
					Y + 190, Graphics.HCENTER, ItemValue.getQualityColor(iv.getItemBase().getQuality()));
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	/**
	 * The only added button is index 1, so the index is not checked. Without a channel, or one
	 * without payment, a tap does nothing.
	 */
	protected void onButton(int index) {
		Channel channel = J2ABappstar.getChannel();
		if (channel != null && channel.isHas_pay()) {
			channel.pay(null, this);
		}
	}
}
