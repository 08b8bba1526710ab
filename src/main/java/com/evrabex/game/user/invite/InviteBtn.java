package com.evrabex.game.user.invite;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.invite.InviteMessage;
import com.evrabex.window.control.invite.InviteMsgManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The invite button at the left edge, shown while invitations wait: room invitations (type 0,
 * the count drawn on it) or a legion invitation (type 1). It flashes when one comes (play()); a
 * tap shows the oldest room invitation, or the legion's view, where its invitation waits.
 */
public class InviteBtn implements IEventCallback {

	public static final byte	TYPE_ROOM		= 0;
	public static final byte	TYPE_SOCIATY	= 1;

	public static final int		X				= 6, Y = 110, W = 64, H = 64;

	private static InviteBtn	instance;

	private byte				currType;
	private boolean				sociatyWaiting;
	private boolean				playing;
	private int					tick;
	private boolean				pressed;
	private Image				img;

	public static InviteBtn getInstance() {
		if (instance == null) {
			instance = new InviteBtn();
		}
		return instance;
	}

	public void setCurrType(byte currType) {
		this.currType = currType;
		if (currType == TYPE_SOCIATY) {
			sociatyWaiting = true;
		}
	}

	public byte getCurrType() {
		return currType;
	}

	/** Starts flashing, until the button is tapped. */
	public void play() {
		playing = true;
		tick = 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isShow() {
		return InviteMsgManager.getInstance().getCount() > 0 || sociatyWaiting;
	}

	public void doing() {
		tick++;
		if (!isShow()) {
			playing = false;
		}
	}

	public void draw(Graphics g) {
		if (!isShow()) {
			return;
		}
		if (img == null) {
			img = ImagesUtil.createImage(R.drawable.invite_btn);
		}
		// two frames side by side: normal, lit
		boolean lit = pressed || (playing && tick / 5 % 2 == 0);
		HighGraphics.drawImage(g, img, X, Y, lit ? W : 0, 0, W, H);
		int n = InviteMsgManager.getInstance().getCount();
		if (n > 0) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, String.valueOf(n), X + W - 6, Y + 4, Graphics.RIGHT, 0xffff00);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	/** True when the touch is on the button. */
	public boolean pointerPressed(int x, int y) {
		pressed = isShow() && Rectangle.isIn(x, y, X, Y, W, H);
		return pressed;
	}

	/** The tap on the button: the screen on top shows what waits. */
	public boolean pointerReleased(int x, int y, Activity top) {
		if (!pressed) {
			return false;
		}
		pressed = false;
		if (!Rectangle.isIn(x, y, X, Y, W, H) || top == null) {
			return true;
		}
		playing = false;
		InviteMessage msg = InviteMsgManager.getInstance().getMsg(0);
		if (msg != null) {
			top.show(new TipActivity(msg, this));
		} else if (sociatyWaiting) {
			// the legion's invitations are answered in the legion's view; an open one gives way to it
			sociatyWaiting = false;
			if (top instanceof SociatyView) {
				top.destroy();
				top = top.getParent();
			}
			top.show(new SociatyView());
		}
		return true;
	}

	public void eventCallback(EventResult result, Object source) {
	}

	public void destroy() {
		if (img != null) {
			img.recycle();
			img = null;
		}
		instance = null;
	}
}
