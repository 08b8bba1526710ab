package com.evrabex.game.battle.guide;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A marker of the tutorial on the map (an arrow, the weapon, the hat): an animation turned by an
 * angle at a map point, with a size that the hero has to touch.
 */
public class AnimiRole {

	public int width, height;

	private AnimiPlayer player;
	private int angle;
	private int mapX, mapY;
	private int screenX, screenY;

	public AnimiRole(Image img, AnimiInfo info, int angle, int x, int y, int width, int height) {
		player = new AnimiPlayer(info, img);
		player.setDuration(2);
		this.angle = angle;
		this.mapX = x;
		this.mapY = y;
		this.width = width;
		this.height = height;
	}

	/** Starts at another frame (the arrows run out of step). */
	public void setFrame(int frame) {
		for (int i = 0; i < frame * player.getDuration(); i++) {
			player.nextFrame(true);
		}
	}

	public void doing() {
		player.nextFrame(true);
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void toScreen(int camX, int camY) {
		screenX = mapX - camX;
		screenY = mapY - camY;
	}

	public void draw(Graphics g) {
		player.draw(g, screenX, screenY, false, angle);
	}
}
