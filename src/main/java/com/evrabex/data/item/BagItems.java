/*
 * Keeps the single bag inventory, capped at ONE_SIZE slots. getInstance returns null until init
 * has run, and null again after clean. clean also destroys each held item's image and resets the
 * static flags.
 */
package com.evrabex.data.item;

/**
 * 背包中的物品
 */
public class BagItems extends ItemsArray {
	public static final byte	ONE_SIZE	= 80;
	private static BagItems		instance;
	public static boolean		isFrist;
	public static boolean		isFull;
	public static byte			unlockSize;

	private BagItems(short _size) {
		super(_size, true);
	}

	public static BagItems getInstance() {
		return instance;
	}

	public static void init(short _size) {
		// Requested sizes above 80 are capped, so 100 becomes 80.
		instance = new BagItems(_size > ONE_SIZE ? ONE_SIZE : _size);
	}

	public void clean() {
		ItemValue iv;
		for (int i = 0; i < size; i++) {
			iv = getByIndex(i);
			if (iv != null) {
				iv.getItemBase().di.destroy();
			}
		}
		unlockSize = 0;
		isFull = false;
		isFrist = false;
		// Until init is called again, getInstance returns null.
		instance = null;
	}

	public void resume() {
		init();
	}
}
