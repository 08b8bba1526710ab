/*
 * Drifting town background clouds: each instance keeps a type that picks one of four images, plus
 * a random start position; doing() moves it and draw() paints it. The images are static and shared
 * by all instances, so loadImage must run before any draw, and destroyImage frees them for every
 * cloud at once.
 */
package com.evrabex.game.sociaty.mainview;

import com.facebook.android.R;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SCloud {
	private static Image town_bg_cloud_flow;
	private static Image town_bg_cloud_l;
	private static Image town_bg_cloud_m;
	private static Image town_bg_cloud_s;
	private byte currType;
	private int leftX;
	private int leftY;

	/**
	 * The start x range depends on the type; y is random between 30 and 176 for all types.
	 */
	public SCloud(byte type) {
		currType = type;
		switch (currType) {
		case 0:
			leftX = SimpleUtil.getRnd(0, 912);
			break;
		case 1:
			leftX = SimpleUtil.getRnd(0, 768);
			break;
		case 2:
			leftX = SimpleUtil.getRnd(0, 879);
			break;
		case 3:
			leftX = SimpleUtil.getRnd(0, 911);
			break;
		}
		leftY = SimpleUtil.getRnd(30, 176);
	}

	public static void destroyImage() {
		// Only the flow image is tested, because loadImage sets all four together.
		if (town_bg_cloud_flow != null) {
			town_bg_cloud_flow.recycle();
			town_bg_cloud_flow = null;
			town_bg_cloud_l.recycle();
			town_bg_cloud_l = null;
			town_bg_cloud_m.recycle();
			town_bg_cloud_m = null;
			town_bg_cloud_s.recycle();
			town_bg_cloud_s = null;
		}
	}

	public static void loadImage() {
		if (town_bg_cloud_flow == null) {
			town_bg_cloud_flow = ImagesUtil
					.createImage(R.drawable.town_bg_cloud_flow);
			town_bg_cloud_l = ImagesUtil.createImage(R.drawable.town_bg_cloud_l);
			town_bg_cloud_m = ImagesUtil.createImage(R.drawable.town_bg_cloud_m);
			town_bg_cloud_s = ImagesUtil.createImage(R.drawable.town_bg_cloud_s);
		}
	}

	/**
	 * Type 1 never moves, type 2 moves 1 pixel per call, and types 0 and 3 move 2. Past x 800 a
	 * cloud wraps to a negative x, so type 0 at 802 restarts at -88 and slides in from the left.
	 */
	public void doing() {
		switch (currType) {
		case 0:
			leftX += 2;
			if (leftX > 800) {
				leftX = -88;
			}
			break;
		case 2:
			leftX += 1;
			if (leftX > 800) {
				leftX = -121;
			}
			break;
		case 3:
			leftX += 2;
			if (leftX > 800) {
				leftX = -89;
			}
			break;
		}
	}

	public void draw(Graphics g) {
		Image image = null;
		switch (currType) {
		case 0:
			image = town_bg_cloud_flow;
			break;
		case 1:
			image = town_bg_cloud_l;
			break;
		case 2:
			image = town_bg_cloud_m;
			break;
		case 3:
			image = town_bg_cloud_s;
			break;
		}
		if (currType == 0) {
			HighGraphics.drawImageRotate(g, image, leftX, leftY, image.getWidth(),
					image.getHeight(), 0, 0, 2);
		} else {
			HighGraphics.drawImage(g, image, leftX, leftY);
		}
	}
}
