/*
 * Runs in two phases over successive doingCommand calls: the first ready frame starts the appear
 * action, later frames wait for its last frame, then the role idles on flag 0 and the command
 * becomes breakable.
 */
package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.role.ICommand;
import com.evrabex.resource.roleanimi.AssistantAnimi;

/**
 * The assistant appears: its appear action to the end, then it idles.
 */
public class AssistantCommand implements ICommand {

	private AssistantRole role;
	private boolean started;
	private boolean over;

	public AssistantCommand(AssistantRole role) {
		this.role = role;
	}

	@Override
	public void init() {
	}

	@Override
	public void doingCommand() {
		// Frames before the role is ready are skipped, so the appear action never starts on a look
		// that has not loaded.
		if (over || !role.isReady()) {
			return;
		}
		if (!started) {
			started = true;
			role.setFlag(AssistantAnimi.FLAG2_APPEAR);
		} else if (role.getRoleAnimi().getPlayer().isLastFrame()) {
			role.setFlag((byte) 0);
			over = true;
		}
	}

	@Override
	public boolean canBreak() {
		return over;
	}

	@Override
	public void destroy() {
	}
}
