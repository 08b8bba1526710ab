package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.role.ICommand;

/**
 * The role falls until it stands on the ground (or leaves the map at the bottom: then it is dead,
 * and the hero's turn ends).
 */
public class DropCommand implements ICommand {

	/** Pixels a frame. */
	public static final int SPEED = 8;

	private BattleRole role;
	private boolean landed;

	public DropCommand(BattleRole role) {
		this.role = role;
	}

	@Override
	public void init() {
		role.setFlag(BattleRole.FLAG_FALL);
	}

	@Override
	public void doingCommand() {
		if (landed) {
			return;
		}
		RoleMotion m = role.getMotion();
		boolean moved = false;
		for (int i = 0; i < SPEED; i++) {
			if (!m.dropDown()) {
				break;
			}
			moved = true;
		}
		m.updateRoleByCenter();
		if (role.getMapY() >= role.getMap().getMapHeight()) {
			landed = true;
			role.setDead(true);
			role.setVisible(false);
			// the hero's own turn ends: the server learns the fall from his position
			if (role == HeroRole.getInstance() && BattleController.getInstance().getMonitor() instanceof SelfAction) {
				HeroRole.getInstance().timeout();
			}
		} else if (!moved && m.isBottomBlock()) {
			landed = true;
			role.setAngle(m.averageAngle());
			role.setFlag(BattleRole.FLAG_STAND);
		} else if (!moved) {
			// nothing holds the role and it cannot fall: stand where it is
			landed = true;
			role.setFlag(BattleRole.FLAG_STAND);
		}
	}

	@Override
	public boolean canBreak() {
		return landed;
	}

	@Override
	public void destroy() {
	}
}
