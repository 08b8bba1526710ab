/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 9 (AuctionHandler): the auction house's pages, bids,
 * buy-now, sales and cancels, by the rules of Goods. Prices are in gold.
 */
package standin.server;

import com.evrabex.game.user.auction.control.AuctionList;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AuctionHandler;

import java.util.ArrayList;

class AuctionModule implements ServerModule {

	private final World world;

	AuctionModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		server.setModule(AuctionHandler.MODULE, new AuctionModule(world));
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
			String done;
			switch (request.getType()) {
			case AuctionHandler.LIST: {
				int type = request.decodeByte();
				int sub = request.decodeByte();
				String key = request.decodeString().trim();
				writePage(session, request, goods.list(null, type, sub, key), request.decodeInt());
				return;
			}
			case AuctionHandler.MY_LIST:
				writePage(session, request, goods.list(r, 0, -1, ""), request.decodeInt());
				return;
			case AuctionHandler.BID:
				goods.bid(r, request.decodeInt());
				done = "出價成功";
				break;
			case AuctionHandler.A_PRICE:
				goods.buyNow(r, request.decodeInt());
				done = "購買成功";
				break;
			case AuctionHandler.SELL: {
				int key = request.decodeShort();
				int start = request.decodeInt();
				goods.sell(r, key, start, request.decodeInt(), changed);
				done = "物品已經上架";
				break;
			}
			case AuctionHandler.CANCEL:
				goods.cancel(r, request.decodeInt());
				done = "已經取消拍賣";
				break;
			default:
				return;
			}
			session.send(goods.goodsPacket(r, changed));
			reply = Session.reply(request, 0);
			reply.encodeString(done);
		} catch (Goods.Refused e) {
			reply = Session.reply(request, 1);
			reply.encodeString(e.getMessage());
		}
		session.send(reply);
	}

	/** int page, int totalPage, byte n, n x AuctionItemVo: the page of the list (AuctionList.PAGE_SIZE). */
	private void writePage(Session session, Packet request, ArrayList<Goods.Auction> list, int page) {
		int size = AuctionList.PAGE_SIZE;
		int total = Math.max(1, (list.size() + size - 1) / size);
		page = Math.max(0, Math.min(total - 1, page));
		Packet reply = Session.reply(request, 0);
		reply.encodeInt(page);
		reply.encodeInt(total);
		int from = page * size, to = Math.min(list.size(), from + size);
		reply.encodeByte(to - from);
		long now = System.currentTimeMillis();
		for (int i = from; i < to; i++) {
			world.goods.writeAuction(reply, list.get(i), now);
		}
		session.send(reply);
	}
}
