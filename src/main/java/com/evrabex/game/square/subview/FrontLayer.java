package com.evrabex.game.square.subview;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ground of the square behind the buildings: the sky, the far town and the paved floor, as
 * wide as the map (MAP_WIDTH) and scrolled with it.
 */
public class FrontLayer {

	public static final int	MAP_WIDTH	= 1550;
	/** Where the floor starts. */
	public static final int	FLOOR_Y		= 300;

	private Image			town_back;
	private Image			town_floor;

	public FrontLayer() {
		town_back = ImagesUtil.createImage(R.drawable.town_back);
		town_floor = ImagesUtil.createImage(R.drawable.town_floor);
	}

	public void destroy() {
		if (town_back != null) {
			town_back.recycle();
			town_back = null;
			town_floor.recycle();
			town_floor = null;
		}
	}

	/** offX is the map's left edge on the screen (minus the scroll). */
	public void draw(Graphics g, int offX) {
		HighGraphics.fillRect(g, 0, 0, 800, FLOOR_Y, 0x7fb8e6);
		// The far town repeats along the map and moves at half the speed of the floor.
		int backX = offX / 2;
		HighGraphics.drawFillImage(g, town_back, backX, FLOOR_Y - town_back.getHeight(),
				MAP_WIDTH / 2 + 800, town_back.getHeight(), 0, 0, town_back.getWidth(), town_back.getHeight());
		HighGraphics.drawFillImage(g, town_floor, offX, FLOOR_Y, MAP_WIDTH, 480 - FLOOR_Y, 0, 0,
				town_floor.getWidth(), town_floor.getHeight());
	}
}
