package com.evrabex.net.handler;

import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.invite.InviteMV;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GameFactor;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.room.JoinRoom;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Module 3: rooms and matching.
 */
public class RoomHandler extends BaseHandler {

	public static final int MODULE = 3;
	/** 推送: option 0 matched (no body yet). Also sent after a role's first login (tutorial battle). */
	public static final int MATCH = (MODULE << 8) | 1;
	/**
	 * 请求: byte 1 start matching, 0 stop. 回复: option 0 byte matching (1 or 0); 1 String error.
	 * A match found is pushed as MATCH.
	 */
	public static final int ARENA_MATCH = (MODULE << 8) | 20;
	/**
	 * 请求: none (entering the arena room). 回复: int roomId, byte model (RoomInfo.MODE_*), byte n, n x
	 * RDetData (the members, the owner first). Pushed again to the members when one comes or goes.
	 */
	public static final int ROOM_INFO = (MODULE << 8) | 21;
	/** 请求: none (leaving the room); no reply. */
	public static final int ROOM_LEAVE = (MODULE << 8) | 22;
	/** 推送: InviteMV, an invitation into a room. */
	public static final int INVITE = (MODULE << 8) | 23;
	/**
	 * 请求: int roomId, bool accept. 回复 to an accept: option 0 byte model (the room's mode; the
	 * ROOM_INFO of the room follows when the room scene asks); 1 String message.
	 */
	public static final int INVITE_ANSWER = (MODULE << 8) | 24;
	/** 请求: int roleId, into the hero's room. 回复: option 0; 1 String error. */
	public static final int INVITE_FRIEND = (MODULE << 8) | 25;

	/**
	 * 推送, before MATCH: the battle about to start. String map file, String map name, short map id
	 * (1, 2: the tutorial's maps), bool hole mode, String hole effect, String task, String task2,
	 * short rounds, byte windFactor, byte windAmplify, bool showWind, String mapIntro, String gameTip,
	 * byte n, n x (short x, short y) camera points, byte n, n x GamePlayerVo, byte n, n x element
	 * (int id, byte type, short imgid, short x, short y, short w, short h, bool visible, bool
	 * drawable, bool animi, byte splash seconds), int passId, byte dupDif.
	 */
	public static final int GAME_INFO = (MODULE << 8) | 30;

	// 战斗 (GAME_INFO)
	public String gameMapFileName;
	public String gameMapShowName;
	public short mapId;
	public boolean gameHoleMode;
	public String gameMapEffect;
	public String gameTask = "";
	public String gameTask2 = "";
	public int gameRoundCount;
	public GameFactor gameFactor = new GameFactor();
	public boolean showWind;
	public String mapIntro = "";
	public String gameTip = "";
	public int gameCameraCount;
	public int[] gameCameraX = new int[0];
	public int[] gameCameraY = new int[0];
	public ArrayList<GamePlayerVo> gamePlayerInfos = new ArrayList<GamePlayerVo>();
	public ArrayList<ElementVo> gameElements = new ArrayList<ElementVo>();
	public JoinRoom joinRoom = new JoinRoom();

	// 匹配结果; FirstTimeView clears the flag
	public boolean matchHandlerEnable;
	public byte matchOption;

	// 竞技场匹配
	public boolean arenaMatchEnable;
	public byte arenaMatchOption;
	public boolean arenaMatching;
	public String arenaMatchError;

	// 房间
	public boolean roomInfoEnable;
	public int roomId;
	public byte roomModel;
	public ArrayList<RDetData> roomMembers = new ArrayList<RDetData>();
	// 副本房间的玩家, filled by PveHandler
	public ArrayList<GamePlayerVo> players = new ArrayList<GamePlayerVo>();

	// 邀请: a new invitation, and the answer to accepting one
	public boolean senderHandlerEnable;
	public InviteMV inviteMV;
	public boolean resInvitedEnable;
	public byte resSenderOption;
	public byte resInvitedModel;
	public String resMessage;
	public boolean inviteFriendEnable;
	public byte inviteFriendOption;
	public String inviteFriendError;

	public RoomHandler(int module) {
		super(module);
	}

