/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 5 (BattleHandler) and the battle's start (RoomHandler
 * GAME_INFO): the tutorial battle of a role's first login and arena battles; the loading, the
 * turns (players in their order, computer players and monsters shooting at the nearest enemy),
 * the shots sent on to everyone, the hits that the turn's reporter sends turned into damage, the
 * dead, the flowers and eggs of the dead, and the game over.
 */
package standin.server;

import com.evrabex.data.room.GameFactor;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.RoomHandler;

import java.util.ArrayList;
import java.util.Random;

public class BattleModule implements ServerModule {

	/** The tutorial's assistant and monsters have ids of their own. */
	public static final int ASSISTANT_ID = 90000, MONSTER_ID = 90001, BOT_ID = 91001;
	/** Damage of a full hit: players, monsters. */
	public static final int PLAYER_ATTACK = 300, MONSTER_ATTACK = 80;
	public static final int ANGER_HIT = 25, ANGER_HURT = 10, ANGER_MAX = 100;
	/** What a flower heals and an egg hurts. */
	public static final int DEAD_ACTION_VALUE = 50;

	/** The ground's top on the stand-in maps (files/2: guide1.map, arena1.map). */
	public static final int GROUND_Y = 570;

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

		Fighter(int id, String name, int gender, int playerType, int mapID, int hpMax, int x, String[] equipKeys,
				Session session) {
			this.id = id;
			this.name = name;
			this.gender = gender;
			this.playerType = playerType;
			this.mapID = mapID;
			this.hp = this.hpMax = hpMax;
			this.x = x;
			this.y = GROUND_Y - 1;
			this.equipKeys = equipKeys;
			this.session = session;
		}

