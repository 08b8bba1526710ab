/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 5 (BattleHandler) and the battle's start (RoomHandler
 * GAME_INFO): the tutorial battle of a role's first login, arena battles and the passes of the
 * duplicates; the loading, the turns (players in their order with the round info of their level
 * and round, computer players shooting at the nearest enemy, monsters taking in turn each action
 * of their list), the shots sent on to everyone, the hits that the turn's reporter sends turned
 * into damage, the scripted moments of a pass (dialogs, camera, waits, a map element, transform,
 * reborn, removal, passive tips), the dead, the flowers and eggs of the dead, and the game over
 * with the rewards that the battle earned, whose experience raises the role's level (LEVEL_EXP).
 */
package standin.server;

import com.evrabex.data.room.GameFactor;
import com.evrabex.game.battle.monitor.otheraction.PrepareAttackTask;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.module.DamageModule;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;

import java.util.ArrayList;
import java.util.Random;

public class BattleModule implements ServerModule {

	/** The tutorial's assistant and monsters have ids of their own. */
	public static final int ASSISTANT_ID = 90000, MONSTER_ID = 90001, BOT_ID = 91001;
	/** Damage of a full hit: players, monsters. */
	public static final int PLAYER_ATTACK = 300, MONSTER_ATTACK = 60;
	public static final int ANGER_HIT = 25, ANGER_HURT = 10, ANGER_MAX = 100;
	/** What a flower heals and an egg hurts; what a full cure heals. */
	public static final int DEAD_ACTION_VALUE = 50, CURE = 150;
	/** The experience that each level from 1 needs in all (level n: LEVEL_EXP[n - 1]). */
	public static final int[] LEVEL_EXP = { 0, 150, 300, 500, 800, 1200, 1700, 2300, 3000, 3800, 4700, 5700, 6800,
			8000, 9300 };

	/**
	 * What a monster does in its turn: the flags of PrepareAttackTask (its attack message), then
	 * the boss's own messages.
	 */
	public static final int PARA = PrepareAttackTask.FLAG_PLAYER, TARGET = PrepareAttackTask.FLAG_BOSSTARGET,
			BOUNCE = PrepareAttackTask.FLAG_BOUNCEATTACK, MOVE = PrepareAttackTask.FLAG_MOVESKILL,
			NEAR = PrepareAttackTask.FLAG_NPCATTACK, QUAKE = PrepareAttackTask.FLAG_QUAKEATTACK,
			STONE = PrepareAttackTask.FLAG_BOSS_STONE, MAGICFIRE = PrepareAttackTask.FLAG_MAGICFIRE,
			CROW = PrepareAttackTask.FLAG_CROW, POINTS = PrepareAttackTask.FLAG_ATTACK_POINTS,
			REVIVE = PrepareAttackTask.FLAG_REVIVE_ROLE, DISPATCH = 20, METEORITE = 21;

	/** The ground's top, the width and the bottom of the stand-in maps (files/2: guide1.map, arena1.map). */
	public static final int GROUND_Y = 570, MAP_WIDTH = 1600, MAP_HEIGHT = 800;
	/** The hill of arena1.map (files/2: hill.lay): from x 950 to 1350, 70 above the ground. */
	public static final int HILL_LEFT = 950, HILL_RIGHT = 1350, HILL_Y = GROUND_Y - 70;

	/** One side of a battle: a player, a computer player or a monster. */
	public static class Fighter {
		public final int id;
		public final String name;
		public final int gender;
		public final int playerType;
		public final int mapID;
		public int hp;
		public final int hpMax;
		public int anger;
		public int x, y;
		public final String[] equipKeys;
		/** Null for computer players and monsters. */
		public Session session;
		public int loadPercent;
		public boolean quit;
		/** The role's level (a soldier's too). */
		public int level = 1;
		/** The SkillEnum types of the normal, weapon and anger attacks. */
		public int[] skills = Records.PARA_SKILLS;
		/** What the fighter did: damage dealt, roles killed, hits. */
		public int dealt, kills, hits;
		/** A monster's actions, taken in turn. */
		public int[] kinds = { PARA };
		public int kindIndex;
		/** A monster waiting to be shown (by a transform), one gone by it. */
		public boolean hidden, gone;
		/** The monster that this one turns into below half its HP. */
		public Fighter transformTo;
		/** HP that the monster comes back with once after its death (0: it doesn't). */
		public int rebornHp;
		/** Dead, its body leaves the map. */
		public boolean removeOnDeath;
		/** Dead roles that the monster may still bring back. */
		public int revives;
		/** Plays of actions decided here (no hits to report) whose PLAY_OVER is no news. */
		public int skipPlayOvers;

		Fighter(int id, String name, int gender, int playerType, int mapID, int hpMax, int x, String[] equipKeys,
				Session session) {
			this.id = id;
			this.name = name;
			this.gender = gender;
			this.playerType = playerType;
			this.mapID = mapID;
			this.hp = this.hpMax = hpMax;
			this.x = x;
			this.y = groundY(x) - 1;
			this.equipKeys = equipKeys;
			this.session = session;
		}

		/** The ground's top at x (the hill's on arena1.map, which the guide's map doesn't have). */
		static int groundY(int x) {
			return x >= HILL_LEFT && x < HILL_RIGHT ? HILL_Y : GROUND_Y;
		}

		public boolean isAlive() {
			return hp > 0 && !quit && !hidden && !gone;
		}

		/** mapID above 20 is the left side. */
		public boolean isLeft() {
			return mapID > 20;
		}

		public boolean isHuman() {
			return session != null;
		}
	}

	/** One battle. */
	public static class Battle {
		public final short mapId;
		public final String mapFile;
		public final boolean guide;
		public final ArrayList<Fighter> fighters = new ArrayList<Fighter>();
		public int current = -1;
		public short round = 1;
		public byte wind;
		public boolean started, over;
		/** The fighter whose client reports the hits of the turn's action. */
		public Fighter reporter;
		/** The duplicate's pass and difficulty; 0 outside duplicates. */
		public int passId, dif;
		/** The attack option of the action playing (4: a cure). */
		public int actionOption;
		/** The pass's map element (0: none), where it stands. */
		public int elementId, elementX, elementY;
		/** The first kill's killer; a passive tip has been shown. */
		public Fighter firstKiller;
		public boolean tipShown;
		/** Players whose skills a cage locks until the round ends (state 36). */
		public final ArrayList<Fighter> locked = new ArrayList<Fighter>();

