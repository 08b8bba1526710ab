/*
 * A singleton queue of lines shown one at a time over the bottom panel. add() appends a line.
 * doing() counts frames while the queue is not empty; at 60 it removes the head and resets the
 * count. Each line therefore gets 60 frames, in the order the lines were added. draw shows only
 * the head.
 */
package com.evrabex.game.battle;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Lines over the panel at the bottom (the flowers and eggs of the dead), each for a few seconds,
 * one after another.
 */
public class BottomMessage {

	private static final int TICKS = 60;

	private static BottomMessage instance;

	private ArrayList<String> lines = new ArrayList<String>();
	private int tick;

	private BottomMessage() {
	}

	public static BottomMessage getInstance() {
		if (instance == null) {
			instance = new BottomMessage();
		}
		return instance;
	}

	public void add(String line) {
		lines.add(line);
	}

	public ArrayList<String> getLines() {
		return lines;
	}

	public void clear() {
		lines.clear();
		// Resetting the count gives the next line its full 60 frames.
		tick = 0;
	}

	public void doing() {
		// The count advances only while something is queued, so the first line added after an
		// empty spell gets its full 60 frames.
		if (!lines.isEmpty() && ++tick >= TICKS) {
			lines.remove(0);
			tick = 0;
		}
	}

	public void draw(Graphics g) {
		if (lines.isEmpty()) {
			return;
		}
		HighGraphics.clipScreen(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		int h = SimpleUtil.SSMALL_FONT_HEIGHT + 6;
		// A 500-wide strip from x 150, centred on 400, whose bottom edge is at y 370; the text
		// starts 3 px below the strip's top.
		HighGraphics.fillRect(g, 150, 370 - h, 500, h, 0x80, 0x000000);
		UIUtil.drawTraceString(g, lines.get(0), 0, 400, 373 - h, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
