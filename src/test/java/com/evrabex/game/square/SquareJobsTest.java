package com.evrabex.game.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.OtherPlayer;
import com.evrabex.game.room.ArenaRoomView;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.square.marry.ReceiveMarryInviteBox;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.resource.Strings;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.World;

/** The square's jobs from the start, as a player plays them, against the stand-in server. */
@RunWith(GameTestRunner.class)
public class SquareJobsTest {

	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	/** A role that has played before (the newbie guide over), at this level. */
	public static World.Role seed(World w, String account, String name, int gender, int level) {
		World.Role r = w.createRole(w.login(account, "pw"), name, (byte) gender);
		w.enter(r);
		r.guideTaskIndex = 8;
		r.level = (short) level;
		return r;
	}

	/** Logs in with the account's only role and waits for the square. */
	public static CitySquareView enterSquare(GameHost host, String account) {
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		for (int i = 0; i < 60 && !(top() instanceof CitySquareView); i++) {
			host.frames(1);
		}
		assertTrue(top() instanceof CitySquareView);
		CitySquareView view = CitySquare.getInstance().getCitySquareView();
		// the people in the square come
		for (int i = 0; i < 40 && view.getHeroRole() == null; i++) {
			host.frames(1);
		}
		return view;
	}

	/** The screen on top of the game's scene. */
	static Activity top() {
		GameController game = GameController.getInstance();
		return game == null ? null : game.getTopActivity();
	}

	static boolean waitTop(GameHost host, Class<?> screen, int max) {
		for (int i = 0; i < max && !screen.isInstance(top()); i++) {
			host.frames(1);
		}
		return screen.isInstance(top());
	}

	/** Runs frames until this message shows. */
	static boolean waitText(GameHost host, String text, int max) {
		for (int i = 0; i < max && !text.equals(host.message()); i++) {
			host.frames(1);
		}
		return text.equals(host.message());
	}

	private SquareRole roleNamed(CitySquareView view, String name) {
		for (SquareRole r : view.getLayer().getRoles()) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Taps the role when the hero is not in front of him; another walker's menu is closed and the tap is tried again. */
	private void openMenu(CitySquareView view, SquareRole role) {
		for (int tries = 0; tries < 5 && role.roleButton == null; tries++) {
			for (SquareRole r : view.getLayer().getRoles()) {
				if (r.roleButton != null) {
					host.tap(400, 472);
				}
			}
			for (int i = 0; i < 300 && (Math.abs(view.getHeroRole().getScreenX() - role.getScreenX()) < 70
					|| role.getScreenX() < 60 || role.getScreenX() > 640); i++) {
				host.frames(1);
			}
			host.tap(role.getScreenX(), role.getScreenY() - 40);
		}
		assertNotNull(role.roleButton);
	}

	@Test
	public void theSquareShowsWhoIsThereAndScrolls() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		seed(w, "sq1", "阿明", 0, 5);
		seed(w, "sq1b", "路人", 1, 3);
		CitySquareView view = enterSquare(host, "sq1");
		assertEquals(2, view.getLayer().getRoles().size());
		assertEquals("阿明", view.getHeroRole().name);
		int off = view.getMapOffX();
		host.drag(600, 200, 300, 200);
		assertEquals(off + 300, view.getMapOffX());
		// the far end stops the scroll
		host.drag(700, 200, 100, 200);
		assertEquals(1550 - 800, view.getMapOffX());
		// back asks whether to leave the game: yes goes back to the login
		host.back();
		int h = SimpleUtil.SMALL_FONT_HEIGHT + 130;
		host.tap(295, 240 - h / 2 + h - 43);
		assertTrue(host.waitFor(MainMenu.class, 40));
	}

