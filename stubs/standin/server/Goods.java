/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the role's goods (World.goods): the item catalog, the shop, each
 * role's bag and equipment, and the auctions; the rules of buying, melting, the VIP and the
 * auction house. Every method is synchronized on this object.
 */
package standin.server;

import com.evrabex.data.auction.AuctionItemVo;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemBase;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.ItemHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

public class Goods {

	public static final int BAG_SIZE = 48;
	public static final int EQUIP_COUNT = EquipedItems.EQUIP_COUNT;
	public static final int MAX_STACK = 999;
	public static final int DAY = 24 * 60;
	/** Ticket price of VIP level n: n x this. */
	public static final int VIP_PRICE = 100;
	public static final int MAX_VIP = 9;
	/** Gold that melting costs per quality of the material. */
	public static final int MELT_GOLD = 200;

	/** One item a role holds: in bag slot key, or equipment slot key when equipped. */
	public static class Item {
		public int key;
		public final Records.ItemKind kind;
		public int count;
		public boolean equiped;
		/** Minutes left; -1 never expires. */
		public int remainTime = -1;
		/** The shop entry that sells it, and its price there. */
		public int buyId, buyPrice;
		/** The smithy's work on it (SmithyRules): strength and append levels, shield durability, gems in its holes. */
		public int strength, append, shield;
		public final Item[] holes = new Item[SmithyRules.HOLES];

		public Item(Records.ItemKind kind, int count) {
			this.kind = kind;
			this.count = count;
		}

		boolean stacks() {
			return (kind.ptype == 4 || kind.ptype == 1) && remainTime == -1;
		}

		void write(Packet p) {
			Records.writeItem(p, key, count, equiped, remainTime, buyId, buyPrice, SmithyRules.look(this));
		}
	}

	/** A shop entry: prices are rows {time code, price}; a gift entry is paid in coupons. */
	public static class Entry {
		public final int id;
		public final Records.ItemKind kind;
		public final int[][] prices;
		public boolean gift;
		public int maxCount = 99;

		Entry(int id, Records.ItemKind kind, int[][] prices) {
			this.id = id;
			this.kind = kind;
			this.prices = prices;
		}

		int price(int timeCode) {
			for (int[] row : prices) {
				if (row[0] == timeCode) {
					return row[1];
				}
			}
			return -1;
		}
	}

	/** A role's bag, equipment and gift coupons. */
	public static class Bag {
		public final Item[] slots = new Item[BAG_SIZE];
		public final Item[] equips = new Item[EQUIP_COUNT];
		public int coupons;
	}

	/** An item on auction; its gold is held from the bidder until it ends. */
	public static class Auction {
		public final int id;
		public final World.Role seller;
		public final Item item;
		public int price;
		public final int aPrice;
		public World.Role bidder;
		public long endsAt;

		Auction(int id, World.Role seller, Item item, int price, int aPrice, long endsAt) {
			this.id = id;
			this.seller = seller;
			this.item = item;
			this.price = price;
			this.aPrice = aPrice;
			this.endsAt = endsAt;
		}
	}

	/** A refusal: its message goes back to the player. */
	public static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private final World world;
	public final LinkedHashMap<Integer, Records.ItemKind> kinds = new LinkedHashMap<Integer, Records.ItemKind>();
	public final ArrayList<Entry> shop = new ArrayList<Entry>();
	private final LinkedHashMap<Integer, Bag> bags = new LinkedHashMap<Integer, Bag>();
	public final ArrayList<Auction> auctions = new ArrayList<Auction>();
	/** What a gift item holds when opened: {kind id, count} rows, by the gift's kind id. */
	public final LinkedHashMap<Integer, int[][]> giftContents = new LinkedHashMap<Integer, int[][]>();
	/** Success rate of melting by the material's quality 1..4, in percent. */
	public final int[] meltRates = { 100, 75, 50, 25 };
	public Random random = new Random();
	/** How long an auction runs, ms. */
	public long auctionTime = 24L * 3600 * 1000;
	private int nextAuctionId = 1;

