package com.evrabex.game.square.subview.base;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ambassador standing at the east end of the square (map x 1380..1440): he sways and waves
 * now and then. A tap on him (BuildingLayer, id 5) gives a tip.
 */
public class Ambassador {

	/** The figure: two frames side by side, standing and waving. */
	private Image	ambassador;
	private int		tick;

	public Ambassador() {
		ambassador = ImagesUtil.createImage(R.drawable.ambassador);
	}

	public void destroy() {
		if (ambassador != null) {
			ambassador.recycle();
			ambassador = null;
		}
	}

	public void doing() {
		tick = (tick + 1) % 80;
	}

	/** x is the middle of his feet on the screen. */
	public void draw(Graphics g, int x) {
		int w = ambassador.getWidth() / 2;
		// He waves for 10 frames out of 80.
		int frame = tick >= 70 ? 1 : 0;
		HighGraphics.drawImage(g, ambassador, x - w / 2, 358 - ambassador.getHeight(), frame * w, 0, w,
				ambassador.getHeight());
	}
}
