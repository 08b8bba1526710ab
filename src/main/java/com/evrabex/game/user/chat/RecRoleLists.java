package com.evrabex.game.user.chat;

import java.util.ArrayList;

/**
 * The names that private lines went to or came from lately, newest first, offered as receivers in
 * the chat room.
 */
public class RecRoleLists {

	public static final int		MAX_COUNT	= 10;

	private static RecRoleLists	instance;

	private ArrayList<String>	names		= new ArrayList<String>();

	public static RecRoleLists getInstance() {
		if (instance == null) {
			instance = new RecRoleLists();
		}
		return instance;
	}

	/** Puts the name first; a name already there moves to the front. */
	public void add(String name) {
		if (name == null || name.length() == 0) {
			return;
		}
		names.remove(name);
		names.add(0, name);
		if (names.size() > MAX_COUNT) {
			names.remove(names.size() - 1);
		}
	}

	public ArrayList<String> getNames() {
		return names;
	}

	public void clear() {
		names.clear();
	}
}