		Battle(short mapId, String mapFile, boolean guide) {
			this.mapId = mapId;
			this.mapFile = mapFile;
			this.guide = guide;
		}

		public Fighter get(int id) {
			for (Fighter f : fighters) {
				if (f.id == id) {
					return f;
				}
			}
			return null;
		}

		Fighter byMapID(int mapID) {
			for (Fighter f : fighters) {
				if (f.mapID == mapID) {
					return f;
				}
			}
			return null;
		}

		/** The living fighter whose body holds the point (the clients' BattleRole.isHit). */
		Fighter bodyAt(int x, int y) {
			for (Fighter f : fighters) {
				int w = f.playerType > 0 ? 40 : 36;
				if (f.isAlive() && x >= f.x - w / 2 && x < f.x + w / 2 && y > f.y - height(f) && y <= f.y) {
					return f;
				}
			}
			return null;
		}

		public Fighter currentFighter() {
			return current < 0 ? null : fighters.get(current);
		}

		/** The side that has nobody alive any more lost; null while both have someone. */
		Boolean leftWon() {
			boolean left = false, right = false;
			for (Fighter f : fighters) {
				if (f.isAlive()) {
					left |= f.isLeft();
					right |= !f.isLeft();
				}
			}
			if (left && right) {
				return null;
			}
			return left;
		}
	}

	private final World world;
	/** Seeded: a start command plays the same winds each time. */
	private final Random random = new Random(7);
	/** The battle of each role that is in one. */
	private final java.util.HashMap<Integer, Battle> battleOfRole = new java.util.HashMap<Integer, Battle>();

	BattleModule(World world) {
		this.world = world;
	}

	static void register(GameServer server, World world) {
		BattleModule m = new BattleModule(world);
		server.setModule(BattleHandler.MODULE, m);
		world.battles = m;
	}

	/** The role's battle, null when it is in none (for tests). */
	public synchronized Battle battleOf(int roleId) {
		return battleOfRole.get(roleId);
	}

	// ---------------------------------------------------------------- the start

	/** The tutorial (map 1): the hero against two monsters, with the assistant (before MATCH). */
	synchronized Battle startTutorial(Session session) {
		World.Role r = session.role;
		Battle b = new Battle((short) 1, "guide1.map", true);
		String[] keys = r.equipKeys.clone();
		// the tutorial's outfit for a role that has none yet
		if (keys[0].isEmpty()) {
			keys[0] = "actor_eq_c_cloth";
		}
		if (keys[1].isEmpty()) {
			keys[1] = "actor_eq_w_sword";
		}
		b.fighters.add(new Fighter(r.id, r.name, r.gender, 0, 1, 1000, 560, keys, session));
		b.fighters.add(new Fighter(MONSTER_ID, "史萊姆", 0, 1, 21, 500, 1100, new String[] { "slime", "", "", "" }, null));
		b.fighters.add(new Fighter(MONSTER_ID + 1, "大史萊姆", 0, 1, 22, 800, 1300, new String[] { "slime", "", "", "" },
				null));
		b.wind = 0;
		battleOfRole.put(r.id, b);
		sendStart(b, "新手學院", "跟著學姐學會戰鬥。", "按住攻擊鍵蓄力，放開就會發射。", false);
		return b;
	}

	/** A role of a battle: its place, its level and the skills at the levels that it studied. */
	private Fighter roleFighter(World.Role r, int mapID, int x) {
		Fighter f = new Fighter(r.id, r.name, r.gender, 0, mapID, 1000, x, r.equipKeys.clone(), world.online.get(r.id));
		f.level = r.level;
		f.skills = skillsOf(r.skillLevels[0]);
		return f;
	}

	/** A role's attacks: parabolic bombs, the anger bomb bouncing from its level 2 (SkillModule). */
	static int[] skillsOf(int level) {
		return level >= 2 ? new int[] { SkillEnum.TYPE_PARA, SkillEnum.TYPE_PARA, SkillEnum.TYPE_ANGRY_BOUNCE }
				: Records.PARA_SKILLS;
	}

	/**
	 * An arena battle (map 2) of these roles, the first half on the left; with one role a computer
	 * player takes the other side. The roles must be in the game (online); then MATCH goes to each.
	 */
	public synchronized Battle startArena(ArrayList<World.Role> roles) {
		Battle b = new Battle((short) 3, "arena1.map", false);
		int n = roles.size();
		for (int i = 0; i < n; i++) {
			World.Role r = roles.get(i);
			boolean left = n > 1 ? i < (n + 1) / 2 : true;
			b.fighters.add(roleFighter(r, left ? 21 + i : 1 + i, left ? 300 + 120 * i : 1300 - 120 * i));
			battleOfRole.put(r.id, b);
		}
		if (n == 1) {
			b.fighters.add(new Fighter(BOT_ID, "木樁機器人", 0, -1, 1, 1000, 1300, new String[] { "actor_eq_c_cloth",
					"actor_eq_w_sword", "", "" }, null));
		}
		b.wind = (byte) (random.nextInt(21) - 10);
		sendStart(b, "競技場", "打倒對面的所有人。", "風力會影響砲彈，出手前先看風向。", true);
		match(b);
		return b;
	}

	/**
	 * A duplicate's pass at its difficulty (map 3): the roles on the left against the pass's
	 * monsters (passMonsters), with the pass's map element; then MATCH goes to each role.
	 */
	public synchronized Battle startDuplicate(ArrayList<World.Role> roles, int passId, int dif) {
		Battle b = new Battle((short) 4, "arena1.map", false);
		b.passId = passId;
		b.dif = dif;
		for (int i = 0; i < roles.size(); i++) {
			b.fighters.add(roleFighter(roles.get(i), 21 + i, 300 + 120 * i));
			battleOfRole.put(roles.get(i).id, b);
		}
		passMonsters(b, passId % 100);
		b.wind = (byte) (random.nextInt(11) - 5);
		sendStart(b, world.duplicates.dup(passId / 100).name, "打倒這一關的所有怪物。", "怪物各有絕招，留意牠們的動作。", true);
		match(b);
		return b;
	}

