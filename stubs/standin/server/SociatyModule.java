/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 11 (SociatyHandler): the guild, its members and ranks, and
 * its duplicate team, by the rules of Guilds.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.SociatyHandler;

import java.util.ArrayList;

class SociatyModule implements ServerModule {

	private final World world;

	SociatyModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		server.setModule(SociatyHandler.MODULE, new SociatyModule(world));
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role r = session.role;
		if (r == null) {
			return;
		}
		Guilds guilds = world.guilds;
		Packet reply;
		try {
			switch (request.getType()) {
			case SociatyHandler.INFO:
				reply = guilds.info(Session.reply(request, 0), r);
				break;
			case SociatyHandler.CREATE:
				guilds.create(r, request.decodeString().trim());
				session.send(world.goods.goodsPacket(r, new ArrayList<Goods.Item>()));
				reply = guilds.info(Session.reply(request, 0), r);
				break;
			case SociatyHandler.MEMBERS:
				reply = Session.reply(request, 0);
				guilds.writeMembers(reply, r);
				break;
			case SociatyHandler.MANAGE: {
				int action = request.decodeByte();
				guilds.manage(r, action, request.decodeInt());
				reply = Session.reply(request, action == 4 ? 3 : 2);
				guilds.writeMembers(reply, r);
				break;
			}
			case SociatyHandler.TEAM_JOIN:
				guilds.joinTeam(r);
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				break;
			case SociatyHandler.TEAM_LEAVE:
				guilds.leaveTeam(r);
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				break;
			case SociatyHandler.TEAM:
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				break;
			case SociatyHandler.FIGHT:
				reply = Session.reply(request, 0);
				guilds.fight(reply, r);
				break;
			default:
				return;
			}
		} catch (Goods.Refused e) {
			reply = Session.reply(request, 1);
			reply.encodeString(e.getMessage());
		}
		session.send(reply);
	}
}
