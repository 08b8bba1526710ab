package com.evrabex.game.battle;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hero's panel at the bottom of the battle (layout /ui/battle_panel): the strength bar (17)
 * with the power remembered from the last tap on it, the fire button (18), the skill buttons
 * (20 weapon, 21 power, 22 end of turn, 23 fly, 24 cure) with EquipedSkills' pictures in their
 * states, the shot angle, the anger and the time left.
 */
public class BattleUI implements IDrawUIEditor, IDrawImageWidget {

	public static final int KEY_STRENGTH = 17, KEY_ATTACK = 18, KEY_WEAPON = 20, KEY_POWER = 21, KEY_HP = 22,
			KEY_FLY = 23, KEY_CURE = 24;

	public UIEditor ue;
	/** Where the player last let go on the strength bar (0: nowhere yet). */
	public int rememberStrengthX;

	private BattleController battle;
	private Image[] imgs;
	private Paint grey = UIUtil.getGrayPaint();
	private Paint light = new Paint();

	public BattleUI(BattleController battle) {
		this.battle = battle;
		ue = new UIEditor("/ui/battle_panel", this);
		imgs = new Image[] { ImagesUtil.createImage(R.drawable.battle_panel), ImagesUtil.createImage(R.drawable.battle_strength),
				ImagesUtil.createImage(R.drawable.battle_attackbtn), ImagesUtil.createImage(R.drawable.battle_skillslot) };
		ue.initImages(imgs);
		ue.setDrawImageWidget(this);
		light.setAlpha(160);
	}

	public ImageWidget getStrength() {
		return ue.getImageWidget(KEY_STRENGTH);
	}

	/** The strength bar's sheet: the track over the fill. */
	public Image getStrengthImage() {
		return imgs[1];
	}

	public ImageWidget getAttack() {
		return ue.getImageWidget(KEY_ATTACK);
	}

	/** The weapon skill's button (the tutorial's reward flies there). */
	public ImageWidget getWeapon() {
		return ue.getImageWidget(KEY_WEAPON);
	}

	/** In EquipedSkills' order: weapon, power, end of turn, fly. */
	public ImageWidget[] getWeapons() {
		return new ImageWidget[] { ue.getImageWidget(KEY_WEAPON), ue.getImageWidget(KEY_POWER), ue.getImageWidget(KEY_HP),
				ue.getImageWidget(KEY_FLY) };
	}

	public ImageWidget getCure() {
		return ue.getImageWidget(KEY_CURE);
	}

	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		ue.draw(g);
		drawReward(g);
	}

	/** The weapon that the tutorial gives, flying to its button with its caption. */
	private void drawReward(Graphics g) {
		Guide guide = Guide.getInstance();
		if (guide.isEnable() && guide.getWeapon && guide.getWeaponPaint != null && EquipedSkills.imgWeaponPlus != null) {
			HighGraphics.drawImage(g, EquipedSkills.imgWeaponPlus, guide.getWeaponX, guide.getWeaponY,
					Graphics.TOP | Graphics.LEFT, guide.getWeaponPaint);
			if (guide.getWeaponText != null) {
				g.setFont(SimpleUtil.SMALL_FONT);
				UIUtil.drawTraceString(g, guide.getWeaponText, 0, 400, 260, 0xffe187, 0, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/** 0 usable, 1 held, 2 not usable (EquipedSkills' states). */
	private void drawButton(Graphics g, ImageWidget iw, int x, int y, Image img, int state) {
		iw.draw(g, x, y);
		if (img == null) {
			return;
		}
		HighGraphics.drawImage(g, img, x + iw.module.clipW / 2, y + iw.module.clipH / 2,
				Graphics.VCENTER | Graphics.HCENTER, state == 2 ? grey : state == 1 ? light : null);
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int x, int y) {
		EquipedSkills skills = EquipedSkills.getInstance();
		Guide guide = Guide.getInstance();
		switch (iw.key) {
		case KEY_WEAPON:
			if (!guide.isEnable() || guide.canShowWeapon) {
				drawButton(g, iw, x, y, EquipedSkills.imgWeaponPlus, skills.getWeaponIndex());
				// its uses left this round, and the anger it takes
				g.setFont(SimpleUtil.SSMALL_FONT);
				int anger = skills.getSkillAnger((byte) 1);
				UIUtil.drawTraceString(g, skills.getWeaponSkillLeftCount() + (anger > 0 ? " / " + anger : ""), 0,
						x + iw.module.clipW - 2, y + 2, 0xffffff, 0, Graphics.TOP | Graphics.RIGHT);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			break;
		case KEY_POWER:
			if (skills.powerOption > 0) {
				drawButton(g, iw, x, y, EquipedSkills.imgPower, skills.getPowerIndex());
			}
			break;
		case KEY_HP:
			drawButton(g, iw, x, y, EquipedSkills.imgHp, skills.getHpIndex());
			break;
		case KEY_FLY:
			drawButton(g, iw, x, y, EquipedSkills.imgWeaponFly, skills.getFlyIndex());
			break;
		case KEY_CURE:
			if (skills.isCureShow()) {
				// the water cure of the duplicates has its own button
				drawButton(g, iw, x, y, skills.getCureOption() == EquipedSkills.CURE_WATER ? EquipedSkills.imgButtonWater
						: EquipedSkills.imgButtonCure, skills.getCureIndex());
			}
			break;
		case KEY_ATTACK: {
			boolean pressed = battle.getPowerAttack() != null && battle.getPowerAttack().isCharging();
			HighGraphics.drawImage(g, imgs[iw.module.image], x, y, iw.module.clipX,
					iw.module.clipY + (pressed ? iw.module.clipH : 0), iw.module.clipW, iw.module.clipH);
			break;
		}
		default:
			iw.draw(g, x, y);
			break;
		}
	}

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		HeroRole hero = HeroRole.getInstance();
		if (hero == null) {
			return;
		}
		g.setFont(hero.isAnglenumberAmplify() ? SimpleUtil.MEDIUM_FONT : SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, hero.getShotAngle2() + "°", 0, x, y, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(SimpleUtil.SMALL_FONT);
		// anger
		int aw = 120;
		int ax = x + 70;
		HighGraphics.fillRect(g, ax, y + 8, aw, 12, 0x404040);
		HighGraphics.fillRect(g, ax, y + 8, aw * hero.getAnger() / Math.max(1, hero.getAngerMax()), 12,
				hero.getAnger() >= hero.getAngerMax() ? 0xff4020 : 0xffa020);
		int left = hero.getTimeoutLeft();
		if (left >= 0) {
			UIUtil.drawTraceString(g, String.valueOf(left), 0, x + w, y, left <= 5 ? 0xff4040 : 0xffffff, 0,
					Graphics.TOP | Graphics.RIGHT);
		}
	}

	public void destroy() {
		for (Image img : imgs) {
			img.recycle();
		}
	}
}
