package com.evrabex.net.handler;

import com.facebook.android.R;
import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.multbattle.MultBattleVo;
import com.evrabex.data.sociaty.multbattle.MultRoleData;
import com.evrabex.data.sociaty.singlebattle.SingleBattleVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Module 11: the guild (sociaty), its members and its duplicate team. Ranks: 1 leader, 2 vice
 * leader, 3 elite, 4 member; a lower rank value is the higher rank.
 */
public class SociatyHandler extends BaseHandler {

	public static final int MODULE = 11;
	/**
	 * 请求: none. 回复: option 0 int id, String name, short level, String notice, short members,
	 * byte permission, int contribution; 1 none (no guild).
	 */
	public static final int INFO = (MODULE << 8) | 1;
	/**
	 * 请求: none. 回复: option 0 short n, n x {int id, String name, short level, byte permission,
	 * int fighting, int contribution, byte gender, int offLine, bool online}; else String error.
	 */
	public static final int MEMBERS = (MODULE << 8) | 2;
	/** 请求: String name. 回复: option 0 as INFO; else String error. */
	public static final int CREATE = (MODULE << 8) | 3;
	/**
	 * 请求: byte action (4 move out, 5 up, 6 down), int memberId. 回复: option 2 (rank changed) or
	 * 3 (moved out), then the member list as MEMBERS; else String error.
	 */
	public static final int MANAGE = (MODULE << 8) | 4;
	/**
	 * 请求: byte kind (SDuplInfoData.TYPE_*, the guild duplicate looked at). 回复: option 0
	 * SDuplInfoData, int captainId, byte n, n x {int roleId, String name, short level, int
	 * contribution, int fighting} (no team for the single kind); else String error. Pushed as well
	 * to the members when the team changes.
	 */
	public static final int TEAM = (MODULE << 8) | 5;
	/** 请求: none. 回复: as TEAM. */
	public static final int TEAM_JOIN = (MODULE << 8) | 6;
	/** 请求: none. 回复: as TEAM. */
	public static final int TEAM_LEAVE = (MODULE << 8) | 7;
	/**
	 * 请求: none (the captain, or anyone for the single kind). 回复: option 0 byte kind; the team
	 * kind: byte n, n x {String name, byte gender, int maxLife} (the team), the monster as one of
	 * those, then MultBattleVo, pushed as well to the other fighters; the single kind:
	 * SingleBattleVo. Else String error.
	 */
	public static final int FIGHT = (MODULE << 8) | 8;
	/** 推送: int sociatyId, String sociatyName, String inviter: an invitation to a guild. */
	public static final int INVITED = (MODULE << 8) | 9;
	/** 请求: String name (a member invites a role). 回复: option 0 String name; else String error. */
	public static final int INVITE = (MODULE << 8) | 10;
	/**
	 * 请求: int sociatyId, bool accept (the answer to INVITED). 回复: option 0 as INFO (joined); 1
	 * String error; 2 (refused).
	 */
	public static final int ANSWER = (MODULE << 8) | 11;

	// 公会信息: 0 in a guild, 1 none
	public boolean sociatyInfoEnable;
	public int sociatyInfoOption;
	public int sociatyId;
	public String sociatyName = "";
	public int sociatyLevel;
	public String sociatyNotice = "";
	public int sociatyMembers;

	// 成员列表: 0 read, 2 a rank changed, 3 a member moved out
	public boolean sociatyRoleDetailEnable;
	public int sociatyRoleDetailOption;
	public ArrayList<SociatyDetailVo> sociatyDetailVosList = new ArrayList<SociatyDetailVo>();

	// 公会副本队伍
	public boolean dupTeamEnable;
	public int dupTeamOption;
	public SDuplInfoData dupInfo;
	public int captainId;
	public ArrayList<SDupRoleVo> dupRoleVos = new ArrayList<SDupRoleVo>();

	// 公会副本战报: 0 a report, else refused
	public boolean multBattleEnable;
	public int multBattleOption;
	public ArrayList<MultRoleData> multLeftRoles = new ArrayList<MultRoleData>();
	public MultRoleData multMonster;
	public MultBattleVo multBattleVo;
	/** The report of the single kind, null after a team's fight. */
	public SingleBattleVo singleBattleVo;

	// 公会邀请
	public boolean receiveJoinSociatyEnable;
	public int inviteSociatyId;
	public String inviteSociatyName;
	public String inviter;
	/** The invitation waits for an answer (in the guild's view). */
	public boolean inviteWaiting;

	public SociatyHandler(int module) {
		super(module);
	}

	public void reqSociatyInfo() {
		send(request(INFO));
	}

	public void reqSociatyRoleDetailInfo() {
		send(request(MEMBERS));
	}

	public void reqCreateSociaty(String name) {
		Packet p = request(CREATE);
		p.encodeString(name);
		send(p);
	}

	public void reqManage(byte action, int memberId) {
		Packet p = request(MANAGE);
		p.encodeByte(action);
		p.encodeInt(memberId);
		send(p);
	}

	public void reqDupTeam(byte kind) {
		Packet p = request(TEAM);
		p.encodeByte(kind);
		send(p);
	}

	public void reqJoinDupTeam() {
		send(request(TEAM_JOIN));
	}

