package com.evrabex.resource;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The animation over the arena's waiting screen (/room/battlewait), looping. The animation and its
 * picture are shared: load() before the first instance, clean() when the screen goes.
 */
public class BattleWaitAnim {

	private static AnimiInfo animi;
	private static Image img;

	private AnimiPlayer player;

	public static void load() {
		if (animi == null) {
			animi = new AnimiInfo("/room/battlewait");
			img = ImagesUtil.createImage("room", "battlewait");
		}
	}

	/** Safe to call again or without load(). */
	public static void clean() {
		animi = null;
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	public void init() {
		player = new AnimiPlayer(animi, img);
		player.setDuration(2);
	}

	public void doing() {
		player.nextFrame(true);
	}

	/** Centred at (x, y). */
	public void draw(Graphics g, int x, int y) {
		player.draw(g, x, y);
	}
}
