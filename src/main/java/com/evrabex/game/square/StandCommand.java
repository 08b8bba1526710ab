/*
 * Holds a square role in animation flag 0 while a frame budget counts down, one frame per
 * doingCommand(). The command allows a break only once the budget reaches zero, so a budget of
 * zero or less can be replaced at once.
 */
package com.evrabex.game.square;

import com.evrabex.game.role.ICommand;

/**
 * A square role stands still for a number of frames.
 */
public class StandCommand implements ICommand {

	private SquareRole	role;
	private int			frames;

	public StandCommand(SquareRole role, int frames) {
		this.role = role;
		this.frames = frames;
		role.getAnimi().setFlag((byte) 0);
	}

	public void init() {
		role.getAnimi().setFlag((byte) 0);
	}

	public void doingCommand() {
		if (frames > 0) {
			frames--;
		}
	}

	public boolean canBreak() {
		return frames <= 0;
	}

	public void destroy() {
	}
}
