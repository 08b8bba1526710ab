/*
 * Stand-in for the Baidu location SDK, which can't be had here. It answers from the device's own
 * last known position (Android's LocationManager), as JSON in the shape that the game reads:
 * {"result":{"error":0},"content":{"point":{"x":lon,"y":lat},"radius":r,"addr":{"detail":""}}};
 * error 1 and a point at 0, 0 when the device knows no position.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

public class LocationClient {

	private final Context context;
	private final ArrayList<LocationChangedListener> changed = new ArrayList<LocationChangedListener>();
	private final ArrayList<ReceiveListener> receivers = new ArrayList<ReceiveListener>();
	private boolean started;
	private boolean gps;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setServiceMode(LocServiceMode mode) {
	}

	public void addLocationChangedlistener(LocationChangedListener listener) {
		changed.add(listener);
	}

	public void addRecerveListener(ReceiveListener listener) {
		receivers.add(listener);
	}

	public void start() {
		started = true;
		for (LocationChangedListener l : changed) {
			l.onLocationChanged();
		}
	}

	public void stop() {
		started = false;
	}

	public void openGPS() {
		gps = true;
	}

	public void closeGPS() {
		gps = false;
	}

	/** Answers the receivers at once; 0 when asked, 1 when the client is stopped. */
	public int getLocation() {
		if (!started) {
			return 1;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, gps ? LocationManager.GPS_PROVIDER : null }) {
			Location l = null;
			try {
				l = provider == null ? null : lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// no permission: no position
			}
			if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) {
				best = l;
			}
		}
		String json = "{\"result\":{\"error\":" + (best == null ? 1 : 0) + "},\"content\":{\"point\":{\"x\":\""
				+ (best == null ? 0 : best.getLongitude()) + "\",\"y\":\"" + (best == null ? 0 : best.getLatitude())
				+ "\"},\"radius\":\"" + (best == null ? 0 : best.getAccuracy()) + "\",\"addr\":{\"detail\":\"\"}}}";
		for (ReceiveListener r : receivers) {
			r.onReceive(json);
		}
		return 0;
	}
}
