/*
 * A polling task whose completion condition depends on option. Option 0 waits for the role's
 * command to become interruptible, option 2 waits until no dialog is shown, and any other value
 * returns false on every call.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;

public class CheckRole extends Task {

	private int roleid;
	private byte option;

	public CheckRole(int roleid, byte option) {
		this.roleid = roleid;
		this.option = option;
		Debug.d("CheckRole....option = " + option);
	}

	@Override
	public boolean doTask() {
		boolean b = false;
		// The role is looked up on every call; option 0 dereferences it, so roleid must resolve.
		BattleRole role = BattleRoles.getInstance().get(roleid);
		switch (option) {
		case 0:
			// 角色命令可中断时，通知下一步
			if (role.getCommand().canBreak()) {
				b = true;
			}
			break;
		case 2:
			// 没有对话时，通知下一步
			b = !BattleRoles.getInstance().hasDialog();
			break;
		default:
			b = false;
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}

}
