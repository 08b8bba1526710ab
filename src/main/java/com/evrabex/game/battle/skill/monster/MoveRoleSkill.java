/*
 * Moves a role to a new spot in five steps run from doing(): camera to the role, fade out, move
 * the role and the camera, fade in, then end. Each step waits on a CheckCamera or on the role's
 * current command allowing a break.
 */
package com.evrabex.game.battle.skill.monster;

import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.element.FadeCommand;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.Skill;

/**
 * A boss goes elsewhere: it fades out, stands at (x, y) and fades in there.
 */
public class MoveRoleSkill extends Skill {

	private int toX, toY;
	private byte step;
	private CheckCamera check;

	public MoveRoleSkill(BattleRole role, int x, int y) {
		super(role, SkillEnum.TYPE_MONSTER, (byte) -1);
		toX = x;
		toY = y;
		// The skill drives the camera itself through map.moveCamera(role), so the generic follow
		// is turned off.
		canMoveCamera = false;
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (step == 0) {
			map.moveCamera(role);
			check = new CheckCamera(500);
			step++;
		} else if (step == 1) {
			if (check.check()) {
				role.setCommand(new FadeCommand(role, false));
				step++;
			}
		} else if (step == 2) {
			// Waits until the fade-out command can be broken before moving the role.
			if (role.getCommand().canBreak()) {
				role.moveTo(toX, toY);
				// The skill's position follows the role to its new place.
				mapX = role.getMapX();
				mapY = role.getMapY();
				map.moveCamera(role);
				check = new CheckCamera(500);
				step++;
			}
		} else if (step == 3) {
			if (check.check()) {
				role.setCommand(new FadeCommand(role, true));
				step++;
			}
		} else if (step == 4) {
			if (role.getCommand().canBreak()) {
				destroy();
			}
		}
	}
}
