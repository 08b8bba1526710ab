package com.evrabex.game.battle.skill.bomb;

import com.facebook.android.R;
import com.evrabex.common.DoingManager;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.skill.module.DamageModule;
import com.evrabex.game.battle.skill.module.ExplodeEffects;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bomb thrown on a parabola: gravity and wind act on it, it stops on the first element, ground
 * or role that it meets (BombSkill), goes off (ExplodeEffects) and then bombOver(). The anger
 * bomb looks bigger and draws a tail.
 */
public class ParaSkill extends BombSkill {

	/** Bomb looks (actions of R.raw.bomb). */
	public static final int ACTION_NORMAL = 0, ACTION_ANGER = 1, ACTION_SPLIT = 2;

	private static AnimiInfo animiBombInfo, animiBlastInfo, animiTailInfo;
	private static Image imgTailShared;
	/** The crater (store 15), shared by the bombs of a battle. */
	private static DownloadImage diHole, diVein;

	private ExplodeEffects explode;

	public ParaSkill(BattleRole role, byte skillType, Attack attack, int mapX, int mapY, byte power, int angle) {
		super(role, skillType, attackTypeOf(attack), mapX, mapY, power, angle);
		init(attack);
	}

	/** Starts with a velocity (vx, vy) instead of a power and angle. */
	public ParaSkill(BattleRole role, byte skillType, Attack attack, int mapX, int mapY, int vx, int vy) {
		super(role, skillType, attackTypeOf(attack), null, null, mapX, mapY);
		setVx(vx, true);
		this.vy = vy;
		if (vx != 0) {
			setDirect(vx > 0 ? (byte) 1 : (byte) 0);
		}
		init(attack);
	}

	private static byte attackTypeOf(Attack attack) {
		return attack != null ? attack.getAttackType() : -1;
	}

	private void init(Attack attack) {
		this.attack = attack;
		load();
		animiBomb = new AnimiPlayer(animiBombInfo, imgBomb);
		animiBomb.setDuration(2);
		if (attackType == Attack.TYPE_ANGER) {
			animiBomb.setCurrentAction(ACTION_ANGER);
			animiTail = animiTailInfo;
			imgTail = imgTailShared;
			initTail();
			tailEnable = true;
		}
		imgBombHole = diHole.getImg();
		imgBombVein = diVein.getImg();
		skillDamage = new DamageModule(role, this, getMultiple());
	}

	/** The share of the attack a hit deals: the weapon 1.2, the anger bomb 1.5. */
	protected float getMultiple() {
		switch (attackType) {
		case Attack.TYPE_WEAPON:
			return 1.2f;
		case Attack.TYPE_ANGER:
			return 1.5f;
		default:
			return 1f;
		}
	}

	/** Loads what every bomb shares, once a battle. */
	public static void load() {
		BombSkill.load();
		if (animiBombInfo == null) {
			animiBombInfo = new AnimiInfo(R.raw.bomb);
			animiBlastInfo = new AnimiInfo(R.raw.bombeffect);
			animiTailInfo = new AnimiInfo(R.raw.bombtail);
			imgTailShared = ImagesUtil.createImage(R.drawable.bombtail);
			diHole = new DownloadImage((byte) 15, "0_hole.png");
			diVein = new DownloadImage((byte) 15, "0_vein.png");
			DoingManager.getInstance().put(diHole);
			DoingManager.getInstance().put(diVein);
		}
	}

	public static void clean() {
		BombSkill.clean();
		if (animiBombInfo != null) {
			imgTailShared.recycle();
			imgTailShared = null;
			diHole.destroy();
			diVein.destroy();
			diHole = diVein = null;
			animiBombInfo = animiBlastInfo = animiTailInfo = null;
		}
	}

	@Override
	public boolean isDownloaded() {
		if (diHole.isDownloaded() && imgBombHole == null) {
			imgBombHole = diHole.getImg();
			imgBombVein = diVein.getImg();
		}
		return diHole.isDownloaded() && diVein.isDownloaded();
	}

	@Override
	public void doing() {
		if (isOver()) {
			return;
		}
		if (!isBomb()) {
			doingMove();
			if (!isBomb() && !isOver()) {
				doingAnimiBomb();
			}
			doingTails();
		} else {
			doingViberate();
			if (explode == null) {
				explode = new ExplodeEffects(this, animiBlastInfo, imgBombEffect);
			}
			explode.doing();
			if (explode.isOver()) {
				clearTails();
				bombOver();
			}
		}
	}

	/** After the blast; the skill ends here. */
	protected void bombOver() {
		destroy();
	}

	@Override
	public void draw(Graphics g) {
		if (!isBomb() && !isOver()) {
			drawBomb(g);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		clearTails();
	}
}
