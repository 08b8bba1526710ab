/*
 * Plays the welcome flow through a GameHost as a player would: logging in, picking a zone and
 * server, creating or choosing a role, the settings screen, a closed server, switching account,
 * the link button, resetting a password by SMS and an outdated client. Each test starts its own
 * host and, where it needs them, seeds accounts and roles into host.server's World before the
 * client logs in. Screens are driven by fixed screen coordinates, so any change to a screen's
 * layout moves these taps. The helpers below are used in this order: seed, reach the server list,
 * then read the game controller once it is on top.
 */
package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.MainController;
import com.evrabex.game.GameController;
import com.evrabex.game.square.set.Setting;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.net.ConnPool;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager;

import standin.server.World;

/** The welcome jobs from the start, as a player plays them, against the stand-in server. */
@RunWith(GameTestRunner.class)
public class WelcomeJobsTest {

	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
		// anOldClientIsSentToTheUpdateAndStops sets this property before starting its host;
		// clearing it here keeps every later test on the default client version.
		System.clearProperty("standin.clientVersion");
	}

	/**
	 * Passes what World.login returns for the account to createRole, with a zero byte as its last
	 * argument, and enters the role into the world only when entered is set; the role is returned
	 * so a test can compare its id later.
	 */
	private World.Role seedRole(String account, String password, String name, boolean entered) {
		World w = host.server.getWorld();
		World.Role r = w.createRole(w.login(account, password), name, (byte) 0);
		if (entered) {
			w.enter(r);
		}
		return r;
	}

	/**
	 * Reaches the server list: the login menu within 100 frames, 10 frames to settle, the login,
	 * then the list within 60 frames and 10 more frames; a failed waitFor fails the calling test.
	 */
	private void toServerList(String account, String password) {
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login(account, password);
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
	}

	/**
	 * Only valid once waitFor(GameController.class, ...) has passed; before that the current
	 * controller may be another type and the cast throws.
	 */
	private GameController game() {
		return (GameController) MainController.getInstance().getController();
	}

	@Test
	public void wrongPasswordThenNoRoleCreatesOneAndEntersTheTutorial() throws Exception {
		host = new GameHost().start();
		seedRole("zoe", "pw", "阿明", false);
		host.server.getWorld().login("ann", "pw1");
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login("ann", "bad");
		assertEquals("帳號或密碼錯誤", host.waitMessage(40));
		assertTrue(host.top() instanceof MainMenu);
		host.frames(90);
		host.login("ann", "pw1");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);
		// zone two, its second server, chosen then tapped again to log in
		host.tap(254, 87);
		host.tap(359, 136);
		host.tap(359, 136);
		assertTrue(host.waitFor(CreateRoleView.class, 60));
		// The first name is the one seedRole gave another account's role, so the create is refused
		// with a message and the player stays on CreateRoleView.
		host.tap(440, 268);
		host.type("阿明");
		host.tap(400, 343);
		assertEquals("這個名字已經有人使用了", host.waitMessage(40));
		assertTrue(host.top() instanceof CreateRoleView);
		host.tap(480, 180);
		host.tap(440, 268);
		host.type("小紅");
		host.tap(400, 343);
		assertTrue(host.waitFor(GameController.class, 60));
		// A role created here gives mode 1, whereas roles seeded beforehand enter with mode 0 in
		// the other tests.
		assertEquals(1, game().getMode());
		// The server chosen by the taps above, the second server of zone two, has id 5.
		assertEquals(5, com.evrabex.common.Consts.current_server_id);
	}

	@Test
	public void oneRoleEntersAtOnceAfterSettingsClosedServerAndSwitchingAccount() throws Exception {
		host = new GameHost().start();
		seedRole("bob", "pw2", "老鮑", true);
		toServerList("bob", "pw2");
		// Read before the tap so the check holds whichever way the music setting started.
		boolean music = ResSetting.getInstance().isMusicOn();
		host.tap(750, 52);
		assertTrue(host.top() instanceof Setting);
		host.tap(400, 184);
		assertEquals(!music, ResSetting.getInstance().isMusicOn());
		host.tap(570, 119);
		assertTrue(host.top() instanceof ServerListView);
		// the closed server of zone one
		host.tap(181, 178);
		host.tap(181, 178);
		assertEquals("極光伺服器維護中，請稍後再來。", host.waitMessage(40));
		assertTrue(host.top() instanceof ServerListView);
		// switch account: back to the login menu
		host.tap(110, 428);
		assertTrue(host.waitFor(MainMenu.class, 40));
		// After these 90 frames the earlier closed-server message is expected to be gone, which
		// host.message() returning null confirms.
		host.frames(90);
		assertNull(host.message());
		toServerList("bob", "pw2");
		// With one role already entered, this tap goes straight into the game, with no
		// RoleListView in between.
		host.tap(540, 306);
		assertTrue(host.waitFor(GameController.class, 60));
		assertEquals(0, game().getMode());
	}

	@Test
	public void theLinkButtonOpensItsPageWhereTheStockBrowserIsMissing() throws Exception {
		host = new GameHost().start();
		toServerList("fay", "pw6");
		// The link under test is whatever ServerListView holds in its private url field, read by
		// reflection so the test doesn't repeat the address.
		java.lang.reflect.Field url = ServerListView.class.getDeclaredField("url");
		url.setAccessible(true);
		String link = (String) url.get(host.top());
		// a device whose only viewer of the link is not the old stock browser
		android.app.Application app = host.activity.get().getApplication();
		// With checkActivities on, Robolectric throws when no activity resolves a started intent,
		// so the viewer registered below for exactly this ACTION_VIEW address is what lets the
		// start go through.
		shadowOf(app).checkActivities(true);
		android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
		viewer.activityInfo = new android.content.pm.ActivityInfo();
		viewer.activityInfo.packageName = "org.viewer";
		viewer.activityInfo.name = "org.viewer.View";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse(link)), viewer);
		host.tap(47, 52);
		Intent open = shadowOf(host.activity.get()).getNextStartedActivity();
		assertEquals(link, open.getDataString());
		assertTrue(host.top() instanceof ServerListView);
	}

	@Test
	public void severalRolesArePickedInTheRoleList() throws Exception {
		host = new GameHost().start();
		seedRole("cal", "pw3", "甲", true);
		// The second role is kept so its id can be matched with WriteThread.getHeroID, showing
		// that the tap at (400, 284) picked the second line of the list, not the first.
		World.Role second = seedRole("cal", "pw3", "乙", true);
		toServerList("cal", "pw3");
		// Two roles on the account send this login to the RoleListView instead of straight into
		// the game.
		host.tap(540, 142);
		host.tap(540, 142);
		assertTrue(host.waitFor(RoleListView.class, 60));
		host.frames(2);
		host.tap(400, 284);
		assertTrue(host.waitFor(GameController.class, 60));
		assertEquals(0, game().getMode());
		assertEquals(second.id, com.evrabex.net.socket.WriteThread.getHeroID());
	}

	@Test
	public void resetPasswordSendsTheSmsOnlyForSixToThirteenLettersOrDigitsAndTheNewOneLogsIn() throws Exception {
		host = new GameHost().start();
		host.server.getWorld().login("ria", "forgot");
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login("ria", "wrong");
		assertEquals("帳號或密碼錯誤", host.waitMessage(40));
		host.tap(525, 365);
		assertTrue(host.top() instanceof TipActivity);
		// the field comes 300 ms after the box
		host.frames(8);
		ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		// "ab1" has only three letters or digits, below the minimum of six, so no SMS is sent.
		host.tap(427, 263);
		host.type("ab1");
		host.tap(400, 333);
		assertNull(sms.getLastSentTextMessageParams());
		host.tap(427, 263);
		// The '-' and '!' are dropped, leaving "abc1234": seven letters or digits, within six to
		// thirteen, so it goes out after "RESET ".
		host.type("ab-c12!34");
		host.tap(400, 333);
		assertEquals("RESET abc1234", sms.getLastSentTextMessageParams().getText());
		host.tap(570, 149);
		assertTrue(host.top() instanceof MainMenu);
		// The same edit count that StartTest expects once the MainMenu is up.
		assertEquals(2, host.editCount());
		// the SMS reaches the server, which resets the account that tried to log in here
		host.deliverSms();
		host.frames(5);
		// The password carried by the SMS above now logs in.
		host.login("ria", "abc1234");
		assertTrue(host.waitFor(ServerListView.class, 60));
	}

	@Test
	public void anOldClientIsSentToTheUpdateAndStops() throws Exception {
		// Set before start so the host's server runs with this version from the first connection.
		System.setProperty("standin.clientVersion", "9.0.0.0");
		host = new GameHost().start();
		toServerList("dan", "pw4");
		host.tap(181, 136);
		host.tap(685, 428);
		assertTrue(host.waitFor(TipActivity.class, 60));
		host.frames(2);
		// The tip box is laid out from the wrapped error text at 360 px. For example, 2 lines of a
		// 20 px small font give h = 2 * 20 + 130 = 170, and the tap lands at 240 + 85 - 43 = 282,
		// 43 px above the bottom of a box centred on y 240.
		int lines = MultiText.parse(ConnPool.getLoginHandler().roleListError, SimpleUtil.SMALL_FONT, 360)
				.getLineCount();
		int h = lines * SimpleUtil.SMALL_FONT_HEIGHT + 130;
		host.tap(400, 240 + h / 2 - 43);
		host.frames(2);
		Intent open = shadowOf(host.activity.get()).getNextStartedActivity();
		assertEquals(ConnPool.getLoginHandler().updateLinkStr, open.getDataString());
		// After opening the update link the client stops: the main loop flag is off and the
		// activity is finishing.
		assertFalse(MainController.beRun);
		assertTrue(host.activity.get().isFinishing());
	}
}
