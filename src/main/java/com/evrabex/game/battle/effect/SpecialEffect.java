package com.evrabex.game.battle.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * An animation played once on the map: at a point, or on a role that it follows (at its feet, or
 * at the middle of its body). It is over at the last frame of its action.
 */
public class SpecialEffect {

	/** Free for the owner to tell its effects apart. */
	public int tag;

	private BattleRole role;
	private boolean onBody;
	private AnimiPlayer player;
	private boolean mirror;
	private int mapX, mapY;
	private int screenX, screenY;
	private boolean rotate;
	private int angle;
	private boolean over;

	public SpecialEffect(BattleRole role, AnimiPlayer player, int action, boolean mirror, boolean onBody) {
		this(role.getMapX(), role.getMapY(), player, action, mirror);
		this.role = role;
		this.onBody = onBody;
		follow();
	}

	public SpecialEffect(int x, int y, AnimiPlayer player, int action, boolean mirror) {
		this.mapX = x;
		this.mapY = y;
		this.player = player;
		this.mirror = mirror;
		player.setCurrentAction(action);
	}

	private void follow() {
		if (role != null) {
			mapX = role.getMapX();
			mapY = onBody ? role.getMapY() - role.getHeight() / 2 : role.getMapY();
		}
	}

	public void doing() {
		if (over) {
			return;
		}
		follow();
		if (player.isLastFrame()) {
			over = true;
		} else {
			player.nextFrame(false);
		}
	}

	public void toScreen(int camX, int camY) {
		screenX = mapX - camX;
		screenY = mapY - camY;
	}

	public void draw(Graphics g) {
		if (!over) {
			player.draw(g, screenX, screenY, mirror, rotate ? angle : 0);
		}
	}

	/** Turns the animation by angle degrees (when rotate). */
	public void setAngle(boolean rotate, int angle) {
		this.rotate = rotate;
		this.angle = angle;
	}

	public boolean isOver() {
		return over;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setMapX(int mapX) {
		this.mapX = mapX;
	}

	public void setMapY(int mapY) {
		this.mapY = mapY;
	}
}
