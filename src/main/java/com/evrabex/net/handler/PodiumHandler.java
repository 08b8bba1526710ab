package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 18 (see ConnPool): the daily sign-in. */
public class PodiumHandler extends BaseHandler {

	public static final int MODULE = 18;
	/** 请求: none. 回复: byte days signed in a row (0 to 7), bool signed today, int gold of the next sign-in. */
	public static final int SIGN_INFO = (MODULE << 8) | 1;
	/** 请求: none. 回复: option 0 int gold given, then the SIGN_INFO body; 1 String error. */
	public static final int SIGN = (MODULE << 8) | 2;

	// 签到
	public boolean signInfoEnable;
	public byte signDays;
	public boolean signedToday;
	public int nextReward;
	public boolean signEnable;
	public byte signOption;
	public int signReward;
	public String signError;

	public PodiumHandler(int module) {
		super(module);
	}

	public void reqSignInfo() {
		send(request(SIGN_INFO));
	}

	public void reqSign() {
		send(request(SIGN));
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case SIGN_INFO:
			parseInfo(packet);
			signInfoEnable = true;
			break;
		case SIGN:
			signOption = packet.getOption();
			if (signOption == 0) {
				signReward = packet.decodeInt();
				parseInfo(packet);
			} else {
				signError = packet.decodeString();
			}
			signEnable = true;
			break;
		}
	}

	private void parseInfo(Packet packet) {
		signDays = packet.decodeByte();
		signedToday = packet.decodeBoolean();
		nextReward = packet.decodeInt();
	}
}