	Goods(World world) {
		this.world = world;
		String[] levels = { "一級", "二級", "三級", "四級", "五級" };
		for (int q = 1; q <= 5; q++) {
			kind(1100 + q, levels[q - 1] + "強化石", 4, 1, q, "");
			kind(1400 + q, levels[q - 1] + "紅寶石", 4, 4, q, "");
		}
		kind(1201, "幸運石", 4, 2, 1, "");
		kind(1202, "高級幸運石", 4, 2, 2, "");
		kind(1601, "神附石", 4, 6, 1, "");
		kind(1701, "靈魂石", 4, 7, 1, "").bind = true;
		kind(4311, "初級煉寶石", 4, 3, 1, "");
		kind(4312, "中級煉寶石", 4, 3, 2, "");
		kind(4313, "高級煉寶石", 4, 3, 3, "");
		kind(3101, "木劍", 3, 1, 1, "actor_eq_w_sword");
		kind(3301, "布衣", 3, 3, 1, "actor_eq_c_cloth");
		kind(3901, "節日禮服", 3, 9, 3, "actor_eq_f_dress");
		kind(3010, "木盾", 3, 10, 2, "");
		kind(5001, "小喇叭", 1, 2, 1, "");
		shop(1, 1101, new int[][] { { 0, 10 } });
		shop(2, 1201, new int[][] { { 0, 30 } });
		shop(3, 1401, new int[][] { { 0, 50 } });
		shop(4, 3101, new int[][] { { 3, 100 } });
		shop(5, 3901, new int[][] { { 1, 60 }, { 2, 200 }, { 3, 800 } }).maxCount = 1;
		shop(6, 5001, new int[][] { { 0, 5 } });
		shop(7, 1701, new int[][] { { 0, 20 } }).gift = true;
		// the bag's actions: a gift to open, a card to use
		kind(2001, "新手禮包", 2, 1, 2, "");
		kind(5002, "金幣卡", 1, 1, 2, "");
		giftContents.put(2001, new int[][] { { 3301, 1 }, { 5002, 1 }, { 1101, 3 } });
		shop(8, 2001, new int[][] { { 0, 50 } }).maxCount = 5;
		shop(9, 5002, new int[][] { { 0, 20 } }).maxCount = 10;
		kind(3201, "銅戒指", 3, 2, 1, "");
		shop(10, 3201, new int[][] { { 3, 30 } });
		// the smithy's stones and a shield
		shop(11, 1601, new int[][] { { 0, 30 } });
		shop(12, 4311, new int[][] { { 0, 20 } });
		shop(13, 1701, new int[][] { { 0, 20 } });
		shop(14, 3010, new int[][] { { 3, 80 } });
	}

	private Records.ItemKind kind(int id, String name, int ptype, int subtype, int quality, String equipKey) {
		Records.ItemKind k = new Records.ItemKind(id, name, ptype, subtype);
		k.quality = quality;
		k.equipKey = equipKey;
		kinds.put(id, k);
		return k;
	}

	private Entry shop(int id, int kindId, int[][] prices) {
		Entry e = new Entry(id, kinds.get(kindId), prices);
		shop.add(e);
		return e;
	}

