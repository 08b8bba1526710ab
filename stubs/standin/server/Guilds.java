/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the guilds (World.guilds): founding one, invitations into one,
 * its members and their ranks (SelfPermission's rights), and its two duplicates: the team kind,
 * whose team fights the guild's monster, and the single kind, fought alone. Every method is
 * synchronized on this object.
 */
package standin.server;

import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.mainview.main.SROption;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.SociatyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Guilds {

	public static final int CREATE_GOLD = 1000;
	public static final int TEAM_SIZE = 5;
	/** The guild duplicate's monster and its reward. */
	public static final String MONSTER = "史萊姆王";
	public static final int MONSTER_LIFE = 3000, MONSTER_ATTACK = 180, MONSTER_IMAGE = 1;
	public static final int FIGHT_EXP = 100, FIGHT_GOLD = 200, FIGHT_CONTRIBUTION = 10, REWARD_KIND = 1401;
	/** The single kind's monster (its picture is the team monster's); at most this many attacks. */
	public static final String SINGLE_MONSTER = "石像守衛";
	public static final int SINGLE_LIFE = 1500, SINGLE_ROUNDS = 12;

	public static class Member {
		public final World.Role role;
		public int permission;
		public int contribution;

		Member(World.Role role, int permission) {
			this.role = role;
			this.permission = permission;
		}
	}

	public static class Guild {
		public final int id;
		public final String name;
		public int level = 1;
		public String notice = "";
		public final LinkedHashMap<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		/** The duplicate team by role id; the first is the captain. */
		public final ArrayList<Integer> team = new ArrayList<Integer>();

		Guild(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int captainId() {
			return team.isEmpty() ? 0 : team.get(0);
		}
	}

	private final World world;
	private final ArrayList<Guild> guilds = new ArrayList<Guild>();
	private int nextId = 1;
	/** Invitations waiting, by the invitee's role id: {guild id, inviter's role id}. */
	private final HashMap<Integer, int[]> invites = new HashMap<Integer, int[]>();
	/** The kind of guild duplicate that each role looks at (SDuplInfoData.TYPE_*; the team kind when none). */
	private final HashMap<Integer, Integer> chosen = new HashMap<Integer, Integer>();

	Guilds(World world) {
		this.world = world;
	}

	public synchronized Guild guildOf(World.Role r) {
		for (Guild g : guilds) {
			if (g.members.containsKey(r.id)) {
				return g;
			}
		}
		return null;
	}

	/** Founds a guild with the role as its leader; for tests also the way to make one. */
	public synchronized Guild create(World.Role r, String name) throws Goods.Refused {
		if (guildOf(r) != null) {
			throw new Goods.Refused("你已經在公會裡了");
		}
		if (name.length() < 2 || name.length() > 8) {
			throw new Goods.Refused("公會名稱要2到8個字");
		}
		for (Guild g : guilds) {
			if (g.name.equals(name)) {
				throw new Goods.Refused("這個名稱已經有人使用了");
			}
		}
		if (r.gold < CREATE_GOLD) {
			throw new Goods.Refused("創建公會需要" + CREATE_GOLD + "金幣");
		}
		r.gold -= CREATE_GOLD;
		Guild g = new Guild(nextId++, name);
		g.members.put(r.id, new Member(r, SelfPermission.LEADER));
		guilds.add(g);
		return g;
	}

	/** For tests: the role joins the guild at the rank. */
	public synchronized Member join(Guild g, World.Role r, int permission) {
		Member m = new Member(r, permission);
		g.members.put(r.id, m);
		return m;
	}

	/** Tells every member of the guild but one, by a line of the system. */
	private void tell(Guild g, World.Role except, String text) {
		for (Member m : g.members.values()) {
			if (m.role != except) {
				ChatModule.system(world, m.role, text);
			}
		}
	}

	/**
	 * A member whose rank may take members in invites the role of this name, which is pushed
	 * INVITED (int guild id, String guild name, String inviter); a new invitation replaces one
	 * that waits.
	 */
	public synchronized World.Role invite(World.Role r, String name) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null) {
			throw new Goods.Refused("你還沒有加入公會");
		}
		if (!SelfPermission.canDo(g.members.get(r.id).permission, SelfPermission.RIGHT_APPROVE)) {
			throw new Goods.Refused("你沒有邀請成員的權限");
		}
		World.Role to = world.roleByName(name);
		if (to == null) {
			throw new Goods.Refused("沒有這個角色");
		} else if (guildOf(to) != null) {
			throw new Goods.Refused(to.name + " 已經在公會裡了");
		} else if (!world.isOnline(to)) {
			throw new Goods.Refused("對方不在線");
		}
		invites.put(to.id, new int[] { g.id, r.id });
		Packet p = new Packet(SociatyHandler.INVITED, (byte) 0);
		p.encodeInt(g.id);
		p.encodeString(g.name);
		p.encodeString(r.name);
		world.push(to, p);
		return to;
	}

	/**
	 * The role answers the guild's invitation: accepted, it joins as a member and the members
	 * are told; refused, the inviter is told. Null when refused.
	 */
	public synchronized Guild answer(World.Role r, int guildId, boolean accept) throws Goods.Refused {
		int[] invite = invites.get(r.id);
		Guild g = null;
		for (Guild x : guilds) {
			g = invite != null && x.id == invite[0] && invite[0] == guildId ? x : g;
		}
		if (g == null) {
			throw new Goods.Refused("邀請已經失效了");
		}
		invites.remove(r.id);
		if (!accept) {
			World.Role inviter = world.roleById(invite[1]);
			ChatModule.system(world, inviter, r.name + " 拒絕了加入公會「" + g.name + "」的邀請");
			return null;
		}
		if (guildOf(r) != null) {
			throw new Goods.Refused("你已經在公會裡了");
		}
		join(g, r, SelfPermission.MEMBER);
		tell(g, r, r.name + " 加入了公會「" + g.name + "」");
		return g;
	}

	/**
	 * INFO: option 0 int id, String name, short level, String notice, short members, byte
	 * permission, int contribution; option 1 (no guild).
	 */
	public synchronized Packet info(Packet reply, World.Role r) {
		Guild g = guildOf(r);
		if (g == null) {
			reply.setOption((byte) 1);
			return reply;
		}
		Member m = g.members.get(r.id);
		reply.encodeInt(g.id);
		reply.encodeString(g.name);
		reply.encodeShort(g.level);
		reply.encodeString(g.notice);
		reply.encodeShort(g.members.size());
		reply.encodeByte(m.permission);
		reply.encodeInt(m.contribution);
		return reply;
	}

	/** A fighting strength that follows from the role's level and VIP. */
	public static int fighting(World.Role r) {
		return r.level * 100 + r.vipLevel * 50;
	}

	/** The member list (as MEMBERS) of the role's guild. */
	public synchronized void writeMembers(Packet p, World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null) {
			throw new Goods.Refused("你還沒有加入公會");
		}
		p.encodeShort(g.members.size());
		for (Member m : g.members.values()) {
			p.encodeInt(m.role.id);
			p.encodeString(m.role.name);
			p.encodeShort(m.role.level);
			p.encodeByte(m.permission);
			p.encodeInt(fighting(m.role));
			p.encodeInt(m.contribution);
			p.encodeByte(m.role.gender);
			p.encodeInt(0);
			p.encodeBoolean(world.isOnline(m.role));
		}
	}

	/** Moves the member out (4), raises (5) or lowers (6) its rank, as the role's rank allows. */
	public synchronized void manage(World.Role r, int action, int memberId) throws Goods.Refused {
		Guild g = guildOf(r);
		Member self = g == null ? null : g.members.get(r.id);
		Member m = g == null ? null : g.members.get(memberId);
		if (self == null || m == null || m == self) {
			throw new Goods.Refused("找不到這個成員");
		}
		if (self.permission >= m.permission) {
			throw new Goods.Refused("你的職位不夠");
		}
		boolean appoint = SelfPermission.canDo(self.permission, SelfPermission.RIGHT_APPOINT);
		switch (action) {
		case SROption.ACTION_MOVEOUT:
			if (!SelfPermission.canDo(self.permission, SelfPermission.RIGHT_MOVEOUT)) {
				throw new Goods.Refused("你沒有移出成員的權限");
			}
			g.members.remove(memberId);
			g.team.remove((Integer) memberId);
			ChatModule.system(world, m.role, r.name + " 將你移出了公會「" + g.name + "」");
			return;
		case SROption.ACTION_UP:
			if (!appoint || m.permission - 1 <= self.permission) {
				throw new Goods.Refused("不能再升職了");
			}
			m.permission--;
			ChatModule.system(world, m.role, r.name + " 將你升職了");
			break;
		case SROption.ACTION_DOWN:
			if (!appoint || m.permission >= SelfPermission.MEMBER) {
				throw new Goods.Refused("不能再降職了");
			}
			m.permission++;
			ChatModule.system(world, m.role, r.name + " 將你降職了");
			break;
		default:
			throw new Goods.Refused("沒有這個操作");
		}
	}

	/** The kind of guild duplicate that the role looks at. */
	public synchronized int kindOf(World.Role r) {
		Integer kind = chosen.get(r.id);
		return kind == null ? SDuplInfoData.TYPE_TEAM : kind;
	}

	/** The role looks at the guild duplicate of this kind (SDuplInfoData.TYPE_*). */
	public synchronized void choose(World.Role r, int kind) {
		chosen.put(r.id, kind == SDuplInfoData.TYPE_SINGLE ? kind : SDuplInfoData.TYPE_TEAM);
	}

	/**
	 * TEAM, of the kind the role looks at: SDuplInfoData, int captainId, byte n, n x {int id,
	 * String name, short level, int contribution, int fighting}; the single kind has no team.
	 */
	public synchronized void writeTeam(Packet p, World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null) {
			throw new Goods.Refused("你還沒有加入公會");
		}
		boolean single = kindOf(r) == SDuplInfoData.TYPE_SINGLE;
		// SDuplInfoData: byte type, int id, String name, short image, short minLevel, short maxLevel,
		// byte needLevel, short n, n x ItemValue (the reward)
		p.encodeByte(kindOf(r));
		p.encodeInt(g.id);
		p.encodeString(single ? SINGLE_MONSTER : MONSTER);
		p.encodeShort(MONSTER_IMAGE);
		p.encodeShort(1);
		p.encodeShort(60);
		p.encodeByte(1);
		p.encodeShort(1);
		Records.writeItem(p, 0, 1, false, -1, 0, 0, world.goods.kinds.get(REWARD_KIND));
		p.encodeInt(single ? 0 : g.captainId());
		p.encodeByte(single ? 0 : g.team.size());
		for (int i = 0; !single && i < g.team.size(); i++) {
			Member m = g.members.get(g.team.get(i));
			p.encodeInt(m.role.id);
			p.encodeString(m.role.name);
			p.encodeShort(m.role.level);
			p.encodeInt(m.contribution);
			p.encodeInt(fighting(m.role));
		}
	}

	/** The online members of the role's guild but the role, to whom a change of the team goes. */
	public synchronized ArrayList<World.Role> othersOnline(World.Role r) {
		ArrayList<World.Role> list = new ArrayList<World.Role>();
		Guild g = guildOf(r);
		for (Member m : g == null ? new ArrayList<Member>() : g.members.values()) {
			if (m.role != r && world.isOnline(m.role)) {
				list.add(m.role);
			}
		}
		return list;
	}

	public synchronized void joinTeam(World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null) {
			throw new Goods.Refused("你還沒有加入公會");
		}
		if (g.team.contains(r.id)) {
			throw new Goods.Refused("你已經在隊伍裡了");
		}
		if (g.team.size() >= TEAM_SIZE) {
			throw new Goods.Refused("隊伍已經滿了");
		}
		g.team.add(r.id);
	}

	public synchronized void leaveTeam(World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null || !g.team.remove((Integer) r.id)) {
			throw new Goods.Refused("你不在隊伍裡");
		}
	}

	/**
	 * The fight of the guild duplicate that the role looks at; FIGHT's body starts with its kind.
	 * The team kind is the captain's fight: the members in turn against the monster, each member
	 * hitting, then the monster hitting that member, until one side is down; every third hit of a
	 * member is a double critical one. The team ends and the fighters get their rewards. Returns
	 * the other fighters, who are sent the same report.
	 */
	public synchronized ArrayList<World.Role> fight(Packet p, World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g != null && kindOf(r) == SDuplInfoData.TYPE_SINGLE) {
			p.encodeByte(SDuplInfoData.TYPE_SINGLE);
			fightAlone(p, g.members.get(r.id));
			return new ArrayList<World.Role>();
		}
		if (g == null || g.captainId() != r.id) {
			throw new Goods.Refused("只有隊長才能開戰");
		}
		p.encodeByte(SDuplInfoData.TYPE_TEAM);
		ArrayList<Member> team = new ArrayList<Member>();
		for (int id : g.team) {
			team.add(g.members.get(id));
		}
		p.encodeByte(team.size());
		int[] life = new int[team.size()];
		for (int i = 0; i < team.size(); i++) {
			World.Role m = team.get(i).role;
			life[i] = 1000 + m.level * 100;
			p.encodeString(m.name);
			p.encodeByte(m.gender);
			p.encodeInt(life[i]);
		}
		p.encodeString(MONSTER);
		p.encodeByte(0);
		p.encodeInt(MONSTER_LIFE);
		ArrayList<int[]> attacks = new ArrayList<int[]>();
		int monster = MONSTER_LIFE, hits = 0;
		for (int i = 0; i < team.size() && monster > 0; i++) {
			while (life[i] > 0 && monster > 0) {
				boolean crit = hits++ % 3 == 2;
				int damage = (100 + team.get(i).role.level * 20) * (crit ? 2 : 1);
				monster = Math.max(0, monster - damage);
				attacks.add(new int[] { 1, i, 0, damage, crit ? 1 : 0, monster });
				if (monster > 0) {
					life[i] = Math.max(0, life[i] - MONSTER_ATTACK);
					attacks.add(new int[] { 0, 0, i, MONSTER_ATTACK, 0, life[i] });
				}
			}
		}
		boolean win = monster == 0;
		// MultBattleVo: bool leftWin, int rounds, rounds x SingleAttack, int exp, int wealth, [win]
		// byte n, n x ItemValue
		p.encodeBoolean(win);
		p.encodeInt(attacks.size());
		for (int[] a : attacks) {
			p.encodeBoolean(a[0] == 1);
			p.encodeByte(a[1]);
			p.encodeByte(a[2]);
			p.encodeInt(a[3]);
			p.encodeBoolean(a[4] == 1);
			p.encodeInt(a[5]);
		}
		p.encodeInt(FIGHT_EXP);
		p.encodeInt(win ? FIGHT_GOLD : 0);
		ArrayList<World.Role> others = new ArrayList<World.Role>();
		ArrayList<Goods.Item> reward = reward(p, r, win);
		for (Member m : team) {
			m.contribution += FIGHT_CONTRIBUTION;
			if (win) {
				m.role.gold += FIGHT_GOLD;
			}
			giveExp(m.role);
			world.goods.pushGoods(m.role, m.role == r ? reward : new ArrayList<Goods.Item>());
			if (m.role != r) {
				others.add(m.role);
			}
		}
		g.team.clear();
		return others;
	}

	/** The fight's experience, as a battle gives it; the role's new hero data follows (its level). */
	private void giveExp(World.Role r) {
		world.battles.addExp(r, FIGHT_EXP);
		Packet hero = new Packet(RoleHandler.ROLE_LOGIN, (byte) 0);
		hero.encodeInt(r.id);
		Records.writeHero(hero, r);
		world.push(r, hero);
	}

	/** A won fight's reward item, given to the role and written ([win] byte n, n x ItemValue). */
	private ArrayList<Goods.Item> reward(Packet p, World.Role r, boolean win) {
		ArrayList<Goods.Item> reward = new ArrayList<Goods.Item>();
		if (win) {
			reward.add(world.goods.give(r, REWARD_KIND, 1));
			p.encodeByte(1);
			Records.writeItem(p, reward.get(0).key, 1, false, -1, 0, 0, reward.get(0).kind);
		}
		return reward;
	}

	/**
	 * The single kind: the member alone against its monster, hitting as a team member does, the
	 * monster hitting back with half the team monster's attack, for at most SINGLE_ROUNDS hits.
	 * Writes SingleBattleVo: String monster, String image, int life, byte n, n x {int damage, bool
	 * crit, int life after}, bool win, int exp, int wealth, [win] the reward.
	 */
	private void fightAlone(Packet p, Member m) {
		p.encodeString(SINGLE_MONSTER);
		p.encodeString(String.valueOf(MONSTER_IMAGE));
		p.encodeInt(SINGLE_LIFE);
		ArrayList<int[]> attacks = new ArrayList<int[]>();
		int life = 1000 + m.role.level * 100, monster = SINGLE_LIFE;
		while (life > 0 && monster > 0 && attacks.size() < SINGLE_ROUNDS) {
			boolean crit = attacks.size() % 3 == 2;
			int damage = (100 + m.role.level * 20) * (crit ? 2 : 1);
			monster = Math.max(0, monster - damage);
			attacks.add(new int[] { damage, crit ? 1 : 0, monster });
			life -= MONSTER_ATTACK / 2;
		}
		boolean win = monster == 0;
		p.encodeByte(attacks.size());
		for (int[] a : attacks) {
			p.encodeInt(a[0]);
			p.encodeBoolean(a[1] == 1);
			p.encodeInt(a[2]);
		}
		p.encodeBoolean(win);
		p.encodeInt(FIGHT_EXP);
		p.encodeInt(win ? FIGHT_GOLD : 0);
		ArrayList<Goods.Item> reward = reward(p, m.role, win);
		m.contribution += FIGHT_CONTRIBUTION;
		if (win) {
			m.role.gold += FIGHT_GOLD;
		}
		giveExp(m.role);
		world.goods.pushGoods(m.role, reward);
	}
}
