/*
 * Draws one rectangle of a sheet image at a time: setModule supplies rows of {x, y, w, h}, and
 * drawModule hands the chosen row to HighGraphics.drawImage, defaulting to a top-left anchor and
 * no paint.
 */
package com.evrabex.resource.animi;

import android.graphics.Paint;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A sheet of pictures: module i is the part {x, y, w, h} of img. */
public class AnimiModules {

	public Image img;

	public short[][] module;

	public void setModule(short[][] module) {
		this.module = module;
	}

	public void drawModule(Graphics g, int x, int y, int index) {
		drawModule(g, x, y, index, Graphics.TOP | Graphics.LEFT, null);
	}

	public void drawModule(Graphics g, int x, int y, int index, int anchor) {
		drawModule(g, x, y, index, anchor, null);
	}

	public void drawModule(Graphics g, int x, int y, int index, int anchor, Paint paint) {
		// index must lie within module, or the array access throws; a null img or a zero width or
		// height draws nothing.
		short[] m = module[index];
		HighGraphics.drawImage(g, img, x, y, m[0], m[1], m[2], m[3], anchor, paint);
	}
}
