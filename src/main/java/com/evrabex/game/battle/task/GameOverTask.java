/*
 * Runs the end-of-battle step. The constructor parses the result from the packet. doTask returns
 * false until no dialog or effect remains on the roles, the roles allow a break and the global
 * effects have finished. Only then does it pass the parsed data to the battle controller.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.net.Packet;

public class GameOverTask extends Task {
	private GameOverData gameOverData;

	public GameOverTask(Packet p) {
		gameOverData = new GameOverData(p);
		Debug.d("GameOverTask.....win = " + gameOverData.win);
	}

	@Override
	public boolean doTask() {
		BattleRoles rolesObject = BattleRoles.getInstance();
		if (!rolesObject.hasDialog() && rolesObject.canBreak()) {
			if (!rolesObject.hasEffect()) {
				if (Effects.getInstance().isFinished()) {
					if (!Guide.getInstance().isEnable()) {
						BattleController.getInstance().initGameover(
								gameOverData);
						return true;
					} else {
						// With the guide enabled, game over also waits until the guide's gameOver
						// field is true. Returning false leaves this task at the head of the
						// queue, so Tasks.doing retries it on a later call.
						if (Guide.getInstance().gameOver) {
							BattleController.getInstance().initGameover(
									gameOverData);
							return true;
						} else {
							return false;
						}
					}
				} else {
					Debug.d("GameOverTask.doTask.....effects not finished");
				}
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}

}
