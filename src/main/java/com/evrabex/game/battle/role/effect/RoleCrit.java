/*
 * Shows a critical-hit picture rising above a role. One static image serves every instance, so
 * loadCrit() must run before the mark can appear, and destroyCrit() frees it for all of them.
 */
package com.evrabex.game.battle.role.effect;

import com.facebook.android.R;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "critical hit" mark over a role.
 */
public class RoleCrit extends RoleEffect {

	private static Image img;

	public RoleCrit(BattleRole role) {
		super(role);
	}

	public static void loadCrit() {
		if (img == null) {
			img = ImagesUtil.createImage(R.drawable.battle_crit);
		}
	}

	public static void destroyCrit() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	@Override
	public void draw(Graphics g) {
		// After destroyCrit() the image is null, and draw shows nothing rather than failing.
		if (img != null) {
			HighGraphics.drawImage(g, img, role.getScreenX(), getY() - 20, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
