/*
 * Drives multiplayer flows end to end. Most tests start a GameHost, whose client plays through
 * taps and frames against the server it hosts, while OtherPlayer opens a raw connection that reads
 * and sends Packets by opcode as another role. Roles, guilds, friends and goods are seeded
 * directly on the server's World before the client enters, so each test decides who exists and how
 * they are related. Three later tests start a GameServer with no client and call Guilds and
 * WeddingModule directly or send packets from OtherPlayer connections, checking refusals by their
 * Goods.Refused messages. The last test builds only a location client.
 */
package com.evrabex.game.user;

import static com.evrabex.game.user.UserJobsTest.box;
import static com.evrabex.game.user.UserJobsTest.confirm;
import static com.evrabex.game.user.UserJobsTest.confirmTip;
import static com.evrabex.game.user.UserJobsTest.enter;
import static com.evrabex.game.user.UserJobsTest.open;
import static com.evrabex.game.user.UserJobsTest.top;
import static com.evrabex.game.user.UserJobsTest.waitText;
import static com.evrabex.game.user.UserJobsTest.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.OtherPlayer;
import com.evrabex.game.duplicate.DuplicateRoom;
import com.evrabex.game.room.ArenaRoomView;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.SDupBattleView;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.square.marry.ReceiveMarryInviteBox;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.window.control.invite.InviteFriendBox;
import com.evrabex.window.control.popbox.MessageBox;

import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.sociaty.singlebattle.SingleBattleVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.handler.RoleHandler;
import com.mf.lbs.impl.BaiduLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.server.GameServer;
import standin.server.Goods;
import standin.server.Guilds;
import standin.server.WeddingModule;
import standin.server.World;

/**
 * What players do together, as the player plays it against the stand-in server, the other player
 * on his own connection (OtherPlayer) or set up in the world: guild invitations and members, the
 * guild duplicates, room invitations, a proposal typed at the server, the nearby list.
 */
@RunWith(GameTestRunner.class)
public class TogetherJobsTest {

	/**
	 * Left null by the tests that start only a GameServer, which is why tearDown checks it before
	 * stopping.
	 */
	private GameHost host;
	/**
	 * Only this connection is closed by tearDown; the extra ones a test opens (third, second, old)
	 * are closed inside that test.
	 */
	private OtherPlayer other;

	/**
	 * Set only by tests that need a server without a client.
	 */
	private GameServer server;

