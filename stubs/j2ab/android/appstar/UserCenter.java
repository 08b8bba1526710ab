/*
 * Stand-in for the publishing platform's user centre SDK, which can't be had here: its forum and
 * feedback pages. The real SDK opens screens of its own; this one tells the player that they
 * aren't available.
 */
package j2ab.android.appstar;

import android.app.Activity;
import android.widget.Toast;

public class UserCenter {

	public static void enterForum(Activity activity) {
		Toast.makeText(activity, "論壇暫不開放", Toast.LENGTH_SHORT).show();
	}

	public static void feedback(Activity activity) {
		Toast.makeText(activity, "意見回饋暫不開放", Toast.LENGTH_SHORT).show();
	}
}
