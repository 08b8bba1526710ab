/*
 * Animates one fighter in the guild duplicate battle and draws its health bar, name and life
 * percentage. posType 0 is the left fighter, whose sprite depends on gender. Any other value uses
 * a downloaded image on the right, and doing swaps that image in once the download finishes.
 * setFlag picks the body, ring and effect animations for an action, and doing advances them each
 * tick, returning one-shot actions to the looping wait action at their last frame. Life and kills
 * come from outside through updateData and addNewKill.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate.base;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.data.sociaty.multbattle.MultRoleData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DupRole {

	/**
	 * Action codes stored in currFlag and passed to setFlag.
	 */
	public static final byte ACTION_ATTACK = 0;
	public static final byte ACTION_HURT = 1;
	public static final byte ACTION_DEAD = 2;
	public static final byte ACTION_WAIT = 3;
	public static final byte ACTION_POWER = 4;

	private byte currFlag;
	/**
	 * Frame duration given to every AnimiPlayer this class creates.
	 */
	private byte animiDur = 2;
	private int x;
	private int y;
	private int currLife;
	private int maxLife;
	private int currAnger;
	private int maxAnger;
	private int killCount;
	private MultRoleData roleData;
	private Image role_exp_bars;
	private Image roleImage;
	private Image ringImage;
	private Image effectImage;
	private AnimiPlayer leftAnimi;
	private AnimiPlayer rightAnimi;
	private AnimiPlayer ringAnimi;
	/**
	 * Indexed by posType: 0 holds the left effect and 1 the right, so posType must be 0 or 1
	 * wherever the effect is used.
	 */
	private AnimiPlayer[] effectAnimi;
	private boolean showEffect;

	/**
	 * True while the right fighter's image is still downloading; doing polls di and swaps the
	 * image in when it completes.
	 */
	private boolean downLoading;
	private DownloadImage di;

	private byte posType;// 左右显示位置类型
	private AnimiPlayer leftEffectAnimi;// 左边特效
	private AnimiPlayer rightEffectAnimi;// 右边特效

	public DupRole(MultRoleData roleData, byte posType, DownloadImage di) {
		this.roleData = roleData;
		// Starts at full life, with anger at 0 out of a fixed 100.
		this.currLife = roleData.maxLife;
		this.maxLife = roleData.maxLife;
		this.currAnger = 0;
		this.maxAnger = 100;

		this.posType = posType;
		role_exp_bars = ImagesUtil.createImage(R.drawable.role_exp_bars);
		if (posType == 0) {
			if (this.roleData.gender == 0) {
				roleImage = ImagesUtil.createImage("sociaty", "man");
			} else {
				roleImage = ImagesUtil.createImage("sociaty", "girl");
			}
			leftAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/role"));
			leftAnimi.setImage(roleImage);
			leftAnimi.setDuration(animiDur);
		} else {
			// The sprite takes whatever image di holds now, and if di isn't finished, downLoading
			// makes doing replace that image later.
			if (!di.isDoingOver()) {
				Debug.w("继续下载di图片");
				downLoading = true;
			}
			this.di = di;
			rightAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/monster"));
			rightAnimi.setImage(di.getImg());
			rightAnimi.setDuration(animiDur);
		}
		effectAnimi = new AnimiPlayer[2];
		effectImage = ImagesUtil.createImage("sociaty", "fighteft");
		leftEffectAnimi = new AnimiPlayer(new AnimiInfo2("/sociaty/fighteft"));
		leftEffectAnimi.setImage(effectImage);
		leftEffectAnimi.setDuration(animiDur);
		rightEffectAnimi = new AnimiPlayer(new AnimiInfo2("/sociaty/fighteft2"));
		rightEffectAnimi.setImage(effectImage);
		rightEffectAnimi.setDuration(animiDur);
		effectAnimi[0] = leftEffectAnimi;
		effectAnimi[1] = rightEffectAnimi;
		ringImage = ImagesUtil.createImage("sociaty", "quan");
		ringAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/lun"));
		ringAnimi.setImage(ringImage);
		ringAnimi.setDuration(animiDur);
		// Only 0 and 1 set x; any other value leaves x at 0, and draw then skips the sprites.
		switch (posType) {
		case 0:
			x = 268;
			break;
		case 1:
			x = 543;
			break;
		}
		y = 210;
	}

	public void addNewKill() {
		killCount++;
	}

	public void destroy() {
		role_exp_bars.recycle();
		role_exp_bars = null;
		// Only the left fighter creates roleImage; the right one's image comes from di and is not
		// recycled here.
		if (roleImage != null) {
			roleImage.recycle();
			roleImage = null;
		}
		effectImage.recycle();
		effectImage = null;
		ringImage.recycle();
		ringImage = null;
		for (int i = 0; i < effectAnimi.length; i++) {
			effectAnimi[i] = null;
		}
	}

	/**
	 * One-shot actions advance with nextFrame(false) until the last frame and then switch to
	 * ACTION_WAIT. The effect runs alongside and hides at its own last frame. Dead holds its last
	 * frame, wait loops, and the ring always loops.
	 */
	public void doing() {
		switch (currFlag) {
		case ACTION_ATTACK:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi != null) {
					if (rightAnimi.isLastFrame()) {
						setFlag(ACTION_WAIT);
					} else {
						rightAnimi.nextFrame(false);
					}
				}
				break;
			}
			if (showEffect) {
				if (effectAnimi[posType].isLastFrame()) {
					showEffect = false;
				} else {
					effectAnimi[posType].nextFrame(false);
				}
			}
			break;
		case ACTION_HURT:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					rightAnimi.nextFrame(false);
				}
				break;
			}
			if (showEffect) {
				if (effectAnimi[posType].isLastFrame()) {
					showEffect = false;
				} else {
					effectAnimi[posType].nextFrame(false);
				}
			}
			break;
		case ACTION_DEAD:
			switch (posType) {
			case 0:
				if (!leftAnimi.isLastFrame()) {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (!rightAnimi.isLastFrame()) {
					rightAnimi.nextFrame(false);
				}
				break;
			}
			break;
		case ACTION_WAIT:
			switch (posType) {
			case 0:
				leftAnimi.nextFrame(true);
				break;
			case 1:
				rightAnimi.nextFrame(true);
				break;
			}
			break;
		case ACTION_POWER:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					rightAnimi.nextFrame(false);
				}
				break;
			}
			if (showEffect) {
				if (effectAnimi[posType].isLastFrame()) {
					showEffect = false;
				} else {
					effectAnimi[posType].nextFrame(false);
				}
			}
			break;
		}
		ringAnimi.nextFrame(true);

		if (downLoading) {// 正在下载图片
			if (di.isDoingOver()) {
				downLoading = false;
				Debug.w("di图片下载完毕");
				rightAnimi.setImage(di.getImg());
			}
		}
	}

	public void draw(Graphics g) {
		// Sprites need a nonzero position, but the health bar and name below are drawn regardless.
		if (x != 0 && y != 0) {
			if (posType == 0) {
				ringAnimi.draw(g, x, y);
			} else {
				ringAnimi.draw(g, x, y, true);
			}
			switch (currFlag) {
			case ACTION_ATTACK:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					// The right-side effect is shifted 20 px to the right.
					effectAnimi[posType].draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			case ACTION_HURT:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					effectAnimi[posType].draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			case ACTION_DEAD:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				break;
			case ACTION_WAIT:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				break;
			case ACTION_POWER:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					effectAnimi[posType].draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			}
		}

		g.setFont(SimpleUtil.SSMALL_FONT);
		// The bar frame comes from the image region at (0,12), 121x13. The fill comes from (0,0),
		// 8 px high and 2 px lower, with width currLife*119/maxLife. For example, 300 of 1000 life
		// gives a 35 px fill and a 30% label. maxLife must be above zero, since both the fill and
		// the label divide by it.
		HighGraphics.drawImage(g, role_exp_bars, x - 60, y + 90, 0, 12, 121, 13);
		HighGraphics.drawImage(g, role_exp_bars, x - 60, y + 90 + 2, 0, 0, currLife * 119 / maxLife, 8);

		g.setFont(SimpleUtil.SSMALL_FONT);
		UIUtil.drawTraceString(g, (currLife * 100 / maxLife) + "%", 0, x, y + 90 - 2, 0xffffff, 0, Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The name sits just above the bar, one small-font height higher.
		HighGraphics.drawString(g, roleData.name, x, y + 90 - SimpleUtil.SMALL_FONT_HEIGHT, Graphics.HCENTER, 0xff);
	}

	public int getKillCount() {
		return killCount;
	}

	public int getLife() {
		return currLife;
	}

	public MultRoleData getRoleData() {
		return roleData;
	}

	/**
	 * Sets the action and selects the matching animations. Body and ring use 2 for attack, 3 for
	 * hurt, 4 for dead, 0 for wait and 1 for power. The effect uses 1, 2 and 0 for attack, hurt
	 * and power and is switched on for those three only.
	 */
	public void setFlag(byte flag) {
		currFlag = flag;
		switch (currFlag) {
		case ACTION_ATTACK:
			if (posType == 0) {
				leftAnimi.setCurrentAction(2);
			} else {
				rightAnimi.setCurrentAction(2);
			}
			effectAnimi[posType].setCurrentAction(1);
			ringAnimi.setCurrentAction(2);

			showEffect = true;
			break;
		case ACTION_HURT:
			if (posType == 0) {
				leftAnimi.setCurrentAction(3);
			} else {
				rightAnimi.setCurrentAction(3);
			}
			effectAnimi[posType].setCurrentAction(2);
			ringAnimi.setCurrentAction(3);

			showEffect = true;
			break;
		case ACTION_DEAD:
			if (posType == 0) {
				leftAnimi.setCurrentAction(4);
			} else {
				rightAnimi.setCurrentAction(4);
			}
			ringAnimi.setCurrentAction(4);

			break;
		case ACTION_WAIT:
			if (posType == 0) {
				leftAnimi.setCurrentAction(0);
			} else {
				rightAnimi.setCurrentAction(0);
			}
			ringAnimi.setCurrentAction(0);

			break;
		case ACTION_POWER:
			if (posType == 0) {
				leftAnimi.setCurrentAction(1);
			} else {
				rightAnimi.setCurrentAction(1);
			}
			effectAnimi[posType].setCurrentAction(0);
			ringAnimi.setCurrentAction(1);

			showEffect = true;
			break;
		}
	}

	/**
	 * Anger is stored here but never drawn by this class.
	 */
	public void updateData(int currLife, short currAnger) {
		this.currLife = currLife;
		this.currAnger = currAnger;
	}

}
