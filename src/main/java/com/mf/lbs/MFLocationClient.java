package com.mf.lbs;

import android.app.Activity;

/**
 * A location service of the device. A subclass asks its service with requestLocation() and hands
 * each answer to updateLocation(), which keeps the last one.
 */
public abstract class MFLocationClient {

	protected Activity activity;

	private MFLocation location;

	public MFLocationClient(Activity activity) {
		this.activity = activity;
	}

	public abstract int requestLocation();

	public abstract void start();

	public abstract void stop();

	protected void updateLocation(MFLocation location) {
		this.location = location;
	}

	/** The last position found, null before any. */
	public MFLocation getLocation() {
		return location;
	}
}
