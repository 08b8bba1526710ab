/*
 * Fixed-size slot array of DuplicateData, sized once at construction; slots are set and read by
 * index.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.DuplicateData;

/**
 * The duplicates of one land, by slot.
 */
public class DupArray {

	private DuplicateData[]	dups;

	public DupArray(int size) {
		dups = new DuplicateData[size];
	}

	/**
	 * Null for a slot never set.
	 */
	public DuplicateData getDupData(int index) {
		return dups[index];
	}

	public int getSize() {
		return dups.length;
	}

	public void setDupData(int index, DuplicateData dd) {
		dups[index] = dd;
	}
}
