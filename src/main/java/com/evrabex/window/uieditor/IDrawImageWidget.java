package com.evrabex.window.uieditor;

import javax.microedition.lcdui.Graphics;

/** Draws one picture widget of a layout in place of UIEditor, at (x, y) on the screen. */
public interface IDrawImageWidget {

	void drawImageWidget(Graphics g, ImageWidget iw, int x, int y);
}
