/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the square and the community (RoleHandler types 3 to 15): who
 * walks in the square, a role's details, friends and the black list, the community lists and the
 * search, the newbie guide's progress, the comment link followed. register() also hands the other types of the square's
 * area to their files (rooms and invites, chat, marriage invites, the online gifts).
 */
package standin.server;

import com.evrabex.game.square.community.CInfoView;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.InvitedFriHandler;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.WeddingHandler;

import java.util.ArrayList;
import java.util.List;

class SquareModule implements ServerModule {

	/** Rows of a community list page. */
	static final int PAGE_SIZE = 10;
	/** At most this many people walk in the square. */
	static final int SQUARE_MAX = 20;
	/** Community list states (CInfoView.STATE_*). */
	static final byte STATE_ONLINE = CInfoView.STATE_ONLINE, STATE_FRIENDS = CInfoView.STATE_FRIENDS,
			STATE_BLACK = CInfoView.STATE_BLACK, STATE_SOCIATY = CInfoView.STATE_SOCIATY, STATE_NEARBY = CInfoView.STATE_NEARBY;
	/** Roles within this many kilometres are nearby. */
	static final int NEARBY_KM = 50;

	private final World world;

	SquareModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		SquareModule square = new SquareModule(world);
		for (int n = 3; n <= 15; n++) {
			server.setTypeModule((RoleHandler.MODULE << 8) | n, square);
		}
		server.setTypeModule(RoleHandler.LOCATION, square);
		RoomModule room = new RoomModule(world);
		for (int type : new int[] { RoomHandler.ARENA_MATCH, RoomHandler.ROOM_INFO, RoomHandler.ROOM_LEAVE,
				RoomHandler.INVITE_ANSWER, RoomHandler.INVITE_FRIEND }) {
			server.setTypeModule(type, room);
		}
		server.setTypeModule(AttachHandler.CHAT, new ChatModule(world));
		WeddingModule wedding = new WeddingModule(world);
		server.setTypeModule(WeddingHandler.RECEIVE_INVITE, wedding);
		server.setTypeModule(WeddingHandler.CANCEL_INVITE, wedding);
		server.setTypeModule(LoginHandler.COMMENT, square);
		PodiumModule podium = new PodiumModule(world);
		server.setTypeModule(PodiumHandler.SIGN_INFO, podium);
		server.setTypeModule(PodiumHandler.SIGN, podium);
		InvitedFriModule invited = new InvitedFriModule(world);
		server.setTypeModule(InvitedFriHandler.INVITE_INFO, invited);
		server.setTypeModule(InvitedFriHandler.BIND_CODE, invited);
		PushModule push = new PushModule(world);
		for (int type : new int[] { PushToClientHandler.TOP_LIST, PushToClientHandler.ACTIVITY_LIST,
				PushToClientHandler.FIRST_PAY_INFO }) {
			server.setTypeModule(type, push);
		}
		GiftModule gift = new GiftModule(world);
		for (int type : new int[] { ItemHandler.GIFT_STATE, ItemHandler.GIFT_INFO, ItemHandler.GIFT_NEXT }) {
			server.setTypeModule(type, gift);
		}
	}

	/** Combat power, as the guilds count it. */
	static int fighting(World.Role r) {
		return Guilds.fighting(r);
	}

	/** The name of the role's legion, "" for none. */
	static String sociatyName(World world, World.Role r) {
		Guilds.Guild g = world.guilds.guildOf(r);
		return g == null ? "" : g.name;
	}

	@Override
	public void handle(Session session, Packet request) {
		World.Role hero = session.role;
		if (hero == null) {
			return;
		}
		switch (request.getType()) {
		case RoleHandler.SQUARE_PEOPLE:
			squarePeople(session, request, hero);
			break;
		case RoleHandler.FRIENDS_DETAIL:
			detail(session, request);
			break;
		case RoleHandler.MAKE_FRIENDS:
			makeFriends(session, request, hero);
			break;
		case RoleHandler.ALL_ROLE_LIST:
			page(session, request, listOf(hero, STATE_ONLINE, ""));
			break;
		case RoleHandler.FRIENDS_LIST:
			page(session, request, listOf(hero, STATE_FRIENDS, ""));
			break;
		case RoleHandler.BLACK_LIST:
			page(session, request, listOf(hero, STATE_BLACK, ""));
			break;
		case RoleHandler.SOCIATY_LIST:
			if (world.guilds.guildOf(hero) == null) {
				request.decodeInt();
				Packet p = Session.reply(request, 1);
				p.encodeString("你還沒有加入軍團");
				session.send(p);
			} else {
				page(session, request, listOf(hero, STATE_SOCIATY, ""));
			}
			break;
		case RoleHandler.NEARBY_PLAYERS:
			nearby(session, request, hero);
			break;
		case RoleHandler.LOCATION:
			synchronized (world) {
				hero.lon = request.decodeInt() / 1e6;
				hero.lat = request.decodeInt() / 1e6;
				hero.lbsOpen = true;
			}
			session.send(Session.reply(request, 0));
			break;
		case RoleHandler.SEARCH_ROLE:
			search(session, request, hero);
			break;
		case RoleHandler.RELATION:
			relation(session, request, hero);
			break;
		case RoleHandler.RELATION_CHANGE:
			relationChange(session, request, hero);
			break;
		case RoleHandler.GUIDE_OVER:
			guideOver(request, hero);
			break;
		case RoleHandler.GUIDE_TASK:
			guideTask(session, request, hero);
			break;
		case LoginHandler.COMMENT:
			synchronized (world) {
				hero.commentUrl = "";
			}
			break;
		}
	}

	/** The hero first, then the roles in the game, then the others, newest last. */
	private void squarePeople(Session session, Packet request, World.Role hero) {
		ArrayList<World.Role> people = new ArrayList<World.Role>();
		people.add(hero);
		List<World.Role> all = world.allRoles();
		for (World.Role r : all) {
			if (r != hero && world.isOnline(r) && people.size() < SQUARE_MAX) {
				people.add(r);
			}
		}
		for (World.Role r : all) {
			if (!people.contains(r) && people.size() < SQUARE_MAX) {
				people.add(r);
			}
		}
		Packet p = Session.reply(request, 0);
		p.encodeShort(people.size());
		for (World.Role r : people) {
			Records.writePeopleRole(p, r);
		}
		session.send(p);
	}

	private void detail(Session session, Packet request) {
		World.Role r = world.roleById(request.decodeInt());
		Packet p;
		if (r == null) {
			p = Session.reply(request, 1);
			p.encodeString("沒有這個角色");
		} else {
			p = Session.reply(request, 0);
			Records.writeRoleDetail(p, r, fighting(r), sociatyName(world, r), world.isOnline(r));
		}
		session.send(p);
	}

	private void makeFriends(Session session, Packet request, World.Role hero) {
		World.Role r = world.roleById(request.decodeInt());
		String error = null;
		synchronized (world) {
			if (r == null) {
				error = "沒有這個角色";
			} else if (r == hero) {
				error = "不能加自己為好友";
			} else if (hero.friends.contains(r.id)) {
				error = "你們已經是好友了";
			} else {
				hero.blacks.remove(r.id);
				hero.friends.add(r.id);
			}
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error != null) {
			p.encodeString(error);
		}
		session.send(p);
	}

	/** The roles of a list whose names hold the part, by id. */
	private List<World.Role> listOf(World.Role hero, byte state, String namePart) {
		ArrayList<World.Role> list = new ArrayList<World.Role>();
		// the guilds lock themselves: asked outside the world's lock
		Guilds.Guild heroGuild = world.guilds.guildOf(hero);
		for (World.Role r : world.allRoles()) {
			boolean in = state == STATE_SOCIATY ? heroGuild != null && heroGuild == world.guilds.guildOf(r)
					: inList(hero, r, state);
			if (in && r.name.contains(namePart)) {
				list.add(r);
			}
		}
		return list;
	}

	private boolean inList(World.Role hero, World.Role r, byte state) {
		synchronized (world) {
			switch (state) {
			case STATE_ONLINE:
				return world.isOnline(r);
			case STATE_FRIENDS:
				return hero.friends.contains(r.id);
			case STATE_BLACK:
				return hero.blacks.contains(r.id);
			case STATE_NEARBY:
				return isNearby(hero, r);
			default:
				return false;
			}
		}
	}

	/** Another role in the game that shows its position, within NEARBY_KM of the hero's. */
	private boolean isNearby(World.Role hero, World.Role r) {
		return r != hero && r.lbsOpen && world.isOnline(r) && km(hero, r) <= NEARBY_KM;
	}

	/** Kilometres between the two roles' positions, on the great circle. */
	static double km(World.Role a, World.Role b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** "850米", "3.2公里". */
	static String distanceText(double km) {
		return km < 1 ? Math.round(km * 1000) + "米" : String.format(java.util.Locale.ROOT, "%.1f公里", km);
	}

	private void page(Session session, Packet request, List<World.Role> list) {
		int page = Math.max(1, request.decodeInt());
		int sum = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		if (page > sum) {
			Packet p = Session.reply(request, 1);
			p.encodeString("沒有更多了");
			session.send(p);
			return;
		}
		int from = (page - 1) * PAGE_SIZE;
		int to = Math.min(list.size(), from + PAGE_SIZE);
		Packet p = Session.reply(request, 0);
		p.encodeShort(page);
		p.encodeShort(sum);
		p.encodeByte(to - from);
		for (int i = from; i < to; i++) {
			World.Role r = list.get(i);
			Records.writePeople(p, r, world.isOnline(r), "");
		}
		session.send(p);
	}

	private void nearby(Session session, Packet request, World.Role hero) {
		request.decodeByte();
		Packet p;
		if (!hero.lbsOpen) {
			p = Session.reply(request, 1);
			p.encodeString("尚未開啟位置服務");
		} else {
			List<World.Role> list = listOf(hero, STATE_NEARBY, "");
			int n = Math.min(list.size(), PAGE_SIZE * 2);
			p = Session.reply(request, 0);
			p.encodeByte(n);
			for (int i = 0; i < n; i++) {
				World.Role r = list.get(i);
				Records.writePeople(p, r, true, distanceText(km(hero, r)));
			}
		}
		session.send(p);
	}

	private void search(Session session, Packet request, World.Role hero) {
		byte state = request.decodeByte();
		String part = request.decodeString().trim();
		List<World.Role> list = listOf(hero, state, part);
		int n = Math.min(list.size(), PAGE_SIZE * 2);
		Packet p = Session.reply(request, 0);
		p.encodeByte(n);
		for (int i = 0; i < n; i++) {
			World.Role r = list.get(i);
			Records.writePeople(p, r, world.isOnline(r), "");
		}
		session.send(p);
	}

	static byte relationOf(World.Role hero, World.Role r) {
		if (r == hero) {
			return RoleHandler.RELATION_SELF;
		} else if (hero.blacks.contains(r.id)) {
			return RoleHandler.RELATION_BLACK;
		} else if (hero.friends.contains(r.id)) {
			return RoleHandler.RELATION_FRIEND;
		}
		return RoleHandler.RELATION_NONE;
	}

	private void relation(Session session, Packet request, World.Role hero) {
		int id = request.decodeInt();
		World.Role r = world.roleById(id);
		Packet p = Session.reply(request, 0);
		p.encodeInt(id);
		synchronized (world) {
			p.encodeByte(r == null ? RoleHandler.RELATION_NONE : relationOf(hero, r));
		}
		session.send(p);
	}

	private void relationChange(Session session, Packet request, World.Role hero) {
		byte action = request.decodeByte();
		int id = request.decodeInt();
		World.Role r = world.roleById(id);
		String error = null;
		synchronized (world) {
			if (r == null || r == hero) {
				error = "沒有這個角色";
			} else if (action == RoleHandler.RELATION_ACT_DEL_FRIEND) {
				if (!hero.friends.remove(id)) {
					error = "你們不是好友";
				}
			} else if (action == RoleHandler.RELATION_ACT_ADD_BLACK) {
				hero.friends.remove(id);
				if (!hero.blacks.add(id)) {
					error = "已經在黑名單中";
				}
			} else if (action == RoleHandler.RELATION_ACT_DEL_BLACK) {
				if (!hero.blacks.remove(id)) {
					error = "不在黑名單中";
				}
			} else {
				error = "無法執行";
			}
		}
		Packet p = Session.reply(request, error == null ? 0 : 1);
		if (error == null) {
			p.encodeByte(action);
			p.encodeInt(id);
		} else {
			p.encodeString(error);
		}
		session.send(p);
	}

	/** Steps 1 and 2: the guide reached its end (task index 7); 10: it is over (8). */
	private void guideOver(Packet request, World.Role hero) {
		int step = request.decodeByte();
		synchronized (world) {
			hero.guideOverStep = step;
			if (step == 1 || step == 2) {
				hero.guideTaskIndex = Math.max(hero.guideTaskIndex, 7);
			} else if (step >= 10) {
				hero.guideTaskIndex = 8;
			}
			hero.guideTaskFinish = false;
		}
	}

	/** The guide's task of this index was done: the next one is given. */
	private void guideTask(Session session, Packet request, World.Role hero) {
		int done = request.decodeInt();
		Packet p = Session.reply(request, 0);
		synchronized (world) {
			if (done == hero.guideTaskIndex && done < 8) {
				hero.guideTaskIndex++;
				hero.guideTaskFinish = false;
			}
			p.encodeInt(hero.guideTaskIndex);
		}
		session.send(p);
	}
}
