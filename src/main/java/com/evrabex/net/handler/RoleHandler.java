package com.evrabex.net.handler;

import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.net.Packet;
import com.evrabex.net.socket.WriteThread;

import java.util.ArrayList;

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
	/** 请求: nothing. 回复: short count, count × PeopleRoleData: who is in the square, the hero first. */
	public static final int SQUARE_PEOPLE = (MODULE << 8) | 3;
	/** 请求: int roleId. 回复: option 0 RDetData; 1 String error. */
	public static final int FRIENDS_DETAIL = (MODULE << 8) | 4;
	/** 请求: int roleId. 回复: option 0, or 1 String error. */
	public static final int MAKE_FRIENDS = (MODULE << 8) | 5;
	/**
	 * 请求: int page (from 1), byte 0. 回复: option 0 short pageIndex, short sumPage, byte count,
	 * count × PeopleVo; 1 String error. The same for the friend, black and legion lists.
	 */
	public static final int ALL_ROLE_LIST = (MODULE << 8) | 6;
	/** 请求: int page. 回复 as ALL_ROLE_LIST. */
	public static final int FRIENDS_LIST = (MODULE << 8) | 7;
	/** 请求: int page. 回复 as ALL_ROLE_LIST. */
	public static final int BLACK_LIST = (MODULE << 8) | 8;
	/** 请求: int page. 回复 as ALL_ROLE_LIST: the hero's legion. */
	public static final int SOCIATY_LIST = (MODULE << 8) | 9;
	/** 请求: byte 0. 回复: option 0 byte count, count × PeopleVo (distance set); 1 String error. */
	public static final int NEARBY_PLAYERS = (MODULE << 8) | 10;
	/** 请求: byte list (CInfoView.STATE_*), String name part. 回复: byte count, count × PeopleVo. */
	public static final int SEARCH_ROLE = (MODULE << 8) | 11;
	/** 请求: int roleId. 回复: int roleId, byte relation (RELATION_*). */
	public static final int RELATION = (MODULE << 8) | 12;
	/** 请求: byte guide-over step (NewhandGuide.GUIDE_OVER_STEP_*); no reply. */
	public static final int GUIDE_OVER = (MODULE << 8) | 13;
	/**
	 * 请求: byte action (RELATION_ACT_*), int roleId. 回复: option 0 byte action, int roleId; 1 String
	 * error.
	 */
	public static final int RELATION_CHANGE = (MODULE << 8) | 14;
	/** 请求: int task index done. 回复: int the task index to go on with. */
	public static final int GUIDE_TASK = (MODULE << 8) | 15;
	/**
	 * 请求: int longitude, int latitude (millionths of a degree), the device's position. 回复: option
	 * 0, the role shows in the nearby lists and sees them (HeroData.lbsOpen).
	 */
	public static final int LOCATION = (MODULE << 8) | 16;

	/** The hero and another role: strangers, friends, the other is on the hero's black list, self. */
	public static final byte RELATION_NONE = 0;
	public static final byte RELATION_FRIEND = 1;
	public static final byte RELATION_BLACK = 2;
	public static final byte RELATION_SELF = 3;
	public static final byte RELATION_ACT_DEL_FRIEND = 0;
	public static final byte RELATION_ACT_ADD_BLACK = 1;
	public static final byte RELATION_ACT_DEL_BLACK = 2;

	// 角色登录: 0 进入, 1 错误, 2 第一次登录
	public boolean roleLoginEnable;
	public byte roleLoginOption;
	public String roleLoginError;

	// 创建角色
	public boolean createRoleEnable;
	public byte createRoleOption;
	public String createRoleError;
	public int createRoleId;

	// 广场上的人
	public boolean squarePeopleEnable;
	public ArrayList<PeopleRoleData> peopleRoleList = new ArrayList<PeopleRoleData>();

	// 查看角色资料
	public boolean friendsDetailEnable;
	public byte friendsDetailOption;
	public RDetData rDetData;
	public String friendsDetailError;

	// 加好友
	public boolean makeFriendsEnable;
	public byte makeFriendsOption;
	public String makeFriendsError;

	// 社区列表: each page is appended to peopleVoList; count is the size of the last page
	public ArrayList<PeopleVo> peopleVoList = new ArrayList<PeopleVo>();
	public int count;
	public int pageIndex;
	public int sumPage;
	public boolean allRoleEnable;
	public byte allRoleOption;
	public String allRoleStr;
	public boolean friendsListEnable;
	public byte friendsListOption;
	public String friendsListError;
	public boolean blackLlistEnable;
	public byte blackListOption;
	public boolean selfSociatyListEnable;
	public byte selfSociatyListOption;
	public String selfSociatyListString;
	public boolean nearbyPlayersEnable;
	public byte nearbyPlayersOption;
	public String nearbyPlayersError;
	public boolean searchRoleEnable;
	public byte searchRoleOption;

	// 关系
	public boolean relationEnable;
	public int relationRoleId;
	public byte relation;
	public boolean relationChangeEnable;
	public byte relationChangeOption;
	public byte relationChangeAction;
	public String relationChangeError;

	// 新手任务
	public boolean guideTaskEnable;
	public int guideTaskIndex;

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

	public void reqSquarePeople() {
		send(request(SQUARE_PEOPLE));
	}

	public void reqFriendsDetail(int roleId) {
		Packet p = request(FRIENDS_DETAIL);
		p.encodeInt(roleId);
		send(p);
	}

	public void reqMakeFriends(int roleId) {
		Packet p = request(MAKE_FRIENDS);
		p.encodeInt(roleId);
		send(p);
	}

	public void reqAllRoleList(int page, byte type) {
		Packet p = request(ALL_ROLE_LIST);
		p.encodeInt(page);
		p.encodeByte(type);
		send(p);
	}

	public void reqFriendsList(int page) {
		reqPage(FRIENDS_LIST, page);
	}

	public void reqBlackList(int page) {
		reqPage(BLACK_LIST, page);
	}

	public void reqSelfScoiatyList(int page) {
		reqPage(SOCIATY_LIST, page);
	}

	private void reqPage(int type, int page) {
		Packet p = request(type);
		p.encodeInt(page);
		send(p);
	}

	public void reqLocation(double x, double y) {
		Packet p = request(LOCATION);
		p.encodeInt((int) Math.round(x * 1e6));
		p.encodeInt((int) Math.round(y * 1e6));
		send(p);
	}

	public void reqNearbyPlayers(byte type) {
		Packet p = request(NEARBY_PLAYERS);
		p.encodeByte(type);
		send(p);
	}

	public void reqSearchRole(byte state, String name) {
		Packet p = request(SEARCH_ROLE);
		p.encodeByte(state);
		p.encodeString(name);
		send(p);
	}

	public void reqRelation(int roleId) {
		Packet p = request(RELATION);
		p.encodeInt(roleId);
		send(p);
	}

	public void reqRelationChange(byte action, int roleId) {
		Packet p = request(RELATION_CHANGE);
		p.encodeByte(action);
		p.encodeInt(roleId);
		send(p);
	}

	public void reqGuideOver(byte step) {
		Packet p = request(GUIDE_OVER);
		p.encodeByte(step);
		sendNoReply(p);
	}

	public void reqGuideTask(int taskIndex) {
		Packet p = request(GUIDE_TASK);
		p.encodeInt(taskIndex);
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
		case SQUARE_PEOPLE:
			peopleRoleList.clear();
			for (int i = packet.decodeShort(); i > 0; i--) {
				peopleRoleList.add(new PeopleRoleData(packet));
			}
			squarePeopleEnable = true;
			break;
		case FRIENDS_DETAIL:
			friendsDetailOption = packet.getOption();
			if (friendsDetailOption == 0) {
				rDetData = new RDetData(packet);
			} else {
				friendsDetailError = packet.decodeString();
			}
			friendsDetailEnable = true;
			break;
		case MAKE_FRIENDS:
			makeFriendsOption = packet.getOption();
			makeFriendsError = makeFriendsOption == 0 ? null : packet.decodeString();
			makeFriendsEnable = true;
			break;
		case ALL_ROLE_LIST:
			allRoleOption = packet.getOption();
			allRoleStr = parsePage(packet);
			allRoleEnable = true;
			break;
		case FRIENDS_LIST:
			friendsListOption = packet.getOption();
			friendsListError = parsePage(packet);
			friendsListEnable = true;
			break;
		case BLACK_LIST:
			blackListOption = packet.getOption();
			parsePage(packet);
			blackLlistEnable = true;
			break;
		case SOCIATY_LIST:
			selfSociatyListOption = packet.getOption();
			selfSociatyListString = parsePage(packet);
			selfSociatyListEnable = true;
			break;
		case LOCATION:
			HeroData.getInstance().lbsOpen = packet.getOption() == 0;
			break;
		case NEARBY_PLAYERS:
			nearbyPlayersOption = packet.getOption();
			if (nearbyPlayersOption == 0) {
				peopleVoList.clear();
				count = parsePeople(packet);
			} else {
				nearbyPlayersError = packet.decodeString();
			}
			nearbyPlayersEnable = true;
			break;
		case SEARCH_ROLE:
			searchRoleOption = packet.getOption();
			peopleVoList.clear();
			count = parsePeople(packet);
			searchRoleEnable = true;
			break;
		case RELATION:
			relationRoleId = packet.decodeInt();
			relation = packet.decodeByte();
			relationEnable = true;
			break;
		case RELATION_CHANGE:
			relationChangeOption = packet.getOption();
			if (relationChangeOption == 0) {
				relationChangeAction = packet.decodeByte();
				relationRoleId = packet.decodeInt();
			} else {
				relationChangeError = packet.decodeString();
			}
			relationChangeEnable = true;
			break;
		case GUIDE_TASK:
			guideTaskIndex = packet.decodeInt();
			guideTaskEnable = true;
			break;
		}
	}

	private void parseRoleLogin(Packet packet) {
		byte option = packet.getOption();
		if (option == 0 || option == 2) {
			// 之后的请求都带上这个角色的id
			WriteThread.setHeroID(packet.decodeInt());
			int level = HeroData.getInstance().level;
			HeroData.getInstance().parse(packet);
			// the hero data pushed in the game (after a game over): a level gained opens the skills
			// that waited for it
			if (SkillArray.isReq && HeroData.getInstance().level > level) {
				SkillArray.getInstance().unlockSkill();
				SkillArray.getInstance().checkHasStudySkill();
			}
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

	/** A page of a community list, appended to peopleVoList; the error text on option 1. */
	private String parsePage(Packet packet) {
		if (packet.getOption() != 0) {
			return packet.decodeString();
		}
		pageIndex = packet.decodeShort();
		sumPage = packet.decodeShort();
		count = parsePeople(packet);
		return null;
	}

	/** byte count, count × PeopleVo, appended; returns the count. */
	private int parsePeople(Packet packet) {
		int n = packet.decodeByte();
		for (int i = 0; i < n; i++) {
			peopleVoList.add(new PeopleVo(packet));
		}
		return n;
	}
}
