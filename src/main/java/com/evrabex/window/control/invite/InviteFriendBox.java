/*
 * Opens by requesting the friend list and showing the wait, then in doing() takes the reply once
 * RoleHandler raises friendsListEnable and lays out one button per online friend. ButtonLayout
 * calls back into this box both to draw each row (drawLayoutItem) and to report a tap
 * (eventCallback), with the row index serving as the index into friends.
 */
package com.evrabex.window.control.invite;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.invite.InviteItem;
import com.evrabex.data.invite.InvitePeopleList;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's online friends (the first page of his friend list), to invite into his room, the
 * arena's or a duplicate's: a tap on one sends the invitation, which then waits in
 * InvitePeopleList for its time, and a friend who has one waiting is not invited again. The
 * room's screen shows the server's answers (RoomHandler.inviteFriendEnable). A tap beside the
 * box closes it.
 */
public class InviteFriendBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	public static final int			ROWS			= 6;
	/** Frames an invitation waits: RoomHandler's seconds at 20 frames a second. */
	public static final int			INVITE_FRAMES	= 30 * 20;

	private RoleHandler				roleHandler		= ConnPool.getRoleHandler();
	private ArrayList<PeopleVo>		friends			= new ArrayList<PeopleVo>();
	private ButtonLayout			btnLayout;
	private boolean					loaded;

	public InviteFriendBox() {
		setBoxRectangle(250, 60, 300, 360);
		boxes.loadBoxPop();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Flag and list are cleared before the request so doing() reacts to this request's reply,
		// not to a list left from an earlier box.
		roleHandler.friendsListEnable = false;
		roleHandler.peopleVoList.clear();
		roleHandler.reqFriendsList(1);
		// Shows the wait sign, which keeps touches from the screens until doing() or destroy()
		// cancels it.
		WaitingShow.show();
	}

	public ArrayList<PeopleVo> getFriends() {
		return friends;
	}

	public void doing() {
		if (roleHandler.friendsListEnable) {
			// Lowered at once so the list is read a single time per reply.
			roleHandler.friendsListEnable = false;
			WaitingShow.cancel();
			loaded = true;
			for (PeopleVo vo : roleHandler.peopleVoList) {
				// Offline friends are skipped and at most ROWS (6) are kept.
				if (vo.online && friends.size() < ROWS) {
					friends.add(vo);
					// Rows stack 46 pixels apart from rectY + 60: with the box at (250, 60), the
					// first row is at y 120, the sixth at 350 and ends at 390, inside the box's
					// bottom at 420.
					btnLayout.addItem(rectX + 20, rectY + 60 + friends.size() * 46 - 46, rectW - 40, 40);
				}
			}
		}
	}

	/** Invites the friend, unless his invitation still waits. */
	public void invite(PeopleVo vo) {
		InvitePeopleList invited = InvitePeopleList.getInstace();
		if (invited.isExist(vo.id)) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.invite_waiting, vo.name)));
			return;
		}
		// Recorded before the request goes out, so a second tap on the same friend only shows the
		// waiting message.
		invited.add(new InviteItem(vo.id, INVITE_FRAMES));
		RoomHandler room = ConnPool.getRoomHandler();
		room.reqInviteFriend(vo.id);
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		super.draw(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY, rectW, rectH);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, Strings.getString(R.string.invite_friends), rectX + rectW / 2, rectY + 20,
				Graphics.HCENTER, 0xffcc00);
		// loaded keeps the no-friend line hidden until the reply has come.
		if (loaded && friends.isEmpty()) {
			HighGraphics.drawString(g, Strings.getString(R.string.invite_no_friend), rectX + rectW / 2, rectY + 120,
					Graphics.HCENTER, 0xffffff);
		}
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		PeopleVo vo = friends.get(index);
		// Read each frame, so the row goes back to the send label once isExist stops finding the
		// friend.
		boolean waiting = InvitePeopleList.getInstace().isExist(vo.id);
		UIUtil.drawShadowFrame(g, x, y, w, h, pressed ? 0x3c6e9c : 0x2c4f72, 230);
		HighGraphics.drawString(g, vo.name, x + 12, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.LEFT, 0xffffff);
		HighGraphics.drawString(g, Strings.getString(waiting ? R.string.invite_sent : R.string.invite_send), x + w - 12,
				y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.RIGHT, waiting ? 0xaaaaaa : 0xffff00);
	}

	public void eventCallback(EventResult result, Object source) {
		// Only row taps (event 0) within the loaded friends are handled.
		if (result.event == 0 && result.value < friends.size()) {
			invite(friends.get(result.value));
		}
	}

	public void destroy() {
		super.destroy();
		// Cancels the wait too, so closing the box before the reply comes leaves no wait sign
		// behind.
		WaitingShow.cancel();
		boxes.destroyBoxPop();
		btnLayout.removeALl();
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
		if (!super.pointerPressed(x, y)) {
			closeBox();
		}
	}
}
