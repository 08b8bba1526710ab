package com.evrabex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.socket.WriteThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.evrabex.GameTestRunner;

import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/** The client's network rules against the stand-in server, started in this process. */
@RunWith(GameTestRunner.class)
public class NetRulesTest {

	private GameServer server;
	private final LoginHandler login = ConnPool.getLoginHandler();
	private final RoleHandler role = ConnPool.getRoleHandler();

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0);
		ConnPool.getGameConn().close();
		ConnPool.getGameConn().openDirect("127.0.0.1:" + server.getPort(), false);
	}

	@After
	public void tearDown() {
		ConnPool.close();
		server.stop();
		System.clearProperty("standin.clientVersion");
	}

	/** Runs the game's per-frame network step until the flag is set. */
	private static void pump(BooleanSupplier flag) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!flag.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no reply");
			}
			ConnPool.parsePacket();
			Thread.sleep(10);
		}
	}

	private void login(String account, String password) throws InterruptedException {
		login.loginEnable = false;
		login.reqLogin(account, password);
		pump(() -> login.loginEnable);
	}

	private void roleList() throws InterruptedException {
		login.roleListEnable = false;
		login.reqRoleList(login.userId, login.loginToken);
		pump(() -> login.roleListEnable);
	}

	private void createRole(String name) throws InterruptedException {
		role.createRoleEnable = false;
		role.reqCreateRole(name, (byte) 0);
		pump(() -> role.createRoleEnable);
	}

	private void roleLogin(int id) throws InterruptedException {
		role.roleLoginEnable = false;
		role.reqRoleLogin(id);
		pump(() -> role.roleLoginEnable);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		login("amy", "secret");
		assertEquals(0, login.loginOption);
		login("amy", "guess");
		assertEquals(1, login.loginOption);
		assertEquals("帳號或密碼錯誤", login.loginError);
	}

	@Test
	public void takenNameIsRefusedAndFirstLoginGetsTheMatch() throws Exception {
		login("ben", "pw");
		roleList();
		assertEquals(1, login.roleListOption);
		assertEquals(0, login.roleCount);

		createRole("阿明");
		assertEquals(0, role.createRoleOption);
		int id = role.createRoleId;
		login("cat", "pw");
		roleList();
		createRole("阿明");
		assertEquals(1, role.createRoleOption);
		assertFalse(role.createRoleError.isEmpty());

		login("ben", "pw");
		roleList();
		assertEquals(0, login.roleListOption);
		assertEquals(1, login.roleCount);
		assertEquals(login.roleCount, login.roleVoList.size());
		RoomHandler room = ConnPool.getRoomHandler();
		room.matchHandlerEnable = false;
		roleLogin(id);
		assertEquals(2, role.roleLoginOption);
		assertEquals(id, WriteThread.getHeroID());
		pump(() -> room.matchHandlerEnable);
		assertEquals(0, room.matchOption);
		roleLogin(id);
		assertEquals(0, role.roleLoginOption);
	}

	@Test
	public void oldClientGetsTheUpdateLink() throws Exception {
		server.stop();
		System.setProperty("standin.clientVersion", "9.0.0.0");
		server = GameServer.start(0);
		ConnPool.getGameConn().openDirect("127.0.0.1:" + server.getPort(), false);
		login("dan", "pw");
		roleList();
		assertEquals(3, login.roleListOption);
		assertFalse(login.roleListError.isEmpty());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/update.apk", login.updateLinkStr);
		assertTrue(login.roleVoList.isEmpty());
	}
}