	@Test
	public void buildingsOpenTheirFeatureOrTellTheLevelTheyNeed() throws Exception {
		host = new GameHost().start();
		seed(host.server.getWorld(), "sq2", "阿明", 0, 2);
		enterSquare(host, "sq2");
		// no one in the way of the taps
		ResSetting.getInstance().setPerformance(3);
		// the black temple (map x 546, scrolled 300) opens at level 3
		host.tap(340, 420);
		assertEquals("需要等級3才能開啟", host.waitMessage(20));
		// the shop opens over the square; back closes it
		host.tap(150, 200);
		assertTrue(waitTop(host, com.evrabex.game.user.shop.ShopView.class, 10));
		host.back();
		assertTrue(waitTop(host, CitySquareView.class, 10));
		// the arena: its room, then the match (a computer player at once) and the wait for the battle
		host.tap(550, 150);
		assertTrue(waitTop(host, ArenaRoomView.class, 40));
		assertTrue(GameController.getInstance().getCurrentController() instanceof RoomController);
		assertEquals(GameController.FLAG_ROOM, GameController.getInstance().getFlag());
		host.tap(400, 421);
		assertTrue(waitTop(host, WaitBattleView.class, 60));
	}

	@Test
	public void aTappedPlayerShowsHisDetailsBecomesAFriendAndIsTalkedTo() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = seed(w, "sq3", "阿明", 0, 5);
		World.Role other = seed(w, "sq3b", "小紅", 1, 4);
		// another player, in the game
		OtherPlayer her = new OtherPlayer(host.server.getPort(), "sq3b", "pw", other.id);
		CitySquareView view = enterSquare(host, "sq3");
		// she is in the community's online list
		host.tap(748, 445);
		host.tap(666, 445);
		assertTrue(waitTop(host, CInfoView.class, 20));
		host.frames(10);
		assertEquals("小紅", ConnPool.getRoleHandler().peopleVoList.get(1).name);
		assertTrue(ConnPool.getRoleHandler().peopleVoList.get(1).online);
		host.back();
		host.tap(748, 445);
		SquareRole role = roleNamed(view, "小紅");
		// scroll him into the middle (dragging along the bottom edge, below everyone), then tap
		// him when the hero is not in front of him
		int want = Math.max(0, Math.min(750, role.getMapX() - 400));
		if (Math.abs(want - view.getMapOffX()) > 30) {
			host.drag(400, 472, 400 - (want - view.getMapOffX()), 472);
		}
		// the menu's last button: add friend, and the answer shows
		openMenu(view, role);
		int cx = Math.max(175, Math.min(625, role.getScreenX()));
		int cy = Math.max(110, Math.min(440, role.getScreenY() - 20));
		host.tap(cx + 120, cy - 39);
		assertEquals("已將小紅加為好友", host.waitMessage(40));
		assertTrue(hero.friends.contains(other.id));
		// the menu's first button: details
		openMenu(view, role);
		cx = Math.max(175, Math.min(625, role.getScreenX()));
		cy = Math.max(110, Math.min(440, role.getScreenY() - 20));
		host.tap(cx - 120, cy - 39);
		assertTrue(waitTop(host, TipActivity.class, 40));
		assertTrue(((TipActivity) top()).getBox() instanceof CRoleEActivity);
		host.frames(10);
		// chat (of chat, add friend, black list): the line reaches her
		host.tap(270, 385);
		assertTrue(waitTop(host, ChatRoom.class, 10));
		host.tap(400, 405);
		host.type("你好");
		host.tap(625, 405);
		Packet line = her.next(AttachHandler.CHAT);
		line.decodeByte();
		line.decodeInt();
		assertEquals("阿明", line.decodeString());
		line.decodeString();
		assertEquals("你好", line.decodeString());
		her.close();
	}

	@Test
	public void theCommunityPagesTheFriendsSearchesAndBlacklists() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = seed(w, "sq4", "阿明", 0, 5);
		for (int i = 0; i < 12; i++) {
			hero.friends.add(seed(w, "sq4f" + i, "朋友" + i, i % 2, 3).id);
		}
		// a position given at an earlier start: this one has none
		hero.lbsOpen = true;
		enterSquare(host, "sq4");
		// the menu, then the community
		host.tap(748, 445);
		host.tap(666, 445);
		assertTrue(waitTop(host, CInfoView.class, 20));
		host.frames(10);
		// nearby needs the location on
		host.tap(70, 148);
		assertEquals("尚未開啟位置服務，無法查看附近的英雄", host.waitMessage(20));
		// the legion tab, empty: the Back button and the rest are still drawn over the list
		int back = host.screen().getPixel(790, 15);
		host.tap(70, 268);
		assertEquals(back, host.screen().getPixel(790, 15));
		// the friends tab: a page of 10, the next comes on scrolling to the end
		host.tap(70, 208);
		host.frames(10);
		host.drag(200, 330, 200, 90);
		host.frames(20);
		RoleHandler h = ConnPool.getRoleHandler();
		assertEquals(2, h.pageIndex);
		// the first row's details: black list him (delete friend, black list)
		host.tap(669, 371);
		host.frames(20);
		assertEquals(11, hero.friends.size());
		assertEquals(1, hero.blacks.size());
		// search the friends for one name (its field comes after a second), then back to the list,
		// which pages again
		host.frames(22);
		host.tap(210, 390);
		host.type("朋友5");
		host.tap(360, 397);
		host.frames(20);
		assertEquals(1, h.peopleVoList.size());
		host.tap(360, 397);
		host.frames(20);
		host.drag(200, 330, 200, 90);
		host.frames(20);
		assertEquals(2, h.pageIndex);
		assertEquals(11, h.peopleVoList.size());
		// the bag and the chat opened from the community's menu have no search field over them; it
		// is back with the community
		host.tap(748, 445);
		host.tap(338, 445);
		assertTrue(waitTop(host, com.evrabex.game.user.show.BagView.class, 10));
		assertEquals(0, host.editCount());
		host.back();
		host.frames(2);
		assertEquals(1, host.editCount());
		host.tap(748, 445);
		host.tap(584, 445);
		assertTrue(waitTop(host, ChatRoom.class, 10));
		host.frames(30);
		assertEquals(1, host.editCount());
		host.back();
		host.frames(30);
		assertTrue(top() instanceof CInfoView);
		assertEquals(1, host.editCount());
	}

	@Test
	public void aMarriageInviteIsAcceptedOrRunsOut() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = seed(w, "sq5", "阿明", 0, 20);
		World.Role bride = seed(w, "sq5b", "小美", 1, 20);
		enterSquare(host, "sq5");
		assertNull(standin.server.WeddingModule.invite(w, bride, hero, "嫁給我吧！", 60));
		assertTrue(waitTop(host, TipActivity.class, 40));
		assertTrue(((TipActivity) top()).getBox() instanceof ReceiveMarryInviteBox);
		host.tap(290, 393);
		host.frames(20);
		assertEquals(bride.id, hero.spouseId);
		assertTrue(top() instanceof CitySquareView);
		// another: nobody answers, and the box goes when its time is out
		World.Role other = seed(w, "sq5c", "小蘭", 1, 20);
		hero.spouseId = 0;
		bride.spouseId = 0;
		assertNull(standin.server.WeddingModule.invite(w, other, hero, "", 1));
		assertTrue(waitTop(host, TipActivity.class, 40));
		assertTrue(waitTop(host, CitySquareView.class, 200));
		assertEquals(0, hero.spouseId);
	}

	@Test
	public void aWorldChatLineComesBackToEveryone() throws Exception {
		host = new GameHost().start();
		seed(host.server.getWorld(), "sq6", "阿明", 0, 5);
		enterSquare(host, "sq6");
		host.tap(748, 445);
		host.tap(584, 445);
		assertTrue(waitTop(host, ChatRoom.class, 20));
		host.tap(400, 405);
		host.type("大家好");
		host.tap(625, 405);
		for (int i = 0; i < 40 && ChatListStore.getInstance().getList(ChatListStore.CHANNEL_WORLD).isEmpty(); i++) {
			host.frames(1);
		}
		assertEquals("大家好", ChatListStore.getInstance().getList(ChatListStore.CHANNEL_WORLD).get(0).text);
		// its X closes it, the game goes on
		host.tap(665, 71);
		assertTrue(waitTop(host, CitySquareView.class, 10));
	}

	@Test
	public void theOnlineGiftIsTakenThenWaitsItsTime() throws Exception {
		host = new GameHost().start();
		World.Role hero = seed(host.server.getWorld(), "sq7", "阿明", 0, 5);
		// logged in again amid the guide (task 5), which then no longer guides: the gift is there
		hero.guideTaskIndex = 5;
		int gold = hero.gold;
		enterSquare(host, "sq7");
		host.tap(740, 50);
		assertTrue(waitTop(host, GiftBagActivity.class, 20));
		host.frames(10);
		host.tap(434, 349);
		assertTrue(waitTop(host, CitySquareView.class, 40));
		assertEquals(gold + 200, hero.gold);
		assertEquals(2, GiftBag.getInstance().index);
		assertTrue(GiftBag.getInstance().getRemainTime() > 50);
		// the next one is not ready: claiming does nothing, a tap beside the panel closes it
		host.tap(740, 50);
		assertTrue(waitTop(host, GiftBagActivity.class, 20));
		host.tap(434, 349);
		host.frames(10);
		assertEquals(2, hero.giftIndex);
		host.tap(30, 450);
		assertTrue(top() instanceof CitySquareView);
	}

	@Test
	public void theDailySignInGivesGoldOnceAndLeavesTheTopBar() throws Exception {
		host = new GameHost().start();
		World.Role hero = seed(host.server.getWorld(), "sq8", "阿明", 0, 5);
		seed(host.server.getWorld(), "sq8b", "阿強", 0, 5);
		int gold = hero.gold;
		enterSquare(host, "sq8");
		// the sign-in comes first on the top bar
		host.tap(617, 51);
		assertTrue(waitTop(host, com.evrabex.game.square.podium.MpView.class, 20));
		host.frames(5);
		host.tap(400, 389);
		assertTrue(waitText(host, "簽到成功，獲得 100 金幣", 40));
		assertEquals(gold + 100, hero.gold);
		assertEquals(hero.gold, com.evrabex.data.role.HeroData.getInstance().gold);
		host.tap(400, 389);
		assertTrue(waitText(host, "今天已經簽到過了", 60));
		for (com.evrabex.data.citysuqare.SortLimit l : com.evrabex.game.user.show.TopShowControl.getInstance()
				.getCanShowList()) {
			assertTrue(l.id != com.evrabex.game.user.show.TopShowControl.TYPE_SIGNIN);
		}
		// back at the login, another role has his own top bar, the sign-in on it
		int buttons = com.evrabex.game.user.show.TopShowControl.getInstance().sortLimits.size();
		host.back();
		host.back();
		int h = SimpleUtil.SMALL_FONT_HEIGHT + 130;
		host.tap(295, 240 - h / 2 + h - 43);
		enterSquare(host, "sq8b");
		host.frames(10);
		assertEquals(buttons, com.evrabex.game.user.show.TopShowControl.getInstance().sortLimits.size());
		assertEquals(com.evrabex.game.user.show.TopShowControl.TYPE_SIGNIN, com.evrabex.game.user.show.TopShowControl
				.getInstance().getCanShowList().get(0).id);
	}

	@Test
	public void aRoomInvitationAcceptedLeadsIntoTheInvitersRoom() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = seed(w, "sq9", "阿明", 0, 5);
		World.Role friend = seed(w, "sq9b", "阿強", 0, 5);
		enterSquare(host, "sq9");
		standin.server.RoomModule.invite(w, friend, hero);
		for (int i = 0; i < 40 && !com.evrabex.game.user.invite.InviteBtn.getInstance().isShow(); i++) {
			host.frames(1);
		}
		assertTrue(com.evrabex.game.user.invite.InviteBtn.getInstance().isPlaying());
		host.tap(38, 142);
		assertTrue(waitTop(host, TipActivity.class, 10));
		host.tap(295, 301);
		assertTrue(waitTop(host, ArenaRoomView.class, 60));
		host.frames(10);
		assertEquals("阿強", ((ArenaRoomView) top()).getMembers().get(0).name);
	}

	@Test
	public void aFirstLoginWaitsForTheTutorialBattle() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		w.createRole(w.login("sq10", "pw"), "新人", (byte) 1);
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login("sq10", "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		assertTrue(waitTop(host, WaitBattleView.class, 100));
		assertEquals(1, GameController.getInstance().getMode());
	}

	@Test
	public void theTopBarShowsTheActivitiesTheFirstTopUpAndTakesAFriendsCode() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = seed(w, "sq11", "阿明", 0, 5);
		World.Role friend = seed(w, "sq11b", "阿強", 0, 5);
		int gold = friend.gold;
		enterSquare(host, "sq11");
		// the buttons by priority from the right: sign-in, activities, first top-up, invite, VIP
		host.tap(537, 51);
		assertTrue(waitTop(host, com.evrabex.game.square.activity.ActivityView.class, 10));
		host.frames(5);
		assertEquals(3, ConnPool.getPushToClientHandler().activityList.size());
		host.tap(645, 79);
		host.tap(457, 51);
		assertTrue(waitTop(host, com.evrabex.game.square.activity.FirstPayAct.class, 10));
		host.frames(5);
		assertEquals(2, ConnPool.getPushToClientHandler().firstPayItems.size());
		host.tap(400, 389);
		assertTrue(waitTop(host, com.dorvafen.channelutil.pay.PayMainView.class, 10));
		host.back();
		host.back();
		host.tap(377, 51);
		assertTrue(waitTop(host, com.evrabex.game.square.activity.InvitedFridsAct.class, 10));
		host.frames(5);
		host.tap(330, 321);
		host.type("EV" + friend.id);
		host.tap(585, 321);
		assertTrue(waitText(host, "輸入成功，獲得 500 金幣", 40));
		assertEquals(friend.id, hero.boundTo);
		assertEquals(gold + 500, friend.gold);
		assertEquals(hero.gold, com.evrabex.data.role.HeroData.getInstance().gold);
	}

	@Test
	public void theNewbieGuideLetsThroughOnlyWhatItPointsAtUntilItsEnd() throws Exception {
		host = new GameHost().start();
		World.Role hero = seed(host.server.getWorld(), "sq12", "阿明", 0, 5);
		hero.guideTaskIndex = 3;
		CitySquareView view = enterSquare(host, "sq12");
		// a tap beside what the guide points at does nothing (the arena is not opened)
		host.tap(550, 150);
		assertTrue(top() == view);
		// task 3 points at the menu button: it opens the menu, task 4 at the community in it
		host.tap(748, 445);
		assertTrue(waitGuide(hero, 4));
		host.tap(660, 445);
		assertTrue(waitTop(host, CInfoView.class, 20));
		assertTrue(waitGuide(hero, 5));
		host.back();
		host.tap(660, 445);
		assertTrue(waitGuide(hero, 6));
		host.tap(762, 37);
		// the last task done: the box that the guide is over; closed, the guide lets go
		assertTrue(waitTop(host, TipActivity.class, 40));
		String text = Strings.getString(com.facebook.android.R.string.guide_over);
		int h = MultiText.parse(text, SimpleUtil.SMALL_FONT, 360).getLineCount() * SimpleUtil.SMALL_FONT_HEIGHT + 130;
		host.tap(400, 240 + h / 2 - 43);
		host.frames(10);
		assertTrue(GameController.getInstance().getGuide().isGuideOver());
		assertEquals(2, hero.guideOverStep);
		assertEquals(7, hero.guideTaskIndex);
		// the guide-over that the server does not answer is waited for by nothing: no timeout
		assertFalse(waitText(host, Strings.getString(com.facebook.android.R.string.net_timeout),
				(int) (com.evrabex.net.socket.SocketConn.TIMEOUT / com.evrabex.MainCanvas.FRAME_TIME) + 20));
		// the square takes taps again: the arena opens
		host.tap(550, 150);
		assertTrue(GameController.getInstance().getCurrentController() instanceof RoomController);
	}

	@Test
	public void aRoleAtLevelSevenAmidTheGuideWithItsTaskDoneComesIntoTheSquare() throws Exception {
		host = new GameHost().start();
		World.Role hero = seed(host.server.getWorld(), "sq13", "阿明", 0, 7);
		// task 5 done before the role reached level 7: the guide is over, the square opens
		hero.guideTaskIndex = 5;
		hero.guideTaskFinish = true;
		enterSquare(host, "sq13");
		assertEquals(8, GameController.getInstance().getGuide().getCurGuideTaskIndex());
		assertTrue(GameController.getInstance().getGuide().isGuideOver());
	}

	private boolean waitGuide(World.Role hero, int index) {
		for (int i = 0; i < 40 && (hero.guideTaskIndex < index
				|| GameController.getInstance().getGuide().getCurGuideTaskIndex() < index); i++) {
			host.frames(1);
		}
		return GameController.getInstance().getGuide().getCurGuideTaskIndex() == index;
	}
}
