package com.evrabex.game.user.chat.allbugle;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The bugle line: what players shout to the whole server runs across a bar at the top of the
 * screen, one text after another. A battle hides it with setView(false).
 */
public class BugleTips {

	private static final int		Y			= 100;
	private static final int		H			= 26;
	/** Pixels the text moves per frame. */
	private static final int		SPEED		= 4;

	private static BugleTips		instance;

	private ArrayList<String>		queue		= new ArrayList<String>();
	private String					current;
	private int						textX;
	private boolean					view		= true;

	public static BugleTips getInstance() {
		if (instance == null) {
			instance = new BugleTips();
		}
		return instance;
	}

	public void add(String text) {
		queue.add(text);
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public boolean isView() {
		return view;
	}

	/** The text running now, null when the bar is empty. */
	public String getCurrent() {
		return current;
	}

	public void doing() {
		if (current == null) {
			if (queue.size() > 0) {
				current = queue.remove(0);
				textX = 800;
			}
			return;
		}
		textX -= SPEED;
		if (textX + SimpleUtil.getStringLength(current, SimpleUtil.BUGLE_FONT) < 0) {
			current = null;
		}
	}

	public void draw(Graphics g) {
		if (!view || current == null) {
			return;
		}
		UIUtil.drawShadowFrame(g, 0, Y, 800, H, 0x000000, 120);
		g.setFont(SimpleUtil.BUGLE_FONT);
		HighGraphics.drawString(g, current, textX, Y + (H - SimpleUtil.BUGLE_FONT.getHeight()) / 2, 0xffcc00);
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
