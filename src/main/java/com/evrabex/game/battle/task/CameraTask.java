/*
 * A task that centres the camera on a role. It waits until no dialog is shown, pans, waits for the
 * pan to finish, then holds for 200 ms before returning true once.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;

public class CameraTask extends Task {

	private byte step;
	private BattleRole role;
	private CheckCamera check;
	private long time;

	public CameraTask(BattleRole role) {
		this.role = role;
	}

	@Override
	public boolean doTask() {
		if (step == 0) {
			if (!BattleRoles.getInstance().hasDialog()) {
				BattleController.getInstance().getMap().moveCamera(role, (byte) -1);
				check = new CheckCamera(800);
				step++;
			}
		} else if (step == 1) {
			// check is set only in step 0, so this step is reached only after it exists.
			if (check.check()) {
				time = System.currentTimeMillis();
				step++;
			}
		} else if (step == 2) {
			if (System.currentTimeMillis() - time > 200) {
				step++;
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}

}
