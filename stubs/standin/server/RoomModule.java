/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the arena rooms (RoomHandler types 20 to 25): entering the room
 * scene makes a room for the role (or shows the one he joined), members are told when one comes
 * or goes, invitations into a room (answered within their time; a refusal is told to the one who
 * invited), and arena matching: the room's members are matched at once (BattleModule.startArena).
 * The duplicate room (PveModule) is a room of this kind too, of the duplicate mode.
 */
package standin.server;

import com.evrabex.data.room.RoomInfo;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.RoomHandler;

import java.util.ArrayList;

public class RoomModule implements ServerModule {

	/** Members a room holds. */
	static final int MAX_MEMBERS = 4;
	/** Seconds an invitation waits. */
	static final int INVITE_SECONDS = 30;

	static class Room {
		final int id;
		final byte model;
		final ArrayList<World.Role> members = new ArrayList<World.Role>();
		boolean matching;
		/** Invited role id → when the invitation runs out (ms). */
		final java.util.HashMap<Integer, Long> invited = new java.util.HashMap<Integer, Long>();
		/** Invited role id → who invited him. */
		final java.util.HashMap<Integer, World.Role> inviters = new java.util.HashMap<Integer, World.Role>();

		Room(int id, byte model) {
			this.id = id;
			this.model = model;
		}

		/** A copy, the owner first. */
		ArrayList<World.Role> members() {
			return new ArrayList<World.Role>(members);
		}
	}

	private final World world;

	RoomModule(World world) {
		this.world = world;
	}

	static Room roomOf(World world, World.Role r) {
		synchronized (world) {
			return world.roomOfRole.get(r.id);
		}
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		switch (request.getType()) {
		case RoomHandler.ROOM_INFO:
			Room room = enterRoom(hero);
			tellMembers(room, null);
			break;
		case RoomHandler.ROOM_LEAVE:
			leave(hero);
			break;
		case RoomHandler.INVITE_FRIEND:
			inviteFriend(session, request, hero);
			break;
		case RoomHandler.INVITE_ANSWER:
			answer(session, request, hero);
			break;
		case RoomHandler.ARENA_MATCH:
			match(session, request, hero);
			break;
		}
	}

	/** The hero's room; a new one of his own when he is in none. */
	private Room enterRoom(World.Role hero) {
		return enterRoom(world, hero);
	}

	private static Room enterRoom(World world, World.Role hero) {
		synchronized (world) {
			Room room = world.roomOfRole.get(hero.id);
			if (room == null) {
				room = new Room(world.nextRoomId++, (byte) RoomInfo.MODE_ARENA);
				room.members.add(hero);
				world.rooms.put(room.id, room);
				world.roomOfRole.put(hero.id, room);
			}
			return room;
		}
	}

	private static Packet roomInfo(World world, Room room) {
		Packet p = new Packet(RoomHandler.ROOM_INFO, (byte) 0);
		p.encodeInt(room.id);
		p.encodeByte(room.model);
		ArrayList<World.Role> members = room.members();
		p.encodeByte(members.size());
		for (World.Role r : members) {
			Records.writeRoleDetail(p, r, SquareModule.fighting(r), SquareModule.sociatyName(world, r), true);
		}
		return p;
	}

	/** Every member (but the one left out) gets the room as it is now. */
	private void tellMembers(Room room, World.Role except) {
		Packet p;
		ArrayList<World.Role> members;
		synchronized (world) {
			p = roomInfo(world, room);
			members = room.members();
		}
		for (World.Role r : members) {
			if (r != except) {
				world.push(r, p);
			}
		}
	}

	/**
	 * The role leaves his room and his duplicate team, whose others are told; an empty room is
	 * gone, a match of a changed room stops.
	 */
	void leave(World.Role hero) {
		ArrayList<World.Role> team = world.duplicates.members(hero);
		world.duplicates.leave(hero);
		PveModule.pushRoom(world, team, hero);
		Room room;
		synchronized (world) {
			room = world.roomOfRole.remove(hero.id);
			if (room == null) {
				return;
			}
			room.members.remove(hero);
			room.matching = false;
			if (room.members.isEmpty()) {
				world.rooms.remove(room.id);
				return;
			}
		}
		tellMembers(room, null);
	}

