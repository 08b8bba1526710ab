/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 6 (PveHandler): the duplicates' data and the role's
 * duplicate room, by the rules of Duplicates. Starting answers the room's choice; the battle
 * itself is the battle module's. The room is also a room of RoomModule's, of the duplicate mode,
 * that friends are invited into: its members see its owner's choice, which only he changes, and
 * each change of the room goes to them all.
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
				reply = Session.reply(request, 0);
				writeRoom(reply, r);
				pushRoom(RoomModule.roomOf(world, r), r);
				break;
			case PveHandler.CHANGE_DUP: {
				int dupId = request.decodeByte();
				int passId = request.decodeInt();
				if (RoomModule.enterDuplicate(world, r).members().get(0) != r) {
					throw new Goods.Refused("只有房主可以選擇副本");
				}
				dups.change(r, dupId, passId, request.decodeByte());
				reply = Session.reply(request, 0);
				writeRoom(reply, r);
				pushRoom(RoomModule.roomOf(world, r), r);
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
				break;
			}
			case PveHandler.LEAVE:
				dups.leave(r);
				RoomModule.Room shared = RoomModule.roomOf(world, r);
				new RoomModule(world).leave(r);
				if (shared != null) {
					pushRoom(shared, r);
				}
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

	/** ROOM's body for the role's duplicate room: its owner's choice, then every member. */
	private void writeRoom(Packet p, World.Role r) {
		java.util.ArrayList<World.Role> members = RoomModule.enterDuplicate(world, r).members();
		Duplicates.Room room = world.duplicates.room(members.get(0));
		p.encodeByte(room.dupId);
		p.encodeInt(room.passId);
		p.encodeByte(room.dif);
		p.encodeByte(members.size());
		for (World.Role m : members) {
			Records.writePlayer(p, m.id, m.name, m.gender, m.level, m.vipLevel, Guilds.fighting(m), 0, 21, 0,
					1000 + m.level * 100, false, 0, m.equipKeys, m.weaponFront);
		}
	}

	/** The room as it is now to its members but one. */
	private void pushRoom(RoomModule.Room room, World.Role except) {
		for (World.Role m : room.members()) {
			if (m != except) {
				Packet p = new Packet(PveHandler.ROOM, (byte) 0);
				writeRoom(p, m);
				world.push(m, p);
			}
		}
	}
}
