package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role dies: it shows its dead action, then fades away; it is dead from the start and gone
 * (dead over, hidden) at the end.
 */
public class DeadCommand implements ICommand {

	private static final int SHOW = 16;

	private BattleRole role;
	private int tick;
	private boolean over;

	public DeadCommand(BattleRole role) {
		this.role = role;
	}

	@Override
	public void init() {
		role.setDead(true);
		role.setHp(0);
		role.setFlag(BattleRole.FLAG_DEAD);
		role.getPaint().setAlpha(255);
	}

	@Override
	public void doingCommand() {
		if (over) {
			return;
		}
		tick++;
		if (tick > SHOW) {
			int a = role.getPaint().getAlpha() - 40;
			if (a <= 0) {
				role.getPaint().setAlpha(255);
				role.setVisible(false);
				role.setDeadOver(true);
				over = true;
			} else {
				role.getPaint().setAlpha(a);
			}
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
