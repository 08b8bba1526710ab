package com.evrabex.net.handler;

import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;
import com.evrabex.net.socket.WriteThread;

/**
 * Module 1: entering the game with a role, creating a role.
 */
public class RoleHandler extends BaseHandler {

	public static final int MODULE = 1;
	/**
	 * 请求: int roleId. 回复: option 0 (enter) or 2 (first login) int roleId, the HeroData record
	 * (see HeroData.parse); 1 String error. After a first login the server pushes
	 * RoomHandler.MATCH for the tutorial battle.
	 */
	public static final int ROLE_LOGIN = (MODULE << 8) | 1;
	/** 请求: String name, byte gender. 回复: option 0 int roleId; else String error. */
	public static final int CREATE_ROLE = (MODULE << 8) | 2;

	// 角色登录: 0 进入, 1 错误, 2 第一次登录
	public boolean roleLoginEnable;
	public byte roleLoginOption;
	public String roleLoginError;

	// 创建角色
	public boolean createRoleEnable;
	public byte createRoleOption;
	public String createRoleError;
	public int createRoleId;

	public RoleHandler(int module) {
		super(module);
	}

	public void reqRoleLogin(int roleId) {
		Packet p = request(ROLE_LOGIN);
		p.encodeInt(roleId);
		send(p);
	}

	/** gender 0 male, 1 female. */
	public void reqCreateRole(String name, byte gender) {
		Packet p = request(CREATE_ROLE);
		p.encodeString(name);
		p.encodeByte(gender);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case ROLE_LOGIN:
			parseRoleLogin(packet);
			break;
		case CREATE_ROLE:
			parseCreateRole(packet);
			break;
		}
	}

	private void parseRoleLogin(Packet packet) {
		byte option = packet.getOption();
		if (option == 0 || option == 2) {
			// 之后的请求都带上这个角色的id
			WriteThread.setHeroID(packet.decodeInt());
			HeroData.getInstance().parse(packet);
			roleLoginError = null;
		} else {
			roleLoginError = packet.decodeString();
		}
		roleLoginOption = option;
		roleLoginEnable = true;
	}

	private void parseCreateRole(Packet packet) {
		byte option = packet.getOption();
		if (option == 0) {
			createRoleId = packet.decodeInt();
			createRoleError = null;
		} else {
			createRoleError = packet.decodeString();
		}
		createRoleOption = option;
		createRoleEnable = true;
	}
}
