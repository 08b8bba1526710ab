package com.evrabex.tool.text;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A small picture in a line of text, <IMG=type|text>: type 0 is the gold coin. The picture takes
 * a square as high as the font, whatever the text. Gold (MultiText.IMG_GOLD) is the only type.
 */
public class ImgPartInfo extends PartInfo {

	/** The icons, shared by every rich text: the icon column of the wealth sheet. */
	private static Image imgIcons;

	public int imgtype;

	@Override
	public PartInfo copyNew() {
		ImgPartInfo copy = new ImgPartInfo();
		copy.imgtype = imgtype;
		return copy;
	}

	private int drawIcon(Graphics g, int x, int y, int boundsW, Paint paint) {
		if (imgIcons == null) {
			imgIcons = ImagesUtil.createImage(R.drawable.wealth_icos);
		}
		int size = g.getFont() == null ? 19 : g.getFont().getHeight();
		int ox = partPosition == 1 ? x + (boundsW - size) / 2 : x + partOffX;
		// The gold row of the wealth sheet is the second, 19 high; its icon is the first 19 px.
		g.getCanvas().save();
		g.getCanvas().translate(ox, y);
		g.getCanvas().scale(size / 19f, size / 19f);
		HighGraphics.drawImage(g, imgIcons, 0, 0, 0, 19, 19, 19, paint);
		g.getCanvas().restore();
		return size;
	}

	@Override
	void draw(Graphics g, int x, int y, int color, int boundsW) {
		drawIcon(g, x, y, boundsW, null);
	}

	@Override
	void draw(Graphics g, int x, int y, int color, int boundsW, Paint paint) {
		drawIcon(g, x, y, boundsW, paint);
	}

	@Override
	void drawInCount(Graphics g, int x, int y, int color, int boundsW, int draw, int count) {
		drawIcon(g, x, y, boundsW, null);
	}

	@Override
	public int getCharWidth(int index, Font font) {
		return index == 0 ? font.getHeight() : 0;
	}

	@Override
	int getLength(Font font) {
		return font.getHeight();
	}
}
