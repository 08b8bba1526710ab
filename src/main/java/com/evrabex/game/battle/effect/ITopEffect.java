package com.evrabex.game.battle.effect;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn over the whole battle (tips, texts, banners), in screen coordinates.
 */
public interface ITopEffect {

	public void doing();

	public void draw(Graphics g);

	public boolean isOver();

	public void destroy();
}
