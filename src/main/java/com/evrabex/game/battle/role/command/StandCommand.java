package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role stands; it may take another command at any time.
 */
public class StandCommand implements ICommand {

	private BattleRole role;

	public StandCommand(BattleRole role) {
		this.role = role;
	}

	@Override
	public void init() {
		role.setFlag(BattleRole.FLAG_STAND);
	}

	@Override
	public void doingCommand() {
	}

	@Override
	public boolean canBreak() {
		return true;
	}

	@Override
	public void destroy() {
	}
}
