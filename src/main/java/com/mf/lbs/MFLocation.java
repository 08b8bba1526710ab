package com.mf.lbs;

/** A position of the device: error 0 when found; x longitude, y latitude, radius in metres. */
public class MFLocation {

	public final int error;
	public final double x;
	public final double y;
	public final float radius;
	public final String addr;

	public MFLocation(int error, double x, double y, float radius, String addr) {
		this.error = error;
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.addr = addr;
	}
}
