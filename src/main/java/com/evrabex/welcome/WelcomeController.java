package com.evrabex.welcome;

import com.evrabex.window.Controller;

/**
 * The screens before the game: loading, login, servers and roles. It starts with the loading
 * screen.
 */
public class WelcomeController extends Controller {

	private static WelcomeController instance;

	public static WelcomeController getInstance() {
		if (instance == null) {
			instance = new WelcomeController();
		}
		return instance;
	}

	public void init() {
		if (activity == null) {
			show(new ResCheckActivity());
		}
	}

	/** The game has been entered: the next getInstance() starts again from the loading screen. */
	public void destroy() {
		activity = null;
		instance = null;
	}
}
