/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the online gifts (ItemHandler types 40 to 42): MAX_COUNT gifts a
 * role takes one after another, each once its waiting time has passed since the one before (the
 * first at once); a gift is a bag of gold and one of tickets, bigger with each index.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.ItemHandler;

class GiftModule implements ServerModule {

	static final int MAX_COUNT = 5;
	/** Seconds to wait for gift i (index 1 to MAX_COUNT) after the one before. */
	static final int[] WAIT_SECONDS = { 0, 0, 60, 300, 600, 1800 };
	/** The level that the gifts need. */
	static final int NEED_LEVEL = 1;

	private final World world;

	GiftModule(World world) {
		this.world = world;
	}

	static int gold(int index) {
		return 200 * index;
	}

	static int ticket(int index) {
		return 10 * index;
	}

	/** The two bags of gift i; count is what they hold. */
	static Records.ItemKind[] kinds(int index) {
		Records.ItemKind gold = new Records.ItemKind(880, "金幣袋", 6, 1);
		gold.count = gold(index);
		gold.quality = Math.min(5, index);
		Records.ItemKind ticket = new Records.ItemKind(881, "點券袋", 6, 2);
		ticket.count = ticket(index);
		ticket.quality = Math.min(5, index);
		return new Records.ItemKind[] { gold, ticket };
	}

	/** Seconds until the role's next gift; starts the wait of the first when asked first. */
	private int remain(World.Role r, long now) {
		if (r.giftReadyAt == 0) {
			r.giftReadyAt = now + WAIT_SECONDS[Math.min(r.giftIndex, MAX_COUNT)] * 1000L;
		}
		return (int) Math.max(0, (r.giftReadyAt - now + 999) / 1000);
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		long now = System.currentTimeMillis();
		switch (request.getType()) {
		case ItemHandler.GIFT_STATE: {
			Packet p = Session.reply(request, 0);
			synchronized (world) {
				p.encodeByte(hero.giftIndex);
				p.encodeByte(MAX_COUNT);
				p.encodeInt(remain(hero, now));
				p.encodeShort(NEED_LEVEL);
			}
			session.send(p);
			break;
		}
		case ItemHandler.GIFT_INFO: {
			Records.ItemKind[] kinds;
			synchronized (world) {
				kinds = hero.giftIndex > MAX_COUNT ? new Records.ItemKind[0] : kinds(hero.giftIndex);
			}
			Packet p = Session.reply(request, 0);
			p.encodeShort(kinds.length);
			for (int i = 0; i < kinds.length; i++) {
				Records.writeItem(p, i, 1, false, -1, 0, 0, kinds[i]);
			}
			session.send(p);
			break;
		}
		case ItemHandler.GIFT_NEXT:
			take(session, request, hero, now);
			break;
		}
	}

	private void take(Session session, Packet request, World.Role hero, long now) {
		int index = request.decodeByte();
		String error = null;
		int next = 0, wait = 0, gold = 0, ticket = 0;
		synchronized (world) {
			if (hero.level < NEED_LEVEL) {
				error = "等級不足";
			} else if (hero.giftIndex > MAX_COUNT) {
				error = "禮包已經全部領完了";
			} else if (index != hero.giftIndex) {
				error = "這個禮包已經領過了";
			} else if (remain(hero, now) > 0) {
				error = "時間還沒到";
			} else {
				hero.gold += gold(index);
				hero.ticket += ticket(index);
				hero.giftIndex++;
				next = hero.giftIndex;
				wait = next > MAX_COUNT ? 0 : WAIT_SECONDS[next];
				hero.giftReadyAt = now + wait * 1000L;
				gold = hero.gold;
				ticket = hero.ticket;
			}
		}
		if (error != null) {
			Packet p = Session.reply(request, 1);
			p.encodeString(error);
			session.send(p);
			return;
		}
		// the money first, as every change of the role's goods
		Packet goods = new Packet(ItemHandler.GOODS, (byte) 0);
		goods.encodeInt(gold);
		goods.encodeInt(ticket);
		goods.encodeShort(0);
		session.send(goods);
		Packet p = Session.reply(request, 0);
		p.encodeByte(next);
		p.encodeInt(wait);
		session.send(p);
	}
}
