/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the smithy beside melting (which Goods holds): strengthen, append
 * and shield, each by a chance that its stones raise, and inlay: an item's holes opening at the
 * strength levels that InlayData names, gems moved into and out of them. Its methods lock the goods.
 */
package standin.server;

import com.evrabex.data.item.InlayData;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.euqip.StrengthEquipList;
import com.evrabex.game.user.smithy.fuction.InlayFuction;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.net.Packet;

import java.util.ArrayList;

class SmithyRules {

	/** The functions' codes in the smithy's requests (HelpBox's types). */
	static final int STRENGTH = HelpBox.TYPE_STRENGTH, MELT = HelpBox.TYPE_MEL, APPEND = HelpBox.TYPE_APPEND,
			SHIELD = HelpBox.TYPE_SHIELD;
	/** The inlay request's actions: a gem into a hole, back to the bag, destroyed. */
	static final int INLAY = 0, UNLOAD = 1, DESTROY = 2;
	/** Four strength holes, opened at these strength levels, then two seal holes (never opened here). */
	static final int HOLES = 6;
	static final int[] HOLE_LEVELS = { InlayData.STRENGTH_HOLD_LEVEL_1, InlayData.STRENGTH_HOLD_LEVEL_2,
			InlayData.STRENGTH_HOLD_LEVEL_3, InlayData.STRENGTH_HOLD_LEVEL_4 };
	static final int MAX_APPEND = 10;
	/** Gold of a strengthen and an append per level reached, of a shield's raise, of an inlay. */
	static final int STRENGTH_GOLD = 100, APPEND_GOLD = 300, SHIELD_GOLD = 100, INLAY_GOLD = InlayFuction.INLAY_GOLD;
	/** Durability that a soul stone adds per its quality; a shield holds this much per its quality. */
	static final int SHIELD_STEP = 20, SHIELD_MAX = 100;

	/** A strengthen, append or shield as asked: the item, its stones, the chance and gold, the item after it. */
	static class Work {
		Goods.Item item, stone, extra, after;
		int rate, gold;
	}

	private final Goods goods;

	SmithyRules(Goods goods) {
		this.goods = goods;
	}

	/** The kind as the item shows it: with its own strength, append and shield. */
	static Records.ItemKind look(Goods.Item it) {
		Records.ItemKind k = it.kind;
		if (it.strength == k.strengthLevel && it.append == k.appendLevel && it.shield == k.shieldValue) {
			return k;
		}
		Records.ItemKind v = new Records.ItemKind(k.id, k.name, k.ptype, k.subtype);
		v.quality = k.quality;
		v.bind = k.bind;
		v.count = k.count;
		v.equipKey = k.equipKey;
		v.strengthLevel = it.strength;
		v.appendLevel = it.append;
		v.shieldValue = it.shield;
		return v;
	}

	private static Goods.Item at(Goods.Bag b, boolean equiped, int key) {
		Goods.Item[] in = equiped ? b.equips : b.slots;
		return key >= 0 && key < in.length ? in[key] : null;
	}

	private static boolean is(Goods.Item it, int ptype, int subtype) {
		return it != null && it.kind.ptype == ptype && it.kind.subtype == subtype;
	}

	/** Equipment worn on the body, not the fashion dress nor, unless shields count, the shield. */
	private static boolean equipment(Goods.Item it, boolean shields) {
		return it != null && it.kind.ptype == ItemBase.PTYPE_EQUIP && it.kind.subtype != ItemBase.SUB_FASHION
				&& (shields || it.kind.subtype != ItemBase.SUB_SHIELD);
	}

	/** One of the bag's stack is used up; an empty slot is reported with count 0. */
	private static void use(Goods.Bag b, Goods.Item it, ArrayList<Goods.Item> changed) {
		if (--it.count <= 0) {
			it.count = 0;
			b.slots[it.key] = null;
		}
		if (!changed.contains(it)) {
			changed.add(it);
		}
	}