	public synchronized Entry entry(int id) {
		for (Entry e : shop) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public synchronized Bag bag(World.Role r) {
		Bag b = bags.get(r.id);
		if (b == null) {
			b = new Bag();
			bags.put(r.id, b);
		}
		return b;
	}

	// ------------------------------------------------------------------ the bag

	/** Whether count of the kind fit in the bag (stacks first, then empty slots). */
	private boolean fits(Bag b, Records.ItemKind k, int count, int remainTime) {
		Item probe = new Item(k, count);
		probe.remainTime = remainTime;
		int need = probe.stacks() ? 1 : count;
		for (Item it : b.slots) {
			if (it == null) {
				need--;
			} else if (probe.stacks() && it.kind == k && it.stacks() && it.count + count <= MAX_STACK) {
				return true;
			}
		}
		return need <= 0;
	}

	/**
	 * Puts count of the kind into the bag; the changed slots are added to changed. Refused when they
	 * don't fit.
	 */
	public synchronized void give(World.Role r, Records.ItemKind k, int count, int remainTime, int buyId,
			int buyPrice, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		if (!fits(b, k, count, remainTime)) {
			throw new Refused("背包已滿");
		}
		Item probe = new Item(k, count);
		probe.remainTime = remainTime;
		if (probe.stacks()) {
			for (Item it : b.slots) {
				if (it != null && it.kind == k && it.stacks() && it.count + count <= MAX_STACK) {
					it.count += count;
					changed.add(it);
					return;
				}
			}
		}
		int units = probe.stacks() ? 1 : count;
		for (int i = 0; i < b.slots.length && units > 0; i++) {
			if (b.slots[i] == null) {
				Item it = new Item(k, probe.stacks() ? count : 1);
				it.key = i;
				it.remainTime = remainTime;
				it.buyId = buyId;
				it.buyPrice = buyPrice;
				b.slots[i] = it;
				changed.add(it);
				units--;
			}
		}
	}

	/** For a test or a reward: count of the kind into the bag, unbought. */
	public synchronized Item give(World.Role r, int kindId, int count) {
		ArrayList<Item> changed = new ArrayList<Item>();
		try {
			give(r, kinds.get(kindId), count, -1, 0, 0, changed);
		} catch (Refused e) {
			throw new IllegalStateException(e.getMessage());
		}
		return changed.get(changed.size() - 1);
	}

	/** Takes count from the bag slot; an empty slot is reported with count 0. */
	private void take(Bag b, Item it, int count, ArrayList<Item> changed) {
		it.count -= count;
		if (it.count <= 0) {
			it.count = 0;
			b.slots[it.key] = null;
		}
		if (!changed.contains(it)) {
			changed.add(it);
		}
	}

	public synchronized int count(World.Role r, int kindId) {
		int n = 0;
		for (Item it : bag(r).slots) {
			if (it != null && it.kind.id == kindId) {
				n += it.count;
			}
		}
		return n;
	}

	/** BAG: short bagSize, short n, n x ItemValue, byte m, m x ItemValue (equipped). */
	public synchronized void writeBag(Packet p, World.Role r) {
		Bag b = bag(r);
		p.encodeShort(BAG_SIZE);
		ArrayList<Item> items = new ArrayList<Item>();
		for (Item it : b.slots) {
			if (it != null) {
				items.add(it);
			}
		}
		p.encodeShort(items.size());
		for (Item it : items) {
			it.write(p);
		}
		items.clear();
		for (Item it : b.equips) {
			if (it != null) {
				items.add(it);
			}
		}
		p.encodeByte(items.size());
		for (Item it : items) {
			it.write(p);
		}
	}

	/** The GOODS push of the role's wealth and the changed bag slots. */
	public synchronized Packet goodsPacket(World.Role r, ArrayList<Item> changed) {
		Packet p = new Packet(ItemHandler.GOODS, (byte) 0);
		p.setId(r.id);
		p.encodeInt(r.gold);
		p.encodeInt(r.ticket);
		p.encodeShort(changed.size());
		for (Item it : changed) {
			it.write(p);
		}
		return p;
	}

	/** Sends the role its goods push if it is in the game. */
	void pushGoods(World.Role r, ArrayList<Item> changed) {
		world.push(r, goodsPacket(r, changed));
	}

	// ------------------------------------------------------------------ the shop

	/** Minutes that a time code gives: 1 7 days, 2 30, 4 365; 0 (by the piece) and 3 never expire. */
	public static int minutes(int timeCode) {
		switch (timeCode) {
		case 1:
			return 7 * DAY;
		case 2:
			return 30 * DAY;
		case 4:
			return 365 * DAY;
		default:
			return -1;
		}
	}

	/** Buys count of the entry for the payer, into the receiver's bag (the same role when bought). */
	public synchronized void buy(World.Role payer, World.Role receiver, int count, int timeCode, int entryId,
			ArrayList<Item> changed) throws Refused {
		Entry e = entry(entryId);
		if (e == null) {
			throw new Refused("商品不存在");
		}
		int price = e.price(timeCode);
		if (price < 0) {
			throw new Refused("沒有這個期限");
		}
		if (count < 1 || count > e.maxCount) {
			throw new Refused("購買數量不對");
		}
		int cost = price * count;
		Bag pay = bag(payer);
		if (e.gift ? pay.coupons < cost : payer.ticket < cost) {
			throw new Refused(e.gift ? "禮券不足" : "點券不足");
		}
		give(receiver, e.kind, count, minutes(timeCode), e.id, e.prices[0][1], changed);
		if (e.gift) {
			pay.coupons -= cost;
		} else {
			payer.ticket -= cost;
		}
	}

	/** Extends a timed bag item by the time code at its shop entry's price; says until when. */
	public synchronized String renew(World.Role r, int key, int timeCode, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		Item it = key >= 0 && key < BAG_SIZE ? b.slots[key] : null;
		Entry e = it == null ? null : entry(it.buyId);
		if (it == null || it.remainTime == -1 || e == null) {
			throw new Refused("這件物品不能續期");
		}
		int price = e.price(timeCode);
		if (price < 0 || timeCode == 0) {
			throw new Refused("沒有這個期限");
		}
		if (r.ticket < price) {
			throw new Refused("點券不足");
		}
		r.ticket -= price;
		it.remainTime = minutes(timeCode) == -1 ? -1 : Math.max(0, it.remainTime) + minutes(timeCode);
		changed.add(it);
		if (it.remainTime == -1) {
			return it.kind.name + "已續期為永久";
		}
		return it.kind.name + "續期" + minutes(timeCode) / DAY + "天，到期時間："
				+ new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + it.remainTime * 60000L);
	}

