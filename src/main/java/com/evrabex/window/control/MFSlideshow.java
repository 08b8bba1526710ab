/*
 * doing() steps index once interval milliseconds have passed since shownAt; draw() centres that
 * image in rect, clipped to it.
 */
package com.evrabex.window.control;

import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Shows its images one after another in its rectangle, each for the given time. */
public class MFSlideshow {

	public Rectangle rect = new Rectangle();

	private Image[] images;
	private int interval;
	private int index;
	private long shownAt = System.currentTimeMillis();

	public MFSlideshow(Image[] images, int interval) {
		this.images = images;
		this.interval = interval;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	public void doing() {
		if (System.currentTimeMillis() - shownAt >= interval) {
			// Wraps to the first image: with three images, index 2 goes to 0.
			index = (index + 1) % images.length;
			// Timed from now rather than from the old shownAt, so a late frame delays every later
			// change.
			shownAt = System.currentTimeMillis();
		}
	}

	public void draw(Graphics g) {
		g.setClip(rect.x, rect.y, rect.w, rect.h);
		HighGraphics.drawImage(g, images[index], rect.x + rect.w / 2, rect.y + rect.h / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		HighGraphics.clipGame(g);
	}
}
