package com.evrabex.net.handler;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/** Module 23 (see ConnPool): the square's top bar and what its buttons show. */
public class PushToClientHandler extends BaseHandler {

	public static final int MODULE = 23;
	/**
	 * 请求: none (once a game). 回复: byte n, n x SortLimit: the top bar's buttons, read by
	 * TopShowControl.setData.
	 */
	public static final int TOP_LIST = (MODULE << 8) | 1;
	/** 推送: byte id (TopShowControl.TYPE_*), byte 1 shown / 0 hidden (TopShowControl.updateState). */
	public static final int TOP_STATE = (MODULE << 8) | 2;
	/** 请求: none. 回复: byte n, n x {String name, String time, String text}: the timed activities. */
	public static final int ACTIVITY_LIST = (MODULE << 8) | 3;
	/** 请求: none. 回复: String text, short n, n x ItemValue: what the first top-up gives. */
	public static final int FIRST_PAY_INFO = (MODULE << 8) | 4;

	public boolean topListAsked;

	// 限时活动
	public boolean activityListEnable;
	public ArrayList<String[]> activityList = new ArrayList<String[]>();

	// 首充
	public boolean firstPayEnable;
	public String firstPayText;
	public ArrayList<ItemValue> firstPayItems = new ArrayList<ItemValue>();

	public PushToClientHandler(int module) {
		super(module);
	}

	/** The top bar's buttons are asked for once a game: TopShowControl adds what comes. */
	public void reqTopList() {
		if (!topListAsked) {
			topListAsked = true;
			send(request(TOP_LIST));
		}
	}

	public void reqActivityList() {
		send(request(ACTIVITY_LIST));
	}

	public void reqFirstPayInfo() {
		send(request(FIRST_PAY_INFO));
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case TOP_LIST:
			TopShowControl.getInstance().setData(packet);
			break;
		case TOP_STATE:
			TopShowControl.getInstance().updateState(packet);
			break;
		case ACTIVITY_LIST:
			activityList.clear();
			for (int i = packet.decodeByte(); i > 0; i--) {
				activityList.add(new String[] { packet.decodeString(), packet.decodeString(), packet.decodeString() });
			}
			activityListEnable = true;
			break;
		case FIRST_PAY_INFO:
			firstPayText = packet.decodeString();
			firstPayItems.clear();
			for (int i = packet.decodeShort(); i > 0; i--) {
				firstPayItems.add(new ItemValue(packet));
			}
			firstPayEnable = true;
			break;
		}
	}
}
