/*
 * An ITopEffect that plays an AnimiPlayer once: doing() advances one frame per call until the last
 * frame, then reports over. draw renders the current frame at a fixed screen point.
 */
package com.evrabex.game.battle.effect;

import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * An animation played once at a point of the screen.
 */
public class AnimiEffect implements ITopEffect {

	private AnimiPlayer player;
	private int x, y;
	private boolean over;

	public AnimiEffect(AnimiPlayer player, int x, int y) {
		this.player = player;
		this.x = x;
		this.y = y;
	}

	@Override
	public void doing() {
		// On the last frame nothing advances; over is set, and that frame stays drawn until the
		// owner removes the effect.
		if (player.isLastFrame()) {
			over = true;
		} else {
			player.nextFrame(false);
		}
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		player.draw(g, x, y);
	}

	@Override
	public boolean isOver() {
		return over;
	}

	@Override
	public void destroy() {
	}
}
