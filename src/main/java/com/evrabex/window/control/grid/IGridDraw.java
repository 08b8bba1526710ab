package com.evrabex.window.control.grid;

import javax.microedition.lcdui.Graphics;

public interface IGridDraw {

	/** Draws the content of cell index with its top-left at (x, y). */
	public void drawGrid(Graphics g, boolean selected, int index, int x, int y);

	/** Draws the cell's background, under drawGrid. */
	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y);
}
