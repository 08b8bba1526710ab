/*
 * A hook that a layout calls to paint behind its items.
 */
package com.evrabex.window.layout;

import javax.microedition.lcdui.Graphics;

public interface ILayoutBackground {

	public void drawBackground(Graphics g, int x, int y, int w, int h);
}
