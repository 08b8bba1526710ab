/*
 * Keeps the login menus' backdrop moving: doing() moves the cloud 2 px right each frame, and
 * draw() paints the background centred at (400, 240) with the cloud at y 40.
 */
package com.evrabex.welcome.main;

import com.facebook.android.R;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The backdrop of the login menus: the picture of the world with a cloud drifting over it. */
public class MMBgAnimi {

	private Image imgBg = ImagesUtil.createImage(R.drawable.mm_bg);
	private Image imgCloud = ImagesUtil.createImage(R.drawable.mm_cloud);
	private int cloudX;
	private IEventCallback eventCallback;

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void doing() {
		cloudX += 2;
		// Once the cloud passes the 800-px right edge it restarts fully off the left edge, at
		// minus its own width.
		if (cloudX > 800) {
			cloudX = -imgCloud.getWidth();
		}
	}

	public void draw(Graphics g) {
		HighGraphics.drawImage(g, imgBg, 400, 240, Graphics.HCENTER | Graphics.VCENTER);
		HighGraphics.drawImage(g, imgCloud, cloudX, 40);
	}

	/**
	 * The owning screen calls this from its clean(), after which both images are recycled.
	 */
	public void destroy() {
		imgBg.recycle();
		imgCloud.recycle();
	}
}
