package com.evrabex.game.square.gametips;

import com.evrabex.net.ConnPool;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The tip bubble of the square: now and then one of the tips that the login sent shows for a
 * while at the bottom of the square. closeTips() takes it away at once (an invite or a battle
 * comes).
 */
public class Tips {

	/** A tip shows this long, then the bubble rests as long before the next. */
	public static final long	SHOW_TIME	= 6000;
	public static final long	REST_TIME	= 20000;

	private static Tips			instance;

	private String				tip;
	private long				changeTime	= System.currentTimeMillis();
	private int					next;

	public static Tips getInstance() {
		if (instance == null) {
			instance = new Tips();
		}
		return instance;
	}

	/** The tip shown now, null when none. */
	public String getTip() {
		return tip;
	}

	public void showTip(String text) {
		tip = text;
		changeTime = System.currentTimeMillis();
	}

	public void closeTips() {
		tip = null;
		changeTime = System.currentTimeMillis();
	}

	public void doing() {
		long now = System.currentTimeMillis();
		if (tip != null) {
			if (now - changeTime > SHOW_TIME) {
				closeTips();
			}
		} else if (now - changeTime > REST_TIME) {
			String[] tips = ConnPool.getLoginHandler().tips;
			if (tips != null && tips.length > 0) {
				showTip(tips[next++ % tips.length]);
			} else {
				changeTime = now;
			}
		}
	}

	public void draw(Graphics g) {
		if (tip == null) {
			return;
		}
		int w = SimpleUtil.getStringLength(tip, SimpleUtil.SSMALL_FONT) + 30;
		int h = SimpleUtil.SSMALL_FONT_HEIGHT + 14;
		UIUtil.drawShadowFrame(g, 400 - w / 2, 340, w, h, 0x10243f, 200);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, tip, 400, 347, Graphics.HCENTER, 0xffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
