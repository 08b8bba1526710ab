/*
 * On opening, requests the activity list and shows the waiting indicator. doing() polls the
 * handler's reply flag, and when the reply arrives sets loaded so that drawPanel starts drawing
 * rows from handler.activityList. Each row draws entry 0 at the left, entry 1 right-aligned and
 * entry 2 beneath in the smaller font.
 */
package com.evrabex.game.square.activity;

import com.facebook.android.R;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;

import javax.microedition.lcdui.Graphics;

/**
 * The timed activities: each one's name, when it runs and what it gives.
 */
public class ActivityView extends PanelActivity {

	private PushToClientHandler	handler	= ConnPool.getPushToClientHandler();
	private boolean				loaded;

	public ActivityView() {
		super(R.string.act_title);
	}

	protected void initPanel() {
		handler.activityListEnable = false;
		handler.reqActivityList();
		WaitingShow.show();
	}

	public void doing() {
		super.doing();
		if (handler.activityListEnable) {
			handler.activityListEnable = false;
			WaitingShow.cancel();
			loaded = true;
		}
	}

	protected void drawPanel(Graphics g) {
		if (!loaded) {
			return;
		}
		// Rows start 70 px below the panel top. Each row advances by both font heights plus 20 px,
		// and the font is set back to SMALL_FONT after every description.
		int y = Y + 70;
		for (String[] a : handler.activityList) {
			HighGraphics.drawString(g, a[0], X + 30, y, 0xffff00);
			HighGraphics.drawString(g, a[1], X + W - 30, y, Graphics.RIGHT, 0x99ccff);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, a[2], X + 30, y + SimpleUtil.SMALL_FONT_HEIGHT + 4, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
			y += SimpleUtil.SMALL_FONT_HEIGHT + SimpleUtil.SSMALL_FONT_HEIGHT + 20;
		}
	}

	/**
	 * This panel has only the close button, which PanelActivity handles before onButton is ever
	 * called.
	 */
	protected void onButton(int index) {
	}
}
