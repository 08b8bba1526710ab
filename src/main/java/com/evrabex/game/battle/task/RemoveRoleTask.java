/*
 * Hides a battle role once it has no dialog. An assistant role first plays its disappear animation
 * and is hidden only when the animation reaches its last frame.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.resource.roleanimi.AssistantAnimi;

public class RemoveRoleTask extends Task {
	private int roleid;
	private boolean disappear;

	public RemoveRoleTask(int roleid) {
		this.roleid = roleid;
	}

	@Override
	public boolean doTask() {
		BattleRole role = BattleRoles.getInstance().get(roleid);
		if (role instanceof AssistantRole) {
			// The disappear field ensures the flag is set only once. Later calls only poll the
			// animation player until isLastFrame returns true.
			if (!disappear) {
				if (role.getDialog() == null) {
					role.getRoleAnimi().setFlag(AssistantAnimi.FLAG2_DISAPPEAR);
					disappear = true;
				}
			} else {
				if (role.getRoleAnimi().getPlayer().isLastFrame()) {
					role.setVisible(false);
					return true;
				}
			}
		} else {
			if (role.getDialog() == null) {
				role.setVisible(false);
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
