/*
 * Lays count cells out row by row, shifts them by the ScrollControl's offset when drawing and
 * hit-testing, and passes every touch to the scroll before its own tap logic.
 */
package com.evrabex.window.control.list;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.ScrollControl;
import com.evrabex.window.control.grid.IGridDraw;

import javax.microedition.lcdui.Graphics;

/**
 * A grid of count cells in cols columns that scrolls up and down in its area. A tap on a cell
 * (a press and release on it without dragging away) selects it and reports EventResult(0, cell
 * index).
 */
public class ScrollGrid extends Control {

	private static final int TAP_MOVE = 10;

	private Rectangle area;
	private int count, cellW, cellH, cols;
	private ScrollControl scroll;
	private IGridDraw gridDraw;
	private int pressIndex = -1;
	private int selectedIndex = -1;
	private int pressY;

	public ScrollGrid(int x, int y, int w, int h, int count, int cellH, int cols, boolean hasScrollBar) {
		area = new Rectangle(x, y, w, h);
		this.cellH = cellH;
		this.cols = cols;
		// Integer width: an area 300 wide with 4 columns gives 75-pixel cells.
		cellW = w / cols;
		scroll = new ScrollControl(x, y, w, h, hasScrollBar);
		resumeCount(count);
	}

	public void setGridDraw(IGridDraw gridDraw) {
		this.gridDraw = gridDraw;
	}

	/** The number of cells changed; the selection is kept. */
	public void resumeCount(int count) {
		this.count = count;
		// Content height is whole rows, rounded up: 10 cells in 4 columns make 3 rows.
		scroll.initScroll((count + cols - 1) / cols * cellH);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	private int getIndex(int x, int y) {
		if (!Rectangle.isIn(x, y, area)) {
			return -1;
		}
		// Undoes the scroll: with area.y 100, offset -60 and cells 50 high, a touch at y 130 falls
		// in row (130 - 100 + 60) / 50 = 1.
		int i = (y - area.y - scroll.offset) / cellH * cols + (x - area.x) / cellW;
		// Catches the empty places in the last row.
		return i < count ? i : -1;
	}

	public void doing() {
		scroll.doing();
	}

	public void draw(Graphics g) {
		g.setClip(area.x, area.y, area.w, area.h);
		for (int i = 0; i < count; i++) {
			int x = area.x + i % cols * cellW;
			int y = area.y + i / cols * cellH + scroll.offset;
			// Only rows that overlap the area are drawn.
			if (y + cellH > area.y && y < area.y + area.h) {
				boolean sel = i == selectedIndex || i == pressIndex;
				gridDraw.drawGridBackground(g, sel, i, x, y);
				gridDraw.drawGrid(g, sel, i, x, y);
			}
		}
		// Restores the game clip before the scroll draws.
		HighGraphics.clipGame(g);
		scroll.draw(g);
	}

	public void destroy() {
		scroll.clean();
	}

	public boolean pointerPressed(int x, int y) {
		scroll.pointerPressed(x, y);
		pressIndex = getIndex(x, y);
		pressY = y;
		return pressIndex != -1;
	}

	public void pointerDragged(int x, int y) {
		scroll.pointerDragged(x, y);
		// Only vertical travel beyond TAP_MOVE (10 pixels) cancels the tap.
		if (Math.abs(y - pressY) > TAP_MOVE) {
			pressIndex = -1;
		}
	}

	public void pointerReleased(int x, int y) {
		scroll.pointerReleased(x, y);
		if (pressIndex != -1 && pressIndex == getIndex(x, y)) {
			selectedIndex = pressIndex;
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0, selectedIndex), this);
			}
		}
		// Cleared on every release, so the next drag starts without a pending tap.
		pressIndex = -1;
	}
}
