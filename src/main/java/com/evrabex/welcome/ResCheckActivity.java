package com.evrabex.welcome;

import com.evrabex.common.Consts;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MainMenu;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: it connects to the login server and asks for the tips, and fills its bar. The
 * bar stops short of the end until the tips have come; at the end the login menu opens.
 */
public class ResCheckActivity extends ResActivity {

	private static final int WAIT_STEP = 90;

	private LoginHandler loginHandler = ConnPool.getLoginHandler();

	public void init() {
		ConnPool.getGameConn().close();
		ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
		loginHandler.tipsEnable = false;
		loginHandler.reqTips();
	}

	public void doing() {
		super.doing();
		doingAnimi();
		if (step < WAIT_STEP || loginHandler.tipsEnable) {
			step += 2;
		}
		if (step >= 100) {
			loginHandler.tipsEnable = false;
			destroyRes();
			WelcomeController.getInstance().show(new MainMenu());
		}
	}

	protected void drawPercent(Graphics g, int x, int y) {
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, Math.min(step, 100) + "%", x, y, Graphics.HCENTER | Graphics.BOTTOM,
				0xffffff);
	}
}
