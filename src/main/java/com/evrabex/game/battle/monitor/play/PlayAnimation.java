package com.evrabex.game.battle.monitor.play;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the skills of an action (BattleSkills) one after the other, each once its files are
 * here; skills that start themselves (a thunder strike) run beside. The server's damage (flag 16,
 * DamageTask) is shown only once a skill has hit (setCanDoDamageTask), one damage a hit (the bombs
 * of a fan or a double shot hit one by one). The turn's reporter tells
 * the server when all is played; the next turn's task then hands over to WaitingNewRound.
 */
public class PlayAnimation extends Monitor {

	/** The role whose client reports this turn's hits and its end (CurrentPlayerTask). */
	public static int reporterID;

	private ActionType action;
	/** Hits whose damage has not been shown yet. */
	private int canDoDamageTask;
	private boolean playOver;

	public PlayAnimation(BattleController battle, ActionType action) {
		super(battle);
		this.action = action;
	}

	/** True when this client tells the server the turn's results. */
	public static boolean isReporter() {
		return HeroRole.getInstance() != null && HeroRole.getInstance().getID() == reporterID;
	}

	@Override
	public void doing() {
		ArrayList<Skill> list = BattleSkills.getInstance().getSkillList();
		boolean before = true;
		Skill main = null;
		// By index: a skill may add another while it plays.
		for (int i = 0; i < list.size(); i++) {
			Skill s = list.get(i);
			if (!s.isStart()) {
				if (!before || !s.isDownloaded()) {
					before = false;
					continue;
				}
				s.setXY();
				s.setStart(true);
			}
			if (!s.isOver()) {
				s.doing();
			}
			if (!s.isOver()) {
				before = false;
				if (main == null) {
					main = s;
				}
			}
		}
		if (main != null) {
			if (main.isCanMoveCamera()) {
				main.moveCamera();
			}
			return;
		}
		if (!before) {
			return;
		}
		if (!playOver) {
			playOver = true;
			if (isReporter()) {
				ConnPool.getBattleHandler().reqPlayOver();
			}
		}
		if (!Effects.getInstance().isFinished() || BattleRoles.getInstance().hasEffect()) {
			return;
		}
		if (Guide.getInstance().isEnable()) {
			guideNext();
		} else if (Tasks.getInstance().taskFinished(this)) {
			battle.setMonitor(new WaitingNewRound(battle));
		}
	}

	/**
	 * The tutorial goes on by itself: a miss encourages, a scripted hit taunts, the last hit on a
	 * monster kills it (map 2: the first death brings the monster back bigger).
	 */
	private void guideNext() {
		Guide guide = Guide.getInstance();
		byte option;
		if (!guide.killDamaged) {
			option = GuideMonitor.OPTION_ENCOURAGE;
		} else if (guide.mapIndex == 1) {
			if (guide.killRound < guide.killDamages.length) {
				option = GuideMonitor.OPTION_DAMAGED;
			} else if (guide.killMonsterID == BattleRoles.getInstance().getByMapID(GuideMonitor.MONSTER1_ID).getID()) {
				option = GuideMonitor.OPTION_FIRST_MONSTER;
			} else {
				option = GuideMonitor.OPTION_SECOND_MONSTER;
			}
		} else if (!guide.doneFirstMonster) {
			option = guide.killRound >= 2 ? GuideMonitor.OPTION_REBORN : GuideMonitor.OPTION_DAMAGED;
		} else {
			option = guide.killRound >= guide.killDamages.length ? GuideMonitor.OPTION_SECOND_MONSTER
					: GuideMonitor.OPTION_DAMAGED;
		}
		Debug.d("PlayAnimation.guideNext option = ", option);
		GuideMonitor gm = new GuideMonitor(battle, option);
		if (action != null && action.getSkill().size() > 0) {
			gm.bombX = action.getSkill().get(0).getMapX();
		}
		battle.setMonitor(gm);
	}

	@Override
	public void draw(Graphics g) {
		ArrayList<Skill> list = BattleSkills.getInstance().getSkillList();
		for (int i = 0; i < list.size(); i++) {
			Skill s = list.get(i);
			if (s.isStart() && !s.isOver()) {
				s.draw(g);
			}
		}
	}

	@Override
	public int getMonitorFlag() {
		return 16;
	}

	public boolean isCanDoDamageTask() {
		return canDoDamageTask > 0;
	}

	/** True: a skill hit, the damage that the server sent for it may show; false: it has shown. */
	public void setCanDoDamageTask(boolean canDoDamageTask) {
		this.canDoDamageTask = Math.max(0, this.canDoDamageTask + (canDoDamageTask ? 1 : -1));
	}
}
