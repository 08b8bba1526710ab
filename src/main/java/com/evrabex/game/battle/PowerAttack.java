package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.uieditor.ImageWidget;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's shot: holding the fire button charges the power along the strength bar (up and down
 * again, 0 to 100), letting go shoots with it (SelfAction.shoot). It works only in the hero's own
 * turn, while the hero stands.
 */
public class PowerAttack {

	/** Power points a frame while held. */
	public static final int SPEED = 3;

	private HeroRole hero;
	private byte battleType;
	private boolean charging;
	private int power;
	private int way = 1;

	public PowerAttack(HeroRole hero, byte battleType) {
		this.hero = hero;
		this.battleType = battleType;
	}

	public boolean isCharging() {
		return charging;
	}

	public int getPower() {
		return power;
	}

	private BattleController battle() {
		return BattleController.getInstance();
	}

	private boolean canShoot() {
		BattleController b = battle();
		return b.showPanel && b.getMonitor() instanceof SelfAction && !b.getMonitor().isOver() && !hero.isDead()
				&& hero.getCommand().canBreak();
	}

	/** Each frame: the charge goes on while held, and stops when the turn is no longer the hero's. */
	public void doingNotyourturn() {
		if (!charging) {
			return;
		}
		if (!(battle().getMonitor() instanceof SelfAction)) {
			charging = false;
			power = 0;
			return;
		}
		power += way * SPEED;
		if (power >= 100) {
			power = 100;
			way = -1;
		} else if (power <= 0) {
			power = 0;
			way = 1;
		}
	}

	private boolean isOnAttack(int x, int y) {
		ImageWidget iw = battle().getBattleUI().getAttack();
		return iw.getRectangle().x <= x && x < iw.x + iw.module.clipW && iw.y <= y && y < iw.y + iw.module.clipH;
	}

	public boolean pointerPressed(int x, int y) {
		if (!battle().showPanel || !isOnAttack(x, y)) {
			return false;
		}
		Guide guide = Guide.getInstance();
		if (guide.isEnable() && !guide.canPressAttack) {
			return true;
		}
		if (!canShoot()) {
			return true;
		}
		if (hero.getStateBuff().isFaint() || hero.getStateBuff().isIce()) {
			Effects.getInstance().add(new CenterTip(Strings.getString(R.string.battle_cannot_attack)));
			return true;
		}
		SoundManager.getInstance().playEffect(R.raw.sfx_001);
		charging = true;
		power = 0;
		way = 1;
		return true;
	}

	public boolean pointerDragged(int x, int y) {
		return charging;
	}

	public boolean pointerReleased(int x, int y) {
		if (!charging) {
			return battle().showPanel && isOnAttack(x, y);
		}
		charging = false;
		if (canShoot()) {
			Guide guide = Guide.getInstance();
			if (guide.isEnable()) {
				guide.canPressAttack = false;
				guide.tipEnable = false;
				guide.apAttack = null;
			}
			((SelfAction) battle().getMonitor()).shoot((byte) Math.max(1, power));
		}
		return true;
	}

	/** The power on the strength bar, the remembered power, and the tutorial's hints. */
	public void draw(Graphics g) {
		BattleUI ui = battle().getBattleUI();
		ImageWidget bar = ui.getStrength();
		HighGraphics.clipScreen(g);
		Guide guide = Guide.getInstance();
		if (guide.isEnable() && guide.apGuang != null) {
			guide.apGuang.draw(g, bar.x + bar.module.clipW * guide.guangPercent / 100, bar.y + bar.module.clipH / 2);
		}
		if (charging) {
			int w = bar.module.clipW * power / 100;
			// the fill row of the strength bar lies under its track
			HighGraphics.drawImage(g, imgOf(ui), bar.x, bar.y, bar.module.clipX, bar.module.clipY + bar.module.clipH, w,
					bar.module.clipH);
		}
		if (ui.rememberStrengthX > 0) {
			g.setColor(0xffff00);
			g.drawLine(ui.rememberStrengthX, bar.y - 4, ui.rememberStrengthX, bar.y + bar.module.clipH + 4);
		}
		if (guide.isEnable() && guide.canPressAttack && guide.apAttack != null) {
			guide.drawApAttack(g);
		}
	}

	private javax.microedition.lcdui.Image imgOf(BattleUI ui) {
		return ui.getStrengthImage();
	}

	public void clean() {
		charging = false;
		hero = null;
	}
}
