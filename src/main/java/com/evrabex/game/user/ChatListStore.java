package com.evrabex.game.user;

import java.util.ArrayList;

/**
 * The chat lines received since the game started (or since the last clean()), oldest first, for
 * every channel. AttachHandler adds each line that the server pushes; the chat screens read them.
 */
public class ChatListStore {

	public static final byte	CHANNEL_WORLD	= 0;
	public static final byte	CHANNEL_PRIVATE	= 1;
	public static final byte	CHANNEL_SOCIATY	= 2;
	public static final byte	CHANNEL_ROOM	= 3;
	public static final byte	CHANNEL_BUGLE	= 4;
	public static final byte	CHANNEL_SYSTEM	= 5;

	/** Lines kept; older ones are dropped. */
	public static final int		MAX_COUNT		= 50;

	/** One chat line. toName is set on private lines only. */
	public static class ChatItem {
		public byte		channel;
		public int		fromId;
		public String	fromName	= "";
		public String	toName		= "";
		public String	text		= "";
	}

	private static ChatListStore	instance;

	private ArrayList<ChatItem>		items	= new ArrayList<ChatItem>();
	/** Set when a line arrives; a screen that shows new lines clears it. */
	public boolean					newChat;

	public static ChatListStore getInstance() {
		if (instance == null) {
			instance = new ChatListStore();
		}
		return instance;
	}

	public void add(ChatItem item) {
		items.add(item);
		if (items.size() > MAX_COUNT) {
			items.remove(0);
		}
		newChat = true;
	}

	/** The lines of one channel, oldest first; -1 gives every channel. */
	public ArrayList<ChatItem> getList(int channel) {
		ArrayList<ChatItem> list = new ArrayList<ChatItem>();
		for (ChatItem item : items) {
			if (channel == -1 || item.channel == channel) {
				list.add(item);
			}
		}
		return list;
	}

	/** A battle starts with no lines from before it. */
	public void clean() {
		items.clear();
		newChat = false;
	}
}
