/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: inviting friends (InvitedFriHandler): a role's code is "EV" and
 * its id; once, a role may enter another's code, and both get gold.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.InvitedFriHandler;

class InvitedFriModule implements ServerModule {

	static final int REWARD = 500;

	private final World world;

	InvitedFriModule(World world) {
		this.world = world;
	}

	static String codeOf(World.Role r) {
		return "EV" + r.id;
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		if (request.getType() == InvitedFriHandler.INVITE_INFO) {
			int count = 0;
			for (World.Role r : world.allRoles()) {
				if (r.boundTo == hero.id) {
					count++;
				}
			}
			Packet p = Session.reply(request, 0);
			p.encodeString(codeOf(hero));
			p.encodeShort(count);
			p.encodeBoolean(hero.boundTo != 0);
			p.encodeInt(REWARD);
			session.send(p);
			return;
		}
		String code = request.decodeString().trim().toUpperCase();
		World.Role inviter = null;
		for (World.Role r : world.allRoles()) {
			if (codeOf(r).equals(code)) {
				inviter = r;
			}
		}
		String error = null;
		synchronized (world) {
			if (hero.boundTo != 0) {
				error = "你已經輸入過邀請碼了";
			} else if (inviter == null) {
				error = "沒有這個邀請碼";
			} else if (inviter == hero) {
				error = "不能輸入自己的邀請碼";
			} else {
				hero.boundTo = inviter.id;
				hero.gold += REWARD;
				inviter.gold += REWARD;
			}
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error == null) {
			// the money first, as every change of the role's goods
			world.goods.pushGoods(hero, new java.util.ArrayList<Goods.Item>());
			world.goods.pushGoods(inviter, new java.util.ArrayList<Goods.Item>());
			p.encodeInt(REWARD);
			ChatModule.system(world, inviter, hero.name + " 輸入了你的邀請碼，你獲得了 " + REWARD + " 金幣");
		} else {
			p.encodeString(error);
		}
		session.send(p);
	}
}