	/**
	 * The function's work on the item (keys[0]) with its stone (keys[1]) and the bag's stone that
	 * raises the chance (keys[2], -1 for none): a strength stone to the next strength level, sure up
	 * to a refining stone's cap; an append stone to the next append level, a lucky stone raising the
	 * chance; a soul stone adding to a shield's durability.
	 */
	Work work(World.Role r, int function, boolean[] equiped, int[] keys) throws Goods.Refused {
		synchronized (goods) {
			Goods.Bag b = goods.bag(r);
			Work w = new Work();
			w.item = at(b, equiped[0], keys[0]);
			w.stone = equiped[1] ? null : at(b, false, keys[1]);
			w.extra = equiped[2] || keys[2] < 0 || function == SHIELD ? null : at(b, false, keys[2]);
			switch (function) {
			case STRENGTH:
				if (!equipment(w.item, true)) {
					throw new Goods.Refused("請放入要強化的裝備");
				}
				if (!is(w.stone, 4, 1)) {
					throw new Goods.Refused("請放入強化石");
				}
				int level = w.item.strength;
				if (level >= ItemValue.MAX_STRENGTH_LEVEL) {
					throw new Goods.Refused("已經強化到最高等級");
				}
				w.rate = Math.min(100, Math.max(10, 100 - 15 * Math.max(0, level - 2)) + 10 * (w.stone.kind.quality - 1));
				if (w.extra != null) {
					int cap = StrengthEquipList.getLianBaoLevelById(w.extra.kind.id);
					if (!is(w.extra, 4, 3) || cap < 0) {
						throw new Goods.Refused("請放入煉寶石");
					}
					if (level >= cap) {
						throw new Goods.Refused("這顆煉寶石只能強化到+" + cap);
					}
					w.rate = 100;
				}
				w.gold = STRENGTH_GOLD * (level + 1);
				w.after = copy(w.item);
				w.after.strength++;
				break;
			case APPEND:
				if (!equipment(w.item, false)) {
					throw new Goods.Refused("請放入要神附的裝備");
				}
				if (!is(w.stone, 4, 6)) {
					throw new Goods.Refused("請放入神附石");
				}
				if (w.item.append >= MAX_APPEND) {
					throw new Goods.Refused("已經神附到最高等級");
				}
				if (w.extra != null && !is(w.extra, 4, 2)) {
					throw new Goods.Refused("請放入幸運石");
				}
				w.rate = Math.min(100, Math.max(10, 90 - 15 * w.item.append)
						+ (w.extra == null ? 0 : 15 * w.extra.kind.quality));
				w.gold = APPEND_GOLD * (w.item.append + 1);
				w.after = copy(w.item);
				w.after.append++;
				break;
			case SHIELD:
				if (!is(w.item, ItemBase.PTYPE_EQUIP, ItemBase.SUB_SHIELD)) {
					throw new Goods.Refused("請放入護盾");
				}
				if (!is(w.stone, 4, 7)) {
					throw new Goods.Refused("請放入靈魂石");
				}
				int max = SHIELD_MAX * w.item.kind.quality;
				if (w.item.shield >= max) {
					throw new Goods.Refused("護盾的耐久已滿");
				}
				w.rate = 100;
				w.gold = SHIELD_GOLD;
				w.after = copy(w.item);
				w.after.shield = Math.min(max, w.item.shield + SHIELD_STEP * w.stone.kind.quality);
				break;
			default:
				throw new Goods.Refused("鐵匠鋪沒有這個功能");
			}
			return w;
		}
	}

	private static Goods.Item copy(Goods.Item it) {
		Goods.Item c = new Goods.Item(it.kind, it.count);
		c.key = it.key;
		c.equiped = it.equiped;
		c.remainTime = it.remainTime;
		c.strength = it.strength;
		c.append = it.append;
		c.shield = it.shield;
		return c;
	}

