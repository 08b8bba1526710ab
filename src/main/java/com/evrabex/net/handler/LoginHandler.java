package com.evrabex.net.handler;

import com.evrabex.data.welcome.RoleVo;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.data.welcome.ServerZoneVo;
import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Module 0: loading tips, account login, the server list, the role list of the chosen server and
 * the notice of a closed server. Each reply sets its data first and its xxxEnable flag last.
 */
public class LoginHandler extends BaseHandler {

	public static final int MODULE = 0;
	/** 请求: none. 回复: short n, n x String. */
	public static final int TIPS = (MODULE << 8) | 1;
	/** 请求: String account, String password. 回复: option 0 int userId, String token; else String error. */
	public static final int LOGIN = (MODULE << 8) | 2;
	/**
	 * 请求: none. 回复: byte defIndex, byte zones, zones x {String zoneName, byte n, n x ServerVo},
	 * byte r, r x ServerVo (recommended).
	 */
	public static final int SERVER_LIST = (MODULE << 8) | 3;
	/**
	 * 请求: int userId, String token, byte main, byte sub, short subUpdate, short subSub (client version).
	 * 回复: option 0 byte n, n x RoleVo; 1 none (no role yet); 2 String error; 3 String message,
	 * String update link.
	 */
	public static final int ROLE_LIST = (MODULE << 8) | 4;
	/** 请求: int serverID. 回复: String notice. */
	public static final int CLOSE_SERVER_INFO = (MODULE << 8) | 5;
	/** 请求: none: the role followed the comment link (the server stops offering it); no reply. */
	public static final int COMMENT = (MODULE << 8) | 6;

	// 加载提示
	public String[] tips;
	public boolean tipsEnable;

	// 登录
	public boolean loginEnable;
	public byte loginOption;
	public String loginError;
	public int userId;
	public String loginToken;

	// 服务器列表
	public boolean serverListEnable;
	public byte defIndex;
	public ArrayList<ServerZoneVo> serverListVos = new ArrayList<ServerZoneVo>();
	public ArrayList<ServerVo> recommendList = new ArrayList<ServerVo>();

	// 角色列表; roleCount is always roleVoList.size()
	public boolean roleListEnable;
	public byte roleListOption;
	public String roleListError;
	public ArrayList<RoleVo> roleVoList = new ArrayList<RoleVo>();
	public int roleCount;
	public String updateLinkStr = "";

	// 停服公告
	public boolean closeServerEnable;

	public LoginHandler(int module) {
		super(module);
	}

	public void reqTips() {
		send(request(TIPS));
	}

	public void reqLogin(String account, String password) {
		Packet p = request(LOGIN);
		p.encodeString(account);
		p.encodeString(password);
		send(p);
	}

	public void reqServerList() {
		send(request(SERVER_LIST));
	}

	public void reqRoleList(int userId, String loginToken) {
		Packet p = request(ROLE_LIST);
		p.encodeInt(userId);
		p.encodeString(loginToken);
		p.encodeByte(Region.VERSION_MAIN);
		p.encodeByte(Region.VERSION_SUB);
		p.encodeShort(Region.VERSION_SUB_UPDATE);
		p.encodeShort(Region.VERSION_SUB_SUB);
		send(p);
	}

	public void reqComment() {
		sendNoReply(request(COMMENT));
	}

	public void reqCloseServerInfo(int serverID) {
		Packet p = request(CLOSE_SERVER_INFO);
		p.encodeInt(serverID);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case TIPS:
			parseTips(packet);
			break;
		case LOGIN:
			parseLogin(packet);
			break;
		case SERVER_LIST:
			parseServerList(packet);
			break;
		case ROLE_LIST:
			parseRoleList(packet);
			break;
		case CLOSE_SERVER_INFO:
			parseCloseServerInfo(packet);
			break;
		}
	}

	private void parseTips(Packet packet) {
		String[] ts = new String[packet.decodeShort() & 0xffff];
		for (int i = 0; i < ts.length; i++) {
			ts[i] = packet.decodeString();
		}
		tips = ts;
		tipsEnable = true;
	}

	private void parseLogin(Packet packet) {
		loginOption = packet.getOption();
		if (loginOption == 0) {
			userId = packet.decodeInt();
			loginToken = packet.decodeString();
			loginError = null;
		} else {
			userId = 0;
			loginToken = null;
			loginError = packet.decodeString();
		}
		loginEnable = true;
	}

	private void parseServerList(Packet packet) {
		byte index = packet.decodeByte();
		int zones = packet.decodeByte() & 0xff;
		ArrayList<ServerZoneVo> zoneVos = new ArrayList<ServerZoneVo>(zones);
		for (int i = 0; i < zones; i++) {
			zoneVos.add(new ServerZoneVo(packet));
		}
		int r = packet.decodeByte() & 0xff;
		ArrayList<ServerVo> recommend = new ArrayList<ServerVo>(r);
		for (int i = 0; i < r; i++) {
			recommend.add(new ServerVo(packet));
		}
		defIndex = index;
		serverListVos = zoneVos;
		recommendList = recommend;
		serverListEnable = true;
	}

	private void parseRoleList(Packet packet) {
		byte option = packet.getOption();
		ArrayList<RoleVo> roles = new ArrayList<RoleVo>();
		String error = null;
		String link = "";
		if (option == 0) {
			int n = packet.decodeByte() & 0xff;
			for (int i = 0; i < n; i++) {
				roles.add(new RoleVo(packet));
			}
		} else if (option == 3) {
			// 版本过旧, 需要更新
			error = packet.decodeString();
			link = packet.decodeString();
		} else if (option != 1) {
			error = packet.decodeString();
		}
		roleListOption = option;
		roleListError = error;
		updateLinkStr = link;
		roleVoList = roles;
		roleCount = roles.size();
		roleListEnable = true;
	}

	private void parseCloseServerInfo(Packet packet) {
		String notice = packet.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItem(notice));
		closeServerEnable = true;
	}
}
