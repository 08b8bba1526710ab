package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

import javax.microedition.lcdui.Graphics;

/**
 * The unseen bomb that goes on along a split bomb's path and finds where it would have landed;
 * the split parts steer toward it (SplitSkill). It makes no sound, no blast and no damage.
 */
public class SplitGuideSkill extends ParaSkill {

	public SplitGuideSkill(BattleRole role, byte skillType, Attack attack, int mapX, int mapY, int vx, int vy) {
		super(role, skillType, attack, mapX, mapY, vx, vy);
		canBomb = false;
		soundEnable = false;
		canMoveCamera = false;
		tailEnable = false;
		imgBombHole = null;
		imgBombVein = null;
	}

	/** True while it still flies. */
	public boolean isGuide() {
		return !isBomb() && !isOver();
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (isOver()) {
			return;
		}
		doingMove();
		if (isBomb()) {
			destroy();
		}
	}

	@Override
	public void draw(Graphics g) {
	}
}
