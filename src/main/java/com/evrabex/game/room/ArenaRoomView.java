/*
 * Shows the arena room and drives matching through the shared RoomHandler. init clears the
 * handler's reply flags and asks for the room info. doing() polls those flags every frame: the
 * room info rebuilds the member shows, the match reply starts the clock or shows the error, and a
 * found match opens WaitBattleView. paint draws from the state this leaves behind, and button
 * presses send the requests whose replies come back through the same flags, each flag cleared as
 * it is consumed so a reply acts once.
 */
package com.evrabex.game.room;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.user.show.RoleShowSelf;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.invite.InviteFriendBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The arena room: the hero (with his VIP and double-gain marks) and the other members, the match
 * button, which starts and stops matching, and the way back to the square. When the server finds
 * a match the wait for the battle begins.
 */
public class ArenaRoomView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Button indexes follow the order of addItem in init; eventCallback and drawLayoutItem compare
	 * against them, so adding the items in another order swaps what the buttons do.
	 */
	private static final int	BTN_MATCH	= 0;
	private static final int	BTN_BACK	= 1;
	private static final int	BTN_INVITE	= 2;

	private RoomHandler			roomHandler	= ConnPool.getRoomHandler();
	private RoleShowSelf		heroShow;
	/**
	 * memberShows and members are parallel lists: entry i of one belongs to entry i of the other.
	 * setMembers rebuilds both together and paint relies on it.
	 */
	private ArrayList<RoleShow>	memberShows	= new ArrayList<RoleShow>();
	private ArrayList<RDetData>	members		= new ArrayList<RDetData>();
	private ButtonLayout		btnLayout;
	private Boxes				boxes		= new Boxes();
	private Image				btnImg;
	/**
	 * Time in milliseconds when the server accepted the match request; paint counts the seconds of
	 * matching from it.
	 */
	private long				matchStart;

	public void init() {
		boxes.loadBoxPop();
		btnImg = ImagesUtil.createImage(R.drawable.square_role_btn);
		heroShow = new RoleShowSelf();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(330, 400, 140, 42);
		btnLayout.addItem(660, 20, 110, 42);
		btnLayout.addItem(500, 400, 140, 42);
		// Flags left set from an earlier visit would fire in the first doing() call, before this
		// room's own replies arrive.
		roomHandler.arenaMatching = false;
		roomHandler.arenaMatchEnable = false;
		roomHandler.matchHandlerEnable = false;
		roomHandler.roomInfoEnable = false;
		roomHandler.reqRoomInfo();
	}

	public boolean isMatching() {
		return roomHandler.arenaMatching;
	}

	public ArrayList<RDetData> getMembers() {
		return members;
	}

	public void doing() {
		heroShow.doing();
		for (RoleShow s : memberShows) {
			s.doing();
		}
		if (roomHandler.roomInfoEnable) {
			roomHandler.roomInfoEnable = false;
			setMembers();
		}
		if (roomHandler.arenaMatchEnable) {
			roomHandler.arenaMatchEnable = false;
			WaitingShow.cancel();
			// Option 0 is the accepted request, which starts the clock; any other value only shows
			// the server's error text.
			if (roomHandler.arenaMatchOption == 0) {
				matchStart = System.currentTimeMillis();
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(roomHandler.arenaMatchError));
			}
		}
		// the match is found (it may come in the frame of the reply): the wait for the battle
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable = false;
			// Other options only clear the flag and leave the room as it is.
			if (roomHandler.matchOption == 0) {
				WaitingShow.cancel();
				// Cleared so paint stops the counter and back() sends no stop request for a match
				// that is already over.
				roomHandler.arenaMatching = false;
				show(new WaitBattleView(WaitBattleView.FLAG_ARENA));
			}
		}
	}

	/** The other members of the room, the hero left out (he is drawn by heroShow). */
	private void setMembers() {
		for (RoleShow s : memberShows) {
			s.destroy();
		}
		memberShows.clear();
		members.clear();
		for (RDetData m : roomHandler.roomMembers) {
			// Members are matched by id. Every roster entry carrying the hero's id is skipped,
			// because heroShow draws him.
			if (m.id != HeroData.getInstance().id) {
				members.add(m);
				memberShows.add(new RoleShow(m.gender, m.equip));
			}
		}
	}

	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2a1a12);
		boxes.draw(g, Boxes.TYPE_BOX_POP, 40, 70, 720, 310);
		g.setFont(SimpleUtil.LARGE_FONT);
		HighGraphics.drawString(g, Strings.getString(R.string.room_title), 400, 24, Graphics.HCENTER, 0xffcc66);
		g.setFont(SimpleUtil.SMALL_FONT);
		heroShow.draw(g, 160, 320);
		heroShow.drawProperty(g, 160, 120);
		HighGraphics.drawString(g, HeroData.getInstance().name, 160, 340, Graphics.HCENTER, 0xffff00);
		// Members sit 140 px apart from x 320: the third member (i = 2) is drawn at 600.
		for (int i = 0; i < members.size(); i++) {
			int x = 320 + i * 140;
			memberShows.get(i).draw(g, x, 320, members.get(i).level);
			HighGraphics.drawString(g, members.get(i).name, x, 340, Graphics.HCENTER, 0xffffff);
		}
		if (roomHandler.arenaMatching) {
			// Whole seconds since acceptance: 12 500 ms elapsed shows 12.
			long s = (System.currentTimeMillis() - matchStart) / 1000;
			HighGraphics.drawString(g, Strings.format(R.string.room_matching, s), 400, 370, Graphics.HCENTER, 0xffffff);
		}
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// The button image holds the normal state at the top and the pressed state h pixels below,
		// so the source y is h while pressed.
		HighGraphics.drawImage(g, btnImg, x, y, 0, pressed ? h : 0, w, h);
		// The match button names the action it will send: stop while matching, match otherwise.
		String label = index == BTN_BACK ? Strings.getString(R.string.room_back)
				: index == BTN_INVITE ? Strings.getString(R.string.invite_friends)
				: Strings.getString(roomHandler.arenaMatching ? R.string.room_match_stop : R.string.room_match);
		// Centres the text vertically: with a 42 px item the text starts (42 − font height) / 2
		// below the top.
		HighGraphics.drawString(g, label, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		// A callback from the invite box only closes that box.
		if (source instanceof InviteFriendBox) {
			((InviteFriendBox) source).destroy();
			return;
		}
		// Only event 0 from the button layout acts here.
		if (source != btnLayout || result.event != 0) {
			return;
		}
		if (result.value == BTN_INVITE) {
			show(new TipActivity(new InviteFriendBox(), this));
		}
		// The button toggles: it asks to start when not matching and to stop when matching. The
		// reply flag is cleared first, so a reply not yet consumed is dropped and only the reply
		// to this request is acted on.
		if (result.value == BTN_MATCH) {
			roomHandler.arenaMatchEnable = false;
			roomHandler.reqArenaMatch(!roomHandler.arenaMatching);
			WaitingShow.show();
		} else if (result.value == BTN_BACK) {
			back();
		}
	}

	/** Back to the square, leaving the room; matching stops with the room. */
	public void back() {
		// Matching is stopped on the server before leaving, and the local flag is cleared at once
		// without waiting for the reply.
		if (roomHandler.arenaMatching) {
			roomHandler.reqArenaMatch(false);
			roomHandler.arenaMatching = false;
		}
		roomHandler.reqRoomLeave();
		// The current controller is destroyed before the square is set up.
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(GameController.FLAG_SQUARE);
	}

	public void destroy() {
		super.destroy();
		// heroShow is nulled after it is destroyed, so destroy does not free it twice.
		if (heroShow != null) {
			heroShow.destroy();
			heroShow = null;
		}
		for (RoleShow s : memberShows) {
			s.destroy();
		}
		memberShows.clear();
		if (btnImg != null) {
			btnImg.recycle();
			btnImg = null;
		}
		boxes.destroyBoxPop();
		btnLayout.removeALl();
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
