package com.evrabex.game.square.subview;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu over a tapped role of the square: details, chat, add friend. A choice reports
 * EventResult(0, 0/1/2); a tap beside the buttons reports EventResult(1), which closes it.
 */
public class RolePopBtn extends Control implements IAbsoluteLayoutItem, IEventCallback {

	public static final int	BTN_W	= 110;
	public static final int	BTN_H	= 42;

	private int				roleId;
	private ButtonLayout	btnLayout;
	private Image			btn;
	private String[]		names	= Strings.getStringArray(R.array.square_role_menu);
	private boolean			pressedOut;

	/** (x, y) is the point above the role that the buttons are spread around. */
	public RolePopBtn(int roleId, int x, int y) {
		this.roleId = roleId;
		btn = ImagesUtil.createImage(R.drawable.square_role_btn);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Three buttons in an arc over the role, kept on the screen.
		int cx = Math.max(BTN_W * 3 / 2 + 10, Math.min(800 - BTN_W * 3 / 2 - 10, x));
		int cy = Math.max(110, Math.min(440, y));
		btnLayout.addItem(cx - BTN_W - 10 - BTN_W / 2, cy - 60, BTN_W, BTN_H);
		btnLayout.addItem(cx - BTN_W / 2, cy - 100, BTN_W, BTN_H);
		btnLayout.addItem(cx + 10 + BTN_W / 2, cy - 60, BTN_W, BTN_H);
	}

	public int getRoleId() {
		return roleId;
	}

	public void destroy() {
		if (btn != null) {
			btn.recycle();
			btn = null;
		}
		btnLayout.removeALl();
	}

	public void draw(Graphics g) {
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// Two frames stacked: normal on top, pressed below.
		HighGraphics.drawImage(g, btn, x, y, 0, pressed ? h : 0, w, h);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, names[index], x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
				Graphics.HCENTER, pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0 && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, result.value), this);
		}
	}

	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		pressedOut = !btnLayout.isPressed();
		return true;
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (pressedOut) {
			pressedOut = false;
			if (btnLayout.getIndex(x, y) == -1 && eventCallback != null) {
				eventCallback.eventCallback(new EventResult(1), this);
			}
			return;
		}
		btnLayout.pointerReleased(x, y);
	}
}
