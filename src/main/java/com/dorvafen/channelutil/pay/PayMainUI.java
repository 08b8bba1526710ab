package com.dorvafen.channelutil.pay;

import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A page of the pay screen: a UI editor layout drawn with its origin at (offX, offY). The
 * pointer calls answer whether the page took the touch.
 */
public abstract class PayMainUI implements IDrawUIEditor {

	/** The page's pictures, all freed when the page closes. */
	protected static class Images {

		private ArrayList<Image> made = new ArrayList<Image>();

		public Image createImage(int drawableId) {
			Image img = ImagesUtil.createImage(drawableId);
			made.add(img);
			return img;
		}

		public Image[] createImage(int... drawableIds) {
			Image[] imgs = new Image[drawableIds.length];
			for (int i = 0; i < imgs.length; i++) {
				imgs[i] = createImage(drawableIds[i]);
			}
			return imgs;
		}

		public void destroy() {
			for (Image img : made) {
				img.recycle();
			}
			made.clear();
		}
	}

	protected PayMainView container;

	protected UIEditor ue;

	protected Images imgs = new Images();

	protected int offX, offY;

	public PayMainUI(PayMainView container, int offX, int offY) {
		this.container = container;
		this.offX = offX;
		this.offY = offY;
	}

	public void destroy() {
		imgs.destroy();
	}

	public void draw(Graphics g) {
		ue.draw(g, offX, offY);
	}

	public abstract boolean pointerPressed(int x, int y);

	public abstract boolean pointerDragged(int x, int y);

	public abstract boolean pointerReleased(int x, int y);
}