	/**
	 * The monsters of pass n of a duplicate: the first pass's strike from afar and close up, the
	 * second's one turns into a stronger one and a healer brings the dead back, the third's boss
	 * calls soldiers and meteors and comes back once. Their HP grows with the difficulty.
	 */
	private void passMonsters(Battle b, int n) {
		switch ((n - 1) % 3) {
		case 0:
			monster(b, 1, "史萊姆", 400, 1100, CROW, TARGET, POINTS);
			monster(b, 2, "岩石史萊姆", 500, 1300, BOUNCE, QUAKE, NEAR);
			// a stone on the hill behind the players, that fades out and back
			b.elementId = 1;
			b.elementX = 120;
			b.elementY = GROUND_Y - 100;
			break;
		case 1:
			Fighter slime = monster(b, 1, "史萊姆", 500, 1100, STONE, MOVE, PARA);
			monster(b, 2, "治療史萊姆", 400, 1300, REVIVE, MAGICFIRE).revives = 1;
			slime.transformTo = monster(b, 3, "狂暴史萊姆", 600, 1100, QUAKE, CROW);
			slime.transformTo.hidden = true;
			break;
		default:
			monster(b, 1, "史萊姆王", 900, 1250, DISPATCH, METEORITE, MOVE, TARGET).rebornHp = 300;
			break;
		}
	}

	private Fighter monster(Battle b, int mapID, String name, int hp, int x, int... kinds) {
		Fighter f = new Fighter(MONSTER_ID + mapID, name, 0, kinds[0] == DISPATCH ? 2 : 1, mapID, hp * (3 + b.dif) / 4,
				x, new String[] { "slime", "", "", "" }, null);
		f.kinds = kinds;
		b.fighters.add(f);
		return f;
	}

	private void match(Battle b) {
		for (Fighter f : b.fighters) {
			if (f.isHuman()) {
				f.session.send(new Packet(RoomHandler.MATCH, (byte) 0));
			}
		}
	}

	/**
	 * BATTLE_INFO (the skill files: the monsters' strikes in a duplicate, with the water cure) and
	 * GAME_INFO to every player of the battle.
	 */
	private void sendStart(Battle b, String showName, String intro, String tip, boolean showWind) {
		for (Fighter f : b.fighters) {
			if (!f.isHuman()) {
				continue;
			}
			Packet info = new Packet(BattleHandler.BATTLE_INFO, (byte) 0);
			info.encodeByte(b.passId > 0 ? 1 : 0);
			if (b.passId > 0) {
				info.encodeString("crow");
			}
			info.encodeBoolean(b.passId > 0);
			info.encodeByte(0);
			f.session.send(info);
			Packet p = new Packet(RoomHandler.GAME_INFO, (byte) 0);
			p.encodeString(b.mapFile);
			p.encodeString(showName);
			p.encodeShort(b.mapId);
			p.encodeBoolean(false);
			p.encodeString("");
			p.encodeString(b.guide ? "" : "打倒所有敵人");
			p.encodeString(b.guide ? "" : "打倒所有敵人");
			p.encodeShort(20);
			p.encodeByte(b.wind);
			p.encodeByte(new GameFactor().windAmplify);
			p.encodeBoolean(showWind);
			p.encodeString(intro);
			p.encodeString(tip);
			p.encodeByte(b.fighters.size());
			for (Fighter c : b.fighters) {
				p.encodeShort(c.x);
				p.encodeShort(c.y - 100);
			}
			p.encodeByte(b.fighters.size());
			for (Fighter c : b.fighters) {
				Records.writePlayer(p, c.id, c.name, c.gender, c.level, 0, 100, c.playerType, c.mapID, 45, c.hpMax, false,
						60, c.skills, c.equipKeys, 0, c.x, c.y);
			}
			// the element: a stone block (ElementVo: id, type, imgid, x, y, w, h, visible, drawable, animi, splash)
			p.encodeByte(b.elementId > 0 ? 1 : 0);
			if (b.elementId > 0) {
				p.encodeInt(b.elementId);
				p.encodeByte(1);
				p.encodeShort(101);
				p.encodeShort(b.elementX);
				p.encodeShort(b.elementY);
				p.encodeShort(60);
				p.encodeShort(100);
				p.encodeBoolean(true);
				p.encodeBoolean(true);
				p.encodeBoolean(false);
				p.encodeByte(0);
			}
			p.encodeInt(b.passId);
			p.encodeByte(b.dif);
			f.session.send(p);
		}
	}

	// ---------------------------------------------------------------- requests

	@Override
	public void handle(Session session, Packet request) {
		if (session.role == null) {
			return;
		}
		synchronized (this) {
			Battle b = battleOfRole.get(session.role.id);
			if (b == null || b.over) {
				return;
			}
			Fighter me = b.get(session.role.id);
			switch (request.getType()) {
			case BattleHandler.LOAD_PERCENT:
				loadPercent(b, me, request.decodeByte());
				break;
			case BattleHandler.POSITION:
				position(b, me, request);
				break;
			case BattleHandler.SELECT_SKILL:
				selectSkill(b, me, request);
				break;
			case BattleHandler.ATTACK:
				attack(b, me, request);
				break;
			case BattleHandler.HIT:
				hit(b, me, request);
				break;
			case BattleHandler.PLAY_OVER:
				if (me.skipPlayOvers > 0) {
					me.skipPlayOvers--;
				} else if (me == b.reporter && b.started) {
					endAction(b);
				}
				break;
			case BattleHandler.DEAD_ACTION:
				deadAction(b, me, request.decodeByte(), request.decodeByte());
				break;
			case BattleHandler.QUIT:
				quit(b, me);
				break;
			}
		}
	}

	private void toAll(Battle b, Packet p, Fighter except) {
		for (Fighter f : b.fighters) {
			if (f.isHuman() && f != except && !f.quit) {
				f.session.send(p);
			}
		}
	}

	/** Sent on to the others; the battle starts when every player has loaded. */
	private void loadPercent(Battle b, Fighter me, byte percent) {
		me.loadPercent = percent;
		Packet p = new Packet(BattleHandler.LOAD_PERCENT, (byte) 0);
		p.setId(me.id);
		p.encodeByte(percent);
		toAll(b, p, me);
		for (Fighter f : b.fighters) {
			if (f.isHuman() && f.loadPercent < 100) {
				return;
			}
		}
		if (!b.started) {
			b.started = true;
			if (b.guide) {
				startTutorialScript(b);
			} else if (b.passId > 0) {
				startPassScript(b);
			}
			nextTurn(b);
		}
	}

