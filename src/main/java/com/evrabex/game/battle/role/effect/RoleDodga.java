/*
 * Shows a dodge picture rising over a role that a hit missed. One static image serves every
 * instance; loadDodge() loads it once and destroyDodge() frees it.
 */
package com.evrabex.game.battle.role.effect;

import com.facebook.android.R;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "dodged" mark over a role that a hit missed.
 */
public class RoleDodga extends RoleEffect {

	private static Image img;

	public RoleDodga(BattleRole role) {
		super(role);
	}

	public static void loadDodge() {
		if (img == null) {
			img = ImagesUtil.createImage(R.drawable.battle_dodge);
		}
	}

	public static void destroyDodge() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	@Override
	public void draw(Graphics g) {
		// Skipped while the shared image is not loaded, so draw is harmless before loadDodge().
		if (img != null) {
			// Drawn at the effect's own height, 20 px lower than the crit mark.
			HighGraphics.drawImage(g, img, role.getScreenX(), getY(), Graphics.TOP | Graphics.HCENTER);
		}
	}
}
