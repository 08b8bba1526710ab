package com.evrabex.game.battle.skill.player;

import com.facebook.android.R;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A seeking bomb: once it falls it marks the nearest enemy of the shooter and steers toward it,
 * its sideways speed changing by at most 1 a frame.
 */
public class GuideSkill extends ParaSkill {

	private static Image imgMark;

	private BattleRole target;

	public GuideSkill(PlayerRole role, Attack attack, int mapX, int mapY, byte power, int angle) {
		super(role, SkillEnum.TYPE_GUIDE, attack, mapX, mapY, power, angle);
	}

	/** The mark over the target; loaded with the battle. */
	public static void loadGuide() {
		if (imgMark == null) {
			imgMark = ImagesUtil.createImage(R.drawable.battle_guidemark);
		}
	}

	public static void cleanGuide() {
		if (imgMark != null) {
			imgMark.recycle();
			imgMark = null;
		}
	}

	/** The living role of the other side nearest to (x, y). */
	private BattleRole findTarget() {
		BattleRole best = null;
		long bestD = Long.MAX_VALUE;
		for (BattleRole r : BattleRoles.getInstance().getRoles()) {
			if (r == role || r.isDead() || !r.isVisible() || r.getPlayer() == null || r.isEnemy() == role.isEnemy()) {
				continue;
			}
			long dx = r.getMapX() - mapX;
			long dy = r.getMapY() - mapY;
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best = r;
			}
		}
		return best;
	}

	@Override
	public void doing() {
		if (!isBomb() && !isOver() && vy > 0) {
			if (target == null) {
				target = findTarget();
			}
			if (target != null && !target.isDead()) {
				int want = Integer.signum(target.getMapX() - mapX) * Math.max(2, Math.abs(vy));
				if (vx < want) {
					setVx(vx + 1, false);
				} else if (vx > want) {
					setVx(vx - 1, false);
				}
			}
		}
		super.doing();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		if (target != null && imgMark != null && !isBomb() && !isOver()) {
			HighGraphics.drawImage(g, imgMark, target.getScreenX(), target.getScreenY() - target.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER, null);
		}
	}
}
