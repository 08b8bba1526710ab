package com.evrabex.window.control.list;

import javax.microedition.lcdui.Graphics;

/** Draws the caption row above a list's lines. */
public interface IListDrawCaption {

	public void drawCaption(Graphics g);
}