	private void inviteFriend(Session session, Packet request, World.Role hero) {
		World.Role to = world.roleById(request.decodeInt());
		String error = null;
		Room room = enterRoom(hero);
		if (to == null || to == hero) {
			error = "沒有這個角色";
		} else if (!world.isOnline(to)) {
			error = "對方不在線";
		} else {
			synchronized (world) {
				if (to.blacks.contains(hero.id)) {
					error = "對方拒絕了你的邀請";
				} else if (room.members.size() >= MAX_MEMBERS) {
					error = "房間已滿";
				} else {
					room.invited.put(to.id, System.currentTimeMillis() + INVITE_SECONDS * 1000L);
					room.inviters.put(to.id, hero);
				}
			}
		}
		if (error == null) {
			world.push(to, invite(room, hero));
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error != null) {
			p.encodeString(error);
		}
		session.send(p);
	}

	/** The InviteMV of an invitation into the room. */
	static Packet invite(Room room, World.Role from) {
		Packet p = new Packet(RoomHandler.INVITE, (byte) 0);
		p.encodeInt(room.id);
		p.encodeByte(room.model);
		p.encodeInt(from.id);
		p.encodeString(from.name);
		p.encodeShort(INVITE_SECONDS);
		return p;
	}

	/** from invites to into his room (what a room's invite button sends, INVITE_FRIEND). */
	public static void invite(World world, World.Role from, World.Role to) {
		Room room = enterRoom(world, from);
		synchronized (world) {
			room.invited.put(to.id, System.currentTimeMillis() + INVITE_SECONDS * 1000L);
			room.inviters.put(to.id, from);
		}
		world.push(to, invite(room, from));
	}

	/** The role's duplicate room: his room when it is one, else a new one of his own. */
	static Room enterDuplicate(World world, World.Role hero) {
		Room room = roomOf(world, hero);
		if (room != null && room.model != RoomInfo.MODE_DUPLICATE) {
			new RoomModule(world).leave(hero);
			room = null;
		}
		synchronized (world) {
			if (room == null) {
				room = new Room(world.nextRoomId++, (byte) RoomInfo.MODE_DUPLICATE);
				room.members.add(hero);
				world.rooms.put(room.id, room);
				world.roomOfRole.put(hero.id, room);
			}
			return room;
		}
	}

	private void answer(Session session, Packet request, World.Role hero) {
		int roomId = request.decodeInt();
		boolean accept = request.decodeBoolean();
		String error = null;
		Room room;
		synchronized (world) {
			room = world.rooms.get(roomId);
			Long until = room == null ? null : room.invited.remove(hero.id);
			World.Role inviter = room == null ? null : room.inviters.remove(hero.id);
			if (!accept) {
				if (until != null && inviter != null) {
					Packet p = new Packet(RoomHandler.INVITE_FRIEND, (byte) 1);
					p.encodeString(hero.name + " 拒絕了你的邀請");
					world.push(inviter, p);
				}
				return;
			}
			if (room == null || until == null) {
				error = "房間已經不存在了";
			} else if (until < System.currentTimeMillis()) {
				error = "邀請已經過期了";
			} else if (room.members.size() >= MAX_MEMBERS) {
				error = "房間已滿";
			} else if (room.matching) {
				error = "對方正在匹配中";
			}
		}
		if (error == null) {
			leave(hero);
			synchronized (world) {
				room.members.add(hero);
				world.roomOfRole.put(hero.id, room);
			}
			if (room.model == RoomInfo.MODE_DUPLICATE) {
				// the duplicate room's roles fight its passes together
				world.duplicates.join(hero, room.members().get(0));
			}
			// the hero too: he may be in a room scene already, which asks for nothing new
			tellMembers(room, null);
			Packet p = Session.reply(request, 0);
			p.encodeByte(room.model);
			session.send(p);
		} else {
			Packet p = Session.reply(request, 1);
			p.encodeString(error);
			session.send(p);
		}
	}

	/** Only the owner (first member) starts or stops the room's match. */
	private void match(Session session, Packet request, World.Role hero) {
		boolean start = request.decodeBoolean();
		Room room = enterRoom(hero);
		String error = null;
		synchronized (world) {
			if (room.members.get(0) != hero) {
				error = "只有房主可以開始匹配";
			} else {
				room.matching = start;
			}
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error == null) {
			p.encodeBoolean(start);
		} else {
			p.encodeString(error);
		}
		session.send(p);
		if (error == null && start) {
			// the room's members make one side; a computer player takes the other when alone
			ArrayList<World.Role> members;
			synchronized (world) {
				members = room.members();
				room.matching = false;
			}
			world.battles.startArena(members);
		}
	}
}
