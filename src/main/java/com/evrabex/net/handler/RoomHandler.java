package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/**
 * Module 3: rooms and matching.
 */
public class RoomHandler extends BaseHandler {

	public static final int MODULE = 3;
	/** 推送: option 0 matched (no body yet). Also sent after a role's first login (tutorial battle). */
	public static final int MATCH = (MODULE << 8) | 1;

	// 匹配结果; FirstTimeView clears the flag
	public boolean matchHandlerEnable;
	public byte matchOption;

	public RoomHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case MATCH:
			matchOption = packet.getOption();
			matchHandlerEnable = true;
			break;
		}
	}
}