	/** The tutorial opens: the monsters wait hidden, the assistant comes and speaks. */
	private void startTutorialScript(Battle b) {
		Fighter hero = b.fighters.get(0);
		for (Fighter f : b.fighters) {
			if (!f.isHuman()) {
				state(b, f, 32, true);
			}
		}
		Packet a = new Packet(BattleHandler.ASSISTANT, (byte) 0);
		a.setId(ASSISTANT_ID);
		a.encodeString("學姐");
		a.encodeShort(hero.x - 300);
		a.encodeShort(GROUND_Y - 100);
		toAll(b, a, null);
		dialog(b, ASSISTANT_ID, "歡迎來到新手學院，" + hero.name + "！");
	}

	/**
	 * A pass opens: a monster to come waits hidden, the first monster speaks, cheers, and the
	 * camera comes back to the players.
	 */
	private void startPassScript(Battle b) {
		Fighter first = null;
		for (Fighter f : b.fighters) {
			if (f.hidden) {
				state(b, f, 32, true);
			} else if (first == null && !f.isHuman()) {
				first = f;
			}
		}
		dialog(b, first.id, "又有人來闖" + world.duplicates.dup(b.passId / 100).name + "了？");
		toAll(b, idPacket(BattleHandler.CHECK_ROLE, first, 2), null);
		toAll(b, idPacket(BattleHandler.INVOKE_FLAG, first, 5), null);
		toAll(b, idPacket(BattleHandler.CHECK_ROLE, first, 0), null);
		Packet camera = new Packet(BattleHandler.CAMERA, (byte) 0);
		camera.setId(firstHuman(b).id);
		toAll(b, camera, null);
		waitFor(b, 400);
	}

	private void state(Battle b, Fighter f, int state, boolean add) {
		Packet p = new Packet(BattleHandler.STATE, (byte) 0);
		p.setId(f.id);
		p.encodeByte(state);
		p.encodeBoolean(add);
		toAll(b, p, null);
	}

	private void dialog(Battle b, int id, String text) {
		Packet d = new Packet(BattleHandler.DIALOG, (byte) 0);
		d.setId(id);
		d.encodeString(text);
		toAll(b, d, null);
	}

	private void waitFor(Battle b, int ms) {
		Packet p = new Packet(BattleHandler.WAIT, (byte) 0);
		p.encodeInt(ms);
		toAll(b, p, null);
	}

	/** A message of the fighter with one byte. */
	private static Packet idPacket(int type, Fighter f, int value) {
		Packet p = new Packet(type, (byte) 0);
		p.setId(f.id);
		p.encodeByte(value);
		return p;
	}

	private void position(Battle b, Fighter me, Packet request) {
		byte direct = request.decodeByte();
		boolean turnEnd = request.decodeBoolean();
		com.evrabex.data.battle.PositionData pd = BattleHandler.decodePosition(request);
		me.x = pd.x;
		me.y = pd.y;
		Packet p = new Packet(BattleHandler.POSITION, (byte) 0);
		p.setId(me.id);
		p.encodeByte(direct);
		p.encodeBoolean(turnEnd);
		BattleHandler.encodePosition(p, pd);
		toAll(b, p, me);
	}

	/**
	 * Sent on to the others; skill 6 ends the chooser's turn. One whose last position is below the
	 * map fell off it: he is dead, told as the damage of his HP.
	 */
	private void selectSkill(Battle b, Fighter me, Packet request) {
		byte index = request.decodeByte();
		String name = request.decodeString();
		Packet p = new Packet(BattleHandler.SELECT_SKILL, (byte) 0);
		p.setId(me.id);
		p.encodeByte(index);
		p.encodeString(name);
		toAll(b, p, me);
		if (index == 6 && b.currentFighter() == me) {
			if (me.y >= MAP_HEIGHT && me.hp > 0) {
				ArrayList<int[]> hits = new ArrayList<int[]>();
				hits.add(damage(null, me, me.hp));
				sendDamage(b, null, hits);
			}
			if (!checkOver(b)) {
				nextTurn(b);
			}
		}
	}

	/** The shot of the fighter whose turn it is, to everyone (ATTACK, flag 0 PLAYER). */
	private void attack(Battle b, Fighter me, Packet request) {
		if (b.currentFighter() != me) {
			return;
		}
		byte option = request.getOption();
		short x = request.decodeShort();
		short y = request.decodeShort();
		byte power = request.decodeByte();
		short angle = request.decodeShort();
		boolean right = request.decodeBoolean();
		boolean back = request.decodeBoolean();
		// the anger bomb takes a full bar (short of it the shot is a plain one), the weapon skill
		// what the weapon says; the clients empty the bar when they play an anger bomb
		World.Role r = world.roleById(me.id);
		if (option == 2 && me.anger < ANGER_MAX) {
			option = 0;
		} else if (option == 2) {
			me.anger = 0;
		} else if (option == 1 && r != null) {
			me.anger = Math.max(0, me.anger - r.weaponAnger);
		}
		shoot(b, me, option, x, y, power, angle, right, back);
	}

	private void shoot(Battle b, Fighter f, int option, int x, int y, int power, int angle, boolean right, boolean back) {
		b.actionOption = option;
		Packet p = attackPacket(f, PARA, option);
		p.encodeShort(x);
		p.encodeShort(y);
		p.encodeByte(power);
		p.encodeShort(angle);
		p.encodeBoolean(right);
		p.encodeBoolean(back);
		toAll(b, p, null);
	}

	/** ATTACK of the fighter with its flag, the body to follow. */
	private static Packet attackPacket(Fighter f, int flag, int option) {
		Packet p = new Packet(BattleHandler.ATTACK, (byte) option);
		p.setId(f.id);
		p.encodeByte(flag);
		return p;
	}

	/**
	 * Where the turn's bomb went off and whom it hit (from the reporter): mode 0 gives each hit's
	 * share of a full hit in percent, mode 1 the damage itself; a cure heals its share of CURE.
	 * HP and anger change, DAMAGE to all.
	 */
	private void hit(Battle b, Fighter me, Packet request) {
		if (me != b.reporter) {
			return;
		}
		byte mode = request.decodeByte();
		request.decodeShort();
		request.decodeShort();
		int n = request.decodeByte();
		Fighter attacker = b.currentFighter();
		int full = attacker != null && attacker.playerType > 0 ? MONSTER_ATTACK : PLAYER_ATTACK;
		boolean cure = b.actionOption == 4 && attacker != null && attacker.playerType <= 0;
		ArrayList<int[]> hits = new ArrayList<int[]>();
		for (int i = 0; i < n; i++) {
			Fighter t = b.get(request.decodeInt());
			int value = request.decodeShort();
			if (t == null || !t.isAlive()) {
				continue;
			}
			if (cure) {
				hits.add(heal(t, CURE * value / 100));
			} else {
				hits.add(damage(attacker, t, mode == 0 ? full * value / 100 : value));
			}
		}
		sendDamage(b, attacker, hits);
	}

