/*
 * Stand-in for the J2ME API (javax.microedition), which the j2ab bridge maps onto Android: only
 * the members that the game calls. The MIDlet lives in the Android Activity that started it.
 */
package javax.microedition.midlet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {

	private static android.app.Activity activity;

	protected MIDlet(android.app.Activity host) {
		activity = host;
	}

	public static android.app.Activity getActivity() {
		return activity;
	}

	/**
	 * Opens the URL with the platform's viewer; false means the request was handed on and the
	 * MIDlet need not exit first.
	 */
	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}

	/** Ends the MIDlet: the host Activity finishes. */
	public void notifyDestroyed() {
		activity.finish();
	}
}
