package com.evrabex.net.handler;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Module 6: the duplicates (PvE) and the duplicate room. A room reply fills RoomHandler.players
 * and the room's duplicate, pass and difficulty.
 */
public class PveHandler extends BaseHandler {

	public static final int MODULE = 6;
	/** 请求: none; the tutorial battle's last monster is down (GuideMonitor), the server ends it. */
	public static final int GUIDE_OVER = (MODULE << 8) | 0x40;
	/**
	 * 请求: none. 回复: DUP_DATA (option dupCount, id passCount; the body of MainlandDatas.pasre),
	 * then DUP_PASS.
	 */
	public static final int DUP_DATA = (MODULE << 8) | 1;
	/** 回复 (after DUP_DATA): option dupCount, the body of MainlandDatas.parsePass. */
	public static final int DUP_PASS = (MODULE << 8) | 2;
	/** 推送: option dupId, short finishId, short passFinishBits, byte dif (MainlandDatas.finishPass). */
	public static final int FINISH_PASS = (MODULE << 8) | 3;
	/**
	 * 请求: none (enters the role's duplicate room). 回复: option 0 byte dupId (0 none yet), int
	 * passId, byte dif, byte n, n x GamePlayerVo; else String error.
	 */
	public static final int ROOM = (MODULE << 8) | 4;
	/** 请求: byte dupId, int passId, byte dif. 回复: as ROOM. */
	public static final int CHANGE_DUP = (MODULE << 8) | 5;
	/**
	 * 请求: none (the room's choice). 回复: option 0 byte dupId, int passId, byte dif (the battle
	 * side then matches); else String error.
	 */
	public static final int START = (MODULE << 8) | 6;
	/** 请求: none. No reply. */
	public static final int LEAVE = (MODULE << 8) | 7;

	// 副本数据
	public boolean dupDataEnable;

	// 副本房间
	public boolean roomEnable;
	public int roomOption;
	public byte roomDupId;
	public int roomPassId;
	public byte roomDif;

	// 开始
	public boolean startEnable;
	public int startOption;

	public PveHandler(int module) {
		super(module);
	}

	public void reqDupData() {
		send(request(DUP_DATA));
	}

	public void reqRoom() {
		send(request(ROOM));
	}

	public void reqChangeDup(byte dupId, int passId, byte dif) {
		Packet p = request(CHANGE_DUP);
		p.encodeByte(dupId);
		p.encodeInt(passId);
		p.encodeByte(dif);
		send(p);
	}

	public void reqStart() {
		send(request(START));
	}

	public void reqLeave() {
		sendNoReply(request(LEAVE));
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case DUP_DATA:
			MainlandDatas.getInstance().pasre(packet);
			break;
		case DUP_PASS:
			MainlandDatas.getInstance().parsePass(packet);
			dupDataEnable = true;
			break;
		case FINISH_PASS:
			// before the duplicates' data has come, that data brings it
			if (MainlandDatas.getInstance().getLandData(0) != null) {
				MainlandDatas.getInstance().finishPass(packet);
			}
			break;
		case ROOM:
		case CHANGE_DUP:
			parseRoom(packet);
			break;
		case START:
			startOption = packet.getOption();
			if (startOption == 0) {
				roomDupId = packet.decodeByte();
				roomPassId = packet.decodeInt();
				roomDif = packet.decodeByte();
			} else {
				message(packet.decodeString());
			}
			startEnable = true;
			break;
		}
	}

	private void message(String text) {
		MessageManager.getInstance().addMessageItem(new MessageItem(text));
	}

	private void parseRoom(Packet packet) {
		roomOption = packet.getOption();
		if (roomOption == 0) {
			roomDupId = packet.decodeByte();
			roomPassId = packet.decodeInt();
			roomDif = packet.decodeByte();
			int n = packet.decodeByte();
			ArrayList<GamePlayerVo> players = new ArrayList<GamePlayerVo>(n);
			for (int i = 0; i < n; i++) {
				players.add(new GamePlayerVo(packet));
			}
			ConnPool.getRoomHandler().players = players;
		} else {
			message(packet.decodeString());
		}
		roomEnable = true;
	}

	public void reqGuideOver() {
		sendNoReply(request(GUIDE_OVER));
	}
}
