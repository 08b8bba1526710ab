package com.evrabex.game.user;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The backdrop of the full screens opened from the square (the community): a dark screen with
 * the pattern tile repeated over it.
 */
public class ActivityBg {

	private Image	tile;

	public ActivityBg() {
		tile = ImagesUtil.createImage(R.drawable.activity_bg_tile);
	}

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1b2433);
		HighGraphics.drawFillImage(g, tile, 0, 0, 800, 480, 0, 0, tile.getWidth(), tile.getHeight());
	}

	public void destroy() {
		if (tile != null) {
			tile.recycle();
			tile = null;
		}
	}
}
