package com.evrabex.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.monitor.gameover.GameResult;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.SoldierRole;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.duplicate.DuplicateRoom;
import com.evrabex.game.square.SquareJobsTest;
import com.evrabex.tool.ResSetting;

import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.World;

/**
 * The duplicates' battles as a player plays them against the stand-in server: a pass started from
 * the black temple's room, fought against monsters that use their skills, won, and the room going
 * on to the next pass.
 */
@RunWith(GameTestRunner.class)
public class DuplicateBattleTest {

	private GameHost host;
	/** The tasks and skills seen while the battle ran; a passive tip shown. */
	private final LinkedHashSet<String> seen = new LinkedHashSet<String>();
	private final boolean[] tipShown = new boolean[1];
	private boolean stoneHidden;
	/** The battle that startPass started. */
	private standin.server.BattleModule.Battle pass;
	/** The roles seen dead. */
	private final java.util.HashSet<Integer> died = new java.util.HashSet<Integer>();

	@After
	public void tearDown() {
		host.stop();
	}

	private BattleController battle() {
		GameController game = GameController.getInstance();
		return game != null && game.getCurrentController() instanceof BattleController
				? (BattleController) game.getCurrentController() : null;
	}

	private Object top() {
		return GameController.getInstance() == null ? null : GameController.getInstance().getTopActivity();
	}

