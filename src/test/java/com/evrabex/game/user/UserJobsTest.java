package com.evrabex.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.game.GameController;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.game.duplicate.DuplicateRoom;
import com.evrabex.game.duplicate.popbox.DuplicateSelect;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.SDupBattleView;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.popbox.BuyItemBox;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.game.user.shop.ShopView;
import com.evrabex.game.user.show.BagShow;
import com.evrabex.game.user.show.BagView;
import com.evrabex.game.user.show.RoleShowSelf;
import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.game.user.skill.SkillView;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.EquipData;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.fuction.SmithyFunction;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.content.VipPrivilege;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.window.control.list.RectList;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.PopBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.Goods;
import standin.server.Guilds;
import standin.server.Records;
import standin.server.World;

/** The user area's jobs (shop, smithy, VIP, auction) as a player plays them, against the stand-in server. */
@RunWith(GameTestRunner.class)
public class UserJobsTest {

	GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	/** A role that has played before, with its tickets. */
	static World.Role seed(World w, String account, String name, int ticket) {
		World.Role r = w.createRole(w.login(account, "pw"), name, (byte) 0);
		w.enter(r);
		r.guideTaskIndex = 8;
		r.ticket = ticket;
		return r;
	}

	/** Logs in with the account's only role and shows the screen over the square. */
	static <T extends Activity> T open(GameHost host, String account, T screen) {
		enter(host, account);
		top().show(screen);
		host.frames(5);
		return screen;
	}

	/** Logs in with the account's only role, into the square. */
	static void enter(GameHost host, String account) {
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		assertTrue(waitTop(host, CitySquareView.class, 60));
		host.frames(5);
	}

	static Activity top() {
		return GameController.getInstance() == null ? null : GameController.getInstance().getTopActivity();
	}

	static boolean waitTop(GameHost host, Class<?> screen, int max) {
		for (int i = 0; i < max && !screen.isInstance(top()); i++) {
			host.frames(1);
		}
		return screen.isInstance(top());
	}

	/** The box of the top TipActivity. */
	static PopBox box() {
		return top() instanceof TipActivity ? ((TipActivity) top()).getBox() : null;
	}

	static int rect(PopBox box, String name) {
		try {
			java.lang.reflect.Field f = PopBox.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(box);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the confirm button of the query box on top. */
	static void confirm(GameHost host) {
		PopBox mb = box();
		host.tap(rect(mb, "rectX") + rect(mb, "rectW") / 4, rect(mb, "rectY") + rect(mb, "rectH") - 43);
	}

	@Test
	public void aShopItemIsBoughtThreeAtATimeAndTooFewTicketsLeadToTopUp() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u1", "阿明", 500);
		ShopView shop = open(host, "u1", new ShopView());
		host.frames(5);
		// the first entry: 一級強化石, 10 tickets a piece
		host.tap(130, 170);
		host.tap(310, 443);
		assertTrue(box() instanceof BuyItemBox);
		// + twice, then buy and confirm
		host.tap(433, 316);
		host.tap(433, 316);
		assertEquals(3, ((BuyItemBox) box()).getCount());
		// cancelled first: back to the box, nothing bought
		host.tap(400, 400);
		PopBox query = box();
		host.tap(rect(query, "rectX") + rect(query, "rectW") * 3 / 4, rect(query, "rectY") + rect(query, "rectH") - 43);
		assertTrue(box() instanceof BuyItemBox);
		assertEquals(500, r.ticket);
		host.tap(400, 400);
		confirm(host);
		assertTrue(waitTop(host, ShopView.class, 40));
		assertEquals(470, r.ticket);
		assertEquals(470, com.evrabex.data.role.HeroData.getInstance().ticket);
		assertEquals(3, w.goods.count(r, 1101));
		// the festive dress (60 tickets for 7 days) with 10 tickets: the top-up query
		r.ticket = 10;
		com.evrabex.data.role.HeroData.getInstance().ticket = 10;
		host.tap(130, 290);
		host.tap(310, 443);
		host.tap(400, 400);
		assertTrue(box() instanceof com.evrabex.window.control.popbox.MessageBox);
		confirm(host);
		assertTrue(waitTop(host, com.dorvafen.channelutil.pay.PayMainView.class, 20));
		assertEquals(0, w.goods.count(r, 3901));
	}

	/** Taps the one button of the message box on top. */
	static void confirmTip(GameHost host) {
		PopBox mb = box();
		host.tap(400, rect(mb, "rectY") + rect(mb, "rectH") - 43);
	}

	/** Taps the item box's one button (OK, cancel auction...). */
	static void tapBoxButton(GameHost host) {
		PopBox b = box();
		host.tap(rect(b, "rectX") + rect(b, "rectW") / 2, rect(b, "rectY") + rect(b, "rectH") - 33);
	}

	@Test
	public void aShopItemIsGivenToARoleFoundByName() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u9", "阿明", 100);
		World.Role friend = seed(w, "u9b", "小紅", 0);
		open(host, "u9", new ShopView());
		host.frames(5);
		host.tap(130, 170);
		host.tap(490, 443);
		host.tap(400, 226);
		host.type("小紅");
		host.tap(400, 307);
		host.frames(5);
		assertTrue(box() instanceof BuyItemBox);
		host.tap(400, 400);
		confirm(host);
		assertTrue(waitTop(host, ShopView.class, 40));
		assertEquals(1, w.goods.count(friend, 1101));
		assertEquals(0, w.goods.count(r, 1101));
		assertEquals(90, r.ticket);
	}

