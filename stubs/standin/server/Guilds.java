/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the guilds (World.guilds): founding one, its members and their
 * ranks (SelfPermission's rights), and its duplicate team with the team's fight against the
 * guild's monster. Every method is synchronized on this object.
 */
package standin.server;

import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Guilds {

	public static final int CREATE_GOLD = 1000;
	public static final int TEAM_SIZE = 5;
	/** The guild duplicate's monster and its reward. */
	public static final String MONSTER = "史萊姆王";
	public static final int MONSTER_LIFE = 3000, MONSTER_ATTACK = 180, MONSTER_IMAGE = 1;
	public static final int FIGHT_EXP = 100, FIGHT_GOLD = 200, FIGHT_CONTRIBUTION = 10, REWARD_KIND = 1401;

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
		case 4:
			if (!SelfPermission.canDo(self.permission, SelfPermission.RIGHT_MOVEOUT)) {
				throw new Goods.Refused("你沒有移出成員的權限");
			}
			g.members.remove(memberId);
			g.team.remove((Integer) memberId);
			break;
		case 5:
			if (!appoint || m.permission - 1 <= self.permission) {
				throw new Goods.Refused("不能再升職了");
			}
			m.permission--;
			break;
		case 6:
			if (!appoint || m.permission >= SelfPermission.MEMBER) {
				throw new Goods.Refused("不能再降職了");
			}
			m.permission++;
			break;
		default:
			throw new Goods.Refused("沒有這個操作");
		}
	}

	/**
	 * TEAM: SDuplInfoData, int captainId, byte n, n x {int id, String name, short level, int
	 * contribution, int fighting}.
	 */
	public synchronized void writeTeam(Packet p, World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null) {
			throw new Goods.Refused("你還沒有加入公會");
		}
		// SDuplInfoData: byte type, int id, String name, short image, short minLevel, short maxLevel,
		// byte needLevel, short n, n x ItemValue (the reward)
		p.encodeByte(1);
		p.encodeInt(g.id);
		p.encodeString(MONSTER);
		p.encodeShort(MONSTER_IMAGE);
		p.encodeShort(1);
		p.encodeShort(60);
		p.encodeByte(1);
		p.encodeShort(1);
		Records.writeItem(p, 0, 1, false, -1, 0, 0, world.goods.kinds.get(REWARD_KIND));
		p.encodeInt(g.captainId());
		p.encodeByte(g.team.size());
		for (int id : g.team) {
			Member m = g.members.get(id);
			p.encodeInt(id);
			p.encodeString(m.role.name);
			p.encodeShort(m.role.level);
			p.encodeInt(m.contribution);
			p.encodeInt(fighting(m.role));
		}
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
	 * The captain's fight: the members in turn against the monster, each member hitting, then the
	 * monster hitting that member, until one side is down; every third hit of a member is a double
	 * critical one. Writes FIGHT's body; the team ends and the fighters get their rewards.
	 */
	public synchronized void fight(Packet p, World.Role r) throws Goods.Refused {
		Guild g = guildOf(r);
		if (g == null || g.captainId() != r.id) {
			throw new Goods.Refused("只有隊長才能開戰");
		}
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
		ArrayList<Goods.Item> reward = new ArrayList<Goods.Item>();
		if (win) {
			reward.add(world.goods.give(r, REWARD_KIND, 1));
			p.encodeByte(1);
			Records.writeItem(p, reward.get(0).key, 1, false, -1, 0, 0, reward.get(0).kind);
		}
		for (Member m : team) {
			m.contribution += FIGHT_CONTRIBUTION;
			if (win) {
				m.role.gold += FIGHT_GOLD;
			}
			world.goods.pushGoods(m.role, m.role == r ? reward : new ArrayList<Goods.Item>());
		}
		g.team.clear();
	}
}
