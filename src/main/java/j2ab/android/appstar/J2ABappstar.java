package j2ab.android.appstar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evrabex.tool.Channel;

/** The bridge's services to the game: its channel and the device's browser. */
public class J2ABappstar {

	public static Channel getChannel() {
		return J2ABMIDletActivity.channel;
	}

	/** Opens the page in the device's browser; false when there is none. */
	public static boolean openBrowser(String url) {
		try {
			J2ABMIDletActivity.DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
