package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/** Draws the areas of a UI editor layout that the owner draws itself (the rect widgets). */
public interface IDrawUIEditor {

	void drawUIEditor(Graphics g, short key, int x, int y, short w, short h);
}
