/*
 * Revives a role described by a reborn packet over three doTask steps. First it finds the role by
 * the packet id. Once the role's command allows a break, it reads hp, position and angle, clears
 * the dead flags and restarts the role with a DropCommand. It finishes when that command allows a
 * break.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.net.Packet;

public class RoleReborn extends Task {
	private Packet p;
	private int step;

	public RoleReborn(Packet p) {
		this.p = p;
		Debug.i("RoleReborn:....");
	}

	private BattleRole role;

	@Override
	public boolean doTask() {
		BattleRoles brs = BattleRoles.getInstance();
		// Step 0 only resolves the role from the packet id. A null role is logged and ends the task.
		if (step == 0) {
			int id = p.getId();
			role = BattleRoles.getInstance().get(id);
			if (role == null) {
				Debug.e("RoleReborn.doTask: null " + id);
				return true;
			}
			step++;
		} else if (step == 1) {
			if (role.getCommand().canBreak()) {
				// The packet body is decoded only here, after the break check, so it is read once,
				// in the order int, short, short, short.
				int hp = p.decodeInt();
				short tx = p.decodeShort();
				short ty = p.decodeShort();
				short angle = p.decodeShort();
				role.setVisible(true);
				role.setDead(false);
				role.setDeadOver(false);
				role.init(tx, ty);
				role.setHp(hp);
				role.setAngle(angle);
				role.setCommand(new DropCommand(role));
				// Removing the role and reinserting it at brs.size() - 1 changes its position in
				// the list returned by getRoles(). The index is read after the removal.
				brs.getRoles().remove(role);
				brs.getRoles().add(brs.size() - 1, role);
				Debug.d("RoleReborn.doTask: rolename = " + role.getName());
				step++;
			}
		} else if (step == 2) {
			if (role.getCommand().canBreak()) {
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
