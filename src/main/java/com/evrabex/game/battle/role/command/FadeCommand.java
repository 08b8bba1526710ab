package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.role.ICommand;

/**
 * The role fades in (show) or out; faded out it is hidden. Alpha moves 40 a frame.
 */
public class FadeCommand implements ICommand {

	private BattleRole role;
	private boolean show;
	private boolean over;

	public FadeCommand(BattleRole role, boolean show) {
		this.role = role;
		this.show = show;
	}

	@Override
	public void init() {
		if (show) {
			role.getPaint().setAlpha(0);
			role.setVisible(true);
		}
	}

	@Override
	public void doingCommand() {
		if (over) {
			return;
		}
		int a = role.getPaint().getAlpha();
		if (show) {
			a = Math.min(255, a + 40);
			over = a == 255;
		} else {
			a = Math.max(0, a - 40);
			if (a == 0) {
				over = true;
				role.setVisible(false);
				a = 255;
			}
		}
		role.getPaint().setAlpha(a);
	}

	@Override
	public boolean canBreak() {
		return over;
	}

	@Override
	public void destroy() {
	}
}
