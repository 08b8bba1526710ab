/*
 * A bomb skill that, once its explosion finishes, relocates each role that BattleRoles.filter
 * accepts through checkBattleRole, which requires at least one active role effect. With push set,
 * a role is sent radius units to the left or right of the blast, on the side it stands. Otherwise
 * it is pulled to the blast's x. In both cases the target height is radius above the blast, and
 * moveRole scans from the role's current y toward that height for the first free, padded spot. The
 * skill destroys itself after the loop.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.ICheckBattleRole;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

import java.util.ArrayList;

public class MoveSkill extends ParaSkill implements ICheckBattleRole {

	private boolean push;
	private int radius;

	public MoveSkill(PlayerRole role, Attack attack, int mapX, int mapY, byte power, int angle, boolean push) {
		// Push builds the bomb as TYPE_FAR, otherwise as TYPE_NEAR.
		super(role, push ? SkillEnum.TYPE_FAR : SkillEnum.TYPE_NEAR, attack, mapX, mapY, power, angle);
		this.push = push;
		// The owning player's angerBombRadius sets both the sideways push distance and the
		// vertical offset of the target height.
		radius = role.getPlayer().playerData.angerBombRadius;
		Debug.d("MoveSkill.MoveSkill push = " + push);
	}

	@Override
	protected void bombOver() {
		ArrayList<BattleRole> list = BattleRoles.getInstance().filter(this);
		Debug.d("MoveSkill.bombOver: filter size = " + list.size());
		for (BattleRole role : list) {
			// The target height is radius above the blast point; for example, blast y 300 with
			// radius 40 gives destY 260.
			int mapY = this.mapY - radius;
			int mapX;
			boolean result;
			if (push) {
				// A role standing exactly at the blast x counts as being on the right.
				if (role.getMapX() < this.mapX) {
					// left
					mapX = this.mapX - radius;
				} else {
					// right
					mapX = this.mapX + radius;
				}
				// push
				result = moveRole(role, mapX, role.getMapY(), mapY);
			} else {
                result = moveRole(role, this.mapX, role.getMapY(), mapY);
            }
			Debug.d("MoveSkill.bombOver: move roleid = " + role.getID() + "," + result);
		}
		destroy();
	}

	private boolean moveRole(BattleRole role, int mapX, int mapY, int destY) {
		// Columns within 18 of either map edge are rejected outright, so the role stays where it
		// is and false is returned.
		if (mapX > 18 && mapX < role.getMap().getMapWidth() - 18) {
			// 逐点向目标高度寻找可站立的位置
			int y = mapY;
			// Scans one unit at a time from the role's current y to destY, both ends included. The
			// first free point with clearance on both sides wins.
			int step = y <= destY ? 1 : -1;
			while (true) {
				if (!role.getMap().isBlock(mapX, y)) {
					RoleMotion motion = new RoleMotion(role, mapX, y);
					motion.addCenter();
					// A point is accepted only if the role fits there with clearance on both
					// sides; otherwise the scan moves on to the next y.
					if (motion.padderLeft(false) && motion.padderRight(false)) {
						role.moveTo(mapX, y);
						return true;
					} else {
						Debug.d("MoveSkill.moveRole:padder fail");
					}
				}
				// Testing destY after the check makes the scan inclusive; if the role already
				// stands at destY, exactly one point is tried.
				if (y == destY) {
					break;
				}
				y += step;
			}
		}
		return false;
	}

	@Override
	public boolean checkBattleRole(BattleRole role) {
		return role.getRoleEffects().size() > 0;
	}

}
