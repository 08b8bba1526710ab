/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 0 (LoginHandler): tips, account login (an unknown account
 * is registered), the server list, the role list with the version check, closed servers' notices.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.LoginHandler;

import java.util.List;

class LoginModule implements ServerModule {

	private final World world;

	LoginModule(World world) {
		this.world = world;
	}

	@Override
	public void handle(Session session, Packet request) {
		switch (request.getType()) {
		case LoginHandler.TIPS:
			tips(session, request);
			break;
		case LoginHandler.LOGIN:
			login(session, request);
			break;
		case LoginHandler.SERVER_LIST:
			serverList(session, request);
			break;
		case LoginHandler.ROLE_LIST:
			roleList(session, request);
			break;
		case LoginHandler.CLOSE_SERVER_INFO:
			closeServerInfo(session, request);
			break;
		}
	}

	private void tips(Session session, Packet request) {
		Packet p = Session.reply(request, 0);
		p.encodeShort(world.tips.length);
		for (String tip : world.tips) {
			p.encodeString(tip);
		}
		session.send(p);
	}

	private void login(Session session, Packet request) {
		String name = request.decodeString().trim();
		String password = request.decodeString();
		World.Account a = null;
		String error;
		if (name.isEmpty() || password.isEmpty()) {
			error = "帳號和密碼不能為空";
		} else {
			world.loginTried(session.address(), name);
			a = world.login(name, password);
			error = "帳號或密碼錯誤";
		}
		Packet p;
		if (a == null) {
			p = Session.reply(request, 1);
			p.encodeString(error);
		} else {
			p = Session.reply(request, 0);
			p.encodeInt(a.userId);
			p.encodeString(a.token);
		}
		session.send(p);
	}

	private void serverList(Session session, Packet request) {
		Packet p = Session.reply(request, 0);
		synchronized (world) {
			p.encodeByte(world.defIndex);
			p.encodeByte(world.zones.size());
			for (World.Zone z : world.zones) {
				p.encodeString(z.name);
				p.encodeByte(z.servers.size());
				for (World.Server s : z.servers) {
					encodeServer(p, s);
				}
			}
			p.encodeByte(world.recommended.size());
			for (World.Server s : world.recommended) {
				encodeServer(p, s);
			}
		}
		session.send(p);
	}

	/** As ServerVo reads it; every server is this one. */
	private void encodeServer(Packet p, World.Server s) {
		p.encodeInt(s.id);
		p.encodeString(s.name);
		p.encodeString(world.host);
		p.encodeInt(world.port);
		p.encodeByte(s.state);
	}

	private void roleList(Session session, Packet request) {
		int userId = request.decodeInt();
		String token = request.decodeString();
		int[] version = { request.decodeByte(), request.decodeByte(), request.decodeShort(), request.decodeShort() };
		Packet p;
		World.Account a;
		if (world.isOlderThanRequired(version)) {
			p = Session.reply(request, 3);
			p.encodeString("您的遊戲版本(" + World.versionText(version) + ")過舊，請更新到 "
					+ World.versionText(world.requiredVersion) + " 版。");
			p.encodeString(world.updateLink);
		} else if ((a = world.checkToken(userId, token)) == null) {
			p = Session.reply(request, 2);
			p.encodeString("登入資訊已失效，請重新登入");
		} else {
			session.account = a;
			List<World.Role> roles = world.rolesOf(a);
			if (roles.isEmpty()) {
				p = Session.reply(request, 1);
			} else {
				p = Session.reply(request, 0);
				p.encodeByte(roles.size());
				synchronized (world) {
					for (World.Role r : roles) {
						p.encodeInt(r.id);
						p.encodeString(r.name);
						p.encodeByte(r.gender);
						p.encodeShort(r.level);
					}
				}
			}
		}
		session.send(p);
	}

	private void closeServerInfo(Session session, Packet request) {
		int id = request.decodeInt();
		String notice;
		synchronized (world) {
			World.Server s = world.findServer(id);
			if (s == null) {
				notice = "沒有這個伺服器";
			} else if (s.state == 0) {
				notice = s.notice != null ? s.notice : s.name + "伺服器維護中";
			} else {
				notice = s.name + "伺服器已開放";
			}
		}
		Packet p = Session.reply(request, 0);
		p.encodeString(notice);
		session.send(p);
	}
}
