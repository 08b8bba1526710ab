/*
 * Monster role whose size and hit box follow a scale factor: its width and height are multiplied
 * by the scale, the hit test uses those scaled sizes, and drawing scales the canvas about the
 * role's screen point.
 */
package com.evrabex.game.battle.role;

import android.graphics.Canvas;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;

import javax.microedition.lcdui.Graphics;

/**
 * A monster: its look is the animation named by its first equipment key (MonsterAnimi), drawn at
 * its scale about its feet.
 */
public class MonsterRole extends BattleRole {

	private float scale = 1f;

	public MonsterRole(BattleMap map, GamePlayerVo vo) {
		super(map, vo, vo.x, vo.y);
		// vo.equip.keys must hold at least one key, or this throws.
		roleAnimi = new MonsterAnimi(vo.equip.keys[0]);
		width = 40;
		height = 50;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public int getHeight() {
		// The cast truncates: a height of 50 at scale 0.5 gives 25, and at 1.3 gives 65.
		return (int) (height * scale);
	}

	@Override
	public int getWidth() {
		return (int) (width * scale);
	}

	@Override
	public boolean isHit(int x, int y) {
		int w = getWidth(), h = getHeight();
		// The box is centered on mapX and rises from the feet at mapY; with width 40 and mapX 100,
		// x runs from 80 to 119. Hidden or dead monsters are never hit.
		return visible && !dead && x >= mapX - w / 2 && x < mapX + w / 2 && y > mapY - h && y <= mapY;
	}

	@Override
	public void draw(Graphics g) {
		if (scale == 1f) {
			super.draw(g);
			return;
		}
		Canvas c = g.getCanvas();
		// Scaling about screenX and screenY keeps the feet in place, and restore stops the scale
		// from reaching the roles drawn after this one.
		c.save();
		c.scale(scale, scale, screenX, screenY);
		super.draw(g);
		c.restore();
	}
}
