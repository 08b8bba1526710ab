package com.evrabex.game;

import com.evrabex.window.Controller;

/**
 * The game after a role has logged in. Mode 0 enters the game as usual, mode 1 is a role's first
 * login, which starts with the tutorial.
 */
public class GameController extends Controller {

	private static GameController instance;

	private byte mode;

	public GameController(byte mode) {
		this.mode = mode;
		instance = this;
	}

	public static GameController getInstance() {
		return instance;
	}

	public byte getMode() {
		return mode;
	}
}
