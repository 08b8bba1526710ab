package com.evrabex.game.user;

import static com.evrabex.game.user.UserJobsTest.box;
import static com.evrabex.game.user.UserJobsTest.confirm;
import static com.evrabex.game.user.UserJobsTest.confirmTip;
import static com.evrabex.game.user.UserJobsTest.enter;
import static com.evrabex.game.user.UserJobsTest.seed;
import static com.evrabex.game.user.UserJobsTest.tapBoxButton;
import static com.evrabex.game.user.UserJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.data.item.InlayData.HoleData;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.fuction.AppendFuction;
import com.evrabex.game.user.smithy.fuction.InlayFuction;
import com.evrabex.game.user.smithy.fuction.ShieldFuction;
import com.evrabex.game.user.smithy.fuction.SmithyFunction;
import com.evrabex.game.user.smithy.fuction.StrengthFuction;
import com.evrabex.game.user.smithy.popbox.GamInfoBox;
import com.evrabex.game.user.smithy.popbox.SelectBox;
import com.evrabex.game.user.smithy.popbox.SmithyBuyItem;
import com.evrabex.game.user.smithy.popbox.StoneSelectBox;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.server.Goods;
import standin.server.World;

/** The smithy's functions beside melting as a player plays them, against the stand-in server. */
@RunWith(GameTestRunner.class)
public class SmithyJobsTest {

	GameHost host;
	World w;
	World.Role r;

	@After
	public void tearDown() {
		host.stop();
	}

	/** A role at the smithy's level, with 100 tickets. */
	void start(String account) throws Exception {
		host = new GameHost().start();
		w = host.server.getWorld();
		r = seed(w, account, "阿明", 100);
		r.level = 5;
	}

	/** From the square, the smithy's building, then the function's tab. */
	Smithy open(String account, int tab) {
		enter(host, account);
		host.tap(780, 250);
		host.frames(5);
		Smithy smithy = (Smithy) top();
		host.tap(Smithy.TAB_X + tab * Smithy.TAB_W + 30, Smithy.TAB_Y + 16);
		return smithy;
	}

	/** A chance that never comes up: only a sure thing succeeds. */
	void unlucky() {
		w.goods.random = new Random() {
			public int nextInt(int n) {
				return n - 1;
			}
		};
	}

