package com.evrabex.resource.animi;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays an animation: the current action and the frame within it. nextFrame() counts ticks and
 * moves on one frame every duration ticks; at the last frame it loops to the first or stays.
 * Drawing places the frame's modules from the anchor point (x, y): mirror flips the frame about
 * the vertical line through x, degree turns it (clockwise, in degrees) about (x, y). An unknown
 * action (-1 included), a missing frame or an image not set draw nothing.
 */
public class AnimiPlayer {

	private BaseAnimiInfo info;
	/** One slot per image of the animation; setImage(i, img) fills slot i. */
	private Image[] imgs;
	private int action;
	/** The frame within the action. */
	private int frame;
	private int duration = 1;
	/** Ticks spent in the current frame. */
	private int durationTick;

	public AnimiPlayer(BaseAnimiInfo info) {
		this.info = info;
		imgs = new Image[info != null && info.getImgNum() > 1 ? info.getImgNum() : 1];
	}

	public AnimiPlayer(BaseAnimiInfo info, Image img) {
		this(info);
		setImage(img);
	}

	public void setImage(Image img) {
		setImage(0, img);
	}

	public void setImage(int index, Image img) {
		if (index >= imgs.length) {
			Image[] a = new Image[index + 1];
			System.arraycopy(imgs, 0, a, 0, imgs.length);
			imgs = a;
		}
		imgs[index] = img;
	}

	/** Starts the action at its first frame, even when it is the current one. */
	public void setCurrentAction(int action) {
		this.action = action;
		frame = 0;
		durationTick = 0;
	}

	public int getCurrentAction() {
		return action;
	}

	/** Ticks per frame, at least 1. */
	public void setDuration(int duration) {
		this.duration = duration < 1 ? 1 : duration;
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationTick() {
		return durationTick;
	}

	public void nextFrame() {
		nextFrame(true);
	}

	/** One tick; past the last frame's ticks it goes back to frame 0 if loop, else stays. */
	public void nextFrame(boolean loop) {
		int count = getCurrentFrameCount();
		if (count == 0 || ++durationTick < duration) {
			return;
		}
		if (frame < count - 1) {
			frame++;
			durationTick = 0;
		} else if (loop) {
			frame = 0;
			durationTick = 0;
		} else {
			durationTick = duration - 1;
		}
	}

	/**
	 * True on the last tick of the last frame: the next nextFrame(true) starts over, and
	 * nextFrame(false) changes nothing more. Also true for an action without frames.
	 */
	public boolean isLastFrame() {
		int count = getCurrentFrameCount();
		return count == 0 || frame == count - 1 && durationTick >= duration - 1;
	}

	public int getCurrentFrame() {
		return frame;
	}

	public int getCurrentFrameCount() {
		return info == null ? 0 : info.getFrameCount(action);
	}

	/** The current frame's index in the animation's frame table, -1 if there is none. */
	public int getFrameIndex() {
		return info == null ? -1 : info.getFrameIndex(action, frame);
	}

	public void draw(Graphics g, int x, int y) {
		drawFrame(g, getFrameIndex(), x, y, false, 0, null);
	}

	public void draw(Graphics g, int x, int y, boolean mirror) {
		drawFrame(g, getFrameIndex(), x, y, mirror, 0, null);
	}

	public void draw(Graphics g, int x, int y, Paint paint) {
		drawFrame(g, getFrameIndex(), x, y, false, 0, paint);
	}

	public void draw(Graphics g, int x, int y, boolean mirror, Paint paint) {
		drawFrame(g, getFrameIndex(), x, y, mirror, 0, paint);
	}

	public void draw(Graphics g, int x, int y, boolean mirror, int degree) {
		drawFrame(g, getFrameIndex(), x, y, mirror, degree, null);
	}

	public void draw(Graphics g, int x, int y, boolean mirror, int degree, Paint paint) {
		drawFrame(g, getFrameIndex(), x, y, mirror, degree, paint);
	}

	/** Draws the given frame of the current action (HeroMove picks the button's frame). */
	public void draw(Graphics g, int x, int y, int frame, int degree, Paint paint) {
		drawFrame(g, action, frame, x, y, false, degree, paint);
	}

	/**
	 * Draws the frame of the given action, whatever this player's own state: an equipment layer
	 * drawn at the body's action and frame.
	 */
	public void drawFrame(Graphics g, int action, int frame, int x, int y, boolean mirror, int degree,
			Paint paint) {
		if (info != null) {
			drawFrame(g, info.getFrameIndex(action, frame), x, y, mirror, degree, paint);
		}
	}

	/** Draws the frame of the animation's frame table (see getFrameIndex). */
	public void drawFrame(Graphics g, int frameIndex, int x, int y, boolean mirror, int degree,
			Paint paint) {
		if (info == null || frameIndex < 0 || frameIndex >= info.frames.length) {
			return;
		}
		Canvas canvas = null;
		if (degree != 0) {
			canvas = g.getCanvas();
			canvas.save();
			canvas.rotate(degree, x, y);
		}
		short[][] parts = info.frames[frameIndex];
		for (int i = 0; i < parts.length; i++) {
			short[] p = parts[i];
			if (p[0] < 0 || p[0] >= info.modules.length) {
				continue;
			}
			short[] m = info.modules[p[0]];
			Image img = m[0] >= 0 && m[0] < imgs.length ? imgs[m[0]] : null;
			if (img == null || m[3] <= 0 || m[4] <= 0) {
				continue;
			}
			// mirrored, a module right of the anchor goes to its left, flipped
			int px = mirror ? x - p[1] - m[3] : x + p[1];
			g.drawRegion(img, m[1], m[2], m[3], m[4], px, y + p[2], Graphics.TOP | Graphics.LEFT,
					mirror != (p[3] != 0), paint);
		}
		if (canvas != null) {
			canvas.restore();
		}
	}
}
