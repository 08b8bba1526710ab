package com.evrabex.game.battle.role;

import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * The arrow over the role whose turn it is.
 */
class YourTurnMark {

	static void draw(Graphics g, BattleRole role) {
		HighGraphics.clipGame(g);
		int x = role.getScreenX();
		int y = role.getScreenY() - role.getHeight() - 40;
		g.setColor(0xffe040);
		for (int i = 0; i < 10; i++) {
			g.drawLine(x - 10 + i, y + i, x + 10 - i, y + i);
		}
	}
}
