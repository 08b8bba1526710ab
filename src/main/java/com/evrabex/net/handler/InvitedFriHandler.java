package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 19 (see ConnPool): inviting friends into the game with the role's code. */
public class InvitedFriHandler extends BaseHandler {

	public static final int MODULE = 19;
	/**
	 * 请求: none. 回复: String the role's own code, short roles that entered the hero's code, bool
	 * the hero entered a code already, int gold for entering one.
	 */
	public static final int INVITE_INFO = (MODULE << 8) | 1;
	/** 请求: String code. 回复: option 0 int gold given; 1 String error. */
	public static final int BIND_CODE = (MODULE << 8) | 2;

	public boolean inviteInfoEnable;
	public String myCode = "";
	public int invitedCount;
	public boolean bound;
	public int bindReward;
	public boolean bindEnable;
	public byte bindOption;
	public int bindGold;
	public String bindError;

	public InvitedFriHandler(int module) {
		super(module);
	}

	public void reqInviteInfo() {
		send(request(INVITE_INFO));
	}

	public void reqBindCode(String code) {
		Packet p = request(BIND_CODE);
		p.encodeString(code);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case INVITE_INFO:
			myCode = packet.decodeString();
			invitedCount = packet.decodeShort();
			bound = packet.decodeBoolean();
			bindReward = packet.decodeInt();
			inviteInfoEnable = true;
			break;
		case BIND_CODE:
			bindOption = packet.getOption();
			if (bindOption == 0) {
				bindGold = packet.decodeInt();
				bound = true;
			} else {
				bindError = packet.decodeString();
			}
			bindEnable = true;
			break;
		}
	}
}
