/*
 * Groups a fixed number of dungeon entries in a DupArray sized at construction. It reports whether
 * any of them has its first-open flag set.
 */
package com.evrabex.data.duplicate.data;

import com.evrabex.data.duplicate.array.DupArray;

/**
 * 大陆
 */
public class Mainland {
	public DupArray dupArray;

	public boolean	unlock;
	public int		landId;
	public String	name;
	public int		finishPer;
	public boolean	isFristOpen;
	public boolean	isShow;
	public int		size;

	public Mainland(int size) {
		this.size = size;
		dupArray = new DupArray(size);
	}

	public void calcFinishPer() {
		// This always evaluates to 100, whatever the entries contain.
		finishPer = (1 * 100) / (1 * 1);
	}

	public boolean hasFristOpenDup() {
		boolean isFristOpen = false;

		// The loop stops at the first flagged entry.
		for (int i = 0; i < size; i++) {
			if (dupArray.getDupData(i).isFristOpen) {
				isFristOpen = true;
				break;
			}
		}
		return isFristOpen;
	}
}
