package com.evrabex.window.element;

/** A clock for a simple animation: nextFrame() is true once each period. */
public class MainAni {

	private int period;
	private long last = System.currentTimeMillis();
	private boolean next;

	public MainAni(int period) {
		this.period = period;
	}

	public void doing() {
		long now = System.currentTimeMillis();
		if (now - last >= period) {
			last = now;
			next = true;
		}
	}

	/** Whether a period has passed since the last frame; asking starts the next one. */
	public boolean nextFrame() {
		boolean n = next;
		next = false;
		return n;
	}
}
