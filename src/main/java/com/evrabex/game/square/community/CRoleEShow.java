/*
 * Draws a pop-up pane with a role's figure and stats and a row of action buttons chosen by init()
 * from the relation and the online state. A tap on chat opens a chat room on the host. Any other
 * action sends one request to the role handler and records it in waiting, and doing() polls the
 * matching reply flag, shows the outcome and reports the changed list through done(). Only one
 * request runs at a time. Touches go to the button layout, and a press and release both outside
 * the pane report a tap outside.
 */
package com.evrabex.game.square.community;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role's details (figure, level, combat power, legion) with what the hero can do with the role,
 * by their relation: chat (when the role is online), add or delete the friend, put on or take off
 * the black list. A change reports EventResult(0, the CInfoView list it changed); a tap beside the
 * pane reports EventResult(1).
 */
public class CRoleEShow extends Control implements IAbsoluteLayoutItem, IEventCallback {

	public static final int		W				= 405;
	public static final int		H				= 372;

	/**
	 * The ACT_* values also index actNames, so they must follow the order of the square_role_acts
	 * array.
	 */
	public static final byte	ACT_CHAT		= 0;
	public static final byte	ACT_ADD_FRIEND	= 1;
	public static final byte	ACT_DEL_FRIEND	= 2;
	public static final byte	ACT_ADD_BLACK	= 3;
	public static final byte	ACT_DEL_BLACK	= 4;

	/**
	 * Top-left corner of the pane on the 800x480 screen.
	 */
	private int					x, y;
	private RDetData			data;
	private byte				relation;
	private Activity			host;
	private RoleShow			roleShow;
	private Boxes				boxes;
	private Image				btnImg;
	private ButtonLayout		btnLayout;
	/**
	 * Action codes in button order; a button index maps through this list to its action.
	 */
	private ArrayList<Byte>		acts			= new ArrayList<Byte>();
	private String[]			actNames		= Strings.getStringArray(R.array.square_role_acts);
	/**
	 * Only entry 7 is used, as the label for combat power.
	 */
	private String[]			userPro			= Strings.getStringArray(R.array.user_pro);
	/** The action sent and not answered yet, -1 for none. */
	private byte				waiting			= -1;
	/**
	 * Set when a press starts outside the pane, so that the release can be checked against it.
	 */
	private boolean				pressedOut;

	/** data null shows an empty pane. */
	public CRoleEShow(int x, int y, RDetData data, byte relation, Activity host) {
		this.x = x;
		this.y = y;
		this.data = data;
		this.relation = relation;
		this.host = host;
		boxes = new Boxes();
		// The box and button images loaded here are released in destroy.
		boxes.loadBoxPop();
		btnImg = ImagesUtil.createImage(R.drawable.square_role_btn);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		if (data != null) {
			// roleShow exists only when data does; draw returns early on null data before using
			// it.
			roleShow = new RoleShow(data.gender, data.equip);
		}
	}

	/** Lays out the actions; online: the role can be talked to. */
	public void init(boolean online) {
		// Clearing both lists first lets init run again without doubling the buttons.
		acts.clear();
		btnLayout.removeALl();
		// The hero's own role and an empty pane get no buttons.
		if (data == null || relation == RoleHandler.RELATION_SELF) {
			return;
		}
		// A black-listed role gets only the button that takes it off the list.
		if (relation == RoleHandler.RELATION_BLACK) {
			acts.add(ACT_DEL_BLACK);
		} else {
			if (online) {
				acts.add(ACT_CHAT);
			}
			// A friend gets delete; any other relation that is neither self nor black gets add.
			// Black-listing is offered either way.
			acts.add(relation == RoleHandler.RELATION_FRIEND ? ACT_DEL_FRIEND : ACT_ADD_FRIEND);
			acts.add(ACT_ADD_BLACK);
		}
		int bw = 110;
		// Buttons are spread with equal gaps. For 3 actions, gap = (405 − 330)/4 = 18, so they sit
		// at x+18, x+146 and x+274. For 2 actions the gap is 61.
		int gap = (W - acts.size() * bw) / (acts.size() + 1);
		for (int i = 0; i < acts.size(); i++) {
			// The button row sits 62 px above the pane's bottom and is 42 px tall.
			btnLayout.addItem(x + gap + i * (bw + gap), y + H - 62, bw, 42);
		}
	}

	public void destroy() {
		if (roleShow != null) {
			roleShow.destroy();
			roleShow = null;
		}
		if (btnImg != null) {
			btnImg.recycle();
			btnImg = null;
		}
		boxes.destroyBoxPop();
		btnLayout.removeALl();
	}

