/*
 * Pops up a damage number with a crit image over the left or right fighter. setHurtNum starts it
 * at half size, doing grows it each tick and hides it one second after it reaches full size, and
 * draw renders it only while it is visible.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate.base;

import android.graphics.Canvas;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DupHurtNum extends Control {

	private Image rolecrit;

	private static final float MAX_SCALE = 1f;
	private int num;
	private float scale;
	private long showTime;
	private boolean showHurt;
	private byte posType;// 左右显示位置类型

	public DupHurtNum() {
		rolecrit = ImagesUtil.createImage(R.drawable.rolecrit);
		Numbers.loadImgDamage();
	}

	public void destroy() {
		rolecrit.recycle();
		rolecrit = null;
		Numbers.destoryDamage();
	}

	/**
	 * Scale rises 0.1 per tick from 0.5 and is clamped to exactly 1, which also stamps showTime.
	 * The == test below depends on that clamp.
	 */
	public void doing() {
		if (showHurt) {
			if (scale < MAX_SCALE) {
				scale += 0.1f;
				if (scale >= MAX_SCALE) {
					scale = MAX_SCALE;
					showTime = System.currentTimeMillis();
				}
			}
			if (scale == MAX_SCALE && System.currentTimeMillis() - showTime > 1000) {
				showHurt = false;
			}
		}
	}

	public void draw(Graphics g) {
		if (showHurt) {
			Canvas canvas = g.getCanvas();
			canvas.save();
			// Scales around the number's own anchor (280 for the left side, 540 otherwise), and
			// save/restore keeps the scale from reaching later draws.
			canvas.scale(scale, scale, posType == 0 ? 280f : 540f, 150f);
			HighGraphics.drawImage(g, rolecrit, posType == 0 ? 280 : 540, 155, Graphics.HCENTER | Graphics.VCENTER);
			Numbers.draw(g, Numbers.TYPE_DAMAGE, num, posType == 0 ? 280 : 540, 150, Graphics.HCENTER | Graphics.VCENTER);
			canvas.restore();
		}
	}

	public void setHurtNum(int num, byte posType) {
		this.num = num;
		scale = 0.5f;
		this.posType = posType;
		showHurt = true;
	}

}
