/*
 * Checks the game server's rules for shop buying, melting, VIP levels, auctions, guilds,
 * duplicates and the bag. Each test calls the Goods, Guilds and Duplicates objects of the server's
 * World directly, then asserts tickets, gold, bag counts and the exact refusal messages. setUp
 * starts a fresh server and tearDown stops it, so roles, bags and auctions never carry over from
 * one test to the next.
 */
package com.evrabex.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrabex.GameTestRunner;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.Duplicates;
import standin.server.GameServer;
import standin.server.Goods;
import standin.server.Guilds;
import standin.server.World;

/** The stand-in server's rules that the user area's jobs rest on. */
@RunWith(GameTestRunner.class)
public class UserRulesTest {

	private GameServer server;
	private World w;
	private Goods goods;
	/**
	 * Collects the items that each call reports as changed; it is shared by every call in a test,
	 * so it is cleared before changed.get(0) is read.
	 */
	private ArrayList<Goods.Item> changed = new ArrayList<Goods.Item>();

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0);
		w = server.getWorld();
		goods = w.goods;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private World.Role role(String name) {
		// Logs in under the name and creates a role of the same name; the auction and bag tests
		// rely on a new role starting with 10000 gold.
		return w.createRole(w.login(name, "pw"), name, (byte) 0);
	}

	/**
	 * A functional interface whose run may throw the checked Goods.Refused, so the lambdas below
	 * can wrap the calls.
	 */
	private interface Call {
		void run() throws Goods.Refused;
	}

	/**
	 * Passes only if the call throws Goods.Refused with exactly this message; a call that returns
	 * normally reaches fail, whose AssertionError is not a Refused and so escapes the catch.
	 */
	private static void refused(String message, Call call) {
		try {
			call.run();
			fail("not refused: " + message);
		} catch (Goods.Refused e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void buyingChargesTheRightCurrencyStacksAndTimesItems() throws Exception {
		World.Role r = role("a");
		r.ticket = 100;
		goods.buy(r, r, 3, 0, 1, changed);
		// The second buy adds to the same stack, giving 5 of item 1101; the two buys take 100 - 50
		// = 50 tickets, 10 a unit.
		goods.buy(r, r, 2, 0, 1, changed);
		assertEquals(5, goods.count(r, 1101));
		assertEquals(50, r.ticket);
		refused("點券不足", () -> goods.buy(r, r, 1, 1, 5, changed));
		refused("沒有這個期限", () -> goods.buy(r, r, 1, 0, 5, changed));
		refused("購買數量不對", () -> goods.buy(r, r, 2, 3, 5, changed));
		// the gift entry takes coupons, not tickets
		refused("禮券不足", () -> goods.buy(r, r, 1, 0, 7, changed));
		// Entry 7 is paid from the bag's coupons: 20 coupons cover it exactly, leaving 0 coupons
		// and the tickets still at 50.
		goods.bag(r).coupons = 20;
		goods.buy(r, r, 1, 0, 7, changed);
		assertEquals(0, goods.bag(r).coupons);
		assertEquals(50, r.ticket);
		// the dress for 7 days, renewed for 30 more, then forever
		r.ticket = 2000;
		changed.clear();
		goods.buy(r, r, 1, 1, 5, changed);
		Goods.Item dress = changed.get(0);
		assertEquals(7 * Goods.DAY, dress.remainTime);
		goods.renew(r, dress.key, 2, changed);
		assertEquals(37 * Goods.DAY, dress.remainTime);
		goods.renew(r, dress.key, 3, changed);
		assertEquals(-1, dress.remainTime);
		// 2000 - 60 for seven days - 200 to renew by thirty - 800 for forever = 940; a remainTime
		// of -1 marks a permanent item, which is why the next renewal is refused.
		assertEquals(2000 - 60 - 200 - 800, r.ticket);
		refused("這件物品不能續期", () -> goods.renew(r, dress.key, 2, changed));
		// a full bag takes no more (but adds to a stack)
		for (int i = 0; i < Goods.BAG_SIZE; i++) {
			if (goods.bag(r).slots[i] == null) {
				goods.give(r, 3101, 1);
			}
		}
		refused("背包已滿", () -> goods.buy(r, r, 1, 3, 4, changed));
		goods.buy(r, r, 1, 0, 1, changed);
		assertEquals(6, goods.count(r, 1101));
	}

	@Test
	public void meltingTakesFourOfOneStoneAndItsGoldWhateverTheOutcome() throws Exception {
		World.Role r = role("a");
		Goods.Item four = goods.give(r, 1401, 4);
		Goods.Item other = goods.give(r, 1101, 1);
		// All false means that none of the four chosen items is equipped; a true at index 0 is
		// enough for a refusal.
		boolean[] bag = new boolean[4];
		int k = four.key;
		// meltRate returns an array holding the result item id at [2] and the gold cost at [1];
		// four copies of one slot key count as four stones when that slot holds at least four.
		assertEquals(1402, goods.meltRate(r, bag, new int[] { k, k, k, k })[2]);
		assertEquals(Goods.MELT_GOLD, goods.meltRate(r, bag, new int[] { k, k, k, k })[1]);
		refused("需要四個相同的材料", () -> goods.meltRate(r, bag, new int[] { k, k, k, other.key }));
		refused("已裝備的物品不能熔煉", () -> goods.meltRate(r, new boolean[] { true, false, false, false },
				new int[] { k, k, k, k }));
		Goods.Item five = goods.give(r, 1405, 4);
		int f = five.key;
		refused("這個材料不能熔煉", () -> goods.meltRate(r, bag, new int[] { f, f, f, f }));
		r.gold = 100;
		refused("金幣不足", () -> goods.melt(r, bag, new int[] { k, k, k, k }, changed));
		// a failure still uses the materials and the gold
		r.gold = 1000;
		// With meltRates[0] zeroed, melt returns null, yet the four stones are gone and MELT_GOLD
		// is still paid.
		goods.meltRates[0] = 0;
		assertNull(goods.melt(r, bag, new int[] { k, k, k, k }, changed));
		assertEquals(0, goods.count(r, 1401));
		assertEquals(0, goods.count(r, 1402));
		assertEquals(1000 - Goods.MELT_GOLD, r.gold);
		// three in a slot are not four
		Goods.Item three = goods.give(r, 1401, 3);
		int t = three.key;
		refused("材料不足", () -> goods.meltRate(r, bag, new int[] { t, t, t, t }));
	}

	@Test
	public void onlyTheNextVipLevelOpensForItsTicketsUpToNine() throws Exception {
		World.Role r = role("a");
		r.ticket = 10000;
		refused("請先開通VIP1", () -> goods.openVip(r, 2));
		// Levels must open in order from 1 to MAX_VIP; the nine openings cost 45 * VIP_PRICE in
		// all, and the final level of 9 ties MAX_VIP to nine.
		for (int level = 1; level <= Goods.MAX_VIP; level++) {
			goods.openVip(r, level);
		}
		assertEquals(9, r.vipLevel);
		assertTrue(r.isVip);
		assertEquals(10000 - 45 * Goods.VIP_PRICE, r.ticket);
		refused("已經是最高等級的VIP", () -> goods.openVip(r, 10));
		World.Role poor = role("b");
		poor.ticket = 99;
		refused("點券不足", () -> goods.openVip(poor, 1));
	}

	@Test
	public void auctionsHoldTheBidsRefundTheOutbidAndPayTheSellerLessItsVipFee() throws Exception {
		World.Role seller = role("s"), a = role("a"), b = role("b");
		seller.vipLevel = 9;
		Goods.Item ruby = goods.give(seller, 1401, 1);
		refused("一口價要高於起拍價", () -> goods.sell(seller, ruby.key, 100, 100, changed));
		// 0 means no buy-now price; a buy-now equal to the starting price is refused. The item
		// leaves the seller's bag as soon as it is listed.
		Goods.Auction sold = goods.sell(seller, ruby.key, 100, 0, changed);
		assertEquals(0, goods.count(seller, 1401));
		refused("不能競拍自己的物品", () -> goods.bid(seller, sold.id));
		goods.bid(a, sold.id);
		// Each bid raises the price by a tenth: 100, then 110, then 121. The outbid role gets its
		// gold back, and only the highest bidder's 121 is held.
		assertEquals(110, sold.price);
		refused("你已經是最高出價者了", () -> goods.bid(a, sold.id));
		goods.bid(b, sold.id);
		assertEquals(121, sold.price);
		assertEquals(10000, a.gold);
		assertEquals(10000 - 121, b.gold);
		refused("這件物品沒有一口價", () -> goods.buyNow(a, sold.id));
		refused("已經有人出價，不能取消", () -> goods.cancel(seller, sold.id));
		// the time is up: the bidder gets it, the seller (VIP 9, 5%) the price less 6
		goods.settle(sold.endsAt);
		assertEquals(1, goods.count(b, 1401));
		assertEquals(10000 + 121 - 6, seller.gold);
		assertTrue(goods.auctions.isEmpty());
		// nobody bid: back to the seller; a bound item is not sold
		Goods.Item stone = goods.give(seller, 1101, 2);
		Goods.Auction unsold = goods.sell(seller, stone.key, 5, 0, changed);
		// Settling an auction that has no bids returns both stones to the seller.
		goods.settle(unsold.endsAt);
		assertEquals(2, goods.count(seller, 1101));
		Goods.Item soul = goods.give(seller, 1701, 1);
		refused("綁定的物品不能拍賣", () -> goods.sell(seller, soul.key, 5, 0, changed));
	}

	@Test
	public void guildRanksLimitWhoMayManageWhomAndTheCaptainLeadsTheFight() throws Exception {
		World.Role lead = role("lead"), vice = role("vice"), elite = role("elite"), member = role("member");
		lead.gold = 999;
		refused("創建公會需要1000金幣", () -> w.guilds.create(lead, "龍騎士"));
		lead.gold = 1000;
		Guilds.Guild g = w.guilds.create(lead, "龍騎士");
		refused("這個名稱已經有人使用了", () -> w.guilds.create(vice, "龍騎士"));
		// A lower permission number is a higher rank; these members join at 2, 3 and 4.
		Guilds.Member v = w.guilds.join(g, vice, 2);
		Guilds.Member e = w.guilds.join(g, elite, 3);
		Guilds.Member m = w.guilds.join(g, member, 4);
		refused("你的職位不夠", () -> w.guilds.manage(member, 6, elite.id));
		refused("你沒有移出成員的權限", () -> w.guilds.manage(elite, 4, member.id));
		// the vice leader may not raise an elite to its own rank, nor lower a member further
		refused("不能再升職了", () -> w.guilds.manage(vice, 5, elite.id));
		refused("不能再降職了", () -> w.guilds.manage(vice, 6, member.id));
		// Action 6 lowers a rank (elite 3 to 4), 5 raises it (4 back to 3) and 4 removes the
		// member. No one can be raised to the actor's own rank or above, and no one can be lowered
		// below 4.
		w.guilds.manage(vice, 6, elite.id);
		assertEquals(4, e.permission);
		w.guilds.manage(lead, 5, elite.id);
		assertEquals(3, e.permission);
		refused("不能再升職了", () -> w.guilds.manage(lead, 5, vice.id));
		assertEquals(2, v.permission);
		// the team: the first to join is the captain; one moved out leaves the team too
		w.guilds.joinTeam(member);
		w.guilds.joinTeam(lead);
		assertEquals(member.id, g.captainId());
		// The removed member was the captain, so it leaves the team as well, and the captaincy
		// passes to the next in joining order, the lead.
		w.guilds.manage(lead, 4, member.id);
		assertFalse(g.members.containsKey(member.id));
		assertEquals(lead.id, g.captainId());
		refused("只有隊長才能開戰", () -> w.guilds.fight(new com.evrabex.net.Packet(0), vice));
		// a lone member of level 1 loses; one of level 30 wins
		int gold = lead.gold;
		// At level 1 the lone lead loses and gets no gold. The fight also empties the team, so the
		// lead must join again before the second fight.
		w.guilds.fight(new com.evrabex.net.Packet(0), lead);
		assertEquals(gold, lead.gold);
		w.guilds.joinTeam(lead);
		lead.level = 30;
		w.guilds.fight(new com.evrabex.net.Packet(0), lead);
		assertEquals(gold + Guilds.FIGHT_GOLD, lead.gold);
		// After the two fights, the lead's contribution is twice FIGHT_CONTRIBUTION.
		assertEquals(2 * Guilds.FIGHT_CONTRIBUTION, g.members.get(lead.id).contribution);
		assertTrue(g.team.isEmpty());
	}

	@Test
	public void duplicatesOpenByLevelPassByPassAndDifficultyByDifficulty() throws Exception {
		World.Role r = role("a");
		Duplicates d = w.duplicates;
		refused("這個副本需要10級才能開啟", () -> d.change(r, 2, 201, 1));
		refused("這個關卡尚未開啟", () -> d.change(r, 1, 102, 1));
		refused("這個難度尚未開啟", () -> d.change(r, 1, 101, 2));
		d.change(r, 1, 101, 1);
		assertEquals(101, d.room(r).passId);
		d.finishPass(r, 101, 1);
		d.change(r, 1, 102, 1);
		d.finishPass(r, 102, 1);
		// Passes 101 to 103 on difficulty 1 open difficulty 2 (maxDif 2), and that difficulty's
		// bar starts again at 101.
		d.finishPass(r, 103, 1);
		Duplicates.Progress p = d.progress(r, d.dup(1));
		assertEquals(2, p.maxDif);
		assertEquals(101, p.bar[2]);
		d.change(r, 1, 101, 2);
		r.level = 10;
		// Once the role reaches level 10, duplicate 2 opens and the room moves to it.
		d.change(r, 2, 201, 1);
		assertEquals(2, d.room(r).dupId);
	}

	@Test
	public void theBagsActionsFollowTheBagTheSlotsAndTheGold() throws Exception {
		World.Role r = role("a");
		Goods.Item sword = goods.give(r, 3101, 1);
		Goods.Item stones = goods.give(r, 1101, 2);
		// worn only in its own slot, and not once expired
		refused("這件物品不能裝備在這裡", () -> goods.equip(r, sword.key, 3, changed));
		refused("這件物品不能在這裡使用", () -> goods.use(r, stones.key, changed));
		int swordKey = sword.key;
		// Equipping moves the sword out of its bag slot, empties that slot and writes its key
		// string into equipKeys[1].
		goods.equip(r, swordKey, 1, changed);
		assertEquals("actor_eq_w_sword", r.equipKeys[1]);
		assertNull(goods.bag(r).slots[swordKey]);
		// a second sword takes its place, and the first goes to the slot that the second leaves
		Goods.Item second = goods.give(r, 3101, 1);
		int secondKey = second.key;
		// A remainTime of 0 counts as expired; -1 is permanent and may be equipped.
		second.remainTime = 0;
		refused("這件物品已過期", () -> goods.equip(r, secondKey, 1, changed));
		second.remainTime = -1;
		// equip returns the newly worn item, and the old sword lands in the slot that the new one
		// left, no longer marked equipped.
		assertTrue(goods.equip(r, secondKey, 1, changed) == second);
		assertTrue(goods.bag(r).slots[secondKey] == sword);
		assertFalse(sword.equiped);
		// a full bag takes nothing off and opens no gift (which stays)
		Goods.Item gift = goods.give(r, 2001, 1);
		for (int i = 0; i < Goods.BAG_SIZE; i++) {
			if (goods.bag(r).slots[i] == null) {
				goods.give(r, 3301, 1);
			}
		}
		refused("背包已滿", () -> goods.unload(r, 1, changed));
		// Selling the two stones pays 2 * SELL_GOLD and frees one slot. That slot is enough for
		// unload, but opening the gift is still refused.
		goods.sellToShop(r, stones.key, changed);
		refused("背包已滿", () -> goods.use(r, gift.key, changed));
		assertEquals(1, goods.count(r, 2001));
		assertEquals(10000 + 2 * Goods.SELL_GOLD, r.gold);
		goods.unload(r, 1, changed);
		// An empty string marks slot 1 as bare, and both swords are counted back in the bag.
		assertEquals("", r.equipKeys[1]);
		assertEquals(2, goods.count(r, 3101));
	}
}