	public void doing() {
		if (roleShow != null) {
			roleShow.doing();
		}
		RoleHandler handler = ConnPool.getRoleHandler();
		// Adding a friend has its own reply flag and its own error text.
		if (waiting == ACT_ADD_FRIEND && handler.makeFriendsEnable) {
			handler.makeFriendsEnable = false;
			WaitingShow.cancel();
			waiting = -1;
			if (handler.makeFriendsOption == 0) {
				done(CInfoView.STATE_FRIENDS, R.string.square_friend_added);
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(handler.makeFriendsError));
			}
		}
		// Deleting a friend and both black-list actions share one reply flag. The saved act
		// decides which list and which message apply.
		if (waiting != -1 && handler.relationChangeEnable) {
			handler.relationChangeEnable = false;
			WaitingShow.cancel();
			byte act = waiting;
			waiting = -1;
			if (handler.relationChangeOption == 0) {
				if (act == ACT_DEL_FRIEND) {
					done(CInfoView.STATE_FRIENDS, R.string.square_friend_deleted);
				} else {
					// Adding to and removing from the black list both report the black list as
					// changed.
					done(CInfoView.STATE_BLACK, act == ACT_ADD_BLACK ? R.string.square_black_added
							: R.string.square_black_deleted);
				}
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(handler.relationChangeError));
			}
		}
	}

	private void done(byte state, int textId) {
		// The message is filled with the role's name. The event value tells the listener which
		// CInfoView list to refresh.
		MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(textId, data.name)));
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, state), this);
		}
	}

	public void draw(Graphics g) {
		boxes.draw(g, Boxes.TYPE_BOX_POP, x, y, W, H);
		g.setFont(SimpleUtil.SMALL_FONT);
		// With no data only the "no info" text is drawn.
		if (data == null) {
			HighGraphics.drawString(g, Strings.getString(R.string.window_noinfo), x + W / 2, y + H / 2 - 10,
					Graphics.HCENTER, 0xffffff);
			return;
		}
		// The figure is drawn at (x+100, y+230) with the role's level.
		roleShow.draw(g, x + 100, y + 230, data.level);
		int tx = x + 200;
		int ty = y + 60;
		// Stat lines sit one small-font height plus 10 px apart, starting 60 px below the top.
		int lh = SimpleUtil.SMALL_FONT_HEIGHT + 10;
		HighGraphics.drawString(g, data.name, tx, ty, 0xffff00);
		HighGraphics.drawString(g, Strings.format(R.string.square_role_level, data.level), tx, ty + lh, 0xffffff);
		HighGraphics.drawString(g, userPro[7] + ": " + data.fighting, tx, ty + lh * 2, 0xffffff);
		HighGraphics.drawString(g, Strings.format(R.string.square_role_vip, data.vipLevel), tx, ty + lh * 3, 0xffffff);
		// An empty legion name shows the "none" string.
		HighGraphics.drawString(g, Strings.format(R.string.square_role_sociaty,
				data.sociatyName.length() > 0 ? data.sociatyName : Strings.getString(R.string.square_none)), tx,
				ty + lh * 4, 0xffffff);
		HighGraphics.drawString(g, Strings.getString(data.online ? R.string.square_online : R.string.square_offline),
				tx, ty + lh * 5, data.online ? 0x66ff66 : 0xaaaaaa);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int bx, int by, int w, int h, boolean pressed) {
		// The pressed look is taken from one button height further down the image.
		HighGraphics.drawImage(g, btnImg, bx, by, 0, pressed ? h : 0, w, h);
		HighGraphics.drawString(g, actNames[acts.get(index)], bx + w / 2, by + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
				Graphics.HCENTER, pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		// Taps are dropped while a request is still unanswered, so only one runs at a time.
		if (result.event != 0 || waiting != -1) {
			return;
		}
		RoleHandler handler = ConnPool.getRoleHandler();
		byte act = acts.get(result.value);
		switch (act) {
		case ACT_CHAT:
			host.show(new ChatRoom(data.name));
			// Chat needs no server reply, so it returns before waiting is set.
			return;
		case ACT_ADD_FRIEND:
			handler.makeFriendsEnable = false;
			handler.reqMakeFriends(data.id);
			break;
		case ACT_DEL_FRIEND:
			handler.relationChangeEnable = false;
			handler.reqRelationChange(RoleHandler.RELATION_ACT_DEL_FRIEND, data.id);
			break;
		case ACT_ADD_BLACK:
			handler.relationChangeEnable = false;
			handler.reqRelationChange(RoleHandler.RELATION_ACT_ADD_BLACK, data.id);
			break;
		case ACT_DEL_BLACK:
			handler.relationChangeEnable = false;
			handler.reqRelationChange(RoleHandler.RELATION_ACT_DEL_BLACK, data.id);
			break;
		}
		// Reached only by the four server actions. waiting tells doing() which reply to look for.
		waiting = act;
		WaitingShow.show();
	}

	public boolean pointerPressed(int px, int py) {
		pressedOut = !Rectangle.isIn(px, py, x, y, W, H);
		btnLayout.pointerPressed(px, py);
		// Returns whether the press fell inside the pane.
		return !pressedOut;
	}

	public void pointerDragged(int px, int py) {
		btnLayout.pointerDragged(px, py);
	}

	public void pointerReleased(int px, int py) {
		btnLayout.pointerReleased(px, py);
		// A tap outside needs both the press and the release outside. A press inside that is
		// dragged out does not report.
		if (pressedOut && !Rectangle.isIn(px, py, x, y, W, H) && eventCallback != null) {
			pressedOut = false;
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	public void resume() {
	}
}
