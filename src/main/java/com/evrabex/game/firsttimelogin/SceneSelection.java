package com.evrabex.game.firsttimelogin;

/**
 * The scenes of a role's first time in the game, in order; the first (0) is the tutorial
 * battle, which is the last one too. Entering it moves on, so that a later match notice no
 * longer opens the first-time wait.
 */
public class SceneSelection {

	public static final int		SCENE_TUTORIAL	= 0;

	private static SceneSelection	instance;

	private int					currentScene	= SCENE_TUTORIAL;
	private int					maxScene		= SCENE_TUTORIAL;

	public static SceneSelection getInstance() {
		if (instance == null) {
			instance = new SceneSelection();
		}
		return instance;
	}

	/** The game is left: another role's first login starts again from the tutorial. */
	public static void clean() {
		instance = null;
	}

	public int getCurrentScene() {
		return currentScene;
	}

	public int getMaxScene() {
		return maxScene;
	}

	/** The current scene was entered: the next one comes. */
	public void next() {
		currentScene++;
	}
}
