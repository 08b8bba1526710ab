package com.evrabex.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.welcome.CreateRoleView;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.BattleModule;

/**
 * The battle core's jobs, played from the start: a new role's first login leads into the
 * tutorial battle.
 */
@RunWith(GameTestRunner.class)
public class BattleCoreJobsTest {

	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) {
			host.stop();
		}
	}

	/** Logs in with a new account and creates a role: its first login starts the tutorial. */
	private void newRole(String account, String name) {
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(181, 136);
		host.tap(181, 136);
		assertTrue(host.waitFor(CreateRoleView.class, 60));
		host.tap(440, 268);
		host.type(name);
		host.tap(400, 343);
	}

	private BattleController battle() {
		GameController game = GameController.getInstance();
		return game != null && game.getCurrentController() instanceof BattleController
				? (BattleController) game.getCurrentController() : null;
	}

	/** Runs frames until the condition holds, at most max. */
	private boolean until(java.util.function.BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) {
			host.frames(1);
		}
		return c.getAsBoolean();
	}

	@Test
	public void aNewRoleLoadsTheTutorialBattleAndGetsTheFirstTurn() throws Exception {
		host = new GameHost().start();
		newRole("tom", "小湯");
		// the loading screen builds the battle, which takes over when it is loaded
		assertTrue(until(() -> battle() != null, 400));
		BattleController battle = battle();
		BattleRoles roles = BattleRoles.getInstance();
		HeroRole hero = HeroRole.getInstance();
		assertEquals("小湯", hero.getName());
		MonsterRole m1 = (MonsterRole) roles.getByMapID(GuideMonitor.MONSTER1_ID);
		assertTrue(m1.isEnemy());
		assertFalse(hero.isEnemy());
		// the hero stands on the ground (its top at y 570)
		assertEquals(BattleModule.GROUND_Y - 1, hero.getMapY());
		// the monsters wait hidden, the assistant comes and speaks, then the hero's turn begins
		assertTrue(until(() -> roles.getAssistant() != null, 300));
		assertFalse(m1.isVisible());
		AssistantRole assistant = roles.getAssistant();
		assertTrue(until(() -> battle.getMonitor() instanceof SelfAction, 1500));
		assertEquals(hero.getID(), roles.getCurrentPlayerID());
		assertTrue(battle.showPanel);
		assertNotNull(assistant);
		host.save(new java.io.File("target/battle/tutorial-turn.png"));
	}
}
