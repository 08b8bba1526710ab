package com.evrabex.common;

import java.util.ArrayList;

/**
 * Runs the tasks put into it once a frame, from the main loop, and drops each one that is over.
 */
public class DoingManager {

	private static DoingManager instance;

	private ArrayList<IDoing> doings = new ArrayList<IDoing>();

	public static DoingManager getInstance() {
		if (instance == null) {
			instance = new DoingManager();
		}
		return instance;
	}

	/** A task already waiting is not put twice. */
	public void put(IDoing doing) {
		if (!doings.contains(doing)) {
			doings.add(doing);
		}
	}

	public void doing() {
		// Tasks put while running wait for the next frame.
		IDoing[] current = doings.toArray(new IDoing[doings.size()]);
		for (int i = 0; i < current.length; i++) {
			current[i].doing();
			if (current[i].isDoingOver()) {
				doings.remove(current[i]);
			}
		}
	}
}
