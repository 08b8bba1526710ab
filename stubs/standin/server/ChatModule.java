/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the chat (AttachHandler.CHAT): a line goes to everyone in the game
 * (world, bugle), to the receiver and the sender (private, unless the receiver has the sender on
 * his black list), to the sender's room, or to the sender's legion.
 */
package standin.server;

import com.evrabex.game.user.ChatListStore;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AttachHandler;

class ChatModule implements ServerModule {

	/** A line is at most this long. */
	static final int MAX_TEXT = 40;

	private final World world;

	ChatModule(World world) {
		this.world = world;
	}

	/** The pushed line. */
	static Packet line(int channel, int fromId, String fromName, String toName, String text) {
		Packet p = new Packet(AttachHandler.CHAT, (byte) 0);
		p.encodeByte(channel);
		p.encodeInt(fromId);
		p.encodeString(fromName);
		p.encodeString(toName);
		p.encodeString(text);
		return p;
	}

	/** A line of the system to one role. */
	static void system(World world, World.Role to, String text) {
		world.push(to, line(ChatListStore.CHANNEL_SYSTEM, 0, "系統", "", text));
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		byte channel = request.decodeByte();
		String toName = request.decodeString().trim();
		String text = request.decodeString().trim();
		String error = null;
		if (text.isEmpty()) {
			error = "請輸入聊天內容";
		} else if (text.length() > MAX_TEXT) {
			error = "聊天內容太長了";
		} else {
			switch (channel) {
			case ChatListStore.CHANNEL_WORLD:
			case ChatListStore.CHANNEL_BUGLE:
				for (World.Role r : world.allRoles()) {
					world.push(r, line(channel, hero.id, hero.name, "", text));
				}
				break;
			case ChatListStore.CHANNEL_PRIVATE:
				World.Role to = world.roleByName(toName);
				if (to == null) {
					error = "沒有這個角色";
				} else if (to == hero) {
					error = "不能和自己私聊";
				} else if (!world.isOnline(to)) {
					error = "對方不在線";
				} else {
					boolean blocked;
					synchronized (world) {
						blocked = to.blacks.contains(hero.id);
					}
					Packet p = line(channel, hero.id, hero.name, to.name, text);
					if (!blocked) {
						world.push(to, p);
					}
					session.send(p);
				}
				break;
			case ChatListStore.CHANNEL_ROOM:
				RoomModule.Room room = RoomModule.roomOf(world, hero);
				if (room == null) {
					error = "你不在房間裡";
				} else {
					for (World.Role r : room.members()) {
						world.push(r, line(channel, hero.id, hero.name, "", text));
					}
				}
				break;
			case ChatListStore.CHANNEL_SOCIATY:
				Guilds.Guild g = world.guilds.guildOf(hero);
				if (g == null) {
					error = "你還沒有加入軍團";
				} else {
					for (World.Role r : world.allRoles()) {
						if (world.guilds.guildOf(r) == g) {
							world.push(r, line(channel, hero.id, hero.name, "", text));
						}
					}
				}
				break;
			default:
				error = "無法發言";
			}
		}
		if (error != null) {
			Packet p = Session.reply(request, 1);
			p.encodeString(error);
			session.send(p);
		}
	}
}
