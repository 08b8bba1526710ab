/*
 * A projectile skill that flies from launch speed, gravity and optional wind, moving one pixel at
 * a time so that every point on its path is tested for collisions. Each tick doingMove calls
 * movePixel, which runs checkBlock at every point and stops on a hit after calling setBomb.
 * afterMove then either accelerates and checks bounds, or runs prepareBomb once isBomb reports
 * true. Weather elements can attach an effect (thunder, fire, moon, typhoon) or mirror the shot
 * back. A typhoon saves ag and checkWind and restores them when the shell leaves it after two
 * reversals, while tail effects trail behind the shell.
 */
package com.evrabex.game.battle.skill;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.SkillAttach;
import com.evrabex.data.room.GameFactor;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.player.ThunderSkill;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.animi.BaseAnimiInfo;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BombSkill extends Skill {

	/**
	 * Shared by all instances. load and clean test only imgBomb, so both images are created and
	 * released together.
	 */
	protected static Image imgBomb;
	protected static Image imgBombEffect;

	/**
	 * Pixel displacement per tick. vy grows by ag each tick while gravity is on, and vx is
	 * recomputed from vxAmplify while checkWind is true.
	 */
	protected int vx;
	protected int vy;
	/** 按风力倍数放大后的vx，用于累加风力 */
	protected int vxAmplify;

	protected BaseAnimiInfo animiTail;
	protected Image imgTail;
	/**
	 * Ordered oldest first. Each entry is also registered with Effects, and clearTails removes it
	 * from both.
	 */
	private ArrayList<SpecialEffect> tails = new ArrayList<SpecialEffect>();
	private byte tailTick;
	protected int tailX;
	protected int tailY;
	protected boolean tailEnable;
	/** 是否检测碰撞地图元素 */
	protected boolean checkElementBlock;
	/** 是否检测天气带来的影响 */
	protected boolean checkWeatherBlock;
	/** 是否检测碰撞镜面的情况 */
	protected boolean checkMirrorBlock;
	/** 是否检测碰撞台风情况 */
	protected boolean checkTyphoonBlock;
	/** 是否检测碰撞地图的情况 */
	protected boolean checkMapBlock;
	/** 是否检测碰撞人物 */
	protected boolean checkRoleBlock;
	/** 重力牵引的大小 */
	protected short ag;
	/** 是否被风力影响，为true时受到风力影响，为false时不受到风力影响 */
	protected boolean checkWind;
	protected boolean intervene;

	/**
	 * Counts reversals at the typhoon edges: 0 on entry, 1 after the first (shell hidden, no
	 * tail), 2 after the second (visible again).
	 */
	private byte typhoonStep;
	private short oldAg;
	private boolean oldCheckWind;
	// 爆炸动画
	protected AnimiPlayer animiBomb;

	/**
	 * Makes moveCamera shake the map once on its first call and follow the shell on every call
	 * after that.
	 */
	private boolean fireViberate;
	/** 爆炸使用 */
	private boolean viberate;
	private BattleRole bombRole;
	private boolean bombVisible;
	private boolean generateTail;
	/** 防止播放一个技能过程中播放多次同一个声音 */
	private boolean soundmove;

	// 碰撞检测的结果
	protected static final byte BLOCK_TYPE_NO = 0;
	/**
	 * checkBlock returns these. YES detonates the shell; REVERSE ends the current step after a
	 * mirror bounce without detonating.
	 */
	protected static final byte BLOCK_TYPE_YES = 1;
	protected static final byte BLOCK_TYPE_REVERSE = 2;

	public BombSkill(BattleRole role, byte skillType, byte attackType, int x, int y, byte blowUp, int angle) {
		this(role, skillType, attackType, null, null, x, y, blowUp, angle);
	}

	public BombSkill(BattleRole role, byte skillType, byte attackType, Image imgHole, Image imgVein, int x, int y,
			byte blowUp, int angle) {
		this(role, skillType, attackType, imgHole, imgVein, x, y);
		double rad = Math.toRadians(angle);
		// v0 is blowUp percent of CONST_BOMB_VMAX. For example, blowUp 100 at angle 0 gives vx =
		// CONST_BOMB_VMAX, vy = 0 and direct 1.
		int v0 = blowUp * GameFactor.CONST_BOMB_VMAX / 100;
		// Passing true turns wind on and seeds vxAmplify from the launch vx.
		setVx((int) (v0 * Math.cos(rad)), true);
		vy = (int) (v0 * Math.sin(rad));
		// 初始方向与运动方向一致
		setDirect(vx > 0 ? (byte) 1 : (byte) 0);
		Debug.d("BombSkill....mapX = " + x + ",mapY = " + y);
	}

	public BombSkill(BattleRole role, byte skillType, byte attackType, Image imgHole, Image imgVein, int x, int y) {
		// Enables every collision check, sets gravity to CONST_G and turns wind off; only the
		// angle constructor turns wind back on through setVx.
		super(role, skillType, attackType);
		this.imgBombHole = imgHole;
		this.imgBombVein = imgVein;
		mapX = x;
		mapY = y;
		checkElementBlock = true;
		checkWeatherBlock = true;
		checkMirrorBlock = true;
		checkTyphoonBlock = true;
		checkMapBlock = true;
		checkRoleBlock = true;
		ag = GameFactor.CONST_G;
		intervene = true;
		bombVisible = true;
		generateTail = true;
		checkWind = false;
	}

	public static void load() {
		if (imgBomb == null) {
			imgBomb = ImagesUtil.createImage(R.drawable.bomb);
			imgBombEffect = ImagesUtil.createImage(R.drawable.bombeffect);
		}
	}

	public static void clean() {
		if (imgBomb != null) {
			imgBomb.recycle();
			imgBomb = null;
			imgBombEffect.recycle();
			imgBombEffect = null;
		}
	}

	// 播放子弹击爆动画
	protected void doingAnimiBomb() {
		// Each time the animation is back at frame 0 with its tick counter at zero, its duration
		// is raised by one.
		animiBomb.nextFrame(true);
		if (animiBomb.getCurrentFrame() == 0 && animiBomb.getDurationTick() == 0) {
			int duration = animiBomb.getDuration();
			duration++;
			animiBomb.setDuration(duration);
		}
	}

	// 子弹移动第一步
	protected final void doingMove() {
		// soundmove keeps the move sound to one start per skill; checkBoundary and prepareBomb
		// stop it.
		if (soundEnable && !soundmove) {
			soundmove = true;
			// 播放炮弹移动声
			SoundManager.getInstance().playEffect(R.raw.sfx_307);
		}
		if (canMove) {
			// 附加尾部动画的子弹 判断尾部
			if (tailEnable) {
				tailTick++;
				if (tailTick >= 1) {
					int dx = mapX - tailX;
					int dy = mapY - tailY;
					// A tail segment is added only when the shell has moved since the last tail
					// point, and it is placed at the midpoint of that move.
					if (dx != 0 || dy != 0) {
						tailTick = 0;
						appendTail(dx, dy, animiTail, imgTail);
						tailX = mapX;
						tailY = mapY;
					}
				}
			}
			movePixel();

			// Inside a typhoon, speed grows by 3 per tick in the current horizontal direction.
			// After the second reversal, leaving the area on the travel side restores the saved
			// gravity and wind and clears the attachment, and setVx reseeds vxAmplify from the
			// current speed.
			if (attachType == SkillAttach.TYPHOON) {
				if (vx > 0) {
					vx += 3;
				} else {
					vx -= 3;
				}
				if (typhoonStep == 2) {
					if ((vx > 0 && mapX > attachX + attachW) || (vx < 0 && mapX < attachX)) {
						setVx(vx, oldCheckWind);
						ag = oldAg;
						intervene = true;
						attachType = SkillAttach.NONE;
						Debug.d("BombSkill.doingMove:out typhoon: mapX = ", mapX, ",mapY = ", mapY);
					}
				}
			}
			afterMove();
		}
	}

	// 移动之后发生的操作
	protected void afterMove() {
		if (!isBomb()) {
			accelerate();
			checkBoundary();
		} else {
			prepareBomb();
		}
	}

	protected boolean checkBoundary() {
		// 超出边界后停止移动声并销毁技能
		if (mapX < -100 || mapX > map.getMapWidth() + 100 || mapY > map.getMapHeight() + 100) {
			if (soundEnable) {
				SoundManager.getInstance().stopEffect(R.raw.sfx_307);
			}
			destroy();
			return true;
		}
		return false;
	}

	protected void accelerate() {
		// 重力加速度
		if (gravity) {
			vy += ag;
		}
		// 风力的影响
		if (checkWind) {
			// Wind builds up in the scaled vxAmplify and is then integer-divided, so small factors
			// add up over ticks instead of being truncated away. With windAmplify 10, factor 3 and
			// vx 5, vxAmplify goes 50, 53, 56, 59, 62, and vx becomes 6 on the fourth tick.
			vxAmplify += BattleController.windFactor;
			vx = vxAmplify / BattleController.windAmplify;
		}
	}

	protected void doingTails() {
		// Only the oldest tail is tested here, so at most one finished segment is removed per
		// call.
		if (tails.size() > 0) {
			SpecialEffect tail = tails.get(0);
			if (tail.isOver()) {
				tails.remove(0);
			}
		}

		int lastX = mapX;
		int lastY = mapY;
		int dd = 2;
		// 每段尾部向前一段靠拢，越靠后靠拢得越慢
		for (int i = tails.size() - 1; i >= 0; i--) {
			SpecialEffect tail = tails.get(i);
			int dx = (lastX - tail.getMapX()) / dd;
			int dy = (lastY - tail.getMapY()) / dd;
			tail.setAngle(
					true,
					direct == 1 ? (int) Math.toDegrees(Math.atan2(vy, vx)) : (int) Math.toDegrees(Math
							.atan2(-vy, -vx)));
			tail.setMapX(tail.getMapX() + dx);
			tail.setMapY(tail.getMapY() + dy);
			lastX = tail.getMapX();
			lastY = tail.getMapY();
			dd++;
		}
	}

	private void appendTail(int dx, int dy, BaseAnimiInfo info, Image image) {
		if (generateTail) {
			AnimiPlayer player = new AnimiPlayer(info, image);
			player.setDuration(2);
			SpecialEffect tail = new SpecialEffect(tailX + dx / 2, tailY + dy / 2, player, 0,
					direct == 0);
			tail.setAngle(
					true,
					direct == 1 ? (int) Math.toDegrees(Math.atan2(vy, vx)) : (int) Math.toDegrees(Math
							.atan2(-vy, -vx)));
			Effects.getInstance().add(tail);
			tails.add(tail);
		}
	}

	public void clearTails() {
		// Iterating backward keeps the removals from skipping entries. Clearing tailEnable stops
		// doingMove from adding new segments.
		for (int i = tails.size() - 1; i >= 0; i--) {
			SpecialEffect tail = tails.get(i);
			tails.remove(tail);
			Effects.getInstance().remove(tail);
		}
		tailEnable = false;
	}

	public void initTail() {
		// Sets the tail anchor to the current position, so the first segment is measured from
		// where the shell is now.
		tailX = mapX;
		tailY = mapY;
	}

	// 多段移动过程中，逐点进行碰撞检测
	protected void movePixel() {
		// Steps one unit along the major axis and interpolates the minor axis with integer
		// division, recomputing from the current point each time; ties use the y branch. From
		// (0,0) toward (5,2) it visits (1,0), (2,0), (3,0), (4,1), (5,2).
		int targetX = mapX + vx;
		int targetY = mapY + vy;
		while ((mapX != targetX) || (mapY != targetY)) {
			int dx = Math.abs(targetX - mapX);
			int dy = Math.abs(targetY - mapY);
			int nextX;
			int nextY;
			if (dx > dy) {
				nextX = mapX + (targetX - mapX) / dx;
				nextY = mapY + (targetY - mapY) * (nextX - mapX) / (targetX - mapX);
			} else {
				nextY = mapY + (targetY - mapY) / dy;
				nextX = mapX + (targetX - mapX) * (nextY - mapY) / (targetY - mapY);
			}
			mapX = nextX;
			mapY = nextY;
			int oldmapX = mapX;
			// After a REVERSE, blockMirror has already set a new position and velocity, so the
			// rest of this step's path is abandoned.
			byte blockType = checkBlock(mapX, mapY);
			if (blockType == BLOCK_TYPE_YES) {
				setBomb();
				break;
			} else if (blockType == BLOCK_TYPE_REVERSE) {
				Debug.i("BombSkill.movePixel:reverse x,y = " + mapX + "," + mapY, ", oldmapX = ", oldmapX);
				break;
			} else if (attachType == SkillAttach.TYPHOON && typhoonStep < 2) {
				// 台风技能，每次移出台风区域时反向
				if ((vx > 0 && mapX > attachX + attachW) || (vx < 0 && mapX < attachX)) {
					vx = -vx;
					typhoonStep++;
					if (typhoonStep == 1) {
						generateTail = false;
						bombVisible = false;
					} else {
						generateTail = true;
						bombVisible = true;
					}
					break;
				}
			}
		}
		if (attachType == SkillAttach.TYPHOON) {
			Debug.d("BombSkill.movePixel:in typhoon: mapX = ", mapX, ",mapY = ", mapY);
		}
	}

	/**
	 * 如果有地图障碍检测，则检测地图障碍 如果有角色躲避检测，则检测角色位置 如果有镜面，则检测镜面
	 * 
	 * @param x
	 * @param y
	 * @return 1 发生了碰撞，直接引爆 <br>
	 *         2 发生碰撞，但是是镜面碰撞 <br>
	 *         0 没有发生碰撞，继续移动
	 */
	protected byte checkBlock(int x, int y) {
		// Tests run in order: elements, weather, terrain, then roles, and the first hit wins. A
		// point that touches both terrain and a role detonates as a terrain hit, and bombRole is
		// not set.
		if (checkElementBlock) {
			ElementRole er = Elements.getInstance().checkBombCollision(this, role, x, y);
			if (er != null) {
				if (soundEnable) {
					SoundManager.getInstance().playEffect(R.raw.sfx_407);
				}
				canMoveCamera = false;
				if (canBomb && attack != null) {
					attack.blockedElement();
				}
				return BLOCK_TYPE_YES;
			}
		}
		if (checkWeatherBlock) {
			// 天气障碍检测
			byte blockType = checkWeatherBlock(x, y);
			if (blockType != BLOCK_TYPE_NO) {
				return blockType;
			}
		}
		if (checkMapBlock) {
			// 地图障碍检测
			if (checkMapBlock(x, y)) {
				Debug.d("BombSkill.checkBlock:map");
				return BLOCK_TYPE_YES;
			}
		}
		if (checkRoleBlock) {
			// 角色碰撞检测
			if (checkRoleBlock(x, y)) {
				return BLOCK_TYPE_YES;
			}
		}

		return BLOCK_TYPE_NO;
	}

	private byte checkWeatherBlock(int x, int y) {
		ElementRole er = Elements.getInstance().checkWeatherCollision(this, role, x, y, checkMirrorBlock,
				checkTyphoonBlock);
		if (er != null) {
			// Thunder attaches only when nothing is attached. Fire and moon also re-attach when a
			// different element of the same kind is entered. Ids 1 and 10 reflect the shot, a
			// typhoon overrides any other attachment unless one is already active, and other ids
			// do nothing.
			switch (er.getElement().imgid) {
			case 2: // 雷神
				if (attachType == SkillAttach.NONE) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_416);
					}
					setAttachType(SkillAttach.THUNDER, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
				}
				break;
			case 3: // 燃火
				if (attachType == SkillAttach.NONE) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_415);
					}
					setAttachType(SkillAttach.FIRE, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
				} else if (attachType == SkillAttach.FIRE && (er.getMapX() != attachX || er.getMapY() != attachY)) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_415);
					}
					setAttachType(SkillAttach.FIRE, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
				}
				break;
			case 4: // 覆月
				if (attachType == SkillAttach.NONE) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_415);
					}
					setAttachType(SkillAttach.MOON, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
				} else if (attachType == SkillAttach.MOON && (er.getMapX() != attachX || er.getMapY() != attachY)) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_415);
					}
					setAttachType(SkillAttach.MOON, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
				}
				break;
			case 1: // 镜面反弹
			case 10:
				if (soundEnable) {
					SoundManager.getInstance().playEffect(R.raw.sfx_417);
				}
				blockMirror(er);
				// Reseeds vxAmplify from the reflected vx. Otherwise accelerate would rebuild vx
				// from the old amplified value and undo the bounce while wind is on.
				vxAmplify = vx * BattleController.windAmplify;
				Debug.d(new Object[] { "BombSkill.checkMirrorBlock:vx = ", vx, ", vy = ", vy, ",vxAmplify=",
						vxAmplify });
				setBackShot(true);
				afterBlockMirror();
				return BLOCK_TYPE_REVERSE;
			default:
				break;
			case 8: // 台风
				if (attachType != SkillAttach.TYPHOON) {
					if (soundEnable) {
						SoundManager.getInstance().playEffect(R.raw.sfx_415);
					}
					setAttachType(SkillAttach.TYPHOON, er.getMapX(), er.getMapY(), er.getElement().w, er.getElement().h);
					// Negative gravity lifts the shell inside the typhoon, and wind is off there;
					// doingMove restores both saved values on exit.
					oldAg = ag;
					ag = -3;
					oldCheckWind = checkWind;
					checkWind = false;
					typhoonStep = 0;
					intervene = false;
					Debug.d("BombSkill.checkWeatherBlock:in typhoon: mx = ", x, ",my = ", y);
				}
				break;
			}
		}
		return BLOCK_TYPE_NO;
	}

	protected void afterBlockMirror() {
	}

	protected void blockMirror(ElementRole er) {
		// Puts the shell 2 pixels outside the mirror on the side it came from, flips vx and
		// enforces a horizontal speed of at least 10. For example, vx 4 becomes -4 and is then
		// clamped to -10.
		if (vx > 0) {
			vx = -vx;
			mapX = er.getMapX() - 2;
			if (vx > -10) {
				vx = -10;
			}
			direct = 0;
		} else {
			vx = -vx;
			mapX = er.getMapX() + er.getElement().w + 2;
			if (vx < 10) {
				vx = 10;
			}
			direct = 1;
		}
	}

	protected boolean checkMapBlock(int x, int y) {
		if (map.isBlock(x, y)) { // 地图障碍检测
			canMoveCamera = false;
			if (canBomb && attack != null) {
				attack.blockedElement();
			}
			return true;
		}
		return false;
	}

	protected boolean checkRoleBlock(int x, int y) {
		// This local variable shadows the inherited role field. The hit role is kept in bombRole
		// for getBombRole.
		BattleRole role = BattleRoles.getInstance().checkAttacked(x, y);
		if (role != null) {
			Debug.d("BombSkill.checkBlock role angle =", role.getAngle());
			bombRole = role;
			if (canBomb && attack != null) {
				attack.attackedRole(mapX, mapY, getDirect());
			}
			return true;
		}
		return false;
	}

	// 真实向量动画
	protected void drawBomb(Graphics g) {
		// When direct is 0 the sprite is flipped, and the angle is taken from the negated velocity
		// to match. Attachment overlays are drawn for every attachment except the typhoon.
		if (bombVisible) {
			if (direct == 1) {
				int angle = (int) Math.toDegrees(Math.atan2(vy, vx));
				animiBomb.draw(g, screenX, screenY, false, angle);
				if (attachType != SkillAttach.NONE && attachType != SkillAttach.TYPHOON) {
					drawAttach(g, false, angle);
				}
			} else {
				int angle = (int) Math.toDegrees(Math.atan2(-vy, -vx));
				animiBomb.draw(g, screenX, screenY, true, angle);
				if (attachType != SkillAttach.NONE && attachType != SkillAttach.TYPHOON) {
					drawAttach(g, true, angle);
				}
			}
		}
	}

	protected void prepareBomb() {
		// Restores visibility and tails in case detonation happens while the shell is hidden
		// inside a typhoon. Fire scales the attach multiplier by 1.25, so 1.0 becomes 1.25.
		generateTail = true;
		bombVisible = true;
		if (canBomb) {
			map.addHoleSkill(this);
		}
		if (attachType == SkillAttach.THUNDER) {
			ThunderSkill skill = new ThunderSkill(role, mapX, mapY);
			skill.setDirect(direct);
			BattleSkills.getInstance().getSkillList().add(skill);
		} else if (attachType == SkillAttach.FIRE) {
			skillDamage.setAttachMulti(skillDamage.getAttachMulti() * 1.25f);
		}
		if (soundEnable) {
			SoundManager.getInstance().stopEffect(R.raw.sfx_307);
		}
	}

	protected void doingViberate() {
		// Shakes the map once, using the velocity at the moment of detonation.
		if (isBomb() && !viberate) {
			BattleController.getInstance().getMap().setViberate(vx, vy);
			viberate = true;
		}
	}

	@Override
	public void moveCamera() {
		if (!fireViberate) {
			fireViberate = true;
			// The first call shakes the map against the firing velocity; every later call makes
			// the camera follow this skill.
			BattleController.getInstance().getMap().setViberateShort(-vx, -vy);
		} else {
			BattleController.getInstance().getMap().moveCamera(this);
		}
	}

	public int getVx() {
		return vx;
	}

	/**
	 * Leaves vxAmplify unchanged, so while checkWind is true the next accelerate replaces this vx
	 * with vxAmplify / windAmplify.
	 */
	public void setVx(int vx) {
		this.vx = vx;
	}

	/**
	 * Keeps vxAmplify equal to windAmplify * vx, so that wind accumulation starts from the given
	 * speed.
	 */
	public void setVx(int vx, boolean checkWind) {
		this.vx = vx;
		this.checkWind = checkWind;
		this.vxAmplify = BattleController.windAmplify * vx;
	}

	public int getVxAmplify() {
		return vxAmplify;
	}

	public int getVy() {
		return vy;
	}

	public void setVy(int vy) {
		this.vy = vy;
	}

	public void setCheckWeatherBlock(boolean checkWeatherBlock) {
		this.checkWeatherBlock = checkWeatherBlock;
	}

	public void setCheckWind(boolean checkWind) {
		this.checkWind = checkWind;
	}

	/**
	 * Stays null unless checkRoleBlock has hit a role.
	 */
	public BattleRole getBombRole() {
		return bombRole;
	}
}