	/** The target loses the damage (not below 0); the hit as DAMAGE lists it. */
	private int[] damage(Fighter attacker, Fighter t, int value) {
		int damage = Math.min(t.hp, Math.max(0, value));
		t.hp -= damage;
		// what one does to oneself is no achievement, and earns no anger
		if (attacker != t) {
			t.anger = Math.min(ANGER_MAX, t.anger + ANGER_HURT);
		}
		if (attacker != null && attacker != t) {
			attacker.dealt += damage;
			attacker.hits++;
			if (t.hp == 0) {
				attacker.kills++;
			}
		}
		return new int[] { t.id, damage, t.hp, t.anger };
	}

	private static int[] heal(Fighter t, int value) {
		int heal = Math.min(t.hpMax - t.hp, value);
		t.hp += heal;
		return new int[] { t.id, -heal, t.hp, t.anger };
	}

	/** DAMAGE to all, then what the hits bring about in a pass. */
	private void sendDamage(Battle b, Fighter attacker, ArrayList<int[]> hits) {
		boolean others = false;
		for (int[] h : hits) {
			others |= attacker != null && h[0] != attacker.id;
		}
		if (others) {
			attacker.anger = Math.min(ANGER_MAX, attacker.anger + ANGER_HIT);
		}
		Packet p = new Packet(BattleHandler.DAMAGE, (byte) 0);
		p.encodeInt(attacker == null ? 0 : attacker.id);
		p.encodeShort(attacker == null ? 0 : attacker.anger);
		p.encodeByte(hits.size());
		for (int[] h : hits) {
			p.encodeInt(h[0]);
			p.encodeShort(h[1]);
			p.encodeInt(h[2]);
			p.encodeShort(h[3]);
		}
		toAll(b, p, null);
		for (int[] h : hits) {
			Fighter t = b.get(h[0]);
			if (b.firstKiller == null && t.hp == 0 && h[1] > 0 && t != attacker) {
				b.firstKiller = attacker;
			}
			if (b.passId > 0 && h[1] > 0) {
				afterHit(b, t);
			}
		}
	}

	/**
	 * In a pass: a player's first hurt shows his guard (a passive tip); a monster below half its
	 * HP turns into its stronger form; a dead boss comes back once; a dead soldier's body leaves.
	 */
	private void afterHit(Battle b, Fighter t) {
		if (t.isHuman() && !b.tipShown) {
			b.tipShown = true;
			Packet p = new Packet(BattleHandler.DIALOG, (byte) 5);
			p.setId(t.id);
			p.encodeInt(1);
			p.encodeBoolean(true);
			p.encodeString("守護");
			p.encodeString("passive_guard.ani2");
			p.encodeByte(1);
			p.encodeString("passive_guard.png");
			p.encodeInt(0);
			toAll(b, p, null);
		} else if (t.hp > 0 && t.transformTo != null && t.hp < t.hpMax / 2) {
			Fighter to = t.transformTo;
			t.transformTo = null;
			t.gone = true;
			to.hidden = false;
			to.x = t.x;
			Packet p = new Packet(BattleHandler.TRANSFORM, (byte) 0);
			p.encodeByte(t.mapID);
			p.encodeByte(to.mapID);
			p.encodeShort(to.x);
			p.encodeShort(to.y);
			p.encodeShort(to.anger);
			p.encodeInt(to.hp);
			toAll(b, p, null);
		} else if (t.hp == 0 && t.rebornHp > 0) {
			t.hp = t.rebornHp;
			t.rebornHp = 0;
			Packet p = new Packet(BattleHandler.REBORN, (byte) 0);
			p.setId(t.id);
			p.encodeInt(t.hp);
			p.encodeShort(t.x);
			p.encodeShort(t.y);
			p.encodeShort(0);
			toAll(b, p, null);
		} else if (t.hp == 0 && t.removeOnDeath) {
			waitFor(b, 800);
			Packet p = new Packet(BattleHandler.REMOVE_ROLE, (byte) 0);
			p.setId(t.id);
			toAll(b, p, null);
		}
	}

	/** The action is over: the battle ends when a side is all down, else the next turn. */
	private void endAction(Battle b) {
		// the tutorial goes on by the client's script (GuideMonitor) and ends with GUIDE_OVER
		if (b.guide) {
			return;
		}
		if (!checkOver(b)) {
			nextTurn(b);
		}
	}

	/** GAME_OVER to every player once a side has nobody alive. */
	private boolean checkOver(Battle b) {
		Boolean leftWon = b.leftWon();
		if (leftWon == null) {
			return false;
		}
		b.over = true;
		for (Fighter f : b.fighters) {
			// one who left has had his game over
			if (f.isHuman() && !f.quit) {
				gameOver(b, f, f.isLeft() == leftWon);
			}
		}
		return true;
	}

