package com.evrabex.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.attack.NormalAttack;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.gamestart.GameStart;
import com.evrabex.game.battle.monitor.gameover.GameResult;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.skill.MultiSkill;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.bomb.ParasSkill;
import com.evrabex.game.battle.skill.player.BouncesSkill;
import com.evrabex.game.battle.skill.player.BulletsSkill;
import com.evrabex.game.battle.skill.player.GuideSkill;
import com.evrabex.game.battle.skill.player.LaserBallSkill;
import com.evrabex.game.battle.skill.player.MoveSkill;
import com.evrabex.game.battle.skill.player.PassSkill;
import com.evrabex.game.square.CitySquare;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.tool.ResSetting;
import com.evrabex.window.WaitingShow;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.BattleModule;
import standin.server.RoomModule;
import standin.server.World;

/**
 * The turns and actions of a battle as a player plays them against the stand-in server: the
 * tutorial to its results, an arena battle against a computer player.
 */
@RunWith(GameTestRunner.class)
public class BattleActionsTest {

	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	private BattleController battle() {
		return BattleController.getInstance();
	}

	private boolean until(java.util.function.BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) {
			host.frames(1);
		}
		return c.getAsBoolean();
	}

	private boolean heroTurn() {
		return battle() != null && battle().getMonitor() instanceof SelfAction;
	}

	/** The power (percent) whose bomb, at the hero's aim, lands nearest to the target. */
	static int powerFor(BattleRole target) {
		HeroRole hero = HeroRole.getInstance();
		int angle = hero.getDirect() == 1 ? -hero.getShotAngle2() : hero.getShotAngle2() - 180;
		double rad = Math.toRadians(angle);
		int x = hero.getMapX() + (int) Math.round(SelfAction.MUZZLE * Math.cos(rad));
		int y = hero.getMapY() - hero.getHeight() / 2 + (int) Math.round(SelfAction.MUZZLE * Math.sin(rad));
		int best = 0, bestD = Integer.MAX_VALUE;
		for (int p = 10; p <= 100; p++) {
			ParaSkill s = new ParaSkill(hero, SkillEnum.TYPE_PARA, new NormalAttack(hero), x, y, (byte) p, angle);
			for (int k = 0; k < 3000 && !s.isBomb() && !s.isOver(); k++) {
				s.doing();
			}
			int d = Math.abs(s.getMapX() - target.getMapX());
			if (s.isBomb() && d < bestD) {
				bestD = d;
				best = p;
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

	/** A role that has played the tutorial logs in, goes to the arena and is matched. */
	private World.Role enterArena(String account, String name) throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role me = w.createRole(w.login(account, "pw"), name, (byte) 0);
		w.enter(me);
		me.guideTaskIndex = 8;
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		assertTrue(until(() -> GameController.getInstance() != null
				&& GameController.getInstance().getCurrentController() instanceof CitySquare, 100));
		host.frames(5);
		ResSetting.getInstance().setPerformance(3);
		// the arena, its match: a computer player on the other side
		host.tap(550, 150);
		host.frames(20);
		return me;
	}

	/** A role in the arena, matched against the computer player, at his first turn: the battle. */
	private BattleModule.Battle arenaTurn(String account, String name) throws Exception {
		World.Role me = enterArena(account, name);
		host.tap(400, 421);
		assertTrue(until(this::heroTurn, 2000));
		return host.server.getWorld().battles.battleOf(me.id);
	}

	/** The hero ends his turn (the end-of-turn skill) with this wind for the computer player's shot. */
	private void endTurn(BattleModule.Battle b, int wind) {
		b.wind = (byte) wind;
		host.frames(30);
		host.press(678, 374);
		host.release(678, 374);
	}

	@Test
	public void theTutorialIsPlayedThroughItsScriptToTheResults() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		w.createRole(w.login("tut", "pw"), "小勇", (byte) 0);
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login("tut", "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		host.tap(540, 306);
		// the start: the camera on the hero, the assistant, then the hero's turn
		assertTrue(until(this::heroTurn, 1500));
		Guide g = Guide.getInstance();
		assertTrue(g.canMoveRight);
		// walk right onto the weapon, then left onto the hat
		host.press(180, 405);
		assertTrue(until(() -> g.doneWeapon, 800));
		host.release(180, 405);
		assertTrue(until(() -> heroTurn() && g.canMoveLeft, 800));
		host.press(36, 405);
		assertTrue(until(() -> g.doneHat, 800));
		host.release(36, 405);
		BattleRoles roles = BattleRoles.getInstance();
		BattleRole m1 = roles.getByMapID(GuideMonitor.MONSTER1_ID), m2 = roles.getByMapID(GuideMonitor.MONSTER2_ID);
		assertTrue(until(() -> heroTurn() && g.canPressAttack, 1500));
		assertTrue(m1.isVisible());
		assertEquals(m1.getID(), g.killMonsterID);
		// the hero's own shot comes back from the server and plays; one scripted hit kills
		shoot(powerFor(m1));
		assertTrue(until(() -> battle().getMonitor() instanceof PlayAnimation, 100));
		assertTrue(until(() -> heroTurn() && g.canPressAttack, 1500));
		assertEquals(0, m1.getHp());
		assertTrue(m2.isVisible());
		assertEquals(m2.getID(), g.killMonsterID);
		// the second monster takes 60 % of its HP a hit (the server deals what the script says)
		shoot(powerFor(m2));
		assertTrue(until(() -> heroTurn() && g.canPressAttack, 1500));
		assertEquals(m2.getHpMax() - m2.getHpMax() * 6 / 10, m2.getHp());
		shoot(powerFor(m2));
		// the last kill ends the tutorial: the weapon reward, the server's game over, the results
		assertTrue(until(() -> battle().getMonitor() instanceof GameResult, 1500));
		host.tap(400, 425);
		assertTrue(until(() -> GameController.getInstance().getCurrentController() instanceof CitySquare, 100));
		// every file that it asked for was there
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("evrabex").stream().noneMatch(l -> l.msg.contains("下载错误")));
	}
	@Test
	public void anArenaBattleGoesTurnByTurnWithSkillsShotsAndDamage() throws Exception {
		enterArena("are", "阿力");
		host.tap(400, 421);
		ArrayList<String> monitors = new ArrayList<String>();
		java.util.function.BooleanSupplier record = () -> {
			String m = battle() == null || battle().getMonitor() == null ? "" : battle().getMonitor().getClass().getSimpleName();
			// (WaitingNewRound mostly hands over within the frame that it starts)
			if (!m.isEmpty() && !m.equals("WaitingNewRound") && (monitors.isEmpty() || !monitors.get(monitors.size() - 1).equals(m))) {
				monitors.add(m);
			}
			return false;
		};
		assertTrue(until(() -> record.getAsBoolean() || heroTurn(), 2000));
		assertEquals(Arrays.asList("GameStart", "SelfAction"), monitors);
		// the wait for the match's reply is gone, or it would keep every touch from the battle
		assertFalse(WaitingShow.isShowing());
		HeroRole hero = HeroRole.getInstance();
		BattleRole bot = BattleRoles.getInstance().getByMapID((byte) 1);
		// the weapon skill, then a shot at the computer player with it
		EquipedSkills skills = EquipedSkills.getInstance();
		assertTrue(until(() -> battle().showPanel, 100));
		host.frames(40);
		host.tap(678, 438);
		assertEquals(1, skills.getSelectedIndex());
		assertEquals(2, skills.getWeaponSkillLeftCount());
		monitors.clear();
		shoot(powerFor(bot));
		// the hero's own shot plays with the weapon's attack, then hits the computer player
		assertTrue(until(() -> record.getAsBoolean() || battle().getMonitor() instanceof PlayAnimation
				&& !BattleSkills.getInstance().getSkillList().isEmpty(), 600));
		assertEquals(Attack.TYPE_WEAPON, BattleSkills.getInstance().getSkillList().get(0).getAttack().getAttackType());
		assertTrue(until(() -> record.getAsBoolean() || bot.getHp() < bot.getHpMax(), 600));
		// its turn: the computer player's shot plays here too, then the hero's turn again
		assertTrue(until(() -> record.getAsBoolean() || heroTurn() && monitors.contains("PlayAnimation")
				&& monitors.size() > 2, 2000));
		assertEquals(Arrays.asList("OtherAction", "PlayAnimation", "OtherAction", "PlayAnimation", "SelfAction"),
				monitors);
		assertEquals(0, skills.getSelectedIndex());
		assertEquals(3, skills.getWeaponSkillLeftCount());
		// the end-of-turn skill: no shot, the server goes on to the next turn at once
		host.press(678, 374);
		host.release(678, 374);
		assertEquals(6, skills.getSelectedIndex());
		monitors.clear();
		assertTrue(until(() -> record.getAsBoolean() || monitors.contains("OtherAction"), 300));
		assertEquals(bot.getID(), BattleRoles.getInstance().getCurrentPlayerID());
		assertTrue(hero.getHp() <= hero.getHpMax());
	}
	@Test
	public void bombsFlyByGravityAndWindStopOnGroundOrRoleAndTheFactoryBuildsEachSkill() throws Exception {
		enterArena("rul", "阿規");
		host.tap(400, 421);
		assertTrue(until(this::heroTurn, 2000));
		WaitingShow.cancel();
		HeroRole hero = HeroRole.getInstance();
		NormalAttack attack = new NormalAttack(hero);
		// flight: each frame the bomb moves by its speed, gravity adds 1 down, the wind adds
		// windFactor / windAmplify sideways (its remainder kept)
		BattleController.windFactor = 7;
		ParaSkill bomb = new ParaSkill(hero, SkillEnum.TYPE_PARA, attack, 600, 100, (byte) 50, -60);
		int x = 600, y = 100, vx = 10, vy = -17, amp = vx * BattleController.windAmplify;
		for (int i = 0; i < 20; i++) {
			bomb.doing();
			x += vx;
			y += vy;
			vy += 1;
			amp += 7;
			vx = amp / BattleController.windAmplify;
			assertEquals(x, bomb.getMapX());
			assertEquals(y, bomb.getMapY());
		}
		assertEquals(vx, bomb.getVx());
		// the ground stops a dropped bomb at its first solid pixel
		BattleController.windFactor = 0;
		ParaSkill drop = new ParaSkill(hero, SkillEnum.TYPE_PARA, attack, 800, 300, 0, 0);
		for (int i = 0; i < 100 && !drop.isBomb(); i++) {
			drop.doing();
		}
		assertTrue(drop.isBomb());
		assertTrue(drop.getMap().isBlock(800, drop.getMapY()));
		assertFalse(drop.getMap().isBlock(800, drop.getMapY() - 1));
		// a role stops a bomb on its body; a bomb that leaves the map just ends
		ParaSkill straight = new ParaSkill(hero, SkillEnum.TYPE_PARA, attack, hero.getMapX() - 60, hero.getMapY() - 30, 20, 0);
		straight.setCheckWind(false);
		for (int i = 0; i < 30 && !straight.isBomb(); i++) {
			straight.doing();
		}
		assertTrue(straight.isBomb());
		assertEquals(hero, straight.getBombRole());
		assertTrue(straight.getMapX() >= hero.getMapX() - hero.getWidth() / 2);
		assertEquals(1, attack.getHitCount());
		ParaSkill away = new ParaSkill(hero, SkillEnum.TYPE_PARA, attack, 50, 100, -30, -5);
		for (int i = 0; i < 30 && !away.isOver(); i++) {
			away.doing();
		}
		assertTrue(away.isOver());
		assertFalse(away.isBomb());
		// the factory: the attack's skill type picks the bomb, the round info its count
		battle().getRoundInfo().normalSkillCount = 3;
		battle().getRoundInfo().normalRelativeAngle = 10;
		Skill fan = SkillEnum.create(hero, (byte) 0, 600, 300, (byte) 50, -45);
		assertTrue(fan instanceof ParasSkill);
		assertEquals(3, ((MultiSkill) fan).getSkills().size());
		assertTrue(((ParaSkill) ((MultiSkill) fan).getSkills().get(0)).getVy() < ((ParaSkill) ((MultiSkill) fan)
				.getSkills().get(2)).getVy());
		battle().getRoundInfo().normalSkillCount = 1;
		Object[][] kinds = { { SkillEnum.TYPE_PARA, ParaSkill.class, 0 }, { SkillEnum.TYPE_LASER2, LaserBallSkill.class, 0 },
				{ SkillEnum.TYPE_TRANSFORM, MultiSkill.class, 1 }, { SkillEnum.TYPE_PASS, PassSkill.class, 0 },
				{ SkillEnum.TYPE_GUIDE, GuideSkill.class, 0 }, { SkillEnum.TYPE_FAR, MoveSkill.class, 0 },
				{ SkillEnum.TYPE_BULLETS4, BulletsSkill.class, 4 }, { SkillEnum.TYPE_BULLETS8, BulletsSkill.class, 8 },
				{ SkillEnum.TYPE_NORMAL_SPLIT, MultiSkill.class, 1 }, { SkillEnum.TYPE_NORMAL_BOUNCE, BouncesSkill.class, 4 },
				{ SkillEnum.TYPE_ANGRY_BOUNCE, BouncesSkill.class, 1 } };
		for (Object[] k : kinds) {
			hero.getPlayer().playerData.normalSkill = (Byte) k[0];
			Skill skill = SkillEnum.create(hero, (byte) 0, 600, 300, (byte) 50, -45);
			assertEquals(k[1], skill.getClass());
			if ((Integer) k[2] > 0) {
				assertEquals(k[2], ((MultiSkill) skill).getSkills().size());
			}
		}
		hero.getPlayer().playerData.normalSkill = SkillEnum.TYPE_ENERGY;
		assertNull(SkillEnum.create(hero, (byte) 0, 600, 300, (byte) 50, -45));
	}
	@Test
	public void anotherPlayersSkillShowsAndHisTurnIsSkippedWhenHeLeaves() throws Exception {
		World.Role me = enterArena("duo", "阿甲");
		World w = host.server.getWorld();
		World.Role him = w.createRole(w.login("duo2", "pw"), "阿乙", (byte) 1);
		w.enter(him);
		OtherPlayer other = new OtherPlayer(host.server.getPort(), "duo2", "pw", him.id);
		me.exp = 100;
		w.battles.startArena(new ArrayList<World.Role>(Arrays.asList(me, him)));
		other.load();
		assertTrue(until(this::heroTurn, 2000));
		BattleRole he = BattleRoles.getInstance().get(him.id);
		// the hero ends his turn; in his, the other player chooses the weapon skill
		host.press(678, 374);
		host.release(678, 374);
		other.waitTurn();
		Packet select = new Packet(BattleHandler.SELECT_SKILL);
		select.encodeByte(1);
		select.encodeString("武器技能");
		other.send(select);
		assertTrue(until(() -> he.getSkillEffect() == 1, 300));
		assertTrue(BattleMessage.getInstance().getLines().contains("阿乙 使用了武器技能"));
		// he leaves in his turn: it is skipped, and the hero's side wins
		other.send(new Packet(BattleHandler.QUIT));
		assertTrue(until(() -> BattleMessage.getInstance().getLines().contains("阿乙 跳過了這回合"), 300));
		assertEquals(0, he.getSkillEffect());
		assertTrue(until(() -> battle().getMonitor() instanceof GameResult, 600));
		// the win's experience (no damage, no kill: 20 + 60) takes the hero to level 2, which the
		// hero data pushed after the game over tells the client
		assertEquals(80, me.exp - 100);
		assertEquals(2, me.level);
		assertTrue(until(() -> com.evrabex.data.role.HeroData.getInstance().level == 2, 100));
		// and the level opens the skill that waited for it
		assertTrue(com.evrabex.data.skill.SkillArray.getInstance().isHasStudySkill());
		other.close();
	}

	@Test
	public void theComputerPlayerHitsAHeroWhoNeverFiresInEachWindThatLetsItAndNeverItselfUntilHeLoses()
			throws Exception {
		BattleModule.Battle b = arenaTurn("los", "阿輸");
		BattleModule.Fighter hero = b.fighters.get(0), bot = b.fighters.get(1);
		// the winds that the stand-in draws, from a head wind to its back (+20) to one at its back
		// (-20): from 1300 over the hill to 300, its shots reach up to a head wind of 6
		for (int wind = 20; wind >= -20; wind -= 5) {
			hero.hp = hero.hpMax;
			endTurn(b, wind);
			assertTrue(until(() -> heroTurn() || battle().getMonitor() instanceof GameResult, 1500));
			assertEquals(bot.hpMax, bot.hp);
			assertEquals("wind " + wind, wind <= 5, hero.hp < hero.hpMax);
		}
		for (int turn = 0; turn < 8 && !(battle().getMonitor() instanceof GameResult); turn++) {
			endTurn(b, 0);
			assertTrue(until(() -> heroTurn() || battle().getMonitor() instanceof GameResult, 1500));
		}
		assertTrue(battle().getMonitor() instanceof GameResult);
		assertEquals(0, hero.hp);
		assertEquals(bot.hpMax, bot.hp);
		assertEquals(0, HeroRole.getInstance().getHp());
	}

	@Test
	public void damageAndDeathByOnesOwnShotAreNoAchievementAndEarnNoAnger() throws Exception {
		BattleModule.Battle b = arenaTurn("sel", "阿己");
		BattleModule.Fighter hero = b.fighters.get(0);
		hero.hp = 50;
		hero.anger = 40;
		// the weakest shot falls at the hero's feet and kills him
		BattleController.windFactor = 0;
		shoot(1);
		assertTrue(until(() -> battle().getMonitor() instanceof GameResult, 1500));
		assertEquals(0, hero.hp);
		assertEquals(0, hero.dealt);
		assertEquals(0, hero.hits);
		assertEquals(0, hero.kills);
		assertEquals(40, hero.anger);
		assertNull(b.firstKiller);
	}

	@Test
	public void leavingTheBattleGivesOneResultAndOneSetOfRewards() throws Exception {
		BattleModule.Battle b = arenaTurn("lea", "阿離");
		World.Role me = host.server.getWorld().roleById(b.fighters.get(0).id);
		int exp = me.exp, gold = me.gold;
		// the menu's 離開戰鬥
		host.tap(778, 21);
		host.tap(400, 278);
		assertTrue(until(() -> battle().getMonitor() instanceof GameResult, 300));
		host.frames(50);
		assertEquals(exp + 20, me.exp);
		assertEquals(gold + 10, me.gold);
	}

	@Test
	public void anAngerShotEmptiesTheBarThatTheClientShows() throws Exception {
		BattleModule.Battle b = arenaTurn("ang", "阿怒");
		HeroRole hero = HeroRole.getInstance();
		b.fighters.get(0).anger = BattleModule.ANGER_MAX;
		hero.setAnger((short) hero.getAngerMax());
		// full, the plain shot goes out as the anger bomb; to the left it leaves the map, hitting nothing
		hero.setDirect((byte) 0);
		shoot(100);
		assertTrue(until(() -> !BattleSkills.getInstance().getSkillList().isEmpty(), 300));
		assertEquals(Attack.TYPE_ANGER, BattleSkills.getInstance().getSkillList().get(0).getAttack().getAttackType());
		int bot = BattleRoles.getInstance().getByMapID((byte) 1).getID();
		assertTrue(until(() -> BattleRoles.getInstance().getCurrentPlayerID() == bot, 600));
		assertEquals(0, hero.getAnger());
		assertEquals(0, b.fighters.get(0).anger);
	}

	@Test
	public void aHeroWhoWalksOffTheMapIsDeadOnBothSidesAndTheBattleEnds() throws Exception {
		BattleModule.Battle b = arenaTurn("fal", "阿跌");
		HeroRole hero = HeroRole.getInstance();
		// a role 5 px past the map's end at x 0, its points from -25 to 5: it slides to the last
		// point within 21 px of the edge (-1), not beyond it
		RoleMotion m = new RoleMotion(hero, -5, hero.getMapY());
		m.addCenter();
		for (int x = 1; x <= 20; x++) {
			m.getPoints().add(0, new com.evrabex.common.Point(-5 - x, hero.getMapY()));
		}
		for (int x = -4; x <= 5; x++) {
			m.getPoints().add(new com.evrabex.common.Point(x, hero.getMapY()));
		}
		assertTrue(m.slide());
		assertEquals(-22, m.getCenter().x);
		// two turns of walking left: the map ends at x 0, and the hero falls
		for (int turn = 0; turn < 2; turn++) {
			assertTrue(until(this::heroTurn, 1500));
			host.press(36, 405);
			host.frames(150);
			host.release(36, 405);
			if (turn == 0) {
				endTurn(b, 0);
			}
		}
		assertTrue(until(hero::isDead, 20));
		assertTrue(until(() -> battle().getMonitor() instanceof GameResult, 300));
		assertEquals(0, b.fighters.get(0).hp);
		assertEquals(0, hero.getHp());
	}

	@Test
	public void theStartPansTheCameraOverItsPointsFromLeftToRight() throws Exception {
		arenaTurn("cam", "阿鏡");
		// three camera points, from right to left
		RoomHandler rh = com.evrabex.net.ConnPool.getRoomHandler();
		rh.gameCameraCount = 3;
		rh.gameCameraX = new int[] { 1100, 800, 500 };
		rh.gameCameraY = new int[] { 569, 569, 569 };
		battle().setMonitor(new GameStart(battle()));
		BattleMap map = battle().getMap();
		ArrayList<Integer> stops = new ArrayList<Integer>();
		assertTrue(until(() -> {
			if (map.isSuccess() && (stops.isEmpty() || stops.get(stops.size() - 1) != map.getMapOffX())) {
				stops.add(map.getMapOffX());
			}
			return stops.size() == 3;
		}, 1000));
		assertEquals(Arrays.asList(100, 400, 700), stops);
	}

	@Test
	public void aRebornOfARoleThatTheBattleDoesNotHaveIsPassedOver() throws Exception {
		BattleModule.Battle b = arenaTurn("reb", "阿生");
		World w = host.server.getWorld();
		Packet p = new Packet(BattleHandler.REBORN, (byte) 0);
		p.setId(987654);
		p.encodeInt(300);
		p.encodeShort(800);
		p.encodeShort(BattleModule.GROUND_Y - 1);
		p.encodeShort(0);
		w.push(w.roleById(b.fighters.get(0).id), p);
		host.frames(10);
		// the battle goes on: the computer player's turn, then the hero's again
		endTurn(b, 0);
		assertTrue(until(() -> !heroTurn(), 300));
		assertTrue(until(this::heroTurn, 1500));
	}

	@Test
	public void aRoomLineTypedInBattleReachesBothPlayersOfTheRoom() throws Exception {
		World.Role me = enterArena("rom", "阿房");
		World w = host.server.getWorld();
		World.Role him = w.createRole(w.login("rom2", "pw"), "阿客", (byte) 1);
		w.enter(him);
		OtherPlayer other = new OtherPlayer(host.server.getPort(), "rom2", "pw", him.id);
		RoomModule.invite(w, me, him);
		Packet answer = new Packet(com.evrabex.net.handler.RoomHandler.INVITE_ANSWER);
		answer.encodeInt(other.next(com.evrabex.net.handler.RoomHandler.INVITE).decodeInt());
		answer.encodeBoolean(true);
		other.send(answer);
		assertTrue(until(() -> com.evrabex.net.ConnPool.getRoomHandler().roomMembers.size() == 2, 100));
		// the room's two are matched against each other; in battle, the chat's first line in the room's channel
		host.tap(400, 421);
		other.load();
		assertTrue(until(this::heroTurn, 2000));
		host.tap(28, 24);
		host.tap(630, 112);
		Packet line = other.next(com.evrabex.net.handler.AttachHandler.CHAT);
		line.decodeByte();
		line.decodeInt();
		assertEquals("阿房", line.decodeString());
		assertTrue(until(() -> com.evrabex.game.user.ChatListStore.getInstance().getList(-1).stream()
				.anyMatch(l -> l.fromName.equals("阿房")), 100));
		other.close();
	}
}