	public void reqLeaveDupTeam() {
		send(request(TEAM_LEAVE));
	}

	public void reqDupFight() {
		send(request(FIGHT));
	}

	public void reqInvite(String name) {
		Packet p = request(INVITE);
		p.encodeString(name);
		send(p);
	}

	/** Answers the invitation that waits. */
	public void reqAnswer(boolean accept) {
		inviteWaiting = false;
		Packet p = request(ANSWER);
		p.encodeInt(inviteSociatyId);
		p.encodeBoolean(accept);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case INFO:
		case CREATE:
		case ANSWER:
			parseInfo(packet);
			break;
		case MEMBERS:
		case MANAGE:
			parseMembers(packet);
			break;
		case TEAM:
		case TEAM_JOIN:
		case TEAM_LEAVE:
			parseTeam(packet);
			break;
		case FIGHT:
			parseFight(packet);
			break;
		case INVITED:
			inviteSociatyId = packet.decodeInt();
			inviteSociatyName = packet.decodeString();
			inviter = packet.decodeString();
			inviteWaiting = true;
			receiveJoinSociatyEnable = true;
			break;
		case INVITE:
			message(packet.getOption() == 0 ? Strings.format(R.string.user_sociaty_invited, packet.decodeString())
					: packet.decodeString());
			break;
		}
	}

	private void message(String text) {
		MessageManager.getInstance().addMessageItem(new MessageItem(text));
	}

	private void parseInfo(Packet packet) {
		byte option = packet.getOption();
		if (option == 0) {
			sociatyId = packet.decodeInt();
			sociatyName = packet.decodeString();
			sociatyLevel = packet.decodeShort();
			sociatyNotice = packet.decodeString();
			sociatyMembers = packet.decodeShort();
			SelfPermission.getInstance().permission = packet.decodeByte();
			SelfPermission.getInstance().contribution = packet.decodeInt();
		} else if (packet.getType() != INFO && option == 1) {
			message(packet.decodeString());
		} else if (packet.getType() == INFO) {
			SelfPermission.getInstance().permission = SelfPermission.NONE;
		}
		// a refused creation or invitation leaves the role without a guild, as before
		sociatyInfoOption = packet.getType() != INFO && option != 0 ? 1 : option;
		sociatyInfoEnable = true;
	}

	private void parseMembers(Packet packet) {
		byte option = packet.getOption();
		if (option == 0 || option == 2 || option == 3) {
			ArrayList<SociatyDetailVo> list = new ArrayList<SociatyDetailVo>();
			int n = packet.decodeShort();
			for (int i = 0; i < n; i++) {
				SociatyDetailVo vo = new SociatyDetailVo();
				vo.id = packet.decodeInt();
				vo.name = packet.decodeString();
				vo.level = packet.decodeShort();
				vo.permission = packet.decodeByte();
				vo.fighting = packet.decodeInt();
				vo.contribution = packet.decodeInt();
				vo.gender = packet.decodeByte();
				vo.offLine = packet.decodeInt();
				vo.online = packet.decodeBoolean();
				list.add(vo);
			}
			// the list object stays: the member list sorts it in place
			sociatyDetailVosList.clear();
			sociatyDetailVosList.addAll(list);
			sociatyMembers = list.size();
		} else {
			message(packet.decodeString());
		}
		sociatyRoleDetailOption = option;
		sociatyRoleDetailEnable = true;
	}

	private void parseTeam(Packet packet) {
		byte option = packet.getOption();
		if (option == 0) {
			dupInfo = new SDuplInfoData(packet);
			captainId = packet.decodeInt();
			int n = packet.decodeByte();
			ArrayList<SDupRoleVo> list = new ArrayList<SDupRoleVo>(n);
			for (int i = 0; i < n; i++) {
				SDupRoleVo vo = new SDupRoleVo();
				vo.roleId = packet.decodeInt();
				vo.name = packet.decodeString();
				vo.level = packet.decodeShort();
				vo.contribution = packet.decodeInt();
				vo.fighting = packet.decodeInt();
				list.add(vo);
			}
			dupRoleVos.clear();
			dupRoleVos.addAll(list);
		} else {
			message(packet.decodeString());
		}
		dupTeamOption = option;
		dupTeamEnable = true;
	}

	private MultRoleData readRole(Packet packet) {
		MultRoleData role = new MultRoleData();
		role.name = packet.decodeString();
		role.gender = packet.decodeByte();
		role.maxLife = packet.decodeInt();
		return role;
	}

	private void parseFight(Packet packet) {
		multBattleOption = packet.getOption();
		multBattleEnable = true;
		if (packet.getOption() != 0) {
			message(packet.decodeString());
			return;
		}
		if (packet.decodeByte() == SDuplInfoData.TYPE_SINGLE) {
			singleBattleVo = new SingleBattleVo(packet);
			return;
		}
		singleBattleVo = null;
		int n = packet.decodeByte();
		ArrayList<MultRoleData> roles = new ArrayList<MultRoleData>(n);
		for (int i = 0; i < n; i++) {
			roles.add(readRole(packet));
		}
		multLeftRoles = roles;
		multMonster = readRole(packet);
		multBattleVo = new MultBattleVo(packet);
	}
}