	// ------------------------------------------------------------------ melting

	/** The materials of a melt: four references to bag slots of one kind, enough of it in each. */
	private Item[] materials(Bag b, boolean[] equiped, int[] keys) throws Refused {
		Item[] items = new Item[4];
		for (int i = 0; i < 4; i++) {
			if (equiped[i]) {
				throw new Refused("已裝備的物品不能熔煉");
			}
			items[i] = keys[i] >= 0 && keys[i] < BAG_SIZE ? b.slots[keys[i]] : null;
			if (items[i] == null || items[i].kind != items[0].kind) {
				throw new Refused("需要四個相同的材料");
			}
		}
		for (Item it : items) {
			int refs = 0;
			for (Item other : items) {
				refs += other == it ? 1 : 0;
			}
			if (it.count < refs) {
				throw new Refused("材料不足");
			}
		}
		return items;
	}

	/** The kind that four of the kind melt into: the next quality of its line, or null. */
	public synchronized Records.ItemKind product(Records.ItemKind k) {
		Records.ItemKind next = kinds.get(k.id + 1);
		return k.ptype == 4 && next != null && next.ptype == k.ptype && next.subtype == k.subtype
				&& next.quality == k.quality + 1 ? next : null;
	}

	/** {rate %, gold, product kind id} of melting the four materials. */
	public synchronized int[] meltRate(World.Role r, boolean[] equiped, int[] keys) throws Refused {
		Records.ItemKind k = materials(bag(r), equiped, keys)[0].kind;
		Records.ItemKind p = product(k);
		if (p == null) {
			throw new Refused("這個材料不能熔煉");
		}
		return new int[] { meltRates[k.quality - 1], MELT_GOLD * k.quality, p.id };
	}

	/** Melts: the materials and the gold are used up either way; the product is null on failure. */
	public synchronized Item melt(World.Role r, boolean[] equiped, int[] keys, ArrayList<Item> changed)
			throws Refused {
		int[] rate = meltRate(r, equiped, keys);
		Bag b = bag(r);
		Records.ItemKind p = kinds.get(rate[2]);
		if (r.gold < rate[1]) {
			throw new Refused("金幣不足");
		}
		Item[] items = materials(b, equiped, keys);
		boolean frees = false;
		for (Item it : items) {
			int refs = 0;
			for (Item other : items) {
				refs += other == it ? 1 : 0;
			}
			frees |= it.count == refs;
		}
		if (!fits(b, p, 1, -1) && !frees) {
			throw new Refused("背包已滿");
		}
		r.gold -= rate[1];
		for (Item it : items) {
			take(b, it, 1, changed);
		}
		if (random.nextInt(100) >= rate[0]) {
			return null;
		}
		give(r, p, 1, -1, 0, 0, changed);
		return changed.get(changed.size() - 1);
	}

