/*
 * Maps touches to cell indexes and draws each cell through gridDraw, background first. A press
 * records the cell in selectedID so it draws as selected; the release reports it only if it lands
 * on that same cell, otherwise the selection is cleared.
 */
package com.evrabex.window.control.grid;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * Cells in rows and columns starting at index off; a press and release on the same cell reports
 * EventResult(0, cell index).
 */
public class Grid extends Control {

	protected int gridX, gridY, colCount, rowCount, cellW, cellH;

	/** Index of the first cell shown. */
	protected int off;

	protected int count;

	protected int pressID = -1;

	protected int selectedID = -1;

	protected boolean isPressed;

	protected IGridDraw gridDraw;

	public void init(int gridX, int gridY, int colCount, int rowCount, int cellW, int cellH, int index) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.colCount = colCount;
		this.rowCount = rowCount;
		this.cellW = cellW;
		this.cellH = cellH;
		off = index;
	}

	public void draw(Graphics g) {
		if (visible) {
			drawGrids(g);
		}
	}

	protected void drawGrids(Graphics g) {
		for (int j = 0; j < rowCount; j++) {
			for (int i = 0; i < colCount; i++) {
				// Cells run row by row from off: with off 8 and four columns, row 1 column 2 is
				// cell 14.
				int id = off + colCount * j + i;
				int x = gridX + cellW * i;
				int y = gridY + cellH * j;
				gridDraw.drawGridBackground(g, id == selectedID, id, x, y);
				gridDraw.drawGrid(g, id == selectedID, id, x, y);
			}
		}
	}

	/** The cell at the point, -1 for none. */
	public int getIndex(int x, int y) {
		if (!Rectangle.isIn(x, y, gridX, gridY, cellW * colCount, cellH * rowCount)) {
			return -1;
		}
		// Example: gridX 10, gridY 20, cells 50 by 40, four columns, off 8; the point (120, 75) is
		// row 1, column 2, so cell 14.
		return off + colCount * ((y - gridY) / cellH) + (x - gridX) / cellW;
	}

	public boolean pointerPressed(int x, int y) {
		pressID = getIndex(x, y);
		selectedID = pressID;
		isPressed = pressID != -1;
		return isPressed;
	}

	public void pointerDragged(int x, int y) {
		if (isPressed) {
			pressID = getIndex(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (isPressed) {
			isPressed = false;
			if (getIndex(x, y) == selectedID) {
				pressCallback();
			} else {
				selectedID = -1;
			}
		}
	}

	protected void pressCallback() {
		// Guards the -1 no-cell value before reporting.
		if (eventCallback != null && selectedID > -1) {
			eventCallback.eventCallback(new EventResult(0, selectedID), this);
		}
	}
}
