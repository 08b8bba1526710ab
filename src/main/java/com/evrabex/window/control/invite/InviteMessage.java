/*
 * Counts down from the server's remainSeconds against the wall clock and answers the invitation:
 * the accept button, the refuse button or the deadline in doing() each end in a reqInviteAnswer to
 * RoomHandler followed by destroy(). Button presses arrive through ButtonLayout, which also calls
 * drawLayoutItem for each of the two buttons.
 */
package com.evrabex.window.control.invite;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.invite.InviteMV;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An invitation into a room, kept by InviteMsgManager and shown when the invite button is
 * tapped. Accepting or refusing answers the server; with no answer it is refused when its time
 * runs out. Either way it is then invisible and dropped. The back key only puts it away.
 */
public class InviteMessage extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	private static final int	BTN_ACCEPT	= 0;
	private static final int	BTN_REFUSE	= 1;

	private InviteMV			mv;
	private long				endTime;
	private ButtonLayout		btnLayout;
	private Image				btnImg;

	public InviteMessage(InviteMV mv) {
		this.mv = mv;
		// A deadline in milliseconds: 30 seconds left gives now + 30000.
		endTime = System.currentTimeMillis() + mv.remainSeconds * 1000L;
		setBoxRectangle(200, 130, 400, 220);
		boxes.loadBoxPop();
		btnImg = ImagesUtil.createImage(R.drawable.square_role_btn);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Added in BTN_ACCEPT, BTN_REFUSE order, so layout index 0 is accept and 1 is refuse; both
		// are 110 wide, centred at x 295 and 505 about the box's middle at 400.
		btnLayout.addItem(240, 280, 110, 42);
		btnLayout.addItem(450, 280, 110, 42);
	}

	public InviteMV getInviteMV() {
		return mv;
	}

	/** False once answered or run out. */
	public boolean isVisible() {
		return visible;
	}

	/** Seconds left to answer. */
	public int getRemainSeconds() {
		// Rounds up: 1500 ms left shows 2, 1 ms shows 1; past the deadline the value is clamped to
		// 0.
		return (int) Math.max(0, (endTime - System.currentTimeMillis() + 999) / 1000);
	}

	public void doing() {
		if (visible && System.currentTimeMillis() >= endTime) {
			refuseInvite(true);
		}
	}

	/** auto: refused without the player (time out, or invites not taken now). */
	public void refuseInvite(boolean auto) {
		// Does nothing while visible is false, so no answer is sent for a box that is no longer
		// shown.
		if (!visible) {
			return;
		}
		ConnPool.getRoomHandler().reqInviteAnswer(mv.roomId, false);
		destroy();
	}

	private void accept() {
		ConnPool.getRoomHandler().resInvitedEnable = false;
		ConnPool.getRoomHandler().reqInviteAnswer(mv.roomId, true);
		destroy();
	}

	public void destroy() {
		super.destroy();
		// btnImg serves as a done marker: the first destroy releases the image, box and buttons
		// and clears it, so later calls skip that part.
		if (btnImg != null) {
			btnImg.recycle();
			btnImg = null;
			boxes.destroyBoxPop();
			btnLayout.removeALl();
		}
	}

	/** Puts the box away; the invitation stays. */
	public void back() {
		if (activity != null) {
			Activity host = activity;
			// Cleared before the host is destroyed, so a second back does nothing.
			activity = null;
			host.destroy();
		}
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		super.draw(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY, rectW, rectH);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Any mode other than the duplicate is shown with the arena text.
		int text = mv.model == RoomInfo.MODE_DUPLICATE ? R.string.invite_duplicate : R.string.invite_arena;
		HighGraphics.drawString(g, Strings.format(text, mv.senderName), 400, rectY + 50, Graphics.HCENTER, 0xffffff);
		HighGraphics.drawString(g, Strings.format(R.string.invite_remain, getRemainSeconds()), 400, rectY + 90,
				Graphics.HCENTER, 0xffcc00);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		HighGraphics.drawImage(g, btnImg, x, y, 0, pressed ? h : 0, w, h);
		HighGraphics.drawString(g, Strings.getString(index == BTN_ACCEPT ? R.string.invite_accept : R.string.invite_refuse),
				x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		// Only button taps (event 0) count.
		if (result.event != 0) {
			return;
		}
		if (result.value == BTN_ACCEPT) {
			accept();
		} else if (result.value == BTN_REFUSE) {
			refuseInvite(false);
		}
	}

	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
