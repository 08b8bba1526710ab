/*
 * Shows a role's speech in a bubble above its head and keeps it up for a time that grows with the
 * text's length. The text is split into lines once, when the dialog is built, and draw() lays
 * those lines out.
 */
package com.evrabex.game.battle.role.dialog;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * A bubble of text over the role (at most 220 px wide), read in 30 frames plus one per character.
 */
public class TextDialog extends RoleDialog {

	private static final int WIDTH = 220;

	private String text;
	private MultiText mt;

	public TextDialog(BattleRole role, String text) {
		super(role);
		this.text = text;
		mt = MultiText.parse(text, SimpleUtil.SSMALL_FONT, WIDTH);
	}

	public String getText() {
		return text;
	}

	@Override
	protected int getReadTicks() {
		// A 20-character line stays 50 frames. isOver() in RoleDialog compares tick with this.
		return 30 + text.length();
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		int lh = SimpleUtil.SSMALL_FONT_HEIGHT + 2;
		int h = mt.getLineCount() * lh + 12;
		int w = WIDTH + 16;
		// Centred on the role, then clamped so the bubble stays between 2 and 798. With w 236 and
		// the role at x 50, 50 - 118 = -68 becomes 2.
		int x = Math.max(2, Math.min(798 - w, role.getScreenX() - w / 2));
		// Placed above the head with a 30 px gap, but never higher than y 2.
		int y = Math.max(2, role.getScreenY() - role.getHeight() - 30 - h);
		HighGraphics.fillRect(g, x, y, w, h, 0xe0, 0xffffff);
		g.setColor(0x404040);
		g.drawRect(x, y, w, h);
		g.setFont(SimpleUtil.SSMALL_FONT);
		mt.draw(g, x + 8, y + 6, lh, 0x202020);
		// Leaves the small font set after drawing with the smaller one.
		g.setFont(SimpleUtil.SMALL_FONT);
	}
}
