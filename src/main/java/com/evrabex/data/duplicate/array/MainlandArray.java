package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.Mainland;

/**
 * The lands of the duplicate map.
 */
public class MainlandArray {

	protected Mainland[]	lands;

	public MainlandArray(int size) {
		lands = new Mainland[size];
	}

	/** Null until the land is built (MainlandDatas.pasre). */
	public Mainland getLandData(int index) {
		return lands[index];
	}
}
