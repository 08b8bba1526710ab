/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 1 (RoleHandler): creating a role and entering the game with
 * one (the reply carries the hero's data); a role's first login is answered 2 and followed by
 * the match of the tutorial battle.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;

class RoleModule implements ServerModule {

	private final World world;

	RoleModule(World world) {
		this.world = world;
	}

	@Override
	public void handle(Session session, Packet request) {
		switch (request.getType()) {
		case RoleHandler.CREATE_ROLE:
			createRole(session, request);
			break;
		case RoleHandler.ROLE_LOGIN:
			roleLogin(session, request);
			break;
		}
	}

	private void createRole(Session session, Packet request) {
		String name = request.decodeString().trim();
		byte gender = request.decodeByte();
		World.Account a = session.account;
		World.Role r = null;
		String error = null;
		if (a == null) {
			error = "請先登入";
		} else if (name.isEmpty()) {
			error = "請輸入角色名稱";
		} else if (gender != 0 && gender != 1) {
			error = "請選擇性別";
		} else if ((r = world.createRole(a, name, gender)) == null) {
			error = "這個名字已經有人使用了";
		}
		Packet p;
		if (r == null) {
			p = Session.reply(request, 1);
			p.encodeString(error);
		} else {
			p = Session.reply(request, 0);
			p.encodeInt(r.id);
		}
		session.send(p);
	}

	private void roleLogin(Session session, Packet request) {
		int roleId = request.decodeInt();
		World.Account a = session.account;
		World.Role r = a == null ? null : world.getRole(a, roleId);
		if (r == null) {
			Packet p = Session.reply(request, 1);
			p.encodeString("沒有這個角色");
			session.send(p);
			return;
		}
		session.role = r;
		world.online.put(r.id, session);
		// a start gives its position anew (LOCATION); until then the role is not nearby
		r.lbsOpen = false;
		boolean first = world.enter(r);
		Packet p = Session.reply(request, first ? 2 : 0);
		p.encodeInt(r.id);
		Records.writeHero(p, r);
		session.send(p);
		if (first) {
			// 新手战斗的匹配
			world.battles.startTutorial(session);
			session.send(new Packet(RoomHandler.MATCH, (byte) 0));
		}
	}
}