	/**
	 * The rewards that the fighter earned: experience and gold from the damage dealt, the kills and
	 * the win, honour from an arena win, and the awards (best shot, most damage, first kill, no
	 * hurt, fewer against more, alive at the end). A won pass is finished; the role's new hero data
	 * follows (its level from the experience).
	 */
	private void gameOver(Battle b, Fighter f, boolean win) {
		battleOfRole.remove(f.id);
		if (f.quit) {
			win = false;
		}
		World.Role r = world.roleById(f.id);
		int exp = 20 + f.dealt / 10 + 30 * f.kills + (win ? 60 : 0);
		int gold = 10 + f.dealt / 5 + (win ? 100 : 0);
		int honor = win && b.passId == 0 && !b.guide ? 5 + 2 * f.kills : 0;
		int extraExp = r != null && r.doubleExp ? exp : 0;
		int extraHonor = r != null && r.doubleHonor ? honor : 0;
		int mostHits = 0, mostDealt = 0, mine = 0, theirs = 0;
		for (Fighter o : b.fighters) {
			if (o.isHuman()) {
				mostHits = Math.max(mostHits, o.hits);
				mostDealt = Math.max(mostDealt, o.dealt);
			}
			if (!o.hidden) {
				if (o.isLeft() == f.isLeft()) {
					mine++;
				} else {
					theirs++;
				}
			}
		}
		boolean[] awards = { f.hits > 0 && f.hits == mostHits, f.dealt > 0 && f.dealt == mostDealt, b.firstKiller == f,
				win && f.hp == f.hpMax, win && mine < theirs, win && f.hp > 0 };
		if (r != null) {
			r.gold += gold;
			addExp(r, exp + extraExp);
			if (win && b.passId > 0) {
				world.duplicates.finishPass(r, b.passId, b.dif);
			}
		}
		Packet p = new Packet(BattleHandler.GAME_OVER, (byte) 0);
		p.setId(f.id);
		p.encodeBoolean(win);
		p.encodeShort(exp);
		p.encodeShort(extraExp);
		p.encodeShort(gold);
		p.encodeShort(0);
		p.encodeShort(honor);
		p.encodeShort(extraHonor);
		for (boolean a : awards) {
			p.encodeBoolean(a);
		}
		p.encodeByte(0);
		p.encodeBoolean(false);
		f.session.send(p);
		if (r != null) {
			// the hero data, as the role login gives it: the level, the gold
			Packet hero = new Packet(RoleHandler.ROLE_LOGIN, (byte) 0);
			hero.encodeInt(r.id);
			Records.writeHero(hero, r);
			f.session.send(hero);
		}
	}

	/** The role's experience grows; its level follows LEVEL_EXP, and opens duplicates. */
	void addExp(World.Role r, int exp) {
		int level = r.level;
		r.exp += exp;
		while (r.level < LEVEL_EXP.length && r.exp >= LEVEL_EXP[r.level]) {
			r.level++;
		}
		if (r.level > level) {
			world.duplicates.levelUp(r);
		}
	}

	/**
	 * The next living fighter's turn (a new round after the last, with the pass's element moving);
	 * computer players shoot at once, monsters act.
	 */
	private void nextTurn(Battle b) {
		int n = b.fighters.size();
		int start = b.current;
		boolean wrapped = false;
		b.current = -1;
		for (int i = 1; i <= n; i++) {
			int k = (start + i) % n;
			if (start >= 0 && k <= start && !wrapped) {
				wrapped = true;
				b.round++;
				if (!b.guide) {
					b.wind = (byte) Math.max(-20, Math.min(20, b.wind + random.nextInt(9) - 4));
				}
				roundElement(b);
				for (Fighter l : b.locked) {
					state(b, l, 36, false);
				}
				b.locked.clear();
			}
			Fighter f = b.fighters.get(k);
			// in the tutorial the monsters never take a turn: the hero plays against the script
			if (f.isAlive() && (!b.guide || f.isHuman())) {
				b.current = k;
				break;
			}
		}
		Fighter f = b.currentFighter();
		if (f == null) {
			return;
		}
		b.reporter = f.isHuman() ? f : firstHuman(b);
		Packet p = new Packet(BattleHandler.NEW_TURN, (byte) 0);
		p.setId(f.id);
		p.encodeShort(b.round);
		p.encodeInt(b.reporter == null ? 0 : b.reporter.id);
		p.encodeByte(b.wind);
		writeRoundInfo(p, b, f);
		toAll(b, p, null);
		if (f.playerType < 0) {
			computerShot(b, f);
		} else if (!f.isHuman()) {
			monsterTurn(b, f);
		}
	}

	/**
	 * RoundInfo of the fighter's turn: players shoot twice every fourth round, fan their bombs
	 * from level 3, may fly every third round, and get a power option as their level grows;
	 * monsters and the tutorial's hero get the plain single shot.
	 */
	private void writeRoundInfo(Packet p, Battle b, Fighter f) {
		boolean player = f.playerType <= 0 && !b.guide;
		p.encodeByte(player && b.round % 4 == 0 ? 2 : 1);
		p.encodeByte(1);
		p.encodeByte(player && f.level >= 3 ? 3 : 1);
		p.encodeByte(1);
		p.encodeByte(player ? 6 : 0);
		p.encodeByte(player ? 6 : 0);
		p.encodeBoolean(player && b.round % 3 == 0);
		p.encodeByte(player ? Math.min(6, 1 + f.level / 2) : 0);
		p.encodeBoolean(!b.guide);
	}

	/** The pass's element: out of sight in round 2, back in round 3, a step aside in round 4. */
	private void roundElement(Battle b) {
		if (b.elementId == 0 || b.round > 4) {
			return;
		}
		if (b.round == 4) {
			b.elementX += 40;
		}
		Packet p = new Packet(BattleHandler.ELEMENT, (byte) 0);
		p.encodeInt(b.elementId);
		p.encodeByte(b.round - 2);
		p.encodeShort(b.elementX);
		p.encodeShort(b.elementY);
		toAll(b, p, null);
	}

	private Fighter firstHuman(Battle b) {
		for (Fighter f : b.fighters) {
			if (f.isHuman() && !f.quit) {
				return f;
			}
		}
		return null;
	}

	private Fighter nearestEnemy(Battle b, Fighter f) {
		Fighter target = null;
		for (Fighter t : b.fighters) {
			if (t.isAlive() && t.isLeft() != f.isLeft()
					&& (target == null || Math.abs(t.x - f.x) < Math.abs(target.x - f.x))) {
				target = t;
			}
		}
		return target;
	}

	/**
	 * A computer player or monster shoots at the nearest enemy, upwards on its side, at the angle
	 * and power that aim finds.
	 */
	private void computerShot(Battle b, Fighter f) {
		Fighter target = nearestEnemy(b, f);
		if (target == null) {
			return;
		}
		boolean right = target.x > f.x;
		int[] aim = right ? aim(b, f, target, -90, -5) : aim(b, f, target, -175, -90), from = muzzle(f, aim[0]);
		shoot(b, f, 0, from[0], from[1], aim[1], aim[0], right, false);
	}

