/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 8 (ItemHandler): the bag, the shop (buying, gifts,
 * renewals), melting in the smithy and opening the VIP, by the rules of Goods, and the smithy's
 * other functions by SmithyRules. A change of the role's goods is pushed (GOODS) before the reply.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.ItemHandler;

import java.util.ArrayList;

class ItemModule implements ServerModule {

	private final World world;
	private final SmithyRules smithy;

	ItemModule(World world) {
		this.world = world;
		smithy = new SmithyRules(world.goods);
	}

	static void register(GameServer server, World world) {
		server.setModule(ItemHandler.MODULE, new ItemModule(world));
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role r = session.role;
		if (r == null) {
			return;
		}
		Goods goods = world.goods;
		ArrayList<Goods.Item> changed = new ArrayList<Goods.Item>();
		Packet reply;
		try {
			switch (request.getType()) {
			case ItemHandler.BAG:
				reply = Session.reply(request, 0);
				goods.writeBag(reply, r);
				break;
			case ItemHandler.STORE_LIST:
				reply = Session.reply(request, 0);
				reply.encodeShort(goods.shop.size());
				for (Goods.Entry e : goods.shop) {
					Records.writeStoreItem(reply, e.id, e.gift, e.prices, 0, 0, e.maxCount, e.kind);
				}
				break;
			case ItemHandler.BUY_ITEM: {
				int count = request.decodeByte();
				int timeCode = request.decodeByte();
				goods.buy(r, r, count, timeCode, request.decodeShort(), changed);
				reply = Session.reply(request, 0);
				break;
			}
			case ItemHandler.HANDSEL_ITEM: {
				World.Role to = world.roleById(request.decodeInt());
				int count = request.decodeByte();
				int timeCode = request.decodeByte();
				int entry = request.decodeShort();
				if (to == null || to == r) {
					throw new Goods.Refused("不能贈送給這個角色");
				}
				ArrayList<Goods.Item> theirs = new ArrayList<Goods.Item>();
				goods.buy(r, to, count, timeCode, entry, theirs);
				goods.pushGoods(to, theirs);
				reply = Session.reply(request, 0);
				break;
			}
			case ItemHandler.RENEW_ITEM: {
				int key = request.decodeShort();
				String told = goods.renew(r, key, request.decodeByte(), changed);
				reply = Session.reply(request, 0);
				reply.encodeString(told);
				break;
			}
			case ItemHandler.EQUIP: {
				int key = request.decodeShort();
				Goods.Item it = goods.equip(r, key, request.decodeShort(), changed);
				reply = Session.reply(request, 0);
				reply.encodeShort(it.key);
				it.write(reply);
				if (it.key == SkillModule.WEAPON_SLOT) {
					session.send(SkillModule.weaponSkill(world, r));
				}
				break;
			}
			case ItemHandler.UNLOAD: {
				int slot = request.decodeShort();
				goods.unload(r, slot, changed);
				reply = Session.reply(request, 0);
				reply.encodeShort(slot);
				if (slot == SkillModule.WEAPON_SLOT) {
					session.send(SkillModule.weaponSkill(world, r));
				}
				break;
			}
			case ItemHandler.USE_ITEM:
			case ItemHandler.SELL_ITEM: {
				int key = request.decodeShort();
				String told = request.getType() == ItemHandler.USE_ITEM ? goods.use(r, key, changed)
						: goods.sellToShop(r, key, changed);
				reply = Session.reply(request, 0);
				reply.encodeString(told);
				break;
			}
			case ItemHandler.MELT_RATE: {
				int function = request.decodeByte();
				boolean[] equiped = new boolean[4];
				int[] keys = new int[4];
				read(request, equiped, keys);
				if (function != SmithyRules.MELT) {
					SmithyRules.Work w = smithy.work(r, function, equiped, keys);
					reply = Session.reply(request, 0);
					reply.encodeInt(w.rate);
					reply.encodeInt(w.gold);
					w.after.write(reply);
					break;
				}
				int[] rate = goods.meltRate(r, equiped, keys);
				reply = Session.reply(request, 0);
				reply.encodeInt(rate[0]);
				reply.encodeInt(rate[1]);
				Records.writeItem(reply, 0, 1, false, -1, 0, 0, goods.kinds.get(rate[2]));
				break;
			}
			case ItemHandler.MELT: {
				int function = request.decodeByte();
				boolean[] equiped = new boolean[4];
				int[] keys = new int[4];
				read(request, equiped, keys);
				Goods.Item product = function == SmithyRules.MELT ? goods.melt(r, equiped, keys, changed)
						: smithy.work(r, function, equiped, keys, changed);
				reply = Session.reply(request, product == null ? 7 : 0);
				if (product != null && function == SmithyRules.MELT) {
					Records.writeItem(reply, product.key, 1, false, -1, 0, 0, product.kind);
				} else if (product != null) {
					product.write(reply);
				}
				break;
			}
			case ItemHandler.INLAY_DATA: {
				boolean equiped = request.decodeBoolean();
				reply = Session.reply(request, 0);
				smithy.writeInlay(reply, r, equiped, request.decodeShort());
				break;
			}
			case ItemHandler.INLAY: {
				boolean equiped = request.decodeBoolean();
				int key = request.decodeShort();
				int action = request.decodeByte();
				int hole = request.decodeByte();
				smithy.inlay(r, equiped, key, action, hole, request.decodeShort(), changed);
				reply = Session.reply(request, 0);
				smithy.writeInlay(reply, r, equiped, key);
				break;
			}
			case ItemHandler.VIP_DATA:
				reply = Session.reply(request, 0);
				goods.writeVip(reply, r);
				break;
			case ItemHandler.OPEN_VIP:
				goods.openVip(r, request.decodeInt());
				reply = Session.reply(request, 0);
				goods.writeVip(reply, r);
				break;
			case ItemHandler.FIND_ROLE: {
				World.Role found = world.roleByName(request.decodeString().trim());
				if (found == null || found == r) {
					throw new Goods.Refused(found == null ? "找不到這個角色" : "不能贈送給自己");
				}
				reply = Session.reply(request, 0);
				reply.encodeInt(found.id);
				reply.encodeString(found.name);
				break;
			}
			default:
				return;
			}
			if (request.getType() != ItemHandler.BAG && request.getType() != ItemHandler.STORE_LIST
					&& request.getType() != ItemHandler.VIP_DATA && request.getType() != ItemHandler.FIND_ROLE
					&& request.getType() != ItemHandler.MELT_RATE && request.getType() != ItemHandler.INLAY_DATA) {
				session.send(goods.goodsPacket(r, changed));
			}
		} catch (Goods.Refused e) {
			reply = Session.reply(request, 1);
			reply.encodeString(e.getMessage());
		}
		session.send(reply);
	}

	private static void read(Packet request, boolean[] equiped, int[] keys) {
		for (int i = 0; i < 4; i++) {
			equiped[i] = request.decodeBoolean();
			keys[i] = request.decodeShort();
		}
	}
}
