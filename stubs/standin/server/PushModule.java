/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the square's top bar (PushToClientHandler): which buttons show
 * (the sign-in until signed today, the first top-up until the role topped up, the timed
 * activities, inviting friends, the VIP), the timed activities, what the first top-up gives.
 */
package standin.server;

import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.PushToClientHandler;

class PushModule implements ServerModule {

	/** The timed activities: name, when, what. */
	static final String[][] ACTIVITIES = { { "雙倍經驗", "每天 12:00-14:00", "戰鬥獲得的經驗加倍" },
			{ "雙倍榮譽", "每天 20:00-22:00", "競技場獲得的榮譽加倍" }, { "週末寶箱", "週六、週日全天", "副本通關額外掉落寶箱" } };

	private final World world;

	PushModule(World world) {
		this.world = world;
	}

	/** What the first top-up gives. */
	static Records.ItemKind[] firstPayKinds() {
		Records.ItemKind gold = new Records.ItemKind(882, "首充金幣袋", 6, 1);
		gold.count = 5000;
		gold.quality = 4;
		Records.ItemKind weapon = new Records.ItemKind(883, "首充神兵", 3, 1);
		weapon.quality = 5;
		return new Records.ItemKind[] { gold, weapon };
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		Packet p = Session.reply(request, 0);
		switch (request.getType()) {
		case PushToClientHandler.TOP_LIST:
			boolean signed, paid;
			synchronized (world) {
				signed = PodiumModule.signedToday(hero);
				paid = hero.firstPaid;
			}
			// byte id, short priority, byte shown
			byte[][] list = { { TopShowControl.TYPE_SIGNIN, 0, (byte) (signed ? 0 : 1) },
					{ TopShowControl.TYPE_TIMED_ACT, 1, (byte) (ACTIVITIES.length > 0 ? 1 : 0) },
					{ TopShowControl.TYPE_FIRST_CHARGE, 2, (byte) (paid ? 0 : 1) },
					{ TopShowControl.TYPE_FINEND_INVIT, 3, 1 }, { TopShowControl.TYPE_VIP, 4, 1 } };
			p.encodeByte(list.length);
			for (byte[] e : list) {
				p.encodeByte(e[0]);
				p.encodeShort(e[1]);
				p.encodeByte(e[2]);
			}
			break;
		case PushToClientHandler.ACTIVITY_LIST:
			p.encodeByte(ACTIVITIES.length);
			for (String[] a : ACTIVITIES) {
				for (String s : a) {
					p.encodeString(s);
				}
			}
			break;
		case PushToClientHandler.FIRST_PAY_INFO:
			Records.ItemKind[] kinds = firstPayKinds();
			p.encodeString("首次儲值任意金額即可獲得");
			p.encodeShort(kinds.length);
			for (int i = 0; i < kinds.length; i++) {
				Records.writeItem(p, i, 1, false, -1, 0, 0, kinds[i]);
			}
			break;
		default:
			return;
		}
		session.send(p);
	}
}
