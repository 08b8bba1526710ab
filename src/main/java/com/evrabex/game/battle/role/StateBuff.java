package com.evrabex.game.battle.role;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The states the server puts on a role: frozen (drawn blue), angle locked, fainted (stars over the
 * head), and the hurt shake after a hit.
 */
public class StateBuff {

	private static ColorMatrixColorFilter ICE;

	private BattleRole role;
	private boolean ice;
	private boolean lockAngle;
	private boolean faint;
	private int hurtTick;
	private int tick;

	public StateBuff(BattleRole role) {
		this.role = role;
	}

	public void setIce(boolean ice) {
		this.ice = ice;
	}

	public boolean isIce() {
		return ice;
	}

	public void setLockAngle(boolean lockAngle) {
		this.lockAngle = lockAngle;
	}

	public boolean isLockAngle() {
		return lockAngle;
	}

	public void setFaint(boolean faint) {
		this.faint = faint;
	}

	public boolean isFaint() {
		return faint;
	}

	/** The role shakes for the given frames. */
	public void setHurt(int frames) {
		hurtTick = frames;
	}

	public boolean isHurt() {
		return hurtTick > 0;
	}

	public void doing() {
		tick++;
		if (hurtTick > 0) {
			hurtTick--;
		}
	}

	/** Sets the role's paint for its state: blue while frozen. */
	public void applyPaint(Paint paint) {
		if (ice) {
			if (ICE == null) {
				ColorMatrix cm = new ColorMatrix(new float[] { 0.4f, 0, 0, 0, 0, 0, 0.6f, 0, 0, 40, 0, 0, 1, 0, 120, 0, 0, 0,
						1, 0 });
				ICE = new ColorMatrixColorFilter(cm);
			}
			paint.setColorFilter(ICE);
		} else {
			paint.setColorFilter(null);
		}
	}

	public void draw(Graphics g) {
		if (faint) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			String stars = (tick / 4) % 2 == 0 ? "* * *" : " * * ";
			UIUtil.drawTraceString(g, stars, 0, role.getScreenX(), role.getScreenY() - role.getHeight() - 4, 0xffff00, 0,
					Graphics.TOP | Graphics.HCENTER);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}
}
