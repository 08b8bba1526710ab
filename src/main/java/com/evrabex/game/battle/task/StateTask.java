/*
 * Sets or clears one state on a battle role; the state id byte chooses which state, and add says
 * whether it is set or cleared. The state may live on the role itself, its state buff, the
 * equipped skills or the hero move. Ids 32, 33, 34, 122 and 123 return false until no blocking
 * dialog exists or the role's command can break, so the queue retries them. The other listed ids,
 * and any unknown id, take effect and finish on the first call.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.AttackHere;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.EmotionCommand;
import com.evrabex.game.battle.element.FadeCommand;
import com.evrabex.game.battle.skill.EquipedSkills;

public class StateTask extends Task {
	private byte option;
	private int roleid;
	private boolean add;

	public StateTask(int roleid, byte stateid, boolean add) {
		this.roleid = roleid;
		this.option = stateid;
		this.add = add;
		Debug.d("StateTask....option = ", option);
	}

	@Override
	public boolean doTask() {
		BattleRoles brs = BattleRoles.getInstance();
		BattleRole role = brs.get(roleid);
		switch (option) {
		case 1:
			role.getStateBuff().setIce(add);
			break;
		// Ids 1 and 2 both toggle the same ice state.
		case 2:
			role.getStateBuff().setIce(add);
			break;
		case 4:
			role.getStateBuff().setLockAngle(add);
			break;
		case 32:
			if (!brs.hasBlockDialog()) {
				// Id 32 hides the role when add is true and shows it when add is false.
				role.setVisible(!add);
			} else {
				return false;
			}
			break;
		case 33:
			if (!BattleRoles.getInstance().hasBlockDialog()) {
				// Id 33 ignores add and, once no blocking dialog exists, adds an AttackHere effect
				// on the role.
				AttackHere attackHere = new AttackHere(role);
				Effects.getInstance().add(attackHere);
				return true;
			} else {
				return false;
			}
		case 34:
			if (role.getCommand().canBreak() && role.getDialog() == null) {
				// Id 34 also ignores add. It swaps in a FadeCommand built with false, but only
				// when the role has no dialog.
				role.setCommand(new FadeCommand(role, false));
				return true;
			} else {
				return false;
			}
		case 35:
			role.setNotHurted(add);
			break;
		case 36:
			// the hero's skills are locked (EquipedSkills.skillsDisable)
			if (roleid == HeroData.getInstance().id) {
				EquipedSkills.getInstance().setHasSkillDisableBuff(add);
			}
			break;
		case 37:
			role.setNotDamage(add);
			break;
		// Ids 122 and 123 ignore add and play emotion 14 and 15 respectively, waiting until the
		// current command can break.
		case 122:
			if (role.getCommand().canBreak()) {
				role.setCommand(new EmotionCommand(role, (byte) 14));
			} else {
				return false;
			}
			break;
		case 123:
			if (role.getCommand().canBreak()) {
				role.setCommand(new EmotionCommand(role,
						(byte) 15));
			} else {
				return false;
			}
			break;
		case 124:
			role.getStateBuff().setFaint(add);
			Debug.d("StateTask.doing faint add = ", add);
			break;
		case 125:
			// Only the hero's move cost is changed; for any other role, id 125 only logs.
			if (roleid == HeroData.getInstance().id) {
				BattleController.getInstance().getHeroMove()
						.setMoveUsedMpHalved(add);
			}
			Debug.d("StateTask.doing setMoveUsedMpHalved add = ", add);
			break;
		// Unknown ids do nothing and return true, so they never stall the queue.
		default:
			break;
		}
		return true;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