	// ------------------------------------------------------------------ VIP

	/** VipData: byte vipLevel, byte n, n x {int id, String name}: the next level, while there is one. */
	public synchronized void writeVip(Packet p, World.Role r) {
		p.encodeByte(r.vipLevel);
		if (r.vipLevel < MAX_VIP) {
			int next = r.vipLevel + 1;
			p.encodeByte(1);
			p.encodeInt(next);
			p.encodeString("VIP" + next + "（" + next * VIP_PRICE + "點券）");
		} else {
			p.encodeByte(0);
		}
	}

	/** Opens VIP level vipId, the next one, for its tickets. */
	public synchronized void openVip(World.Role r, int vipId) throws Refused {
		if (r.vipLevel >= MAX_VIP) {
			throw new Refused("已經是最高等級的VIP");
		}
		if (vipId != r.vipLevel + 1) {
			throw new Refused("請先開通VIP" + (r.vipLevel + 1));
		}
		if (r.ticket < vipId * VIP_PRICE) {
			throw new Refused("點券不足");
		}
		r.ticket -= vipId * VIP_PRICE;
		r.vipLevel = (byte) vipId;
		r.isVip = true;
	}

	// ------------------------------------------------------------------ the auction house

	/** The auction fee in percent: VIP n pays auctionFees[n - 1], no VIP the first. */
	public static int fee(World.Role seller) {
		int[] fees = VipIntroData.auctionFees;
		return fees[Math.max(0, Math.min(fees.length - 1, seller.vipLevel - 1))];
	}

	private Auction auction(int id) throws Refused {
		for (Auction a : auctions) {
			if (a.id == id) {
				return a;
			}
		}
		throw new Refused("這件物品已經賣出了");
	}

	private void refundBidder(Auction a) {
		if (a.bidder != null) {
			a.bidder.gold += a.price;
			pushGoods(a.bidder, new ArrayList<Item>());
			a.bidder = null;
		}
	}

	/** The item goes to the role's bag (kept as it was: time, count). */
	private void deliver(World.Role r, Item item) throws Refused {
		ArrayList<Item> changed = new ArrayList<Item>();
		give(r, item.kind, item.count, item.remainTime, item.buyId, item.buyPrice, changed);
		pushGoods(r, changed);
	}

	/** The seller is paid the price less the fee. */
	private void paySeller(Auction a, int price) {
		a.seller.gold += price - price * fee(a.seller) / 100;
		pushGoods(a.seller, new ArrayList<Item>());
	}

	/** Ends the auctions whose time is up: to the bidder, or back to the seller. */
	public synchronized void settle(long now) {
		for (int i = auctions.size() - 1; i >= 0; i--) {
			Auction a = auctions.get(i);
			if (a.endsAt > now) {
				continue;
			}
			try {
				deliver(a.bidder != null ? a.bidder : a.seller, a.item);
				if (a.bidder != null) {
					paySeller(a, a.price);
				}
				auctions.remove(i);
			} catch (Refused e) {
				// a full bag: it waits for the next settlement
			}
		}
	}

	/** The open auctions of the filter (sellers' own included), or of the seller when mine. */
	public synchronized ArrayList<Auction> list(World.Role seller, int itemType, int subType, String keyWord) {
		settle(System.currentTimeMillis());
		ArrayList<Auction> list = new ArrayList<Auction>();
		for (Auction a : auctions) {
			Records.ItemKind k = a.item.kind;
			if (seller != null ? a.seller == seller
					: (itemType == 0 || k.ptype == itemType) && (subType == -1 || k.subtype == subType)
							&& (keyWord.isEmpty() || k.name.contains(keyWord))) {
				list.add(a);
			}
		}
		return list;
	}

