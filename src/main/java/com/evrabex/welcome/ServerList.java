package com.evrabex.welcome;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The servers of one group of the server list, in two columns under the tabs, each with the light
 * of its state. A tap on a server chooses it and reports EventResult(0, 0); a second tap on the
 * chosen one reports EventResult(0, 1), the login.
 */
public class ServerList extends Control {

	private static final int X = 96, Y = 118, ROW_W = 170, ROW_H = 42, COLS = 2, ROWS = 5;

	private LoginHandler loginHandler = ConnPool.getLoginHandler();
	private ArrayList<ServerVo> servers;
	private AnimiModules lights = new AnimiModules();
	private int pressIndex = -1;
	private int touchIndex = -1;

	public ServerList(byte zoneIndex) {
		servers = loginHandler.serverListVos.get(zoneIndex).serverVos;
		lights.img = ImagesUtil.createImage(R.drawable.ui_fwq_light01);
		lights.module = new short[][] { { 0, 0, 24, 24 }, { 0, 34, 24, 24 }, { 0, 66, 24, 24 },
				{ 0, 101, 24, 24 }, };
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** The number of server groups, one tab each. */
	public int getServerCount() {
		return loginHandler.serverListVos.size();
	}

	/** The chosen server of this group, -1 for none. */
	public int getPressIndex() {
		return pressIndex;
	}

	public void resetPressIndex() {
		pressIndex = -1;
	}

	private Rectangle getRect(int i) {
		return new Rectangle(X + i % COLS * (ROW_W + 8), Y + i / COLS * ROW_H, ROW_W, ROW_H - 6);
	}

	private int getIndex(int x, int y) {
		for (int i = 0; i < servers.size() && i < COLS * ROWS; i++) {
			if (Rectangle.isIn(x, y, getRect(i))) {
				return i;
			}
		}
		return -1;
	}

	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < servers.size() && i < COLS * ROWS; i++) {
			Rectangle r = getRect(i);
			ServerVo vo = servers.get(i);
			HighGraphics.fillRect(g, r.x, r.y, r.w, r.h, i == pressIndex ? 0x2f7fc0 : 0x173a5c);
			lights.drawModule(g, r.x + 18, r.y + r.h / 2, vo.state, Graphics.HCENTER | Graphics.VCENTER);
			HighGraphics.drawString(g, vo.name, r.x + 36, r.y + (r.h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
					0xffffff);
		}
	}

	public void destroy() {
		lights.img.recycle();
	}

	public boolean pointerPressed(int x, int y) {
		touchIndex = getIndex(x, y);
		return touchIndex != -1;
	}

	public void pointerReleased(int x, int y) {
		if (touchIndex != -1 && touchIndex == getIndex(x, y)) {
			boolean again = touchIndex == pressIndex;
			pressIndex = touchIndex;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, again ? 1 : 0), this);
			}
		}
		touchIndex = -1;
	}
}
