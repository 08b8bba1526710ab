package com.evrabex.game.battle;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.dialog.RoleDialog;

/**
 * Waits for the camera: check() is true once it has reached its target or the time has run out.
 * With a role and a dialog, the role says the dialog when the camera is there, and check() waits
 * until it has been read.
 */
public class CheckCamera {

	private long start;
	private int time;
	private BattleRole role;
	private RoleDialog dialog;
	private boolean arrived;

	public CheckCamera(int time) {
		this.time = time;
		start = System.currentTimeMillis();
	}

	public CheckCamera(int time, BattleRole role, RoleDialog dialog) {
		this(time);
		this.role = role;
		this.dialog = dialog;
	}

	public boolean check() {
		if (!arrived) {
			BattleController battle = BattleController.getInstance();
			arrived = battle == null || battle.getMap().isSuccess() || System.currentTimeMillis() - start > time;
			if (arrived && role != null && dialog != null) {
				role.setDialog(dialog);
			}
			if (!arrived || dialog == null) {
				return arrived;
			}
		}
		return dialog == null || dialog.isOver();
	}
}