		public boolean isAlive() {
			return hp > 0 && !quit;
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
	private final Random random = new Random();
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
			b.fighters.add(new Fighter(r.id, r.name, r.gender, 0, left ? 21 + i : 1 + i, 1000, left ? 300 + 120 * i
					: 1300 - 120 * i, r.equipKeys.clone(), world.online.get(r.id)));
			battleOfRole.put(r.id, b);
		}
		if (n == 1) {
			b.fighters.add(new Fighter(BOT_ID, "木樁機器人", 0, -1, 1, 1000, 1300, new String[] { "actor_eq_c_cloth",
					"actor_eq_w_sword", "", "" }, null));
		}
		b.wind = (byte) (random.nextInt(21) - 10);
		sendStart(b, "競技場", "打倒對面的所有人。", "風力會影響砲彈，出手前先看風向。", true);
		for (Fighter f : b.fighters) {
			if (f.isHuman()) {
				f.session.send(new Packet(RoomHandler.MATCH, (byte) 0));
			}
		}
		return b;
	}

	/** BATTLE_INFO and GAME_INFO to every player of the battle. */
	private void sendStart(Battle b, String showName, String intro, String tip, boolean showWind) {
		for (Fighter f : b.fighters) {
			if (!f.isHuman()) {
				continue;
			}
			Packet info = new Packet(BattleHandler.BATTLE_INFO, (byte) 0);
			info.encodeByte(0);
			info.encodeBoolean(false);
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
				Records.writePlayer(p, c.id, c.name, c.gender, 1, 0, 100, c.playerType, c.mapID, 45, c.hpMax, false, 60,
						Records.PARA_SKILLS, c.equipKeys, 0, c.x, c.y);
			}
			p.encodeByte(0);
			p.encodeInt(0);
			p.encodeByte(0);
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
				if (me == b.reporter && b.started) {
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
			}
			nextTurn(b);
		}
	}

	/** The tutorial opens: the monsters wait hidden, the assistant comes and speaks. */
	private void startTutorialScript(Battle b) {
		Fighter hero = b.fighters.get(0);
		for (Fighter f : b.fighters) {
			if (!f.isHuman()) {
				Packet p = new Packet(BattleHandler.STATE, (byte) 0);
				p.setId(f.id);
				p.encodeByte(32);
				p.encodeBoolean(true);
				toAll(b, p, null);
			}
		}
		Packet a = new Packet(BattleHandler.ASSISTANT, (byte) 0);
		a.setId(ASSISTANT_ID);
		a.encodeString("學姐");
		a.encodeShort(hero.x - 300);
		a.encodeShort(GROUND_Y - 100);
		toAll(b, a, null);
		Packet d = new Packet(BattleHandler.DIALOG, (byte) 0);
		d.setId(ASSISTANT_ID);
		d.encodeString("歡迎來到新手學院，" + hero.name + "！");
		toAll(b, d, null);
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

	/** Sent on to the others; skill 6 ends the chooser's turn. */
	private void selectSkill(Battle b, Fighter me, Packet request) {
		byte index = request.decodeByte();
		String name = request.decodeString();
		Packet p = new Packet(BattleHandler.SELECT_SKILL, (byte) 0);
		p.setId(me.id);
		p.encodeByte(index);
		p.encodeString(name);
		toAll(b, p, me);
		if (index == 6 && b.currentFighter() == me) {
			nextTurn(b);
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
		if (option == 2) {
			me.anger = 0;
		}
		shoot(b, me, option, x, y, power, angle, right, back);
	}

	private void shoot(Battle b, Fighter f, int option, int x, int y, int power, int angle, boolean right, boolean back) {
		Packet p = new Packet(BattleHandler.ATTACK, (byte) option);
		p.setId(f.id);
		p.encodeByte(0);
		p.encodeShort(x);
		p.encodeShort(y);
		p.encodeByte(power);
		p.encodeShort(angle);
		p.encodeBoolean(right);
		p.encodeBoolean(back);
		toAll(b, p, null);
	}

	/**
	 * Where the turn's bomb went off and whom it hit (from the reporter): mode 0 gives each hit's
	 * share of a full hit in percent, mode 1 the damage itself. HP and anger change, DAMAGE to all.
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
		ArrayList<int[]> hits = new ArrayList<int[]>();
		for (int i = 0; i < n; i++) {
			Fighter t = b.get(request.decodeInt());
			int value = request.decodeShort();
			if (t == null || !t.isAlive()) {
				continue;
			}
			int damage = Math.max(0, mode == 0 ? full * value / 100 : value);
			t.hp = Math.max(0, t.hp - damage);
			t.anger = Math.min(ANGER_MAX, t.anger + ANGER_HURT);
			hits.add(new int[] { t.id, damage, t.hp, t.anger });
		}
		if (attacker != null && !hits.isEmpty()) {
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
			if (f.isHuman()) {
				gameOver(b, f, f.isLeft() == leftWon);
			}
		}
		return true;
	}

	private void gameOver(Battle b, Fighter f, boolean win) {
		battleOfRole.remove(f.id);
		if (f.quit) {
			win = false;
		}
		World.Role r = world.roleById(f.id);
		int exp = win ? 100 : 30, gold = win ? 200 : 50, honor = win ? 10 : 0;
		if (r != null) {
			r.gold += gold;
		}
		Packet p = new Packet(BattleHandler.GAME_OVER, (byte) 0);
		p.setId(f.id);
		p.encodeBoolean(win);
		p.encodeShort(exp);
		p.encodeShort(0);
		p.encodeShort(gold);
		p.encodeShort(0);
		p.encodeShort(honor);
		p.encodeShort(0);
		for (int i = 0; i < 6; i++) {
			p.encodeBoolean(false);
		}
		p.encodeByte(0);
		p.encodeBoolean(false);
		f.session.send(p);
	}

	/** The next living fighter's turn (a new round after the last); computer players shoot at once. */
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
		p.encodeByte(1);
		p.encodeByte(1);
		p.encodeByte(1);
		p.encodeByte(1);
		p.encodeByte(0);
		p.encodeByte(0);
		p.encodeBoolean(!b.guide);
		p.encodeByte(0);
		p.encodeBoolean(!b.guide);
		toAll(b, p, null);
		if (!f.isHuman()) {
			computerShot(b, f);
		}
	}

	private Fighter firstHuman(Battle b) {
		for (Fighter f : b.fighters) {
			if (f.isHuman() && !f.quit) {
				return f;
			}
		}
		return null;
	}

	/**
	 * A computer player or monster shoots at the nearest enemy: at 45 degrees, with the power that
	 * carries a bomb that far without wind (range = v * v / g, v = power% of the greatest speed).
	 */
	private void computerShot(Battle b, Fighter f) {
		Fighter target = null;
		for (Fighter t : b.fighters) {
			if (t.isAlive() && t.isLeft() != f.isLeft()
					&& (target == null || Math.abs(t.x - f.x) < Math.abs(target.x - f.x))) {
				target = t;
			}
		}
		if (target == null) {
			return;
		}
		boolean right = target.x > f.x;
		double d = Math.max(40, Math.abs(target.x - f.x));
		double v = Math.sqrt(d * GameFactor.CONST_G);
		int power = (int) Math.max(10, Math.min(100, Math.round(v * 100 / GameFactor.CONST_BOMB_VMAX)));
		shoot(b, f, 0, f.x, f.y - 30, power, right ? -45 : -135, right, false);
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