	/** Puts the bag item on auction. */
	public synchronized Auction sell(World.Role r, int key, int startPrice, int aPrice, ArrayList<Item> changed)
			throws Refused {
		Bag b = bag(r);
		Item it = key >= 0 && key < BAG_SIZE ? b.slots[key] : null;
		if (it == null) {
			throw new Refused("背包裡沒有這件物品");
		}
		if (it.kind.bind) {
			throw new Refused("綁定的物品不能拍賣");
		}
		if (startPrice < 1) {
			throw new Refused("請輸入起拍價");
		}
		if (aPrice != 0 && aPrice <= startPrice) {
			throw new Refused("一口價要高於起拍價");
		}
		b.slots[key] = null;
		Item sold = new Item(it.kind, it.count);
		sold.remainTime = it.remainTime;
		sold.buyId = it.buyId;
		sold.buyPrice = it.buyPrice;
		it.count = 0;
		changed.add(it);
		Auction a = new Auction(nextAuctionId++, r, sold, startPrice, aPrice, System.currentTimeMillis()
				+ auctionTime);
		auctions.add(a);
		return a;
	}

	/** A bid of the next price (AuctionItemVo.nextBid, as the client shows it); the last bid comes back. */
	public synchronized void bid(World.Role r, int auctionId) throws Refused {
		Auction a = auction(auctionId);
		if (a.seller == r) {
			throw new Refused("不能競拍自己的物品");
		}
		if (a.bidder == r) {
			throw new Refused("你已經是最高出價者了");
		}
		int price = AuctionItemVo.nextBid(a.price);
		if (r.gold < price) {
			throw new Refused("金幣不足");
		}
		refundBidder(a);
		r.gold -= price;
		a.price = price;
		a.bidder = r;
	}

	/** Buys the item now at its buy-now price. */
	public synchronized void buyNow(World.Role r, int auctionId) throws Refused {
		Auction a = auction(auctionId);
		if (a.aPrice <= 0) {
			throw new Refused("這件物品沒有一口價");
		}
		if (a.seller == r) {
			throw new Refused("不能購買自己的物品");
		}
		if (r.gold < a.aPrice) {
			throw new Refused("金幣不足");
		}
		if (!fits(bag(r), a.item.kind, a.item.count, a.item.remainTime)) {
			throw new Refused("背包已滿");
		}
		refundBidder(a);
		r.gold -= a.aPrice;
		deliver(r, a.item);
		paySeller(a, a.aPrice);
		auctions.remove(a);
	}

	/** Takes back an auction that nobody has bid on. */
	public synchronized void cancel(World.Role r, int auctionId) throws Refused {
		Auction a = auction(auctionId);
		if (a.seller != r) {
			throw new Refused("這不是你的拍賣");
		}
		if (a.bidder != null) {
			throw new Refused("已經有人出價，不能取消");
		}
		deliver(r, a.item);
		auctions.remove(a);
	}

	/** AuctionItemVo. */
	public synchronized void writeAuction(Packet p, Auction a, long now) {
		p.encodeInt(a.id);
		p.encodeInt(a.price);
		p.encodeInt(a.aPrice);
		p.encodeString(a.seller.name);
		p.encodeString(a.bidder == null ? "" : a.bidder.name);
		p.encodeInt((int) Math.max(0, (a.endsAt - now) / 60000));
		a.item.write(p);
	}

	// ------------------------------------------------------------------ the bag's actions

	/** Gold that selling brings, a piece and a quality. */
	public static final int SELL_GOLD = 50;
	/** Gold that a gold card gives. */
	public static final int CARD_GOLD = 1000;

	private static Item bagItem(Bag b, int key) throws Refused {
		Item it = key >= 0 && key < BAG_SIZE ? b.slots[key] : null;
		if (it == null) {
			throw new Refused("背包裡沒有這件物品");
		}
		return it;
	}

	/** The equipment slot of the kind (EquipedItems keys; a ring the ring slot asked), -1 for none. */
	static int slotOf(Records.ItemKind k, int asked) {
		if (k.ptype == ItemBase.PTYPE_EQUIP && k.subtype == 2) {
			return asked == EquipedItems.EQUIP_KEY_RING2 ? EquipedItems.EQUIP_KEY_RING2 : EquipedItems.EQUIP_KEY_RING;
		} else if (k.ptype == ItemBase.PTYPE_EQUIP && (k.subtype == 1 || k.subtype >= 3 && k.subtype <= 5 || k.subtype >= 9 && k.subtype <= 10)) {
			return k.subtype;
		} else if (k.ptype == 8) {
			return k.subtype == 2 ? EquipedItems.EQUIP_KEY_MEDAL : k.subtype == 4 ? EquipedItems.EQUIP_KEY_RECOVE
					: k.subtype == 1 ? EquipedItems.EQUIP_KEY_BACK_BLOOD : EquipedItems.EQUIP_KEY_NULL;
		}
		return EquipedItems.EQUIP_KEY_NULL;
	}

