/*
 * A projectile spawned by a split that flies without wind, typhoon-block checks or gravity,
 * steered toward guideSkill's position. Three flags run its phases in order. While target is set,
 * it turns toward the guide over TARGET_STEP frames and then homes in. Once the guide skill is
 * over, guide covers the remaining distance in guideStep equal slices. After that, fly keeps
 * accelerating the last heading. Bouncing off a block in afterBlockMirror clears all three flags
 * and restores gravity, so the shell then flies as a plain projectile.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

public class SplitSkill extends ParaSkill {

	private SplitGuideSkill guideSkill;
	private int vx2;
	private int vy2;
	private int lastVx;
	private int lastVy;
	private boolean target;
	private int guideStep;
	private boolean guide;
	private boolean fly;
	private int targetStep;
	private int targetV;
	/**
	 * TARGET_BEGIN_V is the speed while turning, TARGET_V caps each axis when homing and
	 * accelerating, and TARGET_STEP is the number of turning frames.
	 */
	public static byte TARGET_BEGIN_V = 20;
	private static byte TARGET_V = 100;
	private static byte TARGET_STEP = 20;

	public SplitSkill(BattleRole role, byte type, Attack attack, int mapX, int mapY, int vx2, int vy2, SplitGuideSkill guideSkill) {
		super(role, type, attack, mapX, mapY, vx2, vy2);
		animiBomb.setCurrentAction(ACTION_SPLIT);
		target = true;
		this.guideSkill = guideSkill;
		this.targetV = TARGET_BEGIN_V;
		checkWind = false;
		checkTyphoonBlock = false;
		gravity = false;
		// 靶标
		this.lastVx = vx;
		this.lastVy = vy;

		this.vx2 = vx2;
		this.vy2 = vy2;
		Debug.d("SplitSkill..... mapX = ", mapX, " ,mapY = ", mapY, " ,vx = ", vx2, " ,vy = ", vy2);
	}

	@Override
	protected void afterBlockMirror() {
		super.afterBlockMirror();
		target = false;
		guide = false;
		fly = false;
		gravity = true;
		Debug.v("SplitSkill.afterBlockMirror...");
	}

	/**
	 * 导向模拟弹
	 */
	private void doingGuide() {
		if (guideStep > 0) {
			// Dividing the remaining offset by the steps left puts the shell exactly on the guide
			// position on the last step; an offset of 250 over 3 steps moves 83, then 83, then 84.
			vx = vx2 = (guideSkill.getMapX() - mapX) / guideStep;
			vy = vy2 = (guideSkill.getMapY() - mapY) / guideStep;
			guideStep--;
			super.doing();
		}
		// When guideStep starts at zero, no move is made and control passes straight to fly.
		if (guideStep == 0) {
			guide = false;
			fly = true;
		}
	}

	/**
	 * 转向模拟弹
	 */
	private void doingTarget() {
		// 先逐步转向目标，之后速度逐渐加快
		if (targetStep < TARGET_STEP) {
			// step is the number of turning frames left, so each frame turns by the remaining
			// angle divided by it; on the last frame, step is 1 and the heading meets the target
			// direction.
			int step = TARGET_STEP - targetStep;
			targetStep++;
			double a = Math.atan2(vy2, vx2);
			double a2 = Math.atan2(guideSkill.getMapY() - mapY, guideSkill.getMapX() - mapX);
			double da = a2 - a;
			// Wrapping the difference into minus pi to pi makes the shell turn the short way
			// round.
			if (da > Math.PI) {
				da -= 2 * Math.PI;
			} else if (da < -Math.PI) {
				da += 2 * Math.PI;
			}
			da = da / step;
			a += da;
			vx = vx2 = (int) (TARGET_BEGIN_V * Math.cos(a));
			vy = vy2 = (int) (TARGET_BEGIN_V * Math.sin(a));
		} else {
			if (targetV < TARGET_V) {
				targetV += 2;
			}
			int vx;
			int vy;
			// Each frame covers a third of the remaining offset, capped so the larger axis is at
			// most TARGET_V while the other keeps the direction; an offset of 600 by 300 gives 200
			// by 100, capped to 100 by 50. The divisor in each capped branch is the axis above
			// 100, so it is never zero.
			int stepX = (guideSkill.getMapX() - mapX) / 3;
			int stepY = (guideSkill.getMapY() - mapY) / 3;
			int absX = Math.abs(stepX);
			int absY = Math.abs(stepY);
			if (absX > TARGET_V || absY > TARGET_V) {
				if (absX > absY) {
					vx = stepX > 0 ? TARGET_V : -TARGET_V;
					vy = stepY * vx / stepX;
				} else {
					vy = stepY > 0 ? TARGET_V : -TARGET_V;
					vx = stepX * vy / stepY;
				}
			} else {
				vx = stepX;
				vy = stepY;
			}
			vx2 = vx;
			vy2 = vy;
			this.vx = vx;
			this.vy = vy;
		}
		super.doing();
	}

	@Override
	public void doing() {
		// 引导结束，转换成引导模拟提前飞
		if (target && guideSkill.isOver() && targetStep == TARGET_STEP) {
			target = false;
			checkWind = false;
			gravity = false;
			guide = true;
			// 剩余预计轨迹内的步数
			guideStep = (Math.max(Math.abs(mapX - guideSkill.getMapX()), Math.abs(mapY- guideSkill.getMapY())) + TARGET_V - 1)/TARGET_V;
		}
		if (fly) {
			// 模拟加速
			if (Math.abs(vx2) < TARGET_V / 2 && Math.abs(vy2) < TARGET_V / 2) {
				vx2 *= 2;
				vy2 *= 2;
			} else if (Math.abs(vx2) < TARGET_V && Math.abs(vy2) < TARGET_V) {
				vx2 = vx2 * 12 / 10;
				vy2 = vy2 * 12 / 10;
			}
			vx = vx2;
			vy = vy2;
			// A zero velocity can never grow, so the shell explodes where it is.
			if (vx == 0 && vy == 0) {
				setBomb();
				prepareBomb();
			}
		}
		if (!isBomb() && !isOver() && intervene) {
			if (target && guideSkill.isGuide()) {
				doingTarget();
			} else if (guide) {
				doingGuide();
			} else {
				Debug.v("SplitSkill.doing: super.doing");
				super.doing();
			}
		} else {
			super.doing();
		}
		// The print flag ensures the explosion position is logged only once.
		if (!print && (isBomb() || isOver())) {
			print = true;
			Debug.d("SplitSkill.doing: bomb mapX = ", this.mapX, " ,mapY = ", this.mapY, " ,vx = ", this.vx, " ,vy = ", vy, ",lvy=", lastVy);
		}
	}

	private boolean print;
}