	/**
	 * Closes the connection first, then the host, then the server, skipping each null field, so
	 * any mix of the three can be torn down.
	 */
	@After
	public void tearDown() throws Exception {
		if (other != null) {
			other.close();
		}
		if (host != null) {
			host.stop();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Passes only when the call throws Goods.Refused with exactly this message. A normal return
	 * fails the test, and any other exception propagates out of the test.
	 */
	private static void refused(String message, Callable<?> call) throws Exception {
		try {
			call.call();
			fail("not refused: " + message);
		} catch (Goods.Refused e) {
			assertEquals(message, e.getMessage());
		}
	}

	/** A system line that the other player gets. */
	private String systemLine() {
		// Takes the next chat packet from the other connection and skips a byte, an int and two
		// strings in that order, because each decode reads on from the last. The third string is
		// the line's text.
		Packet p = other.next(AttachHandler.CHAT);
		p.decodeByte();
		p.decodeInt();
		p.decodeString();
		p.decodeString();
		return p.decodeString();
	}

	@Test
	public void aGuildInvitationComesToTheSquareOrToTheOpenGuildViewAndIsAccepted() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role lead = UserJobsTest.seed(w, "t1", "會長", 0);
		World.Role hero = UserJobsTest.seed(w, "t1b", "阿明", 0);
		Guilds.Guild g = w.guilds.create(lead, "龍騎士");
		enter(host, "t1b");
		w.guilds.invite(lead, "阿明");
		// Gives the client up to 40 frames to show the invite button; the assertion then requires
		// it to be playing, not merely shown.
		for (int i = 0; i < 40 && !InviteBtn.getInstance().isShow(); i++) {
			host.frames(1);
		}
		assertTrue(InviteBtn.getInstance().isPlaying());
		// the button leads to the guild's view, where the invitation waits
		host.tap(38, 142);
		assertTrue(waitTop(host, SociatyView.class, 10));
		host.frames(10);
		// refused there; the next comes while the view is open, whose place a new view takes
		host.tap(490, 393);
		host.frames(10);
		w.guilds.invite(lead, "阿明");
		for (int i = 0; i < 40 && !InviteBtn.getInstance().isShow(); i++) {
			host.frames(1);
		}
		host.tap(38, 142);
		host.frames(10);
		assertTrue(top() instanceof SociatyView);
		assertFalse(top().getParent() instanceof SociatyView);
		host.tap(310, 393);
		host.frames(10);
		assertEquals(g, w.guilds.guildOf(hero));
		assertEquals(2, ConnPool.getSociatyHandler().sociatyDetailVosList.size());
		// closed, the square is back
		host.tap(764, 35);
		assertTrue(waitTop(host, com.evrabex.game.square.subview.CitySquareView.class, 10));
		host.frames(2);
	}

	@Test
	public void aRoleInvitedByNameJoinsAndEachOptionWorksOnHim() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = UserJobsTest.seed(w, "t2", "會長", 0);
		World.Role b = UserJobsTest.seed(w, "t2b", "阿強", 0);
		Guilds.Guild g = w.guilds.create(hero, "龍騎士");
		// The invitee logs in on his own connection before he is invited, because inviting a role
		// that is not online is refused (see the offline case below).
		other = new OtherPlayer(host.server.getPort(), "t2b", "pw", b.id);
		SociatyView view = open(host, "t2", new SociatyView());
		host.frames(5);
		host.tap(720, 182);
		host.type("阿強");
		host.tap(720, 233);
		assertTrue(waitText(host, "已邀請阿強加入公會", 20));
		// The answer echoes the first int the invitation carried, then true to accept. The reply's
		// option must be 0 and the world must list him in the guild.
		Packet invited = other.next(SociatyHandler.INVITED);
		Packet answer = new Packet(SociatyHandler.ANSWER);
		answer.encodeInt(invited.decodeInt());
		answer.encodeBoolean(true);
		other.send(answer);
		assertEquals(0, other.next(SociatyHandler.ANSWER).getOption());
		assertEquals(g, w.guilds.guildOf(b));
		// the member list again: the hero first, then the new member; his options
		host.tap(575, 86);
		host.frames(10);
		assertEquals("阿強", view.getMemberList().getSelectedVo(1).name);
		// The member row is tapped again before every option; the first option opens a MessageBox,
		// which back dismisses.
		host.tap(400, 220);
		host.tap(280, 196);
		assertTrue(box() instanceof MessageBox);
		host.back();
		host.tap(400, 220);
		host.tap(280, 296);
		assertTrue(waitText(host, "已將阿強加為好友", 100));
		assertTrue(hero.friends.contains(b.id));
		host.tap(400, 220);
		host.tap(280, 346);
		assertTrue(waitTop(host, ChatRoom.class, 10));
		host.back();
		// the management beside the options: raise him, then move him out; he is told each
		host.tap(400, 220);
		host.tap(409, 339);
		confirm(host);
		host.frames(10);
		assertEquals(3, g.members.get(b.id).permission);
		// Each management change sends the moved member a system chat line, which is read here
		// straight after the change.
		assertEquals("會長 將你升職了", systemLine());
		host.tap(400, 220);
		host.tap(409, 285);
		confirm(host);
		host.frames(10);
		assertFalse(g.members.containsKey(b.id));
		// One entry is left once he is moved out.
		assertEquals(1, ConnPool.getSociatyHandler().sociatyDetailVosList.size());
		assertEquals("會長 將你移出了公會「龍騎士」", systemLine());
	}

