package com.evrabex.game.role;

/**
 * What a role is doing over several frames (standing, walking, fading). The role calls init()
 * once, then doingCommand() each frame until canBreak() lets it pick the next one.
 */
public interface ICommand {

	public void init();

	public void doingCommand();

	/** True when the command is over and the role may take another. */
	public boolean canBreak();

	public void destroy();
}
