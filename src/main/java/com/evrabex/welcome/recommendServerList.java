/*
 * Keeps no list of its own: each call reads the login handler's recommendList afresh, draws up to
 * three rows and, when the list is not empty, the login button below them. A tap is a press
 * followed by a release: the press records the row or button under the finger, and a release over
 * the same target chooses it. pressIndex and btnIsPressed() tell the owner what was chosen, and
 * resetPress clears both.
 */
package com.evrabex.welcome;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.List;

import javax.microedition.lcdui.Graphics;

/**
 * The recommended servers beside the server list, and the button that logs in to the first of
 * them. A tap on a server chooses it, EventResult(0, 0); a second tap on it, or the button, logs
 * in, EventResult(0, 1) (the button first reports the choice).
 */
public class recommendServerList {

	/**
	 * X is the centre of the rows. Rows are ROW_W wide and ROW_H apart, each drawn 6 px shorter to
	 * leave a gap.
	 */
	private static final int X = 540, Y = 124, ROW_W = 172, ROW_H = 42, BTN_Y = 286;

	private IEventCallback eventCallback;
	private AnimiModules lights = new AnimiModules();
	private int pressIndex = -1;
	private int touchIndex = -1;
	private boolean btnPressed;
	private boolean btnTouch;

	public recommendServerList() {
		lights.img = ImagesUtil.createImage(R.drawable.ui_fwq_light01);
		lights.module = new short[][] { { 0, 0, 24, 24 }, { 0, 34, 24, 24 }, { 0, 66, 24, 24 },
				{ 0, 101, 24, 24 }, };
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public List<ServerVo> getRecommendList() {
		return ConnPool.getLoginHandler().recommendList;
	}

	public int getPressIndex() {
		return pressIndex;
	}

	public boolean btnIsPressed() {
		return btnPressed;
	}

	/** The server that the button logs in to. */
	public ServerVo getBtnServerVo() {
		// Throws on an empty list; the button is drawn and can be hit only when the list is not
		// empty.
		return getRecommendList().get(0);
	}

	public void resetPress() {
		pressIndex = -1;
		btnPressed = false;
	}

	private Rectangle getRect(int i) {
		// For example, row 2 starts at y 124 + 84 = 208 and spans x 454 to 626.
		return new Rectangle(X - ROW_W / 2, Y + i * ROW_H, ROW_W, ROW_H - 6);
	}

	private Rectangle getBtnRect() {
		return new Rectangle(X - ROW_W / 2, BTN_Y, ROW_W, 40);
	}

	private int getIndex(int x, int y) {
		// Only the first three servers are shown or can be hit, whatever the length of the list.
		for (int i = 0; i < getRecommendList().size() && i < 3; i++) {
			if (Rectangle.isIn(x, y, getRect(i))) {
				return i;
			}
		}
		return -1;
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < getRecommendList().size() && i < 3; i++) {
			Rectangle r = getRect(i);
			ServerVo vo = getRecommendList().get(i);
			HighGraphics.fillRect(g, r.x, r.y, r.w, r.h, i == pressIndex ? 0x2f7fc0 : 0x173a5c);
			// vo.state picks one of the four light frames set in the constructor.
			lights.drawModule(g, r.x + 16, r.y + r.h / 2, vo.state, Graphics.HCENTER | Graphics.VCENTER);
			HighGraphics.drawString(g, vo.name, r.x + 32, r.y + (r.h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
					0xffffff);
		}
		if (!getRecommendList().isEmpty()) {
			Rectangle b = getBtnRect();
			// The button is brighter while the finger is on it.
			HighGraphics.fillRect(g, b.x, b.y, b.w, b.h, btnTouch ? 0xd98a00 : 0xb05a00);
			UIUtil.drawTraceString(g, Strings.getString(R.string.server_recommend_login), 0, b.x + b.w / 2,
					b.y + (b.h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x4a2500,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public boolean pointerPressed(int x, int y) {
		touchIndex = getIndex(x, y);
		// The button can be hit only when there is a recommended server.
		btnTouch = !getRecommendList().isEmpty() && Rectangle.isIn(x, y, getBtnRect());
		return touchIndex != -1 || btnTouch;
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
		// The button takes priority over a row, and the tap must both start and end on it.
		if (btnTouch && Rectangle.isIn(x, y, getBtnRect())) {
			pressIndex = -1;
			btnPressed = true;
			// Reports the choice (0) and then the login (1). pressIndex is -1 and btnPressed is
			// true, so the owner can tell the button's login apart from a row's.
			callback(0);
			callback(1);
		} else if (touchIndex != -1 && touchIndex == getIndex(x, y)) {
			// A second tap on the row already chosen is reported as 1, the login.
			boolean again = touchIndex == pressIndex;
			pressIndex = touchIndex;
			btnPressed = false;
			callback(again ? 1 : 0);
		}
		// Both touches are cleared on every release, so a release off the target cancels the tap.
		touchIndex = -1;
		btnTouch = false;
	}

	private void callback(int value) {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, value), this);
		}
	}
}
