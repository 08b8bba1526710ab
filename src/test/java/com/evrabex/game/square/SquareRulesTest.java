package com.evrabex.game.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.RoleHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.World;

/** The rules that the square's jobs rest on: walking, relations, gifts and the sign-in. */
@RunWith(GameTestRunner.class)
public class SquareRulesTest {

	/** The floor of the square (GotoCommand): a walking role never leaves it. */
	private static final int[][] FLOOR = { { 25, 385, 77, 73 }, { 102, 373, 100, 85 }, { 202, 373, 101, 85 },
			{ 303, 323, 31, 135 }, { 334, 323, 68, 62 }, { 402, 323, 402, 20 }, { 804, 323, 280, 50 },
			{ 1084, 343, 154, 30 }, { 1238, 343, 127, 103 }, { 1365, 373, 183, 73 } };

	private GameHost host;
	private World.Role hero;

	@After
	public void tearDown() {
		host.stop();
	}

	private void enter(int others) throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		hero = SquareJobsTest.seed(w, "ru", "阿明", 0, 5);
		for (int i = 0; i < others; i++) {
			SquareJobsTest.seed(w, "ru" + i, "路人" + i, i % 2, 3);
		}
		SquareJobsTest.enterSquare(host, "ru");
	}

	private void waitFlag(java.util.function.BooleanSupplier flag) {
		for (int i = 0; i < 40 && !flag.getAsBoolean(); i++) {
			host.frames(1);
		}
		assertTrue(flag.getAsBoolean());
	}

	@Test
	public void peopleWalkOnlyOnTheFloor() throws Exception {
		enter(6);
		CitySquareView view = CitySquare.getInstance().getCitySquareView();
		for (int f = 0; f < 200; f++) {
			host.frames(1);
			for (SquareRole r : view.getLayer().getRoles()) {
				boolean on = false;
				for (int[] a : FLOOR) {
					on |= Rectangle.isIn(r.getMapX(), r.getMapY(), a[0], a[1], a[2], a[3]);
				}
				assertTrue(r.name + " at " + r.getMapX() + "," + r.getMapY(), on);
			}
		}
	}

	@Test
	public void aFriendAndTheBlackListExcludeEachOther() throws Exception {
		enter(1);
		RoleHandler h = ConnPool.getRoleHandler();
		World.Role b = host.server.getWorld().roleByName("路人0");
		// the square takes the friend answers itself: the world shows them
		h.reqMakeFriends(b.id);
		waitFlag(() -> hero.friends.contains(b.id));
		h.relationChangeEnable = false;
		h.reqRelationChange(RoleHandler.RELATION_ACT_ADD_BLACK, b.id);
		waitFlag(() -> h.relationChangeEnable);
		assertFalse(hero.friends.contains(b.id));
		assertTrue(hero.blacks.contains(b.id));
		h.relationEnable = false;
		h.reqRelation(b.id);
		waitFlag(() -> h.relationEnable);
		assertEquals(RoleHandler.RELATION_BLACK, h.relation);
		// a friend again: off the black list; deleting twice is refused the second time
		h.reqMakeFriends(b.id);
		waitFlag(() -> hero.friends.contains(b.id));
		assertFalse(hero.blacks.contains(b.id));
		for (int i = 0; i < 2; i++) {
			h.relationChangeEnable = false;
			h.reqRelationChange(RoleHandler.RELATION_ACT_DEL_FRIEND, b.id);
			waitFlag(() -> h.relationChangeEnable);
		}
		assertEquals(1, h.relationChangeOption);
		assertEquals("你們不是好友", h.relationChangeError);
	}

	@Test
	public void giftsAndSignInsFollowTheirTime() throws Exception {
		enter(0);
		ItemHandler items = ConnPool.getItemHandler();
		// the first gift is ready at once, the second a minute after
		items.reqGiftBagEnable = false;
		items.reqGiftBagNext((byte) 1);
		waitFlag(() -> items.reqGiftBagEnable);
		assertEquals(2, items.reqGiftBagOption);
		assertEquals(60, items.reqGiftRemainTime);
		items.reqGiftBagNext((byte) 2);
		assertEquals("時間還沒到", host.waitMessage(40));
		hero.giftReadyAt = System.currentTimeMillis();
		items.reqGiftBagEnable = false;
		items.reqGiftBagNext((byte) 2);
		waitFlag(() -> items.reqGiftBagEnable);
		assertEquals(3, items.reqGiftBagOption);
		// the client counts the wait down from when the answer came, on the game's clock
		GiftBag.getInstance().remainTime = 60;
		GiftBag.getInstance().startTime = android.os.SystemClock.uptimeMillis() - 25000;
		assertEquals(35, GiftBag.getInstance().getRemainTime());
		// a sign-in the day after the last counts on; after a missed day it starts again
		PodiumHandler podium = ConnPool.getPodiumHandler();
		long today = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()))
				/ (24 * 3600 * 1000);
		hero.lastSignDay = today - 1;
		hero.signDays = 3;
		podium.signEnable = false;
		podium.reqSign();
		waitFlag(() -> podium.signEnable);
		assertEquals(400, podium.signReward);
		assertEquals(4, podium.signDays);
		hero.lastSignDay = today - 2;
		podium.signEnable = false;
		podium.reqSign();
		waitFlag(() -> podium.signEnable);
		assertEquals(100, podium.signReward);
		assertEquals(1, hero.signDays);
	}
}