	/**
	 * Does the work: one of each stone and the gold are used up either way; the item as it is
	 * after, or null when the chance failed.
	 */
	Goods.Item work(World.Role r, int function, boolean[] equiped, int[] keys, ArrayList<Goods.Item> changed)
			throws Goods.Refused {
		synchronized (goods) {
			Work w = work(r, function, equiped, keys);
			if (r.gold < w.gold) {
				throw new Goods.Refused("金幣不足");
			}
			r.gold -= w.gold;
			use(goods.bag(r), w.stone, changed);
			if (w.extra != null) {
				use(goods.bag(r), w.extra, changed);
			}
			if (goods.random.nextInt(100) >= w.rate) {
				return null;
			}
			w.item.strength = w.after.strength;
			w.item.append = w.after.append;
			w.item.shield = w.after.shield;
			// the equipment's push is the reply's item: GOODS holds bag slots only
			if (!w.item.equiped) {
				changed.add(w.item);
			}
			return w.item;
		}
	}

	/** The item that the inlay works on: one that takes gems. */
	private Goods.Item inlayItem(World.Role r, boolean equiped, int key) throws Goods.Refused {
		Goods.Item it = at(goods.bag(r), equiped, key);
		if (!equipment(it, false)) {
			throw new Goods.Refused("請放入要鑲嵌的裝備");
		}
		return it;
	}

	private static boolean open(Goods.Item it, int hole) {
		return hole >= 0 && hole < HOLE_LEVELS.length && it.strength >= HOLE_LEVELS[hole];
	}

	/** What a gem gives: attack by its quality. */
	static String property(Goods.Item gem) {
		return "攻擊+" + 10 * gem.kind.quality;
	}

	/** InlayData of the item: its four strength holes, then its two seal holes with their level. */
	void writeInlay(Packet p, World.Role r, boolean equiped, int key) throws Goods.Refused {
		synchronized (goods) {
			Goods.Item it = inlayItem(r, equiped, key);
			p.encodeByte(HOLE_LEVELS.length);
			for (int i = 0; i < HOLES; i++) {
				boolean seal = i >= HOLE_LEVELS.length;
				if (i == HOLE_LEVELS.length) {
					p.encodeByte(HOLES - HOLE_LEVELS.length);
				}
				Goods.Item gem = it.holes[i];
				p.encodeByte(seal ? i - HOLE_LEVELS.length + 1 : i);
				p.encodeBoolean(open(it, i));
				p.encodeBoolean(gem != null);
				if (gem != null) {
					p.encodeString(property(gem));
					gem.write(p);
				}
				if (seal) {
					p.encodeByte(0);
					p.encodeInt(0);
					p.encodeInt(0);
				}
			}
		}
	}

	/**
	 * Moves a gem of the item's hole: INLAY the bag's gem (gemKey) into the open, empty hole, if
	 * the hole's number is at least the gem's quality, for gold; UNLOAD the hole's gem back to the
	 * bag; DESTROY it.
	 */
	void inlay(World.Role r, boolean equiped, int key, int action, int hole, int gemKey,
			ArrayList<Goods.Item> changed) throws Goods.Refused {
		synchronized (goods) {
			Goods.Item it = inlayItem(r, equiped, key);
			if (!open(it, hole)) {
				throw new Goods.Refused("這個孔還沒有開啟");
			}
			Goods.Item gem = it.holes[hole];
			if (action == INLAY) {
				Goods.Item stone = at(goods.bag(r), false, gemKey);
				if (gem != null) {
					throw new Goods.Refused("這個孔已經鑲嵌了寶石");
				}
				if (!is(stone, 4, 4)) {
					throw new Goods.Refused("請放入寶石");
				}
				if (stone.kind.quality > hole + 1) {
					throw new Goods.Refused("寶石等級太高");
				}
				if (r.gold < INLAY_GOLD) {
					throw new Goods.Refused("金幣不足");
				}
				r.gold -= INLAY_GOLD;
				use(goods.bag(r), stone, changed);
				gem = new Goods.Item(stone.kind, 1);
				gem.key = hole;
				it.holes[hole] = gem;
			} else {
				if (gem == null) {
					throw new Goods.Refused("這個孔沒有寶石");
				}
				if (action == UNLOAD) {
					goods.give(r, gem.kind, 1, -1, 0, 0, changed);
				}
				it.holes[hole] = null;
			}
		}
	}
}
