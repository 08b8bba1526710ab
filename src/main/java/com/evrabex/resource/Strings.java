package com.evrabex.resource;

import j2ab.android.appstar.J2ABMIDletActivity;

/** The game's texts, from its Android resources. */
public class Strings {

	public static String getString(int id) {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().getString(id);
	}

	public static String[] getStringArray(int id) {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().getStringArray(id);
	}

	/** The text with its %s (or %d) places filled in order. */
	public static String format(int id, Object... args) {
		return String.format(getString(id), args);
	}
}