	/** Runs frames until the condition holds, at most max, noting the tasks and skills on the way. */
	private boolean until(java.util.function.BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) {
			host.frames(1);
			String t = Tasks.getInstance().getFirstTask();
			seen.add(t.substring(t.lastIndexOf('.') + 1));
			for (Skill s : BattleSkills.getInstance().getSkillList()) {
				seen.add(s.getClass().getSimpleName());
			}
			HeroRole hero = HeroRole.getInstance();
			tipShown[0] |= hero != null && !hero.getPassiveTip().isEmpty();
			for (BattleRole r : BattleRoles.getInstance().getRoles()) {
				if (r.isDead()) {
					died.add(r.getID());
				}
			}
			stoneHidden |= Elements.getInstance().getRole(1) != null && !Elements.getInstance().getRole(1).isVisible();
		}
		return c.getAsBoolean();
	}

	private boolean heroTurn() {
		return battle() != null && battle().getMonitor() instanceof SelfAction;
	}

	private boolean over() {
		return battle() != null && battle().getMonitor() instanceof GameResult;
	}

	/** A role of this level that has played the tutorial, logged in and in the square. */
	private World.Role enter(String account, String name, int level) {
		World.Role me = SquareJobsTest.seed(host.server.getWorld(), account, name, 0, level);
		SquareJobsTest.enterSquare(host, account);
		ResSetting.getInstance().setPerformance(3);
		return me;
	}

	/** The nearest enemy still standing. */
	private BattleRole nearestEnemy() {
		BattleRole best = null;
		BattleRole hero = BattleRoles.getInstance().getHero();
		for (BattleRole r : BattleRoles.getInstance().getRoles()) {
			if (r.isEnemy() && r.isVisible() && !r.isDead() && r.getPlayer() != null
					&& (best == null || Math.abs(r.getMapX() - hero.getMapX()) < Math.abs(best.getMapX() - hero.getMapX()))) {
				best = r;
			}
		}
		return best;
	}

	/** Holds the fire button until the strength reaches the power, then lets go. */
	private void shoot(int power) {
		host.press(600, 436);
		until(() -> battle().getPowerAttack().getPower() >= power, 300);
		host.release(600, 436);
		assertTrue(until(() -> !heroTurn(), 10));
	}

	/** Hero turns until the battle is over, each a shot at the nearest enemy; max turns at most. */
	private void fight(int max) {
		for (int turn = 0; turn < max && !over(); turn++) {
			assertTrue(until(() -> heroTurn() || over(), 3000));
			if (!over()) {
				host.frames(30);
				shoot(BattleActionsTest.powerFor(nearestEnemy()));
			}
		}
	}

	/** The hero ends his turn (the end-of-turn skill), after waiting for it. */
	private void endTurn() {
		assertTrue(until(() -> heroTurn() || over(), 3000));
		host.frames(30);
		host.press(678, 374);
		host.release(678, 374);
		host.frames(5);
	}

	/** In the duplicate room, a battle of the pass that the server starts by hand. */
	private standin.server.BattleModule.Battle startPass(World.Role me, int passId) {
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(GameController.FLAG_DUPLICATE);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 40));
		host.frames(10);
		pass = host.server.getWorld().battles.startDuplicate(
				new java.util.ArrayList<World.Role>(java.util.Arrays.asList(me)), passId, 1);
		return pass;
	}

	@Test
	public void aPassIsStartedFromTheBlackTempleWonAndTheRoomGoesOnToTheNextPass() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("dup", "阿杜", 3);
		// the black temple opens at level 3: its room, the select box on the first pass, open, start
		host.tap(340, 420);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 60));
		DuplicateRoom room = (DuplicateRoom) top();
		host.frames(10);
		host.tap(210, 423);
		host.frames(5);
		host.tap(400, 394);
		assertTrue(until(room::isBuilt, 60));
		assertEquals(101, room.getPass().id);
		host.tap(400, 423);
		assertTrue(until(() -> battle() != null, 600));
		assertEquals(101, ConnPool.getRoomHandler().joinRoom.pd.id);
		// the pass's stone fades out in the second round
		ElementRole stone = Elements.getInstance().getRole(1);
		assertTrue(stone.isVisible());
		fight(40);
		assertTrue(over());
		assertTrue(stoneHidden);
		// won: the pass is finished, the next one opens, experience and gold come from the battle
		assertEquals(102, host.server.getWorld().duplicates.progress(me, host.server.getWorld().duplicates.dup(1)).bar[1]);
		assertTrue(me.exp > 100);
		host.tap(400, 425);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 100));
		DuplicateRoom next = (DuplicateRoom) top();
		assertTrue(until(() -> next.getPass() != null && next.getPass().id == 102, 100));
		host.frames(3);
		assertFalse(next.isBuilt());
		assertTrue(until(next::isBuilt, 60));
	}

	@Test
	public void aRoleThatJoinedTheRoomFightsThePassOnTheSameSide() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("two", "阿二", 3);
		World w = host.server.getWorld();
		World.Role him = w.createRole(w.login("two2", "pw"), "阿三", (byte) 1);
		w.enter(him);
		OtherPlayer other = new OtherPlayer(host.server.getPort(), "two2", "pw", him.id);
		w.duplicates.join(him, me);
		host.tap(340, 420);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 60));
		DuplicateRoom room = (DuplicateRoom) top();
		assertTrue(until(() -> ConnPool.getRoomHandler().players.size() == 2, 60));
		host.tap(210, 423);
		host.frames(5);
		host.tap(400, 394);
		assertTrue(until(room::isBuilt, 60));
		host.tap(400, 423);
		other.load();
		assertTrue(until(this::heroTurn, 3000));
		BattleRole he = BattleRoles.getInstance().get(him.id);
		assertFalse(he.isEnemy());
		assertTrue(nearestEnemy().isEnemy());
		// his turn comes after the hero's, before the monsters'
		host.press(678, 374);
		host.release(678, 374);
		other.waitTurn();
		other.close();
	}

	@Test
	public void anInvitedRoleHearsTheRoomInThePassAndTheTeamOutlastsIt() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("tea", "阿隊", 3);
		World w = host.server.getWorld();
		World.Role him = w.createRole(w.login("tea2", "pw"), "阿友", (byte) 1);
		w.enter(him);
		OtherPlayer other = new OtherPlayer(host.server.getPort(), "tea2", "pw", him.id);
		host.tap(340, 420);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 60));
		DuplicateRoom room = (DuplicateRoom) top();
		host.frames(10);
		standin.server.RoomModule.invite(w, me, him);
		com.evrabex.net.Packet answer = new com.evrabex.net.Packet(RoomHandler.INVITE_ANSWER);
		answer.encodeInt(other.next(RoomHandler.INVITE).decodeInt());
		answer.encodeBoolean(true);
		other.send(answer);
		other.send(new com.evrabex.net.Packet(PveHandler.ROOM));
		assertTrue(until(() -> ConnPool.getRoomHandler().players.size() == 2, 60));
		host.tap(210, 423);
		host.frames(5);
		host.tap(400, 394);
		assertTrue(until(room::isBuilt, 60));
		host.tap(400, 423);
		other.load();
		assertTrue(until(this::heroTurn, 3000));
		// in the pass, the battle chat's first line in the room's channel reaches him
		host.tap(28, 24);
		host.tap(630, 112);
		com.evrabex.net.Packet line = other.next(com.evrabex.net.handler.AttachHandler.CHAT);
		line.decodeByte();
		line.decodeInt();
		assertEquals("阿隊", line.decodeString());
		// both leave the pass (the chat closed, the menu's 離開戰鬥): back in the room, they are still its two
		other.send(new com.evrabex.net.Packet(com.evrabex.net.handler.BattleHandler.QUIT));
		host.tap(740, 45);
		host.tap(778, 21);
		host.frames(5);
		host.tap(400, 278);
		assertTrue(until(this::over, 600));
		host.tap(400, 425);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 100));
		other.send(new com.evrabex.net.Packet(PveHandler.ROOM));
		com.evrabex.net.Packet back = other.next(PveHandler.ROOM);
		back.decodeByte();
		back.decodeInt();
		back.decodeByte();
		assertEquals(2, back.decodeByte());
		assertEquals(2, w.duplicates.members(me).size());
		other.close();
	}

	@Test
	public void aBossUsesEveryActionCallsSoldiersAndComesBackOnce() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("kin", "阿金", 1);
		standin.server.BattleModule.Battle b = startPass(me, 103);
		standin.server.BattleModule.Fighter boss = b.fighters.get(1);
		boss.kinds = new int[] { 20, 21, 4, 2, 10, 9, 7, 8, 6, 3, 5 };
		// the hero holds out through every action
		b.fighters.get(0).hp = 10000;
		assertTrue(until(() -> battle() != null, 600));
		// the start: the boss speaks and cheers, the camera comes back
		HeroRole hero = HeroRole.getInstance();
		// in the winds that the stand-in draws, from -20 to 20
		for (int i = 0; i < 11; i++) {
			b.wind = (byte) (4 * i - 20);
			endTurn();
			if (i == 0) {
				assertTrue(seen.containsAll(java.util.Arrays.asList("DialogTask", "InvokeFlag", "CameraTask", "WaitTask")));
			}
		}
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("MeteoriteSkill", "MoveRoleSkill", "ParaSkill",
				"CrowSkill", "QuakeSkill", "BounceAttackSkill")));
		// the hero's first hurt showed his guard; the monsters' bombs hurt him, not themselves
		assertTrue(tipShown[0]);
		assertTrue(b.fighters.stream().allMatch(f -> f.isHuman() || f.hp == f.hpMax));
		// the soldiers that it called: one killed leaves the map
		assertTrue(BattleRoles.getInstance().getRoles().stream().anyMatch(r -> r instanceof SoldierRole));
		BattleRole soldier = nearestEnemy();
		assertTrue(soldier instanceof SoldierRole);
		boss.kinds = new int[] { 4 };
		fightUntil(() -> !soldier.isVisible(), () -> soldier);
		// the boss dies and comes back once
		BattleRole bossRole = BattleRoles.getInstance().get(boss.id);
		boss.hp = 1;
		fightUntil(() -> died.contains(boss.id) && !bossRole.isDead() && bossRole.getHp() > 0, () -> bossRole);
	}

	@Test
	public void aMonsterTurnsIntoAStrongerOneAndAHealerBringsItBack() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("hea", "阿賀", 1);
		standin.server.BattleModule.Battle b = startPass(me, 102);
		b.fighters.get(1).hp = 260;
		b.fighters.get(3).hp = 1;
		assertTrue(until(() -> battle() != null, 600));
		BattleRoles roles = BattleRoles.getInstance();
		BattleRole slime = roles.getByMapID((byte) 1), raging = roles.getByMapID((byte) 3);
		assertTrue(until(this::heroTurn, 3000));
		assertFalse(raging.isVisible());
		// hit below half its HP, the slime turns into the raging one
		fightUntil(() -> raging.isVisible() && !slime.isVisible(), () -> slime);
		// killed, the healer brings it back
		fightUntil(() -> died.contains(raging.getID()) && raging.getHp() > 0 && !raging.isDead(), () -> raging);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theLoadingScreenDrawsEachPlayerWithHisOwnFigure() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("loa", "阿載", 1);
		startPass(me, 101);
		assertTrue(until(() -> top() instanceof com.evrabex.game.room.WaitBattleView, 100));
		com.evrabex.game.room.WaitBattleView view = (com.evrabex.game.room.WaitBattleView) top();
		// a monster listed before the player, the view's figures built in that order
		java.util.ArrayList<com.evrabex.data.room.GamePlayerVo> list = ConnPool.getRoomHandler().gamePlayerInfos;
		list.add(0, list.remove(1));
		java.lang.reflect.Field f = view.getClass().getDeclaredField("roleShows");
		f.setAccessible(true);
		java.util.ArrayList<com.evrabex.resource.show.RoleShow> hea = (java.util.ArrayList<com.evrabex.resource.show.RoleShow>) f.get(view);
		java.util.ArrayList<String> drawn = new java.util.ArrayList<String>();
		for (com.evrabex.resource.show.RoleShow show : hea) {
			show.destroy();
		}
		hea.clear();
		for (com.evrabex.data.room.GamePlayerVo vo : list) {
			hea.add(new com.evrabex.resource.show.RoleShow(vo.gender, vo.equip) {
				@Override
				public void draw(javax.microedition.lcdui.Graphics g, int x, int y, int level) {
					drawn.add(vo.name);
				}
			});
		}
		view.paint(new javax.microedition.lcdui.Graphics(new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888))));
		// the player's card shows his own figure
		assertEquals(java.util.Arrays.asList("阿載"), drawn);
	}

	/** Shots at the target until the condition holds. */
	private void fightUntil(java.util.function.BooleanSupplier c, java.util.function.Supplier<BattleRole> target) {
		for (int turn = 0; turn < 10 && !c.getAsBoolean(); turn++) {
			// the winds of the next rounds stay within reach
			pass.wind = 0;
			assertTrue(until(() -> heroTurn() || c.getAsBoolean(), 3000));
			if (!c.getAsBoolean()) {
				host.frames(30);
				shoot(BattleActionsTest.powerFor(target.get()));
			}
		}
		assertTrue(until(c, 600));
	}
}
