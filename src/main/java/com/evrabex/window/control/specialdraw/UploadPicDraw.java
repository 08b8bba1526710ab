package com.evrabex.window.control.specialdraw;

import com.facebook.android.R;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/** Shown over a screen while the player's picture uploads: the screen dimmed, a line with dots. */
public class UploadPicDraw {

	private int frame;

	public void drawUploading(Graphics g) {
		frame++;
		HighGraphics.clipGame(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0x000000, 140);
		StringBuffer sb = new StringBuffer(Strings.getString(R.string.upload_pic));
		// one to three dots in turn, a new one every 10 frames
		for (int i = 0; i <= frame / 10 % 3; i++) {
			sb.append('.');
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, sb.toString(), 0, 400, 240, 0xffffff, 0x000000,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void destroy() {
	}
}
