/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the one world in memory that every connection shares (accounts,
 * roles, the server list, the settings); every method is synchronized on it.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class World {

	public static class Account {
		final int userId;
		final String name;
		String password;
		String token;
		final ArrayList<Role> roles = new ArrayList<Role>();

		Account(int userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
		}
	}

	public static class Role {
		public final int id;
		final String name;
		final byte gender;
		final Account account;
		public short level = 1;
		/** Experience from battles; the level follows it (BattleModule.LEVEL_EXP). */
		public int exp = 0;
		boolean firstLogin = true;
		// 英雄数据 (HeroData), plain starting values
		public int gold = 10000;
		public int ticket = 500;
		public byte vipLevel = 0;
		public boolean isVip = false;
		public boolean doubleExp = false;
		public boolean doubleHonor = false;
		public int guideTaskIndex = 0;
		public boolean guideTaskFinish = false;
		public boolean lbsOpen = false;
		public int weaponAnger = 0;
		public String commentUrl = "";
		/** Look keys: 0 clothes, 1 weapon, 2 helmet, 3 fashion dress; "" is none. */
		public final String[] equipKeys = { "", "", "", "" };
		/** One bit per action: the weapon drawn in front of the body. */
		public byte weaponFront = 0;
		/** 技能 (SkillModule): the level of each of SkillModule.SKILLS, in its order. */
		public final int[] skillLevels = { 1, 0, 1 };
		// 广场与社区 (SquareModule): friends and the black list by role id, where the role says it is
		public final LinkedHashSet<Integer> friends = new LinkedHashSet<Integer>();
		public final LinkedHashSet<Integer> blacks = new LinkedHashSet<Integer>();
		public String location = "";
		/** 附近 (SquareModule): the device's position that the role's game sent, with lbsOpen. */
		public double lon, lat;
		/** The guide-over step reported (NewhandGuide.GUIDE_OVER_STEP_*). */
		public int guideOverStep = 0;
		/** 在线礼包 (GiftModule): the next gift, and when it can be taken (ms). */
		public int giftIndex = 1;
		public long giftReadyAt = 0;
		/** 结婚 (WeddingModule): the spouse's role id, 0 for none. */
		public int spouseId = 0;
		/** 签到 (PodiumModule): days signed in a row, and the day (since the epoch) of the last. */
		public int signDays = 0;
		public long lastSignDay = -1;
		/** 邀请好友 (InvitedFriModule): whose code the role entered, 0 for none. */
		public int boundTo = 0;
		/** 首充 (PushModule): the role topped up once. */
		public boolean firstPaid = false;

		Role(int id, String name, byte gender, Account account) {
			this.id = id;
			this.name = name;
			this.gender = gender;
			this.account = account;
		}
	}

	/** A game server of the list; all of them are this server. */
	static class Server {
		final int id;
		final String name;
		byte state;
		String notice;

		Server(int id, String name, int state, String notice) {
			this.id = id;
			this.name = name;
			this.state = (byte) state;
			this.notice = notice;
		}
	}

	static class Zone {
		final String name;
		final ArrayList<Server> servers = new ArrayList<Server>();

		Zone(String name) {
			this.name = name;
		}
	}

	// 设置 (system properties)
	final String host;
	final int port;
	final int[] requiredVersion;
	final String updateLink;

	final String[] tips = { "點擊角色可以查看對方的資料。", "風力會影響砲彈的飛行，出手前先看風向。", "每天登入都能領取獎勵。",
			"強化裝備可以提升攻擊力。" };
	final ArrayList<Zone> zones = new ArrayList<Zone>();
	final ArrayList<Server> recommended = new ArrayList<Server>();
	byte defIndex = 0;

	private final HashMap<String, Account> accounts = new HashMap<String, Account>();
	private final HashMap<Integer, Account> accountsById = new HashMap<Integer, Account>();
	private final HashMap<Integer, Role> roles = new HashMap<Integer, Role>();
	/** The roles in the game now, with their connection (set by the role login, cleared when it ends). */
	final java.util.concurrent.ConcurrentHashMap<Integer, Session> online = new java.util.concurrent.ConcurrentHashMap<Integer, Session>();
	/** Rooms by id, and the room of each role in one (RoomModule); guarded by the world. */
	final HashMap<Integer, RoomModule.Room> rooms = new HashMap<Integer, RoomModule.Room>();
	final HashMap<Integer, RoomModule.Room> roomOfRole = new HashMap<Integer, RoomModule.Room>();
	int nextRoomId = 1;
	/** Marriage invites waiting for an answer, by the invitee's id (WeddingModule). */
	final HashMap<Integer, WeddingModule.Invite> weddingInvites = new HashMap<Integer, WeddingModule.Invite>();
	/** The battles (BattleModule, set by its register). */
	public BattleModule battles;
	/** The goods (bags, shop, auctions), guilds and duplicates (each guarded by itself). */
	public final Goods goods = new Goods(this);
	public final Guilds guilds = new Guilds(this);
	public final Duplicates duplicates = new Duplicates(this);
	private int nextUserId = 1001;
	private int nextRoleId = 10001;
	private final SecureRandom random = new SecureRandom();

	World(int port) {
		this.port = port;
		host = System.getProperty("standin.host", "127.0.0.1");
		requiredVersion = parseVersion(System.getProperty("standin.clientVersion", "4.1.1.0"));
		updateLink = System.getProperty("standin.updateLink", "http://" + host + ":" + port + "/update.apk");
		Zone z0 = new Zone("一區");
		z0.servers.add(new Server(1, "晨曦", 1, null));
		z0.servers.add(new Server(2, "星辰", 2, null));
		z0.servers.add(new Server(3, "極光", 0, "極光伺服器維護中，請稍後再來。"));
		Zone z1 = new Zone("二區");
		z1.servers.add(new Server(4, "烈焰", 3, null));
		z1.servers.add(new Server(5, "蒼穹", 1, null));
		zones.add(z0);
		zones.add(z1);
		recommended.add(z0.servers.get(0));
		recommended.add(z1.servers.get(1));
	}

	/** "4.1.1.0" as its parts. */
	static int[] parseVersion(String version) {
		String[] parts = version.trim().split("\\.");
		int[] v = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			v[i] = Integer.parseInt(parts[i].trim());
		}
		return v;
	}

	/** Compared part by part; a missing part counts as 0. */
	boolean isOlderThanRequired(int[] version) {
		for (int i = 0; i < Math.max(version.length, requiredVersion.length); i++) {
			int a = i < version.length ? version[i] : 0;
			int b = i < requiredVersion.length ? requiredVersion[i] : 0;
			if (a != b) {
				return a < b;
			}
		}
		return false;
	}

	static String versionText(int[] version) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < version.length; i++) {
			sb.append(i == 0 ? "" : ".").append(version[i]);
		}
		return sb.toString();
	}

	synchronized Server findServer(int id) {
		for (Zone z : zones) {
			for (Server s : z.servers) {
				if (s.id == id) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * Logs in with a new token; an unknown account is registered with this password. Null when
	 * the password is wrong.
	 */
	public synchronized Account login(String name, String password) {
		Account a = accounts.get(name);
		if (a == null) {
			a = new Account(nextUserId++, name, password);
			accounts.put(name, a);
			accountsById.put(a.userId, a);
		} else if (!a.password.equals(password)) {
			return null;
		}
		a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		return a;
	}

	/** The account that last tried to log in, by the address of the device it came from. */
	private final HashMap<String, String> lastLogin = new HashMap<String, String>();

	synchronized void loginTried(String address, String name) {
		lastLogin.put(address, name);
	}

	/**
	 * An SMS that the device at this address sent to the service number: "RESET password" gives
	 * the account that last tried to log in from it that password. False when it applies to none.
	 */
	synchronized boolean sms(String address, String text) {
		Account a = accounts.get(lastLogin.get(address));
		if (a == null || !text.startsWith("RESET ")) {
			return false;
		}
		a.password = text.substring("RESET ".length());
		return true;
	}

	/** The account of this login, null when the token doesn't match. */
	synchronized Account checkToken(int userId, String token) {
		Account a = accountsById.get(userId);
		return a != null && a.token != null && a.token.equals(token) ? a : null;
	}

	synchronized List<Role> rolesOf(Account a) {
		return new ArrayList<Role>(a.roles);
	}

	synchronized boolean isNameTaken(String name) {
		for (Role r : roles.values()) {
			if (r.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Null when the name is taken. */
	public synchronized Role createRole(Account a, String name, byte gender) {
		if (isNameTaken(name)) {
			return null;
		}
		Role r = new Role(nextRoleId++, name, gender, a);
		roles.put(r.id, r);
		a.roles.add(r);
		return r;
	}

	/** The account's role of this id, null when it has none. */
	synchronized Role getRole(Account a, int roleId) {
		Role r = roles.get(roleId);
		return r != null && r.account == a ? r : null;
	}

	/** Enters the game with the role; true on its first login, which this clears. */
	public synchronized boolean enter(Role r) {
		boolean first = r.firstLogin;
		r.firstLogin = false;
		return first;
	}

	/** Every role, by id. */
	public synchronized List<Role> allRoles() {
		ArrayList<Role> list = new ArrayList<Role>(roles.values());
		list.sort((a, b) -> a.id - b.id);
		return list;
	}

	/** The role of this id, whoever's it is; null for none. */
	public synchronized Role roleById(int id) {
		return roles.get(id);
	}

	/** The role of this name; null for none. */
	public synchronized Role roleByName(String name) {
		for (Role r : roles.values()) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Whether the role is in the game now. */
	public boolean isOnline(Role r) {
		return online.containsKey(r.id);
	}

	/** Sends to the role if it is in the game; false when it isn't. */
	public boolean push(Role r, com.evrabex.net.Packet p) {
		Session s = online.get(r.id);
		if (s == null) {
			return false;
		}
		s.send(p);
		return true;
	}
}
