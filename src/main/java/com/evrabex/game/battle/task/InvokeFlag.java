/*
 * Gives one battle role a FlagCommand for the given option, and finishes once that command can
 * break. The role is looked up only once, by id, in the constructor.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.FlagCommand;

public class InvokeFlag extends Task {
	private int roleid;
	private byte option;
	private byte step;
	private BattleRole role;

	public InvokeFlag(int roleid, byte action) {
		this.roleid = roleid;
		this.option = action;
		role = BattleRoles.getInstance().get(roleid);
		Debug.d("InvokeAction....action = " + action);
	}

	@Override
	public boolean doTask() {
		// Step 0 waits for the current command to allow a break before replacing it. Step 1 then
		// waits for the new FlagCommand to allow a break in turn.
		if (step == 0) {
			if (role.getCommand().canBreak()) {
				role.setCommand(new FlagCommand(role, option));
				step++;
			}
		} else if (step == 1) {
			if (role.getCommand().canBreak()) {
				Debug.d("InvokeAction.doTask.....over");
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