	/**
	 * The angle (from minAngle to maxAngle, in steps of 5) and power of the fighter's shot whose
	 * bomb bursts nearest to the target's middle and hurts no one on the fighter's side, itself
	 * included; a bomb that leaves the map hurts no one. Last: 1 when the shot is safe, 0 when no
	 * shot of the range is.
	 */
	private static int[] aim(Battle b, Fighter f, Fighter target, int minAngle, int maxAngle) {
		int[] best = null;
		long bestScore = Long.MAX_VALUE;
		for (int angle = minAngle; angle <= maxAngle; angle += 5) {
			int[] from = muzzle(f, angle);
			for (int power = 10; power <= 100; power++) {
				int[] at = burst(b, from[0], from[1], power, angle);
				boolean safe = true;
				for (Fighter o : b.fighters) {
					safe &= at == null || !o.isAlive() || o.isLeft() != f.isLeft() || !inBlast(o, at[0], at[1]);
				}
				long dx = at == null ? MAP_WIDTH : at[0] - target.x, dy = at == null ? MAP_HEIGHT : at[1] - middle(target);
				long score = (safe ? 0 : 1L << 40) + dx * dx + dy * dy;
				if (score < bestScore) {
					bestScore = score;
					best = new int[] { angle, power, safe ? 1 : 0 };
				}
			}
		}
		return best;
	}

	/** Where the fighter's shot at the angle leaves: its muzzle (as the hero's: SelfAction.MUZZLE). */
	private static int[] muzzle(Fighter f, int angle) {
		double rad = Math.toRadians(angle);
		return new int[] { f.x + (int) Math.round(SelfAction.MUZZLE * Math.cos(rad)),
				middle(f) + (int) Math.round(SelfAction.MUZZLE * Math.sin(rad)) };
	}

	/** The height of the fighter's body on the clients (PlayerRole, MonsterRole), and its middle. */
	private static int height(Fighter f) {
		return f.playerType > 0 ? 50 : 60;
	}

	private static int middle(Fighter f) {
		return f.y - height(f) / 2;
	}

	/** Whether a burst at (x, y) reaches the fighter (DamageModule: its RADIUS around the body). */
	private static boolean inBlast(Fighter f, int x, int y) {
		long dx = x - f.x, dy = y - middle(f), reach = DamageModule.RADIUS + height(f) / 2;
		return dx * dx + dy * dy <= reach * reach;
	}

	/**
	 * Where a bomb from (x, y) at the power (percent) and angle bursts, in the clients' steps
	 * (BombSkill): each frame it moves by its speed a pixel at a time, stopped by the ground or a
	 * body, then gravity and the wind (windFactor / windAmplify, its remainder kept) change the
	 * speed. Null when it leaves the map.
	 */
	private static int[] burst(Battle b, int x, int y, int power, int angle) {
		int amplify = new GameFactor().windAmplify, v0 = power * GameFactor.CONST_BOMB_VMAX / 100;
		double rad = Math.toRadians(angle);
		int vx = (int) (v0 * Math.cos(rad)), vy = (int) (v0 * Math.sin(rad)), amp = vx * amplify, top = HILL_Y;
		for (Fighter f : b.fighters) {
			top = Math.min(top, f.y - height(f));
		}
		while (x >= -100 && x <= MAP_WIDTH + 100 && y <= MAP_HEIGHT + 100) {
			// above every body and the ground, nothing stops it within the frame
			for (int tx = x + vx, ty = y + vy; x != tx || y != ty;) {
				if (Math.max(y, ty) < top) {
					x = tx;
					y = ty;
					break;
				}
				int dx = Math.abs(tx - x), dy = Math.abs(ty - y);
				if (dx > dy) {
					int nx = x + (tx - x) / dx;
					y += (ty - y) * (nx - x) / (tx - x);
					x = nx;
				} else {
					int ny = y + (ty - y) / dy;
					x += (tx - x) * (ny - y) / (ty - y);
					y = ny;
				}
				if (x >= 0 && x < MAP_WIDTH && y >= Fighter.groundY(x) || b.bodyAt(x, y) != null) {
					return new int[] { x, y };
				}
			}
			vy += GameFactor.CONST_G;
			amp += b.wind;
			vx = amp / amplify;
		}
		return null;
	}

	/**
	 * A monster's turn: its next action. Bombs (PARA, TARGET, POINTS) fly on the clients, whose
	 * reporter sends the hits; the others are decided here: the damage follows at once, and so does
	 * the next turn (the clients play them in order; their PLAY_OVER is no news).
	 */
	private void monsterTurn(Battle b, Fighter f) {
		Fighter target = nearestEnemy(b, f);
		if (target == null) {
			return;
		}
		b.actionOption = 0;
		int kind = f.kinds[f.kindIndex++ % f.kinds.length];
		Fighter dead = kind == REVIVE && f.revives > 0 ? deadMonster(b) : null;
		if (kind == REVIVE && dead == null || kind == DISPATCH && soldiers(b) > 0) {
			kind = kind == REVIVE ? PARA : METEORITE;
		}
		ArrayList<int[]> hits = new ArrayList<int[]>();
		Packet p;
		switch (kind) {
		case PARA:
			computerShot(b, f);
			return;
		case TARGET: {
			// at 45 degrees (ActionType), or a plain shot when no power of it is safe
			int angle = target.x < f.x ? -135 : -45;
			int[] aim = aim(b, f, target, angle, angle);
			if (aim[2] == 0) {
				computerShot(b, f);
				return;
			}
			p = attackPacket(f, TARGET, 0);
			p.encodeInt(target.id);
			p.encodeByte(aim[1]);
			toAll(b, p, null);
			return;
		}
		case POINTS: {
			// bombs dropped on each enemy (from 300 above the point: ActionType), where the wind
			// carries them onto it
			ArrayList<Fighter> enemies = enemies(b, f);
			p = attackPacket(f, POINTS, 0);
			p.encodeByte(enemies.size());
			for (Fighter e : enemies) {
				int[] at = burst(b, e.x, e.y - 360, 0, 0);
				p.encodeShort(at == null ? e.x : 2 * e.x - at[0]);
				p.encodeShort(e.y - 60);
			}
			toAll(b, p, null);
			return;
		}
		case BOUNCE:
		case NEAR:
			p = attackPacket(f, kind, 0);
			p.encodeInt(target.id);
			toAll(b, p, null);
			hits.add(damage(f, target, MONSTER_ATTACK));
			break;
		case QUAKE: {
			// the ground shakes under every enemy
			ArrayList<Fighter> enemies = enemies(b, f);
			for (Fighter e : enemies) {
				hits.add(damage(f, e, MONSTER_ATTACK * 6 / 10));
			}
			p = attackPacket(f, QUAKE, enemies.size());
			for (Fighter e : enemies) {
				p.encodeInt(e.id);
				p.encodeBoolean(e.hp > 0);
			}
			toAll(b, p, null);
			break;
		}
		case STONE:
		case MAGICFIRE:
		case CROW: {
			// the crow strikes the nearest; the cage and the eye every enemy
			ArrayList<Fighter> targets = kind == CROW ? new ArrayList<Fighter>() : enemies(b, f);
			if (kind == CROW) {
				targets.add(target);
			}
			p = attackPacket(f, kind, 0);
			p.encodeByte(7);
			p.encodeByte(targets.size());
			for (Fighter e : targets) {
				p.encodeByte(e.mapID);
				hits.add(damage(f, e, MONSTER_ATTACK * (kind == CROW ? 10 : 5) / 10));
			}
			p.encodeString("crow.ani");
			p.encodeByte(1);
			p.encodeString("crow.png");
			p.encodeBoolean(true);
			toAll(b, p, null);
			// the cage locks the players' skills for the round
			for (Fighter e : kind == STONE ? targets : new ArrayList<Fighter>()) {
				if (e.isHuman()) {
					state(b, e, 36, true);
					b.locked.add(e);
				}
			}
			break;
		}
		case MOVE:
			f.x = f.x > 1200 ? f.x - 150 : f.x + 150;
			f.y = Fighter.groundY(f.x) - 1;
			p = attackPacket(f, MOVE, 0);
			p.encodeShort(f.x);
			p.encodeShort(f.y);
			toAll(b, p, null);
			break;
		case REVIVE:
			f.revives--;
			dead.hp = dead.hpMax / 2;
			p = attackPacket(f, REVIVE, 0);
			p.encodeInt(dead.id);
			p.encodeInt(dead.hp);
			toAll(b, p, null);
			break;
		case DISPATCH:
			dispatch(b, f);
			if (!checkOver(b)) {
				nextTurn(b);
			}
			return;
		default:
			meteorite(b, f);
			break;
		}
		if (b.reporter != null) {
			b.reporter.skipPlayOvers++;
		}
		if (kind != MOVE && kind != REVIVE && kind != METEORITE) {
			sendDamage(b, f, hits);
		}
		if (!checkOver(b)) {
			nextTurn(b);
		}
	}

