package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role plays one action (the flag) to its end, then stands.
 */
public class FlagCommand implements ICommand {

	private BattleRole role;
	private byte flag;
	private boolean over;
	private int tick;

	public FlagCommand(BattleRole role, byte flag) {
		this.role = role;
		this.flag = flag;
	}

	@Override
	public void init() {
		role.setFlag(flag);
	}

	@Override
	public void doingCommand() {
		if (over) {
			return;
		}
		tick++;
		// one tick after the start the player has left frame 0
		if (tick > 1 && (role.getRoleAnimi() == null || role.getRoleAnimi().getPlayer() == null
				|| role.getRoleAnimi().getPlayer().isLastFrame())) {
			over = true;
			role.setFlag(BattleRole.FLAG_STAND);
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
