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
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.duplicate.DuplicateRoom;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.tool.ResSetting;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;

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
	/** The tasks and skills seen while the battle ran. */
	private final LinkedHashSet<String> seen = new LinkedHashSet<String>();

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
		World w = host.server.getWorld();
		World.Role me = w.createRole(w.login(account, "pw"), name, (byte) 0);
		w.enter(me);
		me.guideTaskIndex = 8;
		me.level = (short) level;
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		assertTrue(until(() -> top() instanceof CitySquareView, 100));
		host.frames(5);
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

	@Test
	public void aPassIsStartedFoughtAndWonAndTheRoomGoesOnToTheNextPass() throws Exception {
		host = new GameHost().start();
		World.Role me = enter("dup", "阿杜", 3);
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(GameController.FLAG_DUPLICATE);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 40));
		DuplicateRoom room = (DuplicateRoom) top();
		host.frames(10);
		// the select box opens on the first duplicate's first pass: open it, then start
		host.tap(210, 423);
		host.frames(5);
		host.tap(400, 394);
		assertTrue(until(room::isBuilt, 60));
		assertEquals(101, room.getPass().id);
		host.tap(400, 423);
		assertTrue(until(() -> battle() != null, 600));
		for (int turn = 0; turn < 40 && !over(); turn++) {
			boolean ok = until(() -> heroTurn() || over(), 3000);
			if (!ok) {
				System.out.println("STUCK seen: " + seen + " monitor " + battle().getMonitor() + " task " + Tasks.getInstance().getFirstTask() + " top " + top());
				host.save(new java.io.File("target/battle/stuck.png"));
				for (Skill sk : BattleSkills.getInstance().getSkillList()) {
					System.out.println("STUCK skill " + sk.getClass().getSimpleName() + " start " + sk.isStart() + " over " + sk.isOver() + " bomb " + sk.isBomb() + " at " + sk.getMapX() + "," + sk.getMapY() + " role " + BattleRoles.getInstance().getCurrentPlayerID());
				}
			}
			assertTrue(ok);
			if (over()) {
				break;
			}
			host.frames(30);
			host.save(new java.io.File("target/battle/dup-turn" + turn + ".png"));
			shoot(BattleActionsTest.powerFor(nearestEnemy()));
		}
		System.out.println("seen: " + seen);
		assertTrue(over());
		host.save(new java.io.File("target/battle/dup-result.png"));
		host.tap(400, 425);
		assertTrue(until(() -> top() instanceof DuplicateRoom, 100));
		DuplicateRoom next = (DuplicateRoom) top();
		assertTrue(until(() -> next.getPass() != null && next.getPass().id == 102, 100));
		host.frames(3);
		host.save(new java.io.File("target/battle/dup-next.png"));
		assertFalse(next.isBuilt());
		assertTrue(until(next::isBuilt, 60));
	}
}
