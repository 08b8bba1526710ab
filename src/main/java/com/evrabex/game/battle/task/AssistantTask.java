/*
 * A task that brings the assistant role to (x, y) and completes when that role's command can be
 * interrupted. Step 0 pans the camera to the point unless the guide is enabled. Step 1 waits for
 * the pan, then either creates the assistant or reuses the existing one. Step 2 polls the command,
 * and doTask returns true only there.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.AssistantCommand;

public class AssistantTask extends Task {

	private int step;
	private String name;
	private int roleid;
	private short x;
	private short y;
	private CheckCamera check;

	public AssistantTask(int id, String name, short x, short y) {
		this.roleid = id;
		this.name = name;
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean doTask() {
		if (step == 0) {
			if (!Guide.getInstance().isEnable()) {
				BattleController.getInstance().getMap().moveCamera(x, y, (byte) -1);
				check = new CheckCamera(1000);
			}
			step++;
		} else if (step == 1) {
			// A null check means step 0 skipped the camera because the guide was enabled, so there
			// is no wait.
			if (check == null || check.check()) {
				AssistantRole role = BattleRoles.getInstance().getAssistant();
				if (Guide.getInstance().isEnable()) {
					// This shift applies once, because step advances in this same branch.
					y += 50;
				}
				if (role == null) {
					role = new AssistantRole(BattleController.getInstance().getMap(),  x, y,roleid, name);
					role.setCommand(new AssistantCommand(role));
					BattleRoles.getInstance().addRole(role);
				} else {
					role.moveTo(x, y);
					role.setVisible(true);
					role.setCommand(new AssistantCommand(role));
				}
				step++;
			}
		} else if (step == 2) {
			AssistantRole role = BattleRoles.getInstance().getAssistant();
			if (role.getCommand().canBreak()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		return 130;
	}

}
