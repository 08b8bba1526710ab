package com.evrabex.window.uieditor;

import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A picture widget of a UI editor layout: a part (module) of one of the layout's images. */
public class ImageWidget {

	/** The part of the image: its index in initImages order and the clip. */
	public static class Module {

		public int image;

		public int clipX, clipY, clipW, clipH;
	}

	public int key;

	/** Free for the owner, e.g. the choice that the widget stands for. */
	public int value;

	/** Position relative to the layout's origin. */
	public int x, y;

	public Module module = new Module();

	/** Set by UIEditor.initImages. */
	Image img;

	public void draw(Graphics g, int x, int y) {
		HighGraphics.drawImage(g, img, x, y, module.clipX, module.clipY, module.clipW, module.clipH);
	}

	/** The widget's box relative to the layout's origin. */
	public Rectangle getRectangle() {
		return new Rectangle(x, y, module.clipW, module.clipH);
	}
}
