/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the daily sign-in (PodiumHandler): once a day; days in a row
 * count up to 7 (a missed day starts again at 1) and each gives more gold.
 */
package standin.server;

import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.PushToClientHandler;

class PodiumModule implements ServerModule {

	static final int DAY_MS = 24 * 3600 * 1000;

	private final World world;

	PodiumModule(World world) {
		this.world = world;
	}

	static long today() {
		return (System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()))
				/ DAY_MS;
	}

	static boolean signedToday(World.Role r) {
		return r.lastSignDay == today();
	}

	/** Days in a row, counting today's sign-in if it were made now. */
	private static int nextDays(World.Role r) {
		return r.lastSignDay == today() - 1 ? r.signDays % 7 + 1 : 1;
	}

	static int reward(int day) {
		return 100 * day;
	}

	private static void writeInfo(Packet p, World.Role r) {
		p.encodeByte(signedToday(r) || r.lastSignDay == today() - 1 ? r.signDays : 0);
		p.encodeBoolean(signedToday(r));
		p.encodeInt(reward(signedToday(r) ? r.signDays % 7 + 1 : nextDays(r)));
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		Packet p;
		if (request.getType() == PodiumHandler.SIGN_INFO) {
			p = Session.reply(request, 0);
			synchronized (world) {
				writeInfo(p, hero);
			}
			session.send(p);
			return;
		}
		boolean signed = false;
		synchronized (world) {
			if (signedToday(hero)) {
				p = Session.reply(request, 1);
				p.encodeString("今天已經簽到過了");
			} else {
				hero.signDays = nextDays(hero);
				hero.lastSignDay = today();
				int gold = reward(hero.signDays);
				hero.gold += gold;
				p = Session.reply(request, 0);
				p.encodeInt(gold);
				writeInfo(p, hero);
				signed = true;
			}
		}
		if (signed) {
			// the money first, as every change of the role's goods
			world.goods.pushGoods(hero, new java.util.ArrayList<Goods.Item>());
		}
		session.send(p);
		if (signed) {
			// the sign-in button leaves the top bar
			Packet state = new Packet(PushToClientHandler.TOP_STATE, (byte) 0);
			state.encodeByte(TopShowControl.TYPE_SIGNIN);
			state.encodeByte(0);
			session.send(state);
		}
	}
}
