package com.evrabex.tool;

/** Base of the factory that makes the game's channel (FactoryChannel). */
public class FactoryChannelBase {

	/** The platform's floating menu bar; the battle hides it while it runs. */
	private static boolean menuBarVisible = true;

	public static void setMenuBarVisible(boolean visible) {
		menuBarVisible = visible;
	}

	public static boolean isMenuBarVisible() {
		return menuBarVisible;
	}
}
