/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 11 (SociatyHandler): the guild, invitations into it, its
 * members and ranks, and its duplicates, by the rules of Guilds. A change of the team goes to the
 * guild's members online, a team's fight to all its fighters.
 */
package standin.server;

import com.evrabex.game.sociaty.mainview.main.SROption;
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
				reply = Session.reply(request, action == SROption.ACTION_MOVEOUT ? 3 : 2);
				guilds.writeMembers(reply, r);
				break;
			}
			case SociatyHandler.TEAM_JOIN:
				guilds.joinTeam(r);
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				pushTeam(r);
				break;
			case SociatyHandler.TEAM_LEAVE:
				guilds.leaveTeam(r);
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				pushTeam(r);
				break;
			case SociatyHandler.TEAM:
				guilds.choose(r, request.decodeByte());
				reply = Session.reply(request, 0);
				guilds.writeTeam(reply, r);
				break;
			case SociatyHandler.FIGHT:
				reply = Session.reply(request, 0);
				for (World.Role other : guilds.fight(reply, r)) {
					world.push(other, reply);
				}
				break;
			case SociatyHandler.INVITE:
				reply = Session.reply(request, 0);
				reply.encodeString(guilds.invite(r, request.decodeString().trim()).name);
				break;
			case SociatyHandler.ANSWER: {
				int id = request.decodeInt();
				if (guilds.answer(r, id, request.decodeBoolean()) == null) {
					reply = Session.reply(request, 2);
					break;
				}
				reply = guilds.info(Session.reply(request, 0), r);
				break;
			}
			default:
				return;
			}
		} catch (Goods.Refused e) {
			reply = Session.reply(request, 1);
			reply.encodeString(e.getMessage());
		}
		session.send(reply);
	}

	/** The team as it is now, to the other members online, each as he looks at it. */
	private void pushTeam(World.Role r) {
		for (World.Role m : world.guilds.othersOnline(r)) {
			Packet p = new Packet(SociatyHandler.TEAM, (byte) 0);
			try {
				world.guilds.writeTeam(p, m);
				world.push(m, p);
			} catch (Goods.Refused e) {
				// no longer in the guild
			}
		}
	}
}
