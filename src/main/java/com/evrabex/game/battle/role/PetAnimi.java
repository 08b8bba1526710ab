/*
 * Pet whose animation and image downloads are queued in DoingManager when it is built. Its owner
 * moves it through the public center and direction fields. init must wait for isDownloaded, and
 * doing and draw do nothing until init has made the player.
 */
package com.evrabex.game.battle.role;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;

/**
 * A role's pet: its animation (store 19, <key>.ani and .png) walking beside the role, which keeps
 * it within 50 px (RoleMotion.updateRoleByCenter).
 */
public class PetAnimi {

	/**
	 * Map coordinates of the pet's center.
	 */
	public int centerPetX, centerPetY;
	public byte petDirect;

	private DownloadAnimi da;
	private DownloadImage di;
	private AnimiPlayer player;

	public PetAnimi(String key, int x, int y) {
		centerPetX = x;
		centerPetY = y;
		da = new DownloadAnimi((byte) 19, key + ".ani");
		di = new DownloadImage(true, (byte) 19, key + ".png");
		DoingManager.getInstance().put(da);
		DoingManager.getInstance().put(di);
	}

	public boolean isDownloaded() {
		return da.isDownloaded() && di.isDownloaded();
	}

	public void init() {
		player = new AnimiPlayer(da.getAnimi(), di.getImg());
		player.setDuration(2);
	}

	public void doing() {
		if (player != null) {
			player.nextFrame(true);
		}
	}

	/**
	 * camX and camY are subtracted to turn the map point into a screen point.
	 */
	public void draw(Graphics g, int camX, int camY) {
		if (player != null) {
			// petDirect 0 passes true as the player's last argument.
			player.draw(g, centerPetX - camX, centerPetY - camY, petDirect == 0);
		}
	}
}
