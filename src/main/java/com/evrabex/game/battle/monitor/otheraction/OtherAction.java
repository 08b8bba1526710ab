package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.task.Tasks;

/**
 * A turn whose action comes from the server: another player's, a monster's, or the hero's own
 * shot coming back. The action's tasks (flag 8) end it: option 1 plays the action, option 2 ends
 * the turn without one.
 */
public class OtherAction extends Monitor {

	private ActionType action;

	public OtherAction(BattleController battle) {
		super(battle);
	}

	@Override
	public void doing() {
		if (isOver()) {
			if (monitorOption == 1) {
				battle.setMonitor(new PlayAnimation(battle, action));
			} else {
				battle.setMonitor(new WaitingNewRound(battle));
			}
		} else if (Tasks.getInstance().taskFinished(this)) {
			// The next turn came without an action (its time ran out).
			battle.setMonitor(new WaitingNewRound(battle));
		}
	}

	@Override
	public int getMonitorFlag() {
		return 8;
	}

	public void setAction(ActionType action) {
		this.action = action;
	}
}