	@Test
	public void fourStonesMeltIntoOneOfTheNextQualityAgainWhileTheyLast() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u2", "阿明", 0);
		w.goods.give(r, 1101, 8);
		Smithy smithy = open(host, "u2", new Smithy());
		host.frames(5);
		// the help first: its text in a box that the back key closes
		host.tap(343, 380);
		assertTrue(box() instanceof com.evrabex.window.control.popbox.MessageBox);
		host.back();
		assertTrue(top() == smithy);
		// the stack of four, first in the list; its box's OK puts it in the four slots
		host.tap(457, 167);
		assertTrue(box() instanceof com.evrabex.window.control.popbox.ItemInfoBox);
		tapBoxButton(host);
		host.frames(10);
		ItemsArray slots = smithy.getFunction().getSmithyItems();
		for (int i = 1; i <= 4; i++) {
			assertEquals(2, slots.getByIndex(i).getCount());
		}
		// the preview: the next quality at 100%, for 200 gold
		assertEquals(1102, slots.getByIndex(5).getItemBase().getId());
		// "melt next" on: the second four melt after the first
		host.tap(321, 313);
		host.tap(208, 378);
		host.frames(10);
		assertEquals(1102, slots.getByIndex(0).getItemBase().getId());
		assertEquals(SmithyFunction.FLAG_SUCCESS, smithy.getFunction().getFlag());
		assertEquals(4, w.goods.count(r, 1101));
		host.frames(SmithyFunction.RESULT_FRAMES + 10);
		assertEquals(0, w.goods.count(r, 1101));
		assertEquals(2, w.goods.count(r, 1102));
		assertEquals(10000 - 400, r.gold);
		assertEquals(r.gold, HeroData.getInstance().gold);
	}

	@Test
	public void theNextVipLevelIsOpenedForItsTicketsAndThePrivilegesListEveryRow() throws Exception {
		host = new GameHost().start();
		World.Role r = seed(host.server.getWorld(), "u3", "阿明", 500);
		open(host, "u3", new Smithy());
		top().show(new TipActivity(new VipView(), (res, src) -> ((PopBox) src).destroy()));
		host.frames(10);
		host.tap(400, 415);
		confirm(host);
		host.frames(10);
		assertTrue(box() instanceof VipView);
		assertEquals(1, r.vipLevel);
		assertEquals(400, r.ticket);
		assertEquals(1, HeroData.getInstance().vipLevel);
		assertTrue(VipData.getInstance().vips[0].name.startsWith("VIP2"));
		// the privileges: every row of the table
		host.tap(322, 74);
		VipView view = (VipView) box();
		java.lang.reflect.Field f = VipPrivilege.class.getDeclaredField("rect");
		f.setAccessible(true);
		assertEquals(VipIntroData.vipPri.length, ((RectList) f.get(view.getPage())).getLineCount());
	}

	/** Taps the left (0) or right (1) of the item box's two buttons. */
	static void tapBoxButton(GameHost host, int which) {
		PopBox b = box();
		host.tap(rect(b, "rectX") + rect(b, "rectW") * (1 + 2 * which) / 4, rect(b, "rectY") + rect(b, "rectH") - 33);
	}

	@Test
	public void anAuctionIsBidOnThenBoughtNowAndTheSellerPaidLessTheFee() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role seller = seed(w, "u4s", "賣家", 0);
		World.Role buyer = seed(w, "u4", "阿明", 0);
		Goods.Item ruby = w.goods.give(seller, 1401, 2);
		w.goods.sell(seller, ruby.key, 100, 300, new java.util.ArrayList<Goods.Item>());
		AuctionView view = open(host, "u4", new AuctionView());
		host.frames(5);
		assertEquals(1, view.getControl().getItemList().list.size());
		// bid: the price and a tenth
		host.tap(300, 186);
		tapBoxButton(host, 0);
		confirm(host);
		host.frames(10);
		assertEquals(110, view.getControl().getItemList().list.get(0).aucPrice);
		assertEquals(10000 - 110, buyer.gold);
		// buy now: the bid comes back, the item comes, the seller gets 300 less 10%
		host.tap(300, 186);
		tapBoxButton(host, 1);
		confirm(host);
		host.frames(10);
		assertEquals(0, view.getControl().getItemList().list.size());
		assertEquals(10000 - 300, buyer.gold);
		assertEquals(2, w.goods.count(buyer, 1401));
		assertEquals(10000 + 270, seller.gold);
	}

	@Test
	public void aBagItemIsPutOnAuctionAndTakenBack() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u5", "阿明", 0);
		w.goods.give(r, 1401, 3);
		AuctionView view = open(host, "u5", new AuctionView());
		host.tap(211, 72);
		host.tap(115, 438);
		// the bag's first item, its box's button, then the prices
		host.tap(453, 159);
		tapBoxButton(host);
		host.frames(2);
		host.tap(480, 216);
		host.type("50");
		host.tap(480, 276);
		host.type("80");
		host.tap(400, 357);
		host.frames(10);
		assertEquals(0, w.goods.count(r, 1401));
		assertEquals(1, view.getControl().getItemList().list.size());
		assertEquals(80, view.getControl().getItemList().list.get(0).aPrice);
		// nobody has bid: it is taken back
		host.tap(300, 186);
		tapBoxButton(host);
		host.frames(10);
		assertEquals(0, view.getControl().getItemList().list.size());
		assertEquals(3, w.goods.count(r, 1401));
	}

	/** Runs frames until the message on screen is this one, at most max frames. */
	static boolean waitText(GameHost host, String text, int max) {
		for (int i = 0; i < max && !text.equals(host.message()); i++) {
			host.frames(1);
		}
		return text.equals(host.message());
	}

	@Test
	public void theDuplicateRoomChoosesAnOpenPassAndStarts() throws Exception {
		host = new GameHost().start();
		seed(host.server.getWorld(), "u6", "阿明", 0);
		enter(host, "u6");
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(GameController.FLAG_DUPLICATE);
		assertTrue(waitTop(host, DuplicateRoom.class, 40));
		DuplicateRoom room = (DuplicateRoom) top();
		host.frames(10);
		host.tap(210, 423);
		assertTrue(box() instanceof DuplicateSelect);
		assertTrue(waitText(host, "請選擇副本", 10));
		// a duplicate above the role's level, a difficulty and a pass not open yet
		host.tap(395, 123);
		assertTrue(waitText(host, "這個副本需要10級才能開啟", 60));
		host.tap(361, 346);
		assertTrue(waitText(host, "普通難度尚未開啟", 60));
		host.tap(361, 276);
		assertTrue(waitText(host, "這個關卡尚未開啟", 60));
		// open: the first pass of the first duplicate, coming in colour; then start
		host.tap(400, 394);
		host.frames(5);
		assertFalse(room.isBuilt());
		host.frames(25);
		assertTrue(room.isBuilt());
		assertTrue(top() == room);
		assertEquals(1, room.getDup().id);
		assertEquals(101, room.getPass().id);
		// start: the pass's battle loads
		host.tap(400, 423);
		assertTrue(waitTop(host, com.evrabex.game.room.WaitBattleView.class, 40));
	}

	@Test
	public void aGuildIsFoundedWithTheNameTyped() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u7", "阿明", 0);
		SociatyView view = open(host, "u7", new SociatyView());
		host.tap(400, 248);
		host.type("龍騎士");
		host.tap(400, 313);
		host.frames(10);
		assertEquals("龍騎士", w.guilds.guildOf(r).name);
		assertEquals(10000 - Guilds.CREATE_GOLD, r.gold);
		assertTrue(view.getMemberList() != null);
		assertEquals(1, ConnPool.getSociatyHandler().sociatyDetailVosList.size());
	}

	@Test
	public void aMemberIsPromotedFromHisOptionsAndTheTeamFightsTheGuildMonster() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u8", "阿明", 0);
		World.Role elite = seed(w, "u8b", "精英甲", 0);
		World.Role member = seed(w, "u8c", "路人", 0);
		r.level = 30;
		Guilds.Guild g = w.guilds.create(r, "龍騎士");
		w.guilds.join(g, elite, 3);
		Guilds.Member m = w.guilds.join(g, member, 4);
		SociatyView view = open(host, "u8", new SociatyView());
		host.frames(5);
		// the rows: the role itself, the elite, the member; the member's options and its raise
		assertEquals("路人", view.getMemberList().getSelectedVo(2).name);
		host.tap(400, 265);
		assertEquals("路人", view.getOption().getDetailVo().name);
		host.tap(409, 339);
		confirm(host);
		host.frames(10);
		assertEquals(3, m.permission);
		assertEquals(3, view.getMemberList().getSelectedVo(2).permission);
		// the team: join (the captain), fight; the playback ends with the result
		host.tap(695, 86);
		host.tap(560, 393);
		host.frames(5);
		assertEquals(r.id, ConnPool.getSociatyHandler().captainId);
		host.tap(700, 393);
		assertTrue(waitTop(host, SDupBattleView.class, 20));
		SDupBattleView battle = (SDupBattleView) top();
		host.frames(SDupBattleView.STEP_FRAMES * 3);
		assertTrue(battle.getStep() >= 2);
		host.back();
		assertTrue(box() instanceof com.evrabex.window.control.popbox.MessageBox);
		assertTrue(ConnPool.getSociatyHandler().multBattleVo.leftWin);
		assertEquals(10000 - Guilds.CREATE_GOLD + Guilds.FIGHT_GOLD, r.gold);
		assertEquals(1, w.goods.count(r, Guilds.REWARD_KIND));
		confirmTip(host);
		assertTrue(waitTop(host, SociatyView.class, 10));
	}

	/** Opens the bag from the square's menu: the menu button, then the bag in its row. */
	static BagView openBag(GameHost host) {
		host.tap(748, 445);
		host.tap(338, 445);
		assertTrue(waitTop(host, BagView.class, 20));
		host.frames(5);
		return (BagView) top();
	}

	/** Taps the item of the bag's place i (the bag is packed in the order of its slots). */
	static void tapBagItem(GameHost host, int i) {
		host.tap(BagView.BAG_X + i % 4 * BagShow.CELL + 43, BagView.BAG_Y + BagShow.COUNT_H + i / 4 * BagShow.CELL + 43);
	}

	/** Taps the equipment cell of the EquipedItems key. */
	static void tapEquipCell(GameHost host, int key) {
		host.tap((key < 6 ? BagView.LEFT_X : BagView.RIGHT_X) + BagView.CELL / 2, BagView.TOP_Y + key % 6 * BagView.ROW
				+ BagView.CELL / 2);
	}

	@Test
	public void aWeaponAndClothesArePutOnAndTakenOffInTheBagAndTheFigureChanges() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u10", "阿明", 0);
		w.goods.give(r, 3101, 1);
		w.goods.give(r, 3301, 1);
		Goods.Item[] rings = { w.goods.give(r, 3201, 1), w.goods.give(r, 3201, 1), w.goods.give(r, 3201, 1) };
		enter(host, "u10");
		BagView bag = openBag(host);
		host.save(new java.io.File("target/bag/open.png"));
		RoleShowSelf before = bag.getRoleShow();
		// the sword: its box offers equip and sell
		tapBagItem(host, 0);
		assertEquals(ItemBox.FLAG_EQUIP, ((ItemBox) box()).getLeftFlag());
		assertEquals(ItemBox.FLAG_SALE, ((ItemBox) box()).getRightFlag());
		tapBoxButton(host, 0);
		host.frames(10);
		assertEquals(3101, EquipedItems.getInstance().getByKey(EquipedItems.EQUIP_KEY_WEAPON).getItemBase().getId());
		assertEquals("actor_eq_w_sword", HeroData.getInstance().equip.keys[EquipData.KEY_WEAPON]);
		assertEquals("actor_eq_w_sword", r.equipKeys[EquipData.KEY_WEAPON]);
		assertTrue(bag.getRoleShow() != before);
		// the weapon's skill is now the sword's (SkillHandler's update of one skill)
		assertEquals(3101, SkillArray.getInstance().getSkillByIndex(3).id);
		assertEquals(4, bag.getBagShow().getItemsArray().getSize());
		// the clothes, now first in the bag
		tapBagItem(host, 0);
		tapBoxButton(host, 0);
		host.frames(10);
		assertEquals("actor_eq_c_cloth", r.equipKeys[EquipData.KEY_CLOTHES]);
		assertEquals(3, bag.getBagShow().getItemsArray().getSize());
		host.frames(20);
		host.save(new java.io.File("target/bag/worn.png"));
		// the sword taken off: back in the bag, the look without it
		tapEquipCell(host, EquipedItems.EQUIP_KEY_WEAPON);
		assertEquals(ItemBox.FLAG_UNLOAD, ((ItemBox) box()).getLeftFlag());
		tapBoxButton(host);
		host.frames(10);
		assertEquals(null, EquipedItems.getInstance().getByKey(EquipedItems.EQUIP_KEY_WEAPON));
		assertEquals("", HeroData.getInstance().equip.keys[EquipData.KEY_WEAPON]);
		assertEquals("", r.equipKeys[EquipData.KEY_WEAPON]);
		assertEquals(301, SkillArray.getInstance().getSkillByIndex(3).id);
		assertEquals(1, w.goods.count(r, 3101));
		assertEquals(3101, bag.getBagShow().getItemsArray().getByIndex(0).getItemBase().getId());
		tapEquipCell(host, EquipedItems.EQUIP_KEY_CLOTHES);
		tapBoxButton(host);
		host.frames(10);
		assertEquals("", r.equipKeys[EquipData.KEY_CLOTHES]);
		assertEquals(5, bag.getBagShow().getItemsArray().getSize());
		// three rings: the two ring slots, then the third replaces the one not chosen last
		for (int i = 0; i < 3; i++) {
			tapBagItem(host, 2);
			tapBoxButton(host, 0);
			host.frames(10);
		}
		Goods.Bag held = w.goods.bag(r);
		assertTrue(held.equips[EquipedItems.EQUIP_KEY_RING] == rings[2]);
		assertTrue(held.equips[EquipedItems.EQUIP_KEY_RING2] == rings[1]);
		assertTrue(held.slots[rings[0].key] == rings[0]);
		assertEquals(EquipedItems.EQUIP_KEY_RING, EquipedItems.getInstance().getLastEquipKey());
		assertEquals(3, bag.getBagShow().getItemsArray().getSize());
	}

	@Test
	public void aGiftIsOpenedACardUsedAndStonesSoldFromTheBag() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u11", "阿明", 0);
		w.goods.give(r, 2001, 1);
		w.goods.give(r, 1101, 4);
		enter(host, "u11");
		BagView bag = openBag(host);
		tapBagItem(host, 0);
		assertEquals(ItemBox.FLAG_OPEN, ((ItemBox) box()).getLeftFlag());
		tapBoxButton(host, 0);
		assertTrue(waitText(host, "打開新手禮包，獲得：布衣×1、金幣卡×1、一級強化石×3", 60));
		assertEquals(0, w.goods.count(r, 2001));
		assertEquals(7, w.goods.count(r, 1101));
		// the bag as the server left it: the clothes in the gift's slot, the stones, the card
		ItemsArray shown = bag.getBagShow().getItemsArray();
		assertEquals(3301, shown.getByIndex(0).getItemBase().getId());
		assertEquals(7, shown.getByIndex(1).getCount());
		assertEquals(5002, shown.getByIndex(2).getItemBase().getId());
		// the card is used: its gold comes
		tapBagItem(host, 2);
		assertEquals(ItemBox.FLAG_USE, ((ItemBox) box()).getLeftFlag());
		tapBoxButton(host, 0);
		assertTrue(waitText(host, "使用了金幣卡，獲得1000金幣", 60));
		assertEquals(11000, r.gold);
		assertEquals(11000, HeroData.getInstance().gold);
		assertEquals(2, bag.getBagShow().getItemsArray().getSize());
		// the stones are sold, once the sale is confirmed
		tapBagItem(host, 1);
		assertEquals(ItemBox.FLAG_SALE, ((ItemBox) box()).getLeftFlag());
		tapBoxButton(host);
		confirm(host);
		assertTrue(waitText(host, "出售了一級強化石×7，獲得350金幣", 60));
		assertEquals(0, w.goods.count(r, 1101));
		assertEquals(11350, HeroData.getInstance().gold);
		assertEquals(1, bag.getBagShow().getItemsArray().getSize());
	}

	@Test
	public void aTimedDressIsRenewedForAChosenTimeRefusedWithoutTicketsAndWornShownOrHidden() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u12", "阿明", 500);
		java.util.ArrayList<Goods.Item> changed = new java.util.ArrayList<Goods.Item>();
		w.goods.buy(r, r, 1, 1, 5, changed);
		Goods.Item dress = changed.get(0);
		enter(host, "u12");
		BagView bag = openBag(host);
		tapBagItem(host, 0);
		assertEquals(ItemBox.FLAG_EQUIP, ((ItemBox) box()).getLeftFlag());
		assertEquals(ItemBox.FLAG_RENEWALS, ((ItemBox) box()).getRightFlag());
		tapBoxButton(host, 1);
		assertTrue(box() instanceof PayBox);
		// the second time (30 days, 200 tickets), bought and confirmed
		host.tap(450, 212);
		host.tap(400, 400);
		confirmTip(host);
		String until = new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 37L * 24 * 3600 * 1000);
		String told = host.waitMessage(20);
		assertTrue(told, told != null && told.startsWith("節日禮服續期30天，到期時間：" + until));
		assertEquals(37 * Goods.DAY, dress.remainTime);
		assertEquals(240, r.ticket);
		assertEquals(37 * Goods.DAY, bag.getBagShow().getItemsArray().getByIndex(0).getRemainTime());
		// forever costs 800: the code's top-up query, and nothing is sent
		tapBagItem(host, 0);
		tapBoxButton(host, 1);
		host.tap(450, 240);
		host.tap(400, 400);
		assertTrue(box() instanceof com.evrabex.window.control.popbox.MessageBox);
		assertEquals(240, r.ticket);
		host.back();
		host.back();
		assertTrue(top() == bag);
		// worn: the dress shows, then is hidden and shown again from its cell
		tapBagItem(host, 0);
		tapBoxButton(host, 0);
		host.frames(10);
		assertEquals("actor_eq_f_dress", HeroData.getInstance().equip.keys[EquipData.KEY_FASHION]);
		tapEquipCell(host, EquipedItems.EQUIP_KEY_FASHION);
		assertEquals(ItemBox.FLAG_HIDE_FASHION, ((ItemBox) box()).getRightFlag());
		tapBoxButton(host, 1);
		assertFalse(HeroData.getInstance().equip.drawFashionDress);
		host.frames(10);
		tapEquipCell(host, EquipedItems.EQUIP_KEY_FASHION);
		assertEquals(ItemBox.FLAG_SHOW_FASHION, ((ItemBox) box()).getRightFlag());
		tapBoxButton(host, 1);
		assertTrue(HeroData.getInstance().equip.drawFashionDress);
		host.frames(10);
		host.save(new java.io.File("target/bag/dress.png"));
	}

	@Test
	public void theShopsCountStopsAtTheItemsLimitAndATypedCountIsBought() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u13", "阿明", 500);
		open(host, "u13", new ShopView());
		host.frames(5);
		// the gift pack, five at most
		host.tap(670, 290);
		host.tap(310, 443);
		BuyItemBox buy = (BuyItemBox) box();
		assertEquals(5, buy.getMaxValue());
		host.tap(499, 316);
		host.tap(433, 316);
		assertEquals(5, buy.getCount());
		// typed into the count field: past the limit it stops there
		host.tap(440, 283);
		host.type("9");
		host.frames(2);
		assertEquals(5, buy.getCount());
		host.type("3");
		host.frames(2);
		assertEquals(3, buy.getCount());
		host.tap(400, 400);
		confirm(host);
		assertTrue(waitTop(host, ShopView.class, 40));
		assertEquals(3, w.goods.count(r, 2001));
		assertEquals(350, r.ticket);
	}

	@Test
	public void theCountIsTypedAgainAfterTheTopUpQueryIsRefused() throws Exception {
		host = new GameHost().start();
		seed(host.server.getWorld(), "u17", "阿明", 5);
		open(host, "u17", new ShopView());
		host.frames(5);
		// a stone for 10 tickets with 5: the top-up query, refused, leads back to the box
		host.tap(130, 170);
		host.tap(310, 443);
		BuyItemBox buy = (BuyItemBox) box();
		host.tap(400, 400);
		PopBox query = box();
		host.tap(rect(query, "rectX") + rect(query, "rectW") * 3 / 4, rect(query, "rectY") + rect(query, "rectH") - 43);
		assertTrue(box() == buy);
		host.frames(2);
		host.tap(440, 283);
		host.type("3");
		host.frames(2);
		assertEquals(3, buy.getCount());
	}

	@Test
	public void aTopBarStateReachesEveryEntryOfItsId() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u18", "阿明", 0);
		enter(host, "u18");
		TopShowControl bar = TopShowControl.getInstance();
		for (int i = 0; i < 20 && bar.sortLimits.isEmpty(); i++) {
			host.frames(1);
		}
		// a second list adds the VIP entry again; then the server hides it
		Packet list = new Packet(PushToClientHandler.TOP_LIST, (byte) 0);
		list.encodeByte(1);
		list.encodeByte(TopShowControl.TYPE_VIP);
		list.encodeShort(4);
		list.encodeByte(1);
		w.push(r, list);
		Packet state = new Packet(PushToClientHandler.TOP_STATE, (byte) 0);
		state.encodeByte(TopShowControl.TYPE_VIP);
		state.encodeByte(0);
		w.push(r, state);
		host.frames(5);
		assertFalse(bar.getShowStateById(TopShowControl.TYPE_VIP));
		for (com.evrabex.data.citysuqare.SortLimit shown : bar.getCanShowList()) {
			assertTrue(shown.id != TopShowControl.TYPE_VIP);
		}
	}

	@Test
	public void theSkillsComeWithTheGameAndALevelGainedOpensOneToStudyOnTheMenu() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u14", "阿明", 0);
		enter(host, "u14");
		for (int i = 0; i < 20 && !SkillArray.isReq; i++) {
			host.frames(1);
		}
		SkillArray skills = SkillArray.getInstance();
		assertTrue(SkillArray.isReq);
		assertEquals(3, skills.getSkillArray().size());
		// at level 1 the volley (to learn at 2, after the anger bomb's first level) is locked
		SkillValue volley = skills.getSkillByIndex(2);
		assertEquals(0, volley.level);
		assertFalse(volley.unlock);
		assertFalse(skills.isHasStudySkill());
		host.frames(1);
		int sign = 0xffd02020;
		assertFalse(host.screen().getPixel(783, 412) == sign);
		// the hero data that the server pushes after a game over: level 2 opens the volley, and the
		// menu button shows that a skill can be studied; the anger bomb's next level waits for 5
		r.level = 2;
		Packet hero = new Packet(RoleHandler.ROLE_LOGIN, (byte) 0);
		hero.encodeInt(r.id);
		Records.writeHero(hero, r);
		w.push(r, hero);
		for (int i = 0; i < 20 && !volley.unlock; i++) {
			host.frames(1);
		}
		assertTrue(volley.unlock);
		assertFalse(skills.getSkillByIndex(1).unlock);
		assertTrue(skills.isHasStudySkill());
		host.frames(1);
		assertEquals(sign, host.screen().getPixel(783, 412));
		// leaving the game drops the role's list: the next game asks again
		GameController.getInstance().returnLoginView();
		assertFalse(SkillArray.isReq);
		assertTrue(SkillArray.getInstance().getSkillArray().isEmpty());
	}

	/** Taps the skill screen's tab, then its study button, and runs frames until the skill has the level. */
	static void study(GameHost host, int tab, int index, int level) {
		host.tap(SkillView.LIST_X + tab * 130 + 62, 80);
		host.tap(SkillView.INFO_X + SkillView.INFO_W / 2, SkillView.INFO_Y + SkillView.INFO_H - 35);
		for (int i = 0; i < 20 && SkillArray.getInstance().getSkillByIndex(index).level != level; i++) {
			host.frames(1);
		}
	}

	@Test
	public void aSkillIsStudiedOnTheMenusSkillScreenForItsGoldAndTheSignGoes() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u15", "阿學", 0);
		r.level = 2;
		enter(host, "u15");
		for (int i = 0; i < 20 && !SkillArray.isReq; i++) {
			host.frames(1);
		}
		assertTrue(SkillArray.getInstance().isHasStudySkill());
		host.tap(748, 445);
		host.tap(256, 445);
		assertTrue(waitTop(host, SkillView.class, 20));
		// the class skills' tab: the volley's first level, for 500 gold
		study(host, 1, 2, 1);
		assertEquals(1, SkillArray.getInstance().getSkillByIndex(2).level);
		assertEquals(1, r.skillLevels[1]);
		assertEquals(9500, r.gold);
		assertEquals(9500, HeroData.getInstance().gold);
		// nothing more to study at level 2: the menu's sign goes
		assertFalse(SkillArray.getInstance().isHasStudySkill());
		host.back();
		host.frames(2);
		assertFalse(host.screen().getPixel(783, 412) == 0xffd02020);
	}

	@Test
	public void aStudyIsRefusedWithoutTheLevelThePrerequisiteOrTheGoldAndOnTheServersWord() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role r = seed(w, "u16", "阿拒", 300);
		r.level = 6;
		r.skillLevels[1] = 1;
		enter(host, "u16");
		for (int i = 0; i < 20 && !SkillArray.isReq; i++) {
			host.frames(1);
		}
		top().show(new SkillView());
		host.frames(2);
		// the volley's second level needs the anger bomb's
		study(host, 1, 2, 2);
		assertTrue(waitText(host, "需要先學會怒氣彈第2級", 60));
		// which is studied for its tickets; its third waits for level 10
		study(host, 0, 1, 2);
		assertEquals(200, r.ticket);
		assertEquals(200, HeroData.getInstance().ticket);
		study(host, 0, 1, 3);
		assertTrue(waitText(host, "需要等級10", 60));
		// the volley's 15000 gold: refused by the game for the gold it knows, by the server for the
		// gold the role has when the game knew more
		study(host, 1, 2, 2);
		assertTrue(waitText(host, "金幣不足", 60));
		HeroData.getInstance().gold = 20000;
		study(host, 1, 2, 2);
		assertTrue(waitText(host, "連射第2級需要15000金幣", 60));
		assertEquals(1, SkillArray.getInstance().getSkillByIndex(2).level);
		assertEquals(1, r.skillLevels[1]);
	}
}