	@Test
	public void theTeamFightIsWatchedByEachFighterAndTheSingleKindIsFoughtAlone() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = UserJobsTest.seed(w, "t3", "會長", 0);
		World.Role b = UserJobsTest.seed(w, "t3b", "阿強", 0);
		// Adds the other role to the guild at permission 4 straight in the world, with no
		// invitation flow.
		w.guilds.join(w.guilds.create(hero, "龍騎士"), b, 4);
		other = new OtherPlayer(host.server.getPort(), "t3b", "pw", b.id);
		open(host, "t3", new SociatyView());
		host.tap(695, 86);
		host.tap(560, 393);
		host.frames(5);
		// the other joins: the hero's team list shows him
		other.send(new Packet(SociatyHandler.TEAM_JOIN));
		for (int i = 0; i < 40 && ConnPool.getSociatyHandler().dupRoleVos.size() < 2; i++) {
			host.frames(1);
		}
		assertEquals(2, ConnPool.getSociatyHandler().dupRoleVos.size());
		host.tap(700, 393);
		assertTrue(waitTop(host, SDupBattleView.class, 20));
		// The other fighter's packet starts with option 0, then the team type, then the byte 2,
		// which equals the team size here. The server credits him FIGHT_EXP at once.
		Packet fight = other.next(SociatyHandler.FIGHT);
		assertEquals(0, fight.getOption());
		assertEquals(SDuplInfoData.TYPE_TEAM, fight.decodeByte());
		assertEquals(2, fight.decodeByte());
		assertEquals(Guilds.FIGHT_EXP, b.exp);
		host.back();
		// Leaving the battle view asks for confirmation, which confirmTip accepts.
		confirmTip(host);
		assertTrue(waitTop(host, SociatyView.class, 10));
		// the single kind: no team, the hero fights alone; its report plays back to the end
		host.tap(625, 320);
		host.frames(10);
		assertEquals(SDuplInfoData.TYPE_SINGLE, ConnPool.getSociatyHandler().dupInfo.type);
		// Gold is read before the fight so that the reward can be checked as a difference.
		int gold = hero.gold;
		host.tap(700, 393);
		assertTrue(waitTop(host, SDupBattleView.class, 20));
		SDupBattleView battle = (SDupBattleView) top();
		assertTrue(ConnPool.getSociatyHandler().singleBattleVo.win);
		int attacks = ConnPool.getSociatyHandler().singleBattleVo.attackVos.size();
		// The frame budget is STEP_FRAMES per attack plus two spare steps, so 10 attacks allow 12
		// * STEP_FRAMES frames. The loop stops early once the view reports that it is over.
		for (int i = 0; i < (attacks + 2) * SDupBattleView.STEP_FRAMES && !battle.isOver(); i++) {
			host.frames(1);
		}
		assertEquals(attacks, battle.getStep());
		assertTrue(box() instanceof MessageBox);
		assertEquals(gold + Guilds.FIGHT_GOLD, hero.gold);
		// the experience of both fights: level 2, and the game is told
		assertEquals(2 * Guilds.FIGHT_EXP, hero.exp);
		assertEquals(2, com.evrabex.data.role.HeroData.getInstance().level);
	}

	@Test
	public void aFriendInvitedIntoTheArenaRoomRefusesAndAnotherJoinsTheDuplicateRoom() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = UserJobsTest.seed(w, "t4", "阿明", 0);
		World.Role b = UserJobsTest.seed(w, "t4b", "阿強", 0);
		World.Role c = UserJobsTest.seed(w, "t4c", "小美", 1);
		// Both friends are added on the server before the client enters, so the invite box lists
		// two.
		hero.friends.add(b.id);
		hero.friends.add(c.id);
		other = new OtherPlayer(host.server.getPort(), "t4b", "pw", b.id);
		// A third connection, closed at the end of this test because tearDown knows only other.
		OtherPlayer third = new OtherPlayer(host.server.getPort(), "t4c", "pw", c.id);
		enter(host, "t4");
		host.tap(550, 150);
		assertTrue(waitTop(host, ArenaRoomView.class, 40));
		host.frames(5);
		host.tap(570, 421);
		host.frames(10);
		InviteFriendBox box = (InviteFriendBox) box();
		assertEquals(2, box.getFriends().size());
		host.tap(400, 140);
		Packet invite = other.next(RoomHandler.INVITE);
		invite.decodeInt();
		// The invite's first int is skipped; the byte after it names the room mode.
		assertEquals(RoomInfo.MODE_ARENA, invite.decodeByte());
		// refused: the hero is told; a friend whose invitation waits is not invited again
		Packet refuse = new Packet(RoomHandler.INVITE_ANSWER);
		// The refusal names the room by the id the hero's client holds.
		refuse.encodeInt(ConnPool.getRoomHandler().roomId);
		refuse.encodeBoolean(false);
		other.send(refuse);
		assertTrue(waitText(host, "阿強 拒絕了你的邀請", 40));
		host.tap(400, 140);
		assertTrue(waitText(host, "已經邀請過阿強了，請等待回覆", 100));
		// the duplicate room: the other friend accepts and comes in
		host.back();
		// The current controller is destroyed before the flag switch, which moves the client
		// straight into the duplicate flow without any taps.
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(GameController.FLAG_DUPLICATE);
		assertTrue(waitTop(host, DuplicateRoom.class, 40));
		host.frames(10);
		host.tap(580, 337);
		host.frames(10);
		host.tap(400, 186);
		invite = third.next(RoomHandler.INVITE);
		Packet accept = new Packet(RoomHandler.INVITE_ANSWER);
		// Echoes the invite's first int, just as the refusal above sent the room id in that place.
		accept.encodeInt(invite.decodeInt());
		accept.encodeBoolean(true);
		third.send(accept);
		assertEquals(RoomInfo.MODE_DUPLICATE, third.next(RoomHandler.INVITE_ANSWER).decodeByte());
		// After accepting, the third player sends an empty ROOM packet; the loop then waits up to
		// 40 frames for the hero's room to list two players.
		third.send(new Packet(PveHandler.ROOM));
		for (int i = 0; i < 40 && ConnPool.getRoomHandler().players.size() < 2; i++) {
			host.frames(1);
		}
		assertEquals(2, ConnPool.getRoomHandler().players.size());
		// only the room's owner chooses its duplicate
		Packet change = new Packet(PveHandler.CHANGE_DUP);
		change.encodeByte(1);
		change.encodeInt(101);
		change.encodeByte(1);
		third.send(change);
		Packet refused = third.next(PveHandler.CHANGE_DUP);
		assertEquals(1, refused.getOption());
		assertEquals("只有房主可以選擇副本", refused.decodeString());
		third.close();
	}

	@Test
	public void aProposalTypedAtTheServerIsAccepted() throws Exception {
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = UserJobsTest.seed(w, "t5", "阿明", 0);
		// The bride is made through login and createRole rather than seed, and she never connects
		// in this test.
		World.Role bride = w.createRole(w.login("t5b", "pw"), "小美", (byte) 1);
		enter(host, "t5");
		// The command returns a status line and pushes the proposal to the hero's client, which
		// opens a TipActivity holding the invite box.
		assertEquals("小美 proposed to 阿明", WeddingModule.command(w, "propose 小美 阿明 嫁給我吧"));
		assertTrue(waitTop(host, com.evrabex.window.TipActivity.class, 40));
		assertTrue(box() instanceof ReceiveMarryInviteBox);
		host.tap(290, 393);
		assertTrue(waitText(host, "你和小美結婚了", 20));
		assertEquals(bride.id, hero.spouseId);
		assertEquals(hero.id, bride.spouseId);
	}

	@Test
	public void withAPositionTheNearbyTabListsWhoIsNear() throws Exception {
		// The device position is set before the host starts, so the client reports it on entering;
		// the checks on hero.lat confirm that.
		GameHost.locate(25.0330, 121.5654);
		host = new GameHost().start();
		World w = host.server.getWorld();
		World.Role hero = UserJobsTest.seed(w, "t6", "阿明", 0);
		World.Role b = UserJobsTest.seed(w, "t6b", "阿強", 0), c = UserJobsTest.seed(w, "t6c", "阿舊", 0);
		// 阿舊 gave a position near at an earlier start and gives none at this one
		c.lbsOpen = true;
		c.lat = 25.0418;
		c.lon = 121.5654;
		// The old role is online with stored coordinates identical to b's, so the single entry
		// listed below shows that a kept position alone does not list a role.
		OtherPlayer old = new OtherPlayer(host.server.getPort(), "t6c", "pw", c.id);
		other = new OtherPlayer(host.server.getPort(), "t6b", "pw", b.id);
		b.lbsOpen = true;
		b.lat = c.lat;
		b.lon = c.lon;
		enter(host, "t6");
		assertTrue(hero.lbsOpen);
		assertEquals(25.0330, hero.lat, 1e-6);
		host.tap(748, 445);
		host.tap(666, 445);
		assertTrue(waitTop(host, CInfoView.class, 20));
		host.frames(10);
		host.tap(70, 148);
		host.frames(10);
		assertEquals(1, ConnPool.getRoleHandler().peopleVoList.size());
		assertEquals("阿強", ConnPool.getRoleHandler().peopleVoList.get(0).name);
		// The latitude difference of 0.0088 degrees times about 111.2 km per degree gives 0.979
		// km, shown as 979米.
		assertEquals("979米", ConnPool.getRoleHandler().peopleVoList.get(0).distance);
		old.close();
	}

	@Test
	public void aGuildInvitationNeedsTheRightAndAnOnlineRoleWithoutAGuildAndIsAnsweredOnce() throws Exception {
		server = GameServer.start(0);
		World w = server.getWorld();
		World.Role lead = UserJobsTest.seed(w, "r1", "會長", 0), member = UserJobsTest.seed(w, "r1b", "成員", 0);
		World.Role b = UserJobsTest.seed(w, "r1c", "阿強", 0), away = UserJobsTest.seed(w, "r1d", "離線", 0);
		// Each refusal isolates one condition: no guild, no right to invite, an unknown name, an
		// offline role, and a role already in the guild.
		refused("你還沒有加入公會", () -> w.guilds.invite(lead, "阿強"));
		Guilds.Guild g = w.guilds.create(lead, "龍騎士");
		w.guilds.join(g, member, SelfPermission.MEMBER);
		refused("你沒有邀請成員的權限", () -> w.guilds.invite(member, "阿強"));
		refused("沒有這個角色", () -> w.guilds.invite(lead, "無名"));
		// The role named here never connects, so it is the offline case.
		refused("對方不在線", () -> w.guilds.invite(lead, "離線"));
		refused("成員 已經在公會裡了", () -> w.guilds.invite(lead, "成員"));
		other = new OtherPlayer(server.getPort(), "r1c", "pw", b.id);
		w.guilds.invite(lead, "阿強");
		Packet invited = other.next(SociatyHandler.INVITED);
		// An id one past the pending one matches no invitation, so the answer is refused.
		refused("邀請已經失效了", () -> w.guilds.answer(b, invited.decodeInt() + 1, true));
		// refused, it is gone; a new one accepted makes him a member, and only once
		assertEquals(null, w.guilds.answer(b, g.id, false));
		refused("邀請已經失效了", () -> w.guilds.answer(b, g.id, true));
		w.guilds.invite(lead, "阿強");
		// Accepting a fresh invitation returns the guild joined, at MEMBER permission.
		assertEquals(g, w.guilds.answer(b, g.id, true));
		assertEquals(SelfPermission.MEMBER, g.members.get(b.id).permission);
		refused("邀請已經失效了", () -> w.guilds.answer(b, g.id, true));
	}

	@Test
	public void theSingleKindIsFoughtAloneByAnyMemberAndLeavesTheTeam() throws Exception {
		server = GameServer.start(0);
		World w = server.getWorld();
		World.Role lead = UserJobsTest.seed(w, "r2", "會長", 0), member = UserJobsTest.seed(w, "r2b", "成員", 0);
		Guilds.Guild g = w.guilds.create(lead, "龍騎士");
		w.guilds.join(g, member, SelfPermission.MEMBER);
		// Only the lead has joined the team, so a fight started by the member is refused while the
		// team kind is chosen.
		w.guilds.joinTeam(lead);
		refused("只有隊長才能開戰", () -> w.guilds.fight(new Packet(0), member));
		w.guilds.choose(member, SDuplInfoData.TYPE_SINGLE);
		Packet p = new Packet(0);
		// The fight writes its report into p; the returned result must be empty.
		assertTrue(w.guilds.fight(p, member).isEmpty());
		// The report is decoded from bytes that have gone through a write and a read, not from the
		// packet object itself.
		Packet read = readBack(p);
		assertEquals(SDuplInfoData.TYPE_SINGLE, read.decodeByte());
		SingleBattleVo report = new SingleBattleVo(read);
		// level 1: 120 a hit, every third one doubled, against 1500 life: ten hits
		assertEquals(10, report.attackVos.size());
		// Hit three, at index 2, is the first doubled: 240. After nine hits the damage is 6*120 +
		// 3*240 = 1440 of 1500, so the tenth hit brings the monster's life to 0.
		assertEquals(240, report.attackVos.get(2).damage);
		assertEquals(0, report.attackVos.get(9).monsterLife);
		assertTrue(report.win);
		assertEquals(Guilds.FIGHT_CONTRIBUTION, g.members.get(member.id).contribution);
		assertEquals(1, w.goods.count(member, Guilds.REWARD_KIND));
		// The lead is still captain after the member's single fight.
		assertEquals(lead.id, g.captainId());
	}

	/** The packet as the other side reads it. */
	private static Packet readBack(Packet p) throws Exception {
		// Writes the packet to a byte array and parses it again with Packet.read, so the caller
		// decodes exactly what a connection would receive.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		p.write(new java.io.DataOutputStream(bytes));
		return Packet.read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void theNearbyListHoldsThoseWithinItsReachAndAProposalNeedsTwoRoles() throws Exception {
		server = GameServer.start(0);
		World w = server.getWorld();
		World.Role b = UserJobsTest.seed(w, "r3", "阿強", 0), near = UserJobsTest.seed(w, "r3b", "近", 1);
		World.Role far = UserJobsTest.seed(w, "r3c", "遠", 1);
		other = new OtherPlayer(server.getPort(), "r3", "pw", b.id);
		OtherPlayer second = new OtherPlayer(server.getPort(), "r3b", "pw", near.id);
		OtherPlayer third = new OtherPlayer(server.getPort(), "r3c", "pw", far.id);
		// Each pair is longitude then latitude, the order in which they are encoded. The first two
		// differ by 0.18 degrees of latitude, about 20.0 km; the third is well over 100 km away.
		double[][] at = { { 121.5654, 25.0330 }, { 121.5654, 25.2130 }, { 120.6736, 24.1477 } };
		OtherPlayer[] players = { other, second, third };
		for (int i = 0; i < 3; i++) {
			Packet p = new Packet(RoleHandler.LOCATION);
			// Sent as integer microdegrees: 121.5654 becomes 121565400, well inside int range.
			p.encodeInt((int) Math.round(at[i][0] * 1e6));
			p.encodeInt((int) Math.round(at[i][1] * 1e6));
			players[i].send(p);
			// Waits for option 0 on each location, so all three are stored before the nearby
			// query.
			assertEquals(0, players[i].next(RoleHandler.LOCATION).getOption());
		}
		Packet ask = new Packet(RoleHandler.NEARBY_PLAYERS);
		ask.encodeByte(0);
		other.send(ask);
		Packet list = other.next(RoleHandler.NEARBY_PLAYERS);
		// A count byte of 1: only the near role is listed, and the far one is left out.
		assertEquals(1, list.decodeByte());
		PeopleVo vo = new PeopleVo(list);
		assertEquals("近", vo.name);
		assertEquals("20.0公里", vo.distance);
		// Closed before the proposal checks, which use only the world.
		second.close();
		third.close();
		// a proposal: two roles of this server, of either gender
		assertEquals("usage: propose FROM TO [words]", WeddingModule.command(w, "marry 阿強 近"));
		assertEquals("沒有這個角色", WeddingModule.command(w, "propose 阿強 無名"));
		// The two roles named here were both seeded with 1 and are refused.
		assertEquals("只能向異性求婚", WeddingModule.command(w, "propose 近 遠"));
	}

	@Test
	public void withoutAPositionTheLocationClientReadsAnAnswerOfNone() {
		// The client is built on a plain Robolectric activity; once started, it must answer with
		// error 1.
		BaiduLocationClient client = new BaiduLocationClient(Robolectric.buildActivity(android.app.Activity.class).get());
		client.start();
		assertEquals(1, client.getLocation().error);
		client.stop();
	}
}