	/** Whether the text is on screen or waiting to be; then no message is. */
	@SuppressWarnings("unchecked")
	static boolean said(String text) {
		try {
			MessageManager m = MessageManager.getInstance();
			java.lang.reflect.Field f = MessageManager.class.getDeclaredField("items");
			java.lang.reflect.Field c = MessageManager.class.getDeclaredField("current");
			java.lang.reflect.Field t = MessageItem.class.getDeclaredField("text");
			f.setAccessible(true);
			c.setAccessible(true);
			t.setAccessible(true);
			ArrayList<MessageItem> items = new ArrayList<MessageItem>((ArrayList<MessageItem>) f.get(m));
			if (c.get(m) != null) {
				items.add((MessageItem) c.get(m));
			}
			boolean found = false;
			for (MessageItem item : items) {
				found |= text.equals(t.get(item));
			}
			((ArrayList<MessageItem>) f.get(m)).clear();
			c.set(m, null);
			return found;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs frames until the condition holds, at most 60. */
	boolean until(BooleanSupplier done) {
		for (int i = 0; i < 60; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			host.frames(1);
		}
		return false;
	}

	/** Taps the list's cell, then its box's button that puts the item in. */
	void pick(int cell) {
		host.tap(457 + cell % 4 * 86, 167 + cell / 4 * 86);
		tapBoxButton(host);
	}

	/** Taps the function's button, then waits for the answer. */
	void work() {
		host.tap(208, 378);
		until(() -> !WaitingShow.isShowing());
	}

	/** The item after the work, once the server has said it. */
	ItemValue after(Smithy smithy) {
		until(() -> smithy.getFunction().getSmithyItems().getByIndex(3) != null);
		return smithy.getFunction().getSmithyItems().getByIndex(3);
	}

	@Test
	public void aSwordIsStrengthenedWithAStoneBoughtInThePickerAndRefiningMakesItSure() throws Exception {
		start("k1");
		Goods.Item sword = w.goods.give(r, 3101, 1);
		w.goods.give(r, 4311, 1);
		Smithy smithy = open("k1", Smithy.FUNCTION_STRENGTH);
		assertTrue(smithy.getFunction() instanceof StrengthFuction);
		host.tap(208, 378);
		assertTrue(said("請放入要強化的裝備"));
		// the list: the sword, the refining stone
		pick(0);
		host.tap(208, 378);
		assertTrue(said("請放入強化石"));
		// the stone slot's picker has none: three are bought there, then one picked
		host.tap(65, 154);
		assertEquals(0, ((SelectBox) box()).getItems().getSize());
		host.tap(400, 372);
		assertTrue(box() instanceof StoneSelectBox);
		host.tap(280, 182);
		assertTrue(box() instanceof SmithyBuyItem);
		host.tap(433, 316);
		host.tap(433, 316);
		host.tap(400, 400);
		confirm(host);
		assertTrue(until(() -> box() instanceof SelectBox && ((SelectBox) box()).getItems().getSize() == 1));
		assertEquals(70, r.ticket);
		host.tap(297, 117);
		tapBoxButton(host);
		// the preview: +1 at 100% for 100 gold, which the role lacks at first
		assertEquals(1, after(smithy).getItemBase().strengthLevel);
		HeroData.getInstance().gold = 50;
		host.tap(208, 378);
		assertTrue(said("金幣不足，無法強化"));
		HeroData.getInstance().gold = r.gold;
		work();
		ItemsArray slots = smithy.getFunction().getSmithyItems();
		assertEquals(SmithyFunction.FLAG_SUCCESS, smithy.getFunction().getFlag());
		assertEquals(1, sword.strength);
		assertEquals(1, slots.getByIndex(0).getItemBase().strengthLevel);
		assertEquals(2, slots.getByIndex(1).getCount());
		assertEquals(10000 - 100, HeroData.getInstance().gold);
		// at +4 a strength stone may fail, and fails here: a stone and the gold go, the level stays
		sword.strength = 4;
		unlucky();
		host.frames(SmithyFunction.RESULT_FRAMES + 2);
		assertEquals(5, after(smithy).getItemBase().strengthLevel);
		work();
		assertEquals(SmithyFunction.FLAG_FAIL, smithy.getFunction().getFlag());
		assertEquals(4, sword.strength);
		assertEquals(1, w.goods.count(r, 1101));
		assertEquals(10000 - 100 - 500, r.gold);
		// with the refining stone (its slot's picker) it is sure, up to its cap (+5)
		host.tap(357, 154);
		host.tap(297, 117);
		tapBoxButton(host);
		assertTrue(until(() -> smithy.getFunction().getSmithyItems().getByIndex(2) != null));
		after(smithy);
		work();
		assertEquals(SmithyFunction.FLAG_SUCCESS, smithy.getFunction().getFlag());
		assertEquals(5, sword.strength);
		assertEquals(0, w.goods.count(r, 4311) + w.goods.count(r, 1101));
	}

	@Test
	public void aGemIsInlaidIntoAnOpenHoleThenUnloadedAgainAndDestroyed() throws Exception {
		start("k2");
		Goods.Item sword = w.goods.give(r, 3101, 1);
		sword.strength = 3;
		w.goods.give(r, 1401, 1);
		w.goods.give(r, 1402, 1);
		Smithy smithy = open("k2", Smithy.FUNCTION_INLAY);
		InlayFuction inlay = (InlayFuction) smithy.getFunction();
		// the list: the two gems, then the sword; its holes: the first open at +3
		pick(2);
		assertTrue(until(() -> inlay.getInlayData() != null));
		HoleData[] holes = inlay.getInlayData().getHoleDatas();
		assertTrue(holes[0].open);
		assertFalse(holes[1].open);
		host.tap(155, 292);
		assertTrue(said("這個孔還沒有開啟"));
		// the second quality is too high for the first hole; the first goes in for gold
		pick(1);
		host.tap(208, 378);
		assertTrue(said("寶石等級太高"));
		pick(0);
		work();
		assertEquals(1401, inlay.getInlayData().getHoleDatas()[0].iv.getItemBase().getId());
		assertEquals(1401, sword.holes[0].kind.id);
		assertEquals(0, w.goods.count(r, 1401));
		assertEquals(10000 - InlayFuction.INLAY_GOLD, r.gold);
		// its box: unloaded, once confirmed, back to the bag
		host.tap(70, 292);
		assertTrue(box() instanceof GamInfoBox);
		tapBoxButton(host, 1);
		assertTrue(box() instanceof MessageBox);
		confirmTip(host);
		until(() -> !WaitingShow.isShowing());
		assertNull(sword.holes[0]);
		assertFalse(inlay.getInlayData().getHoleDatas()[0].hasGem);
		assertEquals(1, w.goods.count(r, 1401));
		// the empty hole's picker puts it in again; then it is destroyed
		host.tap(70, 292);
		host.tap(297, 117);
		tapBoxButton(host);
		work();
		assertEquals(1401, sword.holes[0].kind.id);
		host.tap(70, 292);
		tapBoxButton(host, 0);
		confirmTip(host);
		until(() -> !WaitingShow.isShowing());
		assertNull(sword.holes[0]);
		assertEquals(0, w.goods.count(r, 1401));
	}

	@Test
	public void anAppendFailsByChanceAndALuckyStoneMakesItSure() throws Exception {
		start("k3");
		Goods.Item sword = w.goods.give(r, 3101, 1);
		w.goods.give(r, 1601, 2);
		w.goods.give(r, 1201, 1);
		unlucky();
		Smithy smithy = open("k3", Smithy.FUNCTION_APPEND);
		assertTrue(smithy.getFunction() instanceof AppendFuction);
		// the list: the lucky stone, the append stones, the sword
		pick(2);
		pick(1);
		assertEquals(1, after(smithy).getItemBase().appendLevel);
		work();
		assertEquals(SmithyFunction.FLAG_FAIL, smithy.getFunction().getFlag());
		assertEquals(0, sword.append);
		assertEquals(1, w.goods.count(r, 1601));
		pick(0);
		after(smithy);
		work();
		assertEquals(SmithyFunction.FLAG_SUCCESS, smithy.getFunction().getFlag());
		assertEquals(1, sword.append);
		assertEquals(1, smithy.getFunction().getSmithyItems().getByIndex(0).getItemBase().appendLevel);
		assertEquals(0, w.goods.count(r, 1601) + w.goods.count(r, 1201));
		assertEquals(10000 - 2 * 300, r.gold);
	}

	@Test
	public void aShieldIsRaisedWithASoulStoneUntilItIsFull() throws Exception {
		start("k4");
		Goods.Item shield = w.goods.give(r, 3010, 1);
		shield.shield = 180;
		w.goods.give(r, 1701, 2);
		Smithy smithy = open("k4", Smithy.FUNCTION_SHIELD);
		assertTrue(smithy.getFunction() instanceof ShieldFuction);
		// its help first
		host.tap(343, 380);
		assertTrue(box() instanceof MessageBox);
		host.back();
		assertTrue(top() == smithy);
		// the list: the soul stones, the shield
		pick(1);
		pick(0);
		assertEquals(200, after(smithy).getItemBase().shieldValue);
		work();
		assertEquals(SmithyFunction.FLAG_SUCCESS, smithy.getFunction().getFlag());
		assertEquals(200, shield.shield);
		assertEquals(200, smithy.getFunction().getSmithyItems().getByIndex(0).getItemBase().shieldValue);
		assertEquals(1, w.goods.count(r, 1701));
		assertEquals(10000 - 100, r.gold);
		// full: the next one is refused
		host.frames(SmithyFunction.RESULT_FRAMES);
		assertTrue(until(() -> said("護盾的耐久已滿")));
	}
}
