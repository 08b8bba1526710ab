package com.evrabex.game.battle.skill.monster;

import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;

/**
 * A monster brings a dead role back with hp: the camera goes to it, it stands up again healed.
 */
public class ReviveSkill extends Skill {

	private BattleRole target;
	private int hp;
	private byte step;
	private CheckCamera check;

	public ReviveSkill(BattleRole role, BattleRole target, int hp) {
		super(role, SkillEnum.TYPE_MONSTER, (byte) -1);
		this.target = target;
		this.hp = hp;
		canMoveCamera = false;
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (step == 0) {
			map.moveCamera(target);
			check = new CheckCamera(500);
			step++;
		} else if (step == 1) {
			if (check.check()) {
				target.setDead(false);
				target.setDeadOver(false);
				target.setVisible(true);
				target.setHp(0);
				target.setCommand(new DropCommand(target));
				// The cure raises the HP from 0.
				target.getRoleEffects().add(new RoleCure(target, (short) hp));
				step++;
			}
		} else if (step == 2) {
			if (target.getCommand().canBreak()) {
				destroy();
			}
		}
	}
}
