package com.evrabex.game.user.smithy.fuction;

import com.evrabex.common.Point;
import com.evrabex.tool.HighGraphics;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Sparks that fly from a picked item's cell to the smithy's slots, one per pick.
 */
public class FlyDoing {

	private static final int	FRAMES	= 8;

	private ArrayList<int[]>	flies	= new ArrayList<int[]>();

	private int					targetX	= 210, targetY = 200;

	/** A spark from here; it lands where setTarget says. */
	public void addStratPoint(Point start) {
		flies.add(new int[] { start.x, start.y, 0 });
	}

	public void setTarget(int x, int y) {
		targetX = x;
		targetY = y;
	}

	public boolean isFlying() {
		return !flies.isEmpty();
	}

	public void clean() {
		flies.clear();
	}

	public void doing() {
		for (int i = flies.size() - 1; i >= 0; i--) {
			if (++flies.get(i)[2] >= FRAMES) {
				flies.remove(i);
			}
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		for (int[] f : flies) {
			int x = f[0] + (targetX - f[0]) * f[2] / FRAMES;
			int y = f[1] + (targetY - f[1]) * f[2] / FRAMES;
			HighGraphics.fillRect(g, x - 6, y - 6, 12, 12, 0xfff27a);
		}
	}
}
