package com.evrabex.window.control.list;

import javax.microedition.lcdui.Graphics;

public interface IListDrawLine {

	/** Draws line index of a list with its top-left at (x, y). */
	public void drawLine(Graphics g, int index, int x, int y, boolean selected);
}
