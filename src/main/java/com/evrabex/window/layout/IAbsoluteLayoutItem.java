package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

public interface IAbsoluteLayoutItem {

	/** Draws item index in its screen box; selected while it is pressed (or chosen). */
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected);
}
