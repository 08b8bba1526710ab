package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.skill.BattleSkills;

/**
 * Between two turns: the last action is cleared away and the server's next turn
 * (CurrentPlayerTask) or a round's elements and helpers (flag 2) are waited for.
 */
public class WaitingNewRound extends Monitor {

	public WaitingNewRound(BattleController battle) {
		this(battle, true);
	}

	/** clearAction: drop what is left of the last action (the tutorial keeps its turn). */
	public WaitingNewRound(BattleController battle, boolean clearAction) {
		super(battle);
		if (clearAction) {
			BattleSkills.getInstance().clear();
			battle.showPanel = false;
		}
	}

	@Override
	public void doing() {
	}

	@Override
	public int getMonitorFlag() {
		return 2;
	}
}
