package com.evrabex.net.handler;

import com.facebook.android.R;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/** Module 21 (see ConnPool): marriage invites. */
public class WeddingHandler extends BaseHandler {

	public static final int MODULE = 21;
	/**
	 * 推送: int inviteId (the inviter's role), String inviteName, String loveContent, int
	 * remainSeconds, bool hasRing, [ItemValue ring].
	 */
	public static final int INVITE = (MODULE << 8) | 1;
	/** 请求: int inviteId. 回复 option 0 (married), or 1 String error. */
	public static final int RECEIVE_INVITE = (MODULE << 8) | 2;
	/** 请求: int inviteId. 回复 option 0; also pushed when the inviter takes the invite back. */
	public static final int CANCEL_INVITE = (MODULE << 8) | 3;

	// 收到求婚
	public boolean inviteEnable;
	public int inviteId;
	public String inviteName;
	public String loveContent;
	public int remainSeconds;
	public ItemValue ringItemValue;

	// 接受 / 拒绝
	public boolean receiveInviteEnable;
	public byte receiveInviteOption;
	public String receiveInviteError;
	public boolean cancelInviteEnable;

	public WeddingHandler(int module) {
		super(module);
	}

	public void reqReceiveInvite() {
		Packet p = request(RECEIVE_INVITE);
		p.encodeInt(inviteId);
		send(p);
	}

	public void reqCancelInvite() {
		Packet p = request(CANCEL_INVITE);
		p.encodeInt(inviteId);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case INVITE:
			inviteId = packet.decodeInt();
			inviteName = packet.decodeString();
			loveContent = packet.decodeString();
			remainSeconds = packet.decodeInt();
			ringItemValue = packet.decodeBoolean() ? new ItemValue(packet) : null;
			inviteEnable = true;
			break;
		case RECEIVE_INVITE:
			receiveInviteOption = packet.getOption();
			receiveInviteError = receiveInviteOption == 0 ? null : packet.decodeString();
			receiveInviteEnable = true;
			MessageManager.getInstance().addMessageItem(new MessageItem(receiveInviteOption == 0
					? Strings.format(R.string.wedding_married, inviteName) : receiveInviteError));
			break;
		case CANCEL_INVITE:
			cancelInviteEnable = true;
			break;
		}
	}
}
