package com.evrabex.game.battle.monitor.response;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.task.Tasks;

/**
 * A turn ended by a skill of no shot (the hp skill): the server answers with the skill's effect
 * and the next turn, which hands over to WaitingNewRound.
 */
public class Response extends Monitor {

	public Response(BattleController battle) {
		super(battle);
	}

	@Override
	public void doing() {
		if (Tasks.getInstance().taskFinished(this)) {
			battle.setMonitor(new WaitingNewRound(battle));
		}
	}

	@Override
	public int getMonitorFlag() {
		return 32;
	}
}
