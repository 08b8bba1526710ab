package com.evrabex.game.battle.monitor.waiting;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.otheraction.OtherAction;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * A new turn (BattleHandler.NEW_TURN): id = whose turn; short round, int reporter, byte wind
 * factor, then the round info of that player. The hero's turn opens SelfAction, another's
 * OtherAction.
 */
public class CurrentPlayerTask extends Task {

	/** The round shown on the small map, from 1. */
	public static int CURRENT_ROUND_COUNT = 1;

	private Packet in;

	public CurrentPlayerTask(Packet in) {
		this.in = in;
	}

	@Override
	public int getMonitorFlag() {
		return 2;
	}

	@Override
	public boolean doTask() {
		BattleRoles roles = BattleRoles.getInstance();
		// The turn starts once every role stands still and nobody speaks.
		if (!roles.canBreak() || roles.hasBlockDialog()) {
			return false;
		}
		int id = in.getId();
		CURRENT_ROUND_COUNT = in.decodeShort();
		PlayAnimation.reporterID = in.decodeInt();
		BattleController.windFactor = in.decodeByte();
		RoundInfo info = new RoundInfo(true, in);
		BattleController battle = BattleController.getInstance();
		battle.setRoundInfo(info);
		battle.getMap().updateSmallMap();
		// the skills of the turn before have carved their holes
		battle.getMap().clearHoleSkills();
		roles.setCurrentPlayerID(id);
		BattleRole role = roles.get(id);
		Debug.d("CurrentPlayerTask.doTask id = ", id, ", round = ", CURRENT_ROUND_COUNT);
		for (BattleRole r : roles.getRoles()) {
			r.clearSkillEffect();
		}
		if (id == HeroRole.getInstance().getID()) {
			EquipedSkills skills = EquipedSkills.getInstance();
			skills.initRound();
			skills.initSelected();
			skills.setPowerOption(info.powerOption);
			skills.flyEnable = info.flyEnable;
			skills.hpEnable = info.hpEnable;
			skills.cureEnable = true;
			skills.shotRound((byte) CURRENT_ROUND_COUNT);
			// two shots this round: the double shot's banner
			if (info.getAttackTimes(Attack.TYPE_NORMAL) > 1) {
				battle.getMap().initDoubleShot();
			}
			battle.getHeroMove().init();
			roles.setDrawYourturn(true);
			battle.getMap().moveCamera(role);
			Guide guide = Guide.getInstance();
			if (guide.isEnable() && guide.mapIndex == 1 && !guide.doneWeapon) {
				// The tutorial's first turn: the hero walks right to the weapon.
				guide.canMoveRight = true;
				guide.tipEnable = true;
				guide.tipArrow.setCurrentAction(2);
				guide.tipArrowX = 80;
				guide.tipArrowY = 310;
			}
			battle.setMonitor(new SelfAction(battle));
		} else {
			battle.showPanel = false;
			roles.setDrawYourturn(false);
			if (role != null) {
				battle.getMap().moveCamera(role);
			}
			battle.setMonitor(new OtherAction(battle));
		}
		return true;
	}
}
