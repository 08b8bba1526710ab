package com.evrabex.data.newhand;

import javax.microedition.lcdui.Graphics;

/**
 * The pointer that leads the player to a feature the first time it opens (3 duplicates, 4 smithy).
 */
public class FristGuide {

	public static final int		STEP_NONE		= -1;
	public static final int		STEP_DUPLICATE	= 3;
	public static final int		STEP_SMITHY		= 4;

	private static FristGuide	instance;

	private int					step			= STEP_NONE;
	private int					frame;

	private FristGuide() {
	}

	public static FristGuide getInstance() {
		if (instance == null) {
			instance = new FristGuide();
		}
		return instance;
	}

	/** A yellow arrow pointing down at (x, y), bobbing 6 px. */
	public void draw(Graphics g, int x, int y) {
		frame++;
		int tip = y - ((frame / 3) % 4) * 2;
		g.setColor(0xffd800);
		for (int i = 0; i < 12; i++) {
			g.fillRect(x - i, tip - i, i * 2 + 1, 1);
		}
		g.fillRect(x - 4, tip - 24, 9, 12);
	}

	public boolean isShow(int step) {
		return this.step == step;
	}

	/** Shows the pointer of this step until finish. */
	public void show(int step) {
		this.step = step;
	}

	public void finish() {
		step = STEP_NONE;
	}
}
