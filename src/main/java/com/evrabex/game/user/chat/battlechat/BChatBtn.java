package com.evrabex.game.user.chat.battlechat;

import com.evrabex.game.user.ChatListStore;

/**
 * The channel that the battle chat speaks in; each battle starts in the room channel.
 */
public class BChatBtn {

	private static byte channel = ChatListStore.CHANNEL_ROOM;

	public static byte getChannel() {
		return channel;
	}

	public static void setChannel(byte channel) {
		BChatBtn.channel = channel;
	}

	public static void clearChannel() {
		channel = ChatListStore.CHANNEL_ROOM;
	}
}
