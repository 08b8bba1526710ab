/*
 * Builds one button per management action that the current member's rights allow against the
 * member in vo, and passes the tapped button's action code on to its listener. The constructor
 * checks a fixed list of three actions against a parallel array of conditions, sizes actions to
 * the count that passed, and stacks a button for each one that passed. The frame is then shrunk to
 * fit those buttons. ButtonLayout paints each button through drawLayoutItem and reports taps
 * through eventCallback, and in both the button index is the index into actions.
 */
package com.evrabex.game.sociaty.mainview.main;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The management menu beside a member's options: move out, raise and lower the rank, as far as
 * the role's own rights go. A tap reports EventResult(0, SROption.ACTION_*).
 */
public class SRMorOption implements IEventCallback, IAbsoluteLayoutItem {

	private Rectangle			rect	= new Rectangle(349, 250, 120, 178);
	private ButtonLayout		btnLayout;
	private IEventCallback		eventCallback;
	private byte[]				actions;

	public SRMorOption(SociatyDetailVo vo) {
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		SelfPermission self = SelfPermission.getInstance();
		byte[] all = { SROption.ACTION_MOVEOUT, SROption.ACTION_UP, SROption.ACTION_DOWN };
		// The entries line up with all by position. Raising needs the target's permission minus
		// one to stay above the hero's own: with own 1, a target of 3 passes (2 > 1) and a target
		// of 2 does not. Lowering needs the target's value below SelfPermission.MEMBER.
		boolean[] can = { self.canDo(SelfPermission.RIGHT_MOVEOUT),
				self.canDo(SelfPermission.RIGHT_APPOINT) && vo.permission - 1 > self.permission,
				self.canDo(SelfPermission.RIGHT_APPOINT) && vo.permission < SelfPermission.MEMBER };
		// A first pass counts the allowed actions so that actions can be sized exactly. With none
		// allowed it is empty and no button is added.
		int n = 0;
		for (boolean c : can) {
			n += c ? 1 : 0;
		}
		actions = new byte[n];
		n = 0;
		for (int i = 0; i < all.length; i++) {
			if (can[i]) {
				// The k-th allowed button sits at rect.y + 12 + k*54 and is 46 tall, leaving 8 px
				// between buttons.
				btnLayout.addItem(rect.x + 10, rect.y + 12 + n * 54, rect.w - 20, 46);
				actions[n++] = all[i];
			}
		}
		// With n buttons the height is 24 + 54n, for example 132 for two. The last button ends at
		// 54n + 4, so the frame runs 20 px below it.
		rect.h = 24 + n * 54;
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		UIUtil.drawShadowFrame(g, x, y, w, h, selected ? 0x3c6e9c : 0x2c4f72, 230);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The label is picked by the action's offset from ACTION_MOVEOUT in user_sociaty_manage,
		// so that array has to follow the order of the ACTION_* values.
		HighGraphics.drawString(g, Strings.getStringArray(R.array.user_sociaty_manage)[actions[index]
				- SROption.ACTION_MOVEOUT], x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0 && eventCallback != null) {
			// result.value is the button index, which maps through actions to the action code sent
			// on.
			eventCallback.eventCallback(new EventResult(0, actions[result.value]), this);
		}
	}

	public void destroy() {
		btnLayout.removeALl();
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		UIUtil.drawShadowFrame(g, rect.x, rect.y, rect.w, rect.h, 0x0d1b2a, 220);
		btnLayout.draw(g);
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
