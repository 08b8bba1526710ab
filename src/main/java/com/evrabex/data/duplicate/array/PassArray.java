/*
 * Fixed-size array of PassData, sized at construction, set and read by slot index.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.PassData;

/**
 * The passes of one duplicate, by slot.
 */
public class PassArray {

	private PassData[]	passes;

	public PassArray(int size) {
		passes = new PassData[size];
	}

	/**
	 * Null until setPassData fills the slot.
	 */
	public PassData getPassData(int index) {
		return passes[index];
	}

	public void setPassData(int index, PassData pd) {
		passes[index] = pd;
	}
}
