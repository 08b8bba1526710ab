package com.evrabex.resource;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures: drawables by id, and pictures by folder and name from the assets on
 * the class path (/assets/dir/name.png). Each image must be recycled by whoever created it.
 */
public class ImagesUtil {

	public static Image createImage(int drawableId) {
		return Image.createImage(drawableId);
	}

	public static Image createImage(String dir, String name) {
		return Image.createImage(true, dir, name + ".png");
	}

	/**
	 * A bar stretched to w: the cap (capX, capY, capW, capH) on the left, the same cap mirrored on
	 * the right, and the middle part (midX, midY, midW, midH) repeated between them.
	 */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int capX,
			int capY, int capW, int capH, int midX, int midY, int midW, int midH) {
		HighGraphics.drawImage(g, img, x, y, capX, capY, capW, capH);
		HighGraphics.drawFillImage(g, img, x + capW, y, w - capW * 2, h, midX, midY, midW, midH);
		HighGraphics.drawImageRotate(g, img, x + w - capW, y, capW, capH, capX, capY, 2);
	}
}