	private ArrayList<Fighter> enemies(Battle b, Fighter f) {
		ArrayList<Fighter> list = new ArrayList<Fighter>();
		for (Fighter t : b.fighters) {
			if (t.isAlive() && t.isLeft() != f.isLeft()) {
				list.add(t);
			}
		}
		return list;
	}

	/** A dead monster that may come back (not one gone by a transform or a soldier). */
	private Fighter deadMonster(Battle b) {
		for (Fighter t : b.fighters) {
			if (!t.isHuman() && t.hp == 0 && !t.gone && !t.removeOnDeath && !t.isLeft()) {
				return t;
			}
		}
		return null;
	}

	private int soldiers(Battle b) {
		int n = 0;
		for (Fighter t : b.fighters) {
			if (t.removeOnDeath && t.isAlive()) {
				n++;
			}
		}
		return n;
	}

	/** The boss calls two soldiers beside it (BOSS_DISPATCH: their records, angle = their level). */
	private void dispatch(Battle b, Fighter boss) {
		Packet p = new Packet(BattleHandler.BOSS_DISPATCH, (byte) 2);
		p.setId(boss.id);
		for (int i = 0; i < 2; i++) {
			int mapID = 11;
			while (b.byMapID(mapID) != null) {
				mapID++;
			}
			Fighter s = new Fighter(MONSTER_ID + mapID, "小史萊姆", 0, 1, mapID, 150, boss.x - 120 - 80 * i,
					new String[] { "slime", "", "", "" }, null);
			s.level = boss.level + i;
			s.kinds = new int[] { PARA };
			s.removeOnDeath = true;
			b.fighters.add(s);
			Records.writePlayer(p, s.id, s.name, 0, s.level, 0, 0, s.playerType, s.mapID, s.level, s.hpMax, false, 60,
					s.skills, s.equipKeys, 0, s.x, GROUND_Y - 150);
		}
		toAll(b, p, null);
	}

	/** Meteors fall on every enemy (METEORITE); they hurt but leave at least 1 HP. */
	private void meteorite(Battle b, Fighter boss) {
		ArrayList<Fighter> enemies = enemies(b, boss);
		Packet p = new Packet(BattleHandler.METEORITE, (byte) 0);
		p.setId(boss.id);
		p.encodeByte(enemies.size());
		for (Fighter e : enemies) {
			int value = Math.min(MONSTER_ATTACK, e.hp - 1);
			e.hp -= value;
			boss.dealt += value;
			p.encodeShort(e.x);
			p.encodeShort(e.y);
			p.encodeByte(1);
			p.encodeByte(e.mapID);
			p.encodeShort(value);
		}
		toAll(b, p, null);
	}

	/** A dead player's flower heals, an egg hurts the target (effect 2: the real value). */
	private void deadAction(Battle b, Fighter me, byte action, byte targetMapID) {
		Fighter t = b.byMapID(targetMapID);
		if (me.isAlive() || t == null || !t.isAlive()) {
			return;
		}
		int value = DEAD_ACTION_VALUE;
		t.hp = action == 0 ? Math.min(t.hpMax, t.hp + value) : Math.max(1, t.hp - value);
		Packet p = new Packet(BattleHandler.DEAD_ACTION, action);
		p.setId(me.id);
		p.encodeByte(2);
		p.encodeByte(targetMapID);
		p.encodeShort(value);
		toAll(b, p, null);
	}

	/** The player leaves: his battle is lost; the others go on, or win. */
	private void quit(Battle b, Fighter me) {
		boolean wasCurrent = b.currentFighter() == me;
		if (wasCurrent) {
			// the others see his turn skipped (CancelOther)
			Packet p = new Packet(BattleHandler.CANCEL, (byte) 0);
			p.setId(me.id);
			toAll(b, p, me);
		}
		me.quit = true;
		gameOver(b, me, false);
		if (!checkOver(b) && wasCurrent) {
			nextTurn(b);
		}
	}

	/** The tutorial is played out (PveHandler.GUIDE_OVER): the hero wins it. */
	public synchronized void guideOver(Session session) {
		Battle b = session.role == null ? null : battleOfRole.get(session.role.id);
		if (b == null || !b.guide || b.over) {
			return;
		}
		for (Fighter f : b.fighters) {
			if (!f.isHuman()) {
				f.hp = 0;
			}
		}
		checkOver(b);
	}
}
