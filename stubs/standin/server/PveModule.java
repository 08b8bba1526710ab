/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 6 (PveHandler): the duplicates' data and the role's
 * duplicate room, by the rules of Duplicates. Starting answers the room's choice and starts the
 * pass's battle for the room's roles in the game (BattleModule.startDuplicate). The room is also a
 * room of RoomModule's, of the duplicate mode, that friends are invited into: its members see its
 * owner's choice, which only he changes, and each change of the room goes to them all.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.PveHandler;

class PveModule implements ServerModule {

	private final World world;

	PveModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		server.setModule(PveHandler.MODULE, new PveModule(world));
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role r = session.role;
		if (r == null) {
			return;
		}
		Duplicates dups = world.duplicates;
		Packet reply;
		try {
			switch (request.getType()) {
			case PveHandler.DUP_DATA:
				for (Packet p : dups.data(r)) {
					session.send(p);
				}
				return;
			case PveHandler.ROOM:
				RoomModule.enterDuplicate(world, r);
				reply = Session.reply(request, 0);
				dups.writeRoom(reply, r);
				pushRoom(world, dups.members(r), r);
				break;
			case PveHandler.CHANGE_DUP: {
				int dupId = request.decodeByte();
				int passId = request.decodeInt();
				if (dups.members(r).get(0) != r) {
					throw new Goods.Refused("只有房主可以選擇副本");
				}
				dups.change(r, dupId, passId, request.decodeByte());
				reply = Session.reply(request, 0);
				dups.writeRoom(reply, r);
				pushRoom(world, dups.members(r), r);
				break;
			}
			case PveHandler.START: {
				Duplicates.Room room = dups.room(r);
				if (room.dupId == 0) {
					throw new Goods.Refused("請先選擇副本");
				}
				reply = Session.reply(request, 0);
				reply.encodeByte(room.dupId);
				reply.encodeInt(room.passId);
				reply.encodeByte(room.dif);
				session.send(reply);
				java.util.ArrayList<World.Role> roles = new java.util.ArrayList<World.Role>();
				for (World.Role m : dups.members(r)) {
					if (world.isOnline(m)) {
						roles.add(m);
					}
				}
				world.battles.startDuplicate(roles, room.passId, room.dif);
				return;
			}
			case PveHandler.LEAVE:
				new RoomModule(world).leave(r);
				return;
			default:
				return;
			}
		} catch (Goods.Refused e) {
			reply = Session.reply(request, 1);
			reply.encodeString(e.getMessage());
		}
		session.send(reply);
	}

	/** Each of them but one gets his room as it is now. */
	static void pushRoom(World world, java.util.ArrayList<World.Role> to, World.Role but) {
		for (World.Role m : to) {
			if (m != but) {
				Packet room = new Packet(PveHandler.ROOM, (byte) 0);
				world.duplicates.writeRoom(room, m);
				world.push(m, room);
			}
		}
	}
}
