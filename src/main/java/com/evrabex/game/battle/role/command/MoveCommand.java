package com.evrabex.game.battle.role.command;

import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.role.ICommand;

/**
 * The role walks along the ground, falling where it ends. Without a destination (the hero under
 * the stick) it walks until another command replaces it and may be broken at any time; with one
 * it walks to that x at its speed and can be broken only once there. The hero's steps are charged
 * against its move budget (HeroMove.checkMoveSX).
 */
public class MoveCommand implements ICommand {

	private static final int SPEED = 2;

	private BattleRole role;
	private byte direct;
	private int speed = SPEED;
	private int destX = -1;
	private boolean doingOnce;
	private boolean arrived;

	public MoveCommand(byte direct, BattleRole role) {
		this.direct = direct;
		this.role = role;
	}

	public MoveCommand(byte direct, BattleRole role, byte speed, int destX) {
		this(direct, role);
		this.speed = speed;
		this.destX = destX;
	}

	public void setDirect(byte direct) {
		this.direct = direct;
		role.setDirect(direct);
	}

	/** True once the role has made at least one step. */
	public boolean isDoingOnce() {
		return doingOnce;
	}

	@Override
	public void init() {
		role.setDirect(direct);
		role.setFlag(BattleRole.FLAG_WALK);
	}

	@Override
	public void doingCommand() {
		if (arrived) {
			return;
		}
		RoleMotion m = role.getMotion();
		if (!m.isBottomBlock()) {
			// in the air: fall first
			for (int i = 0; i < DropCommand.SPEED && m.dropDown(); i++) {
			}
			m.updateRoleByCenter();
			doingOnce = true;
			return;
		}
		int step = speed;
		if (destX >= 0) {
			step = Math.min(speed, Math.abs(destX - role.getMapX()));
		}
		int x0 = role.getMapX();
		if (step > 0) {
			if (direct == 0) {
				m.moveLeft(step, destX >= 0 && x0 - step == destX ? destX : -1, false);
			} else {
				m.moveRight(step, destX >= 0 && x0 + step == destX ? destX : -1, false);
			}
			m.slide();
			for (int i = 0; i < DropCommand.SPEED && m.dropDown(); i++) {
			}
			m.trim();
			m.updateRoleByCenter();
			role.setAngle(m.averageAngle());
		}
		role.setLastWalkTime(System.currentTimeMillis());
		doingOnce = true;
		if (role instanceof HeroRole && BattleController.getInstance() != null
				&& BattleController.getInstance().getHeroMove() != null) {
			BattleController.getInstance().getHeroMove().checkMoveSX();
		}
		// blocked (no progress) or at the destination
		if (destX >= 0 && (role.getMapX() == destX || role.getMapX() == x0)) {
			arrived = true;
			role.setFlag(BattleRole.FLAG_STAND);
		}
	}

	@Override
	public boolean canBreak() {
		return destX < 0 || arrived;
	}

	@Override
	public void destroy() {
	}
}
