package com.evrabex.game.square.subview.base;

import com.evrabex.data.role.HeroData;

/**
 * The hero level at which each building of the square opens: 1 shop, 8 arena, 10 black temple,
 * 13 smithy, 15 masters ladder, 17 auction, 19 hero hall, 27 wedding hall.
 */
public class SLimitLevel {

	private static final byte[]	IDS		= { 1, 8, 10, 13, 15, 17, 19, 27 };
	private static final int[]	LEVELS	= { 1, 1, 3, 5, 6, 10, 8, 15 };

	private static SLimitLevel	instance;

	public static SLimitLevel getInstance() {
		if (instance == null) {
			instance = new SLimitLevel();
		}
		return instance;
	}

	/** The level that opens the building; 0 for an id without a limit. */
	public int getLimitLevel(byte id) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == id) {
				return LEVELS[i];
			}
		}
		return 0;
	}

	public boolean checkOpen(byte id) {
		return HeroData.getInstance().level >= getLimitLevel(id);
	}

	/** The building opened at the hero's very level, so it was opened lately. */
	public boolean checkEqual(byte id) {
		return HeroData.getInstance().level == getLimitLevel(id);
	}
}
