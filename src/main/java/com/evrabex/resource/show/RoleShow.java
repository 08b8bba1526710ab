package com.evrabex.resource.show;

import android.graphics.Paint;
import android.graphics.RectF;

import com.evrabex.data.role.EquipData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.roleanimi.HeroAnimi;

import javax.microedition.lcdui.Graphics;

/**
 * A role shown standing, as in the room's player cards: its hero with its equipment, on a glow
 * that tells how far its equipment is strengthened. HeroAnimi.load() must have run.
 */
public class RoleShow {

	/** The glow's colour by strengthen level: none below 1, then from 1, 4, 7 and 10. */
	private static final int[] GLOW_COLORS = { 0x40d040, 0x40a0ff, 0xc060ff, 0xffc030 };

	private HeroAnimi animi;
	private byte weaponStrLv;
	private byte armourMaxStrLv;
	private Paint glowPaint;

	public RoleShow(byte gender, EquipData equip) {
		animi = new HeroAnimi(gender, (byte) 0, equip, false);
	}

	public void destroy() {
		animi.destroy();
	}

	public HeroAnimi getAnimi() {
		return animi;
	}

	public void doing() {
		animi.doing();
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, -1);
	}

	/** The role standing on (x, y), facing right; the level above it unless it is negative. */
	public void draw(Graphics g, int x, int y, int level) {
		int lv = Math.max(weaponStrLv, armourMaxStrLv);
		if (lv > 0) {
			if (glowPaint == null) {
				glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			glowPaint.setColor(0xa0000000 | GLOW_COLORS[Math.min(3, (lv - 1) / 3)]);
			g.getCanvas().drawOval(new RectF(x - 40, y - 10, x + 40, y + 8), glowPaint);
		}
		animi.draw(g, x, y, (byte) 1, 0, null);
		if (level >= 0) {
			ImagesUtil.drawRoleLevel(g, level, x, y - 100);
		}
	}

	/** Marks beside the role (RoleShowSelf: VIP and double exp or honour); others have none. */
	public void drawProperty(Graphics g, int x, int y) {
	}

	/** The strengthen levels of the weapon and the highest of the armour, which set the glow. */
	public void initEquipShow(byte weaponStrLv, byte armourMaxStrLv) {
		this.weaponStrLv = weaponStrLv;
		this.armourMaxStrLv = armourMaxStrLv;
	}
}