	/** The role's look key of the slot (EquipData: 0 clothes, 1 weapon, 2 helmet, 3 fashion), if it has one. */
	private static void look(World.Role r, int slot, String key) {
		int[] looks = { -1, 1, -1, 0, -1, 2, -1, -1, -1, 3, -1, -1 };
		if (looks[slot] >= 0) {
			r.equipKeys[looks[slot]] = key;
		}
	}

	/** Puts the bag item on in the slot; what was on goes to the bag slot that it leaves. */
	public synchronized Item equip(World.Role r, int key, int slot, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		Item it = bagItem(b, key);
		if (slot < 0 || slotOf(it.kind, slot) != slot) {
			throw new Refused("這件物品不能裝備在這裡");
		}
		if (it.remainTime == 0) {
			throw new Refused("這件物品已過期");
		}
		Item old = b.equips[slot];
		b.slots[key] = old;
		if (old == null) {
			old = new Item(it.kind, 0);
		}
		old.key = key;
		old.equiped = false;
		changed.add(old);
		it.key = slot;
		it.equiped = true;
		b.equips[slot] = it;
		look(r, slot, it.kind.equipKey);
		return it;
	}

	/** Takes off the item of the slot into the first empty bag slot. */
	public synchronized void unload(World.Role r, int slot, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		Item it = slot >= 0 && slot < EQUIP_COUNT ? b.equips[slot] : null;
		if (it == null) {
			throw new Refused("這裡沒有裝備");
		}
		int free = 0;
		while (free < BAG_SIZE && b.slots[free] != null) {
			free++;
		}
		if (free == BAG_SIZE) {
			throw new Refused("背包已滿");
		}
		b.equips[slot] = null;
		b.slots[free] = it;
		it.key = free;
		it.equiped = false;
		changed.add(it);
		look(r, slot, "");
	}

	/** Uses one of the bag item: a gift opens into what it holds, a gold card gives its gold; says what. */
	public synchronized String use(World.Role r, int key, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		Item it = bagItem(b, key);
		int[][] inside = giftContents.get(it.kind.id);
		if (it.remainTime == 0) {
			throw new Refused("這件物品已過期");
		} else if (it.kind.ptype == 2 && inside != null) {
			int free = it.count == 1 ? 1 : 0;
			for (Item s : b.slots) {
				free += s == null ? 1 : 0;
			}
			if (free < inside.length) {
				throw new Refused("背包已滿");
			}
			take(b, it, 1, changed);
			StringBuilder told = new StringBuilder("打開" + it.kind.name + "，獲得：");
			for (int[] row : inside) {
				give(r, kinds.get(row[0]), row[1], -1, 0, 0, changed);
				told.append(row == inside[0] ? "" : "、").append(kinds.get(row[0]).name).append("×").append(row[1]);
			}
			return told.toString();
		} else if (it.kind.ptype == 1 && it.kind.subtype == 1) {
			take(b, it, 1, changed);
			r.gold += CARD_GOLD;
			return "使用了" + it.kind.name + "，獲得" + CARD_GOLD + "金幣";
		}
		throw new Refused("這件物品不能在這裡使用");
	}

	/** Sells the items of the bag slot to the shop for gold; says for how much. */
	public synchronized String sellToShop(World.Role r, int key, ArrayList<Item> changed) throws Refused {
		Bag b = bag(r);
		Item it = bagItem(b, key);
		int n = it.count;
		int gold = SELL_GOLD * it.kind.quality * n;
		take(b, it, n, changed);
		r.gold += gold;
		return "出售了" + it.kind.name + "×" + n + "，獲得" + gold + "金幣";
	}
}