	public void reqArenaMatch(boolean start) {
		Packet p = request(ARENA_MATCH);
		p.encodeBoolean(start);
		send(p);
	}

	public void reqRoomInfo() {
		send(request(ROOM_INFO));
	}

	public void reqRoomLeave() {
		sendNoReply(request(ROOM_LEAVE));
	}

	public void reqInviteAnswer(int roomId, boolean accept) {
		Packet p = request(INVITE_ANSWER);
		p.encodeInt(roomId);
		p.encodeBoolean(accept);
		send(p);
	}

	public void reqInviteFriend(int roleId) {
		Packet p = request(INVITE_FRIEND);
		p.encodeInt(roleId);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case GAME_INFO:
			parseGameInfo(packet);
			break;
		case MATCH:
			matchOption = packet.getOption();
			matchHandlerEnable = true;
			break;
		case ARENA_MATCH:
			arenaMatchOption = packet.getOption();
			if (arenaMatchOption == 0) {
				arenaMatching = packet.decodeBoolean();
			} else {
				arenaMatchError = packet.decodeString();
			}
			arenaMatchEnable = true;
			break;
		case ROOM_INFO:
			roomId = packet.decodeInt();
			roomModel = packet.decodeByte();
			roomMembers.clear();
			for (int i = packet.decodeByte(); i > 0; i--) {
				roomMembers.add(new RDetData(packet));
			}
			roomInfoEnable = true;
			break;
		case INVITE:
			inviteMV = new InviteMV(packet);
			senderHandlerEnable = true;
			break;
		case INVITE_ANSWER:
			resSenderOption = packet.getOption();
			if (resSenderOption == 0) {
				resInvitedModel = packet.decodeByte();
			} else {
				resMessage = packet.decodeString();
			}
			resInvitedEnable = true;
			break;
		case INVITE_FRIEND:
			inviteFriendOption = packet.getOption();
			inviteFriendError = inviteFriendOption == 0 ? null : packet.decodeString();
			inviteFriendEnable = true;
			break;
		}
	}

	private void parseGameInfo(Packet packet) {
		gameMapFileName = packet.decodeString();
		gameMapShowName = packet.decodeString();
		mapId = packet.decodeShort();
		gameHoleMode = packet.decodeBoolean();
		gameMapEffect = packet.decodeString();
		gameTask = packet.decodeString();
		gameTask2 = packet.decodeString();
		gameRoundCount = packet.decodeShort();
		gameFactor = new GameFactor();
		gameFactor.windFactor = packet.decodeByte();
		gameFactor.windAmplify = packet.decodeByte();
		showWind = packet.decodeBoolean();
		mapIntro = packet.decodeString();
		gameTip = packet.decodeString();
		gameCameraCount = packet.decodeByte();
		gameCameraX = new int[gameCameraCount];
		gameCameraY = new int[gameCameraCount];
		for (int i = 0; i < gameCameraCount; i++) {
			gameCameraX[i] = packet.decodeShort();
			gameCameraY[i] = packet.decodeShort();
		}
		gamePlayerInfos = new ArrayList<GamePlayerVo>();
		for (int i = packet.decodeByte(); i > 0; i--) {
			gamePlayerInfos.add(new GamePlayerVo(packet));
		}
		gameElements = new ArrayList<ElementVo>();
		for (int i = packet.decodeByte(); i > 0; i--) {
			ElementVo e = new ElementVo();
			e.id = packet.decodeInt();
			e.elementType = packet.decodeByte();
			e.imgid = packet.decodeShort();
			e.x = packet.decodeShort();
			e.y = packet.decodeShort();
			e.w = packet.decodeShort();
			e.h = packet.decodeShort();
			e.visible = packet.decodeBoolean();
			e.drawable = packet.decodeBoolean();
			e.animi = packet.decodeBoolean();
			e.splashTime = packet.decodeByte();
			gameElements.add(e);
		}
		joinRoom = new JoinRoom();
		joinRoom.passId = packet.decodeInt();
		joinRoom.dupDif = packet.decodeByte();
		joinRoom.pd = MainlandDatas.getInstance().getPassDataByID(joinRoom.passId);
	}
}
