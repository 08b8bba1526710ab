package com.evrabex.resource;

import java.util.ArrayList;

/**
 * The messages waiting to scroll across the top of the battle screen. A battle starts with none.
 */
public class TopMessage {

	private static TopMessage instance;

	private ArrayList<String> messages = new ArrayList<String>();

	public static TopMessage getInstance() {
		if (instance == null) {
			instance = new TopMessage();
		}
		return instance;
	}

	public void clean() {
		messages.clear();
	}
}
