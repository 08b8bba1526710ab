/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: marriage invites (WeddingHandler): a role proposes to another
 * with a ring and a text; the invitee accepts within the time (both are then married) or
 * refuses; the proposer is told either way. No screen of the client proposes: a line typed at the
 * console of the server run alone does (command).
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.WeddingHandler;

public class WeddingModule implements ServerModule {

	/** The ring that comes with every invite. */
	static final Records.ItemKind RING = new Records.ItemKind(901, "真愛戒指", 3, 2);

	static {
		RING.quality = 4;
		RING.bind = true;
	}

	static class Invite {
		final World.Role from;
		final World.Role to;
		final String love;
		final long until;

		Invite(World.Role from, World.Role to, String love, long until) {
			this.from = from;
			this.to = to;
			this.love = love;
			this.until = until;
		}
	}

	private final World world;

	WeddingModule(World world) {
		this.world = world;
	}

	/**
	 * from proposes to to: what the wedding hall sends. Null when it went out, else why not.
	 */
	public static String invite(World world, World.Role from, World.Role to, String love, int seconds) {
		synchronized (world) {
			if (from == to) {
				return "不能向自己求婚";
			} else if (from.spouseId != 0 || to.spouseId != 0) {
				return "已經結婚了";
			} else if (from.gender == to.gender) {
				return "只能向異性求婚";
			} else if (!world.isOnline(to)) {
				return "對方不在線";
			}
			world.weddingInvites.put(to.id, new Invite(from, to, love, System.currentTimeMillis() + seconds * 1000L));
		}
		Packet p = new Packet(WeddingHandler.INVITE, (byte) 0);
		p.encodeInt(from.id);
		p.encodeString(from.name);
		p.encodeString(love);
		p.encodeInt(seconds);
		p.encodeBoolean(true);
		Records.writeItem(p, 0, 1, false, -1, 0, 0, RING);
		world.push(to, p);
		return null;
	}

	/**
	 * A line typed at the server's console: "propose FROM TO [words]" makes the role FROM propose
	 * to the role TO with the ring, the answer waiting a minute. Returns what to print.
	 */
	public static String command(World world, String line) {
		String[] words = line.trim().split("\\s+", 4);
		if (words.length < 3 || !words[0].equals("propose")) {
			return "usage: propose FROM TO [words]";
		}
		World.Role from = world.roleByName(words[1]);
		World.Role to = world.roleByName(words[2]);
		String error = from == null || to == null ? "沒有這個角色" : invite(world, from, to, words.length > 3 ? words[3] : "", 60);
		return error == null ? words[1] + " proposed to " + words[2] : error;
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		int inviteId = request.decodeInt();
		Invite invite;
		synchronized (world) {
			invite = world.weddingInvites.get(hero.id);
			if (invite != null && invite.from.id == inviteId) {
				world.weddingInvites.remove(hero.id);
			} else {
				invite = null;
			}
		}
		if (request.getType() == WeddingHandler.CANCEL_INVITE) {
			session.send(Session.reply(request, 0));
			if (invite != null) {
				ChatModule.system(world, invite.from, hero.name + " 拒絕了你的求婚");
				GameServer.log(hero.name + " refused " + invite.from.name);
			}
			return;
		}
		String error = null;
		if (invite == null) {
			error = "求婚已經取消了";
		} else if (invite.until < System.currentTimeMillis()) {
			error = "求婚已經過期了";
		} else {
			synchronized (world) {
				if (invite.from.spouseId != 0 || hero.spouseId != 0) {
					error = "已經結婚了";
				} else {
					invite.from.spouseId = hero.id;
					hero.spouseId = invite.from.id;
				}
			}
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error != null) {
			p.encodeString(error);
		}
		session.send(p);
		if (error == null) {
			ChatModule.system(world, invite.from, hero.name + " 接受了你的求婚");
			GameServer.log(hero.name + " accepted " + invite.from.name);
		}
	}
}
