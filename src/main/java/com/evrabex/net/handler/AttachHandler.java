package com.evrabex.net.handler;

import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.RecRoleLists;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/** Module 10 (see ConnPool): chat. */
public class AttachHandler extends BaseHandler {

	public static final int MODULE = 10;
	/**
	 * 请求: byte channel (ChatListStore.CHANNEL_*), String toName (private lines, else ""), String
	 * text. 推送 option 0 to everyone who gets the line (the sender too): byte channel, int fromId,
	 * String fromName, String toName, String text. 回复 option 1 to the sender only: String error.
	 */
	public static final int CHAT = (MODULE << 8) | 1;

	/** True during a battle: its chat shows the lines that come in. */
	public boolean battleMeg;

	// 发言失败
	public boolean chatErrorEnable;
	public String chatError;

	public AttachHandler(int module) {
		super(module);
	}

	public void reqChat(byte channel, String toName, String text) {
		Packet p = request(CHAT);
		p.encodeByte(channel);
		p.encodeString(toName);
		p.encodeString(text);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case CHAT:
			parseChat(packet);
			break;
		}
	}

	private void parseChat(Packet packet) {
		if (packet.getOption() != 0) {
			chatError = packet.decodeString();
			chatErrorEnable = true;
			return;
		}
		ChatListStore.ChatItem item = new ChatListStore.ChatItem();
		item.channel = packet.decodeByte();
		item.fromId = packet.decodeInt();
		item.fromName = packet.decodeString();
		item.toName = packet.decodeString();
		item.text = packet.decodeString();
		ChatListStore.getInstance().add(item);
		if (item.channel == ChatListStore.CHANNEL_PRIVATE) {
			RecRoleLists.getInstance().add(item.fromName);
		} else if (item.channel == ChatListStore.CHANNEL_BUGLE) {
			BugleTips.getInstance().add(item.fromName + ": " + item.text);
		} else if (item.channel == ChatListStore.CHANNEL_SYSTEM) {
			// the system's word to the role (an answer to his invitation, a change of his rank) shows at once
			MessageManager.getInstance().addMessageItem(new MessageItem(item.text));
		}
	}
}
