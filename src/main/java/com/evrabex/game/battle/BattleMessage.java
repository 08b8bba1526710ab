/*
 * A singleton log of battle lines, kept as two parallel lists: the text and its age in frames. The
 * log is capped at 20 lines by dropping the oldest. doing() is meant to run each frame; it ages
 * every line and counts down the expanded view. draw normally shows the newest three lines that
 * are under 80 frames old. While expanded, it shows up to the last ten lines, whatever their age,
 * on a dark backing. A press inside the three-line strip, then its release, opens the expanded
 * view for 80 frames.
 */
package com.evrabex.game.battle;

import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's news at the top left (who used what skill, who was skipped): the last lines, each
 * shown for a few seconds. A tap on them shows the older lines for a while.
 */
public class BattleMessage {

	/**
	 * MAX is the number of lines kept, SHOWN the number of lines in the normal view and in the tap
	 * area. TICKS is both a line's visible life and the length of the expanded view, in frames.
	 */
	private static final int MAX = 20, SHOWN = 3, TICKS = 80;

	private static BattleMessage instance;

	private ArrayList<String> lines = new ArrayList<String>();
	/**
	 * ages.get(i) belongs to lines.get(i); every add, trim and clear touches both lists so they
	 * stay aligned.
	 */
	private ArrayList<Integer> ages = new ArrayList<Integer>();
	private boolean enable;
	private boolean pressed;
	private int openTick;

	private BattleMessage() {
	}

	public static BattleMessage getInstance() {
		if (instance == null) {
			instance = new BattleMessage();
		}
		return instance;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void add(String line) {
		lines.add(line);
		ages.add(0);
		// Removing index 0 from both lists keeps them paired; the 21st add drops the first line.
		while (lines.size() > MAX) {
			lines.remove(0);
			ages.remove(0);
		}
	}

	/** The lines, the oldest first. */
	public ArrayList<String> getLines() {
		return lines;
	}

	public void clear() {
		lines.clear();
		ages.clear();
		openTick = 0;
	}

	public void doing() {
		for (int i = 0; i < ages.size(); i++) {
			ages.set(i, ages.get(i) + 1);
		}
		if (openTick > 0) {
			openTick--;
		}
	}

	private int top() {
		return 60;
	}

	public void draw(Graphics g) {
		if (!enable) {
			return;
		}
		HighGraphics.clipScreen(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		int lh = SimpleUtil.SSMALL_FONT_HEIGHT + 2;
		int y = top();
		// With 15 lines, the normal view starts at index 12 and the expanded view at index 5.
		int from = openTick > 0 ? Math.max(0, lines.size() - 10) : Math.max(0, lines.size() - SHOWN);
		if (openTick > 0 && lines.size() > 0) {
			// The backing covers every line from 'from' onward, because the expanded view skips no
			// line for age.
			HighGraphics.fillRect(g, 4, y - 2, 360, (lines.size() - from) * lh + 4, 0x90, 0x000000);
		}
		for (int i = from; i < lines.size(); i++) {
			// In the normal view an aged line is skipped without moving y, so the lines still
			// shown close up.
			if (openTick > 0 || ages.get(i) < TICKS) {
				UIUtil.drawTraceString(g, lines.get(i), 0, 8, y, 0xfff0a0, 0, Graphics.TOP | Graphics.LEFT);
				y += lh;
			}
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	private boolean isIn(int x, int y) {
		// The tap area is always the three-line strip, even while expanded. An empty or disabled
		// log takes no tap.
		return enable && !lines.isEmpty() && x < 360 && y >= top() && y < top() + SHOWN * (SimpleUtil.SSMALL_FONT_HEIGHT + 2);
	}

	public boolean pointerPressed(int x, int y) {
		pressed = isIn(x, y);
		return pressed;
	}

	public boolean pointerDragged(int x, int y) {
		// The drag is claimed only when the press started on the log.
		return pressed;
	}

	public boolean pointerReleased(int x, int y) {
		if (pressed) {
			pressed = false;
			// Once the press started here, the release opens the view wherever it lands; its
			// position is not checked.
			openTick = TICKS;
			return true;
		}
		return false;
	}
}
