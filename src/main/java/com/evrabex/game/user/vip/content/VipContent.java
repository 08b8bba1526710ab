package com.evrabex.game.user.vip.content;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One page of the VIP window, drawn from the window's corner (drawRect). eventCall is the
 * window's action button on the page; a page's query box answers to the page.
 */
public abstract class VipContent implements IEventCallback {

	protected VipView vipView;
	protected Rectangle drawRect;
	protected MessageBox mb;
	/** A separator line under a row. */
	protected Image imgVipLine1;

	public VipContent(VipView vipView) {
		this.vipView = vipView;
		drawRect = vipView.getRect();
		imgVipLine1 = ImagesUtil.createImage(R.drawable.vip_line1);
	}

	/** The window's action button was pressed on this page. */
	public void eventCall(int event) {
	}

	/** Whether the page has the action button. */
	public boolean hasAction() {
		return false;
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == mb && mb != null) {
			mb.destroy();
			mb = null;
		}
	}

	public void destroy() {
		if (imgVipLine1 != null) {
			imgVipLine1.recycle();
			imgVipLine1 = null;
		}
	}

	public void doing() {
	}

	public void draw(Graphics g) {
	}

	public boolean pointerPressed(int x, int y) {
		return Rectangle.isIn(x, y, drawRect);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
