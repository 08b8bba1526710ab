package j2ab.android.appstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.region.Region;
import com.evrabex.tool.Channel;
import com.mf.lbs.MFLocationClient;
import com.mf.lbs.impl.BaiduLocationClient;

/**
 * The Android activity that runs the game: it makes the MIDlet, whose game view fills the
 * screen, and hands it the device's keys and the activity's pause and resume.
 */
public class J2ABMIDletActivity extends Activity {

	/** The running activity, through which the game reaches Android. */
	public static J2ABMIDletActivity DEFAULT_ACTIVITY;

	/** The channel that the game is published through. */
	public static Channel channel;

	private MainMidlet midlet;

	/** The device's location, asked from the start to the end (the community's nearby list). */
	private MFLocationClient locationClient;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		channel = FactoryChannel.getChannelInstance();
		channel.init(this);
		Region.requestTapjoyConnect(this);
		midlet = new MainMidlet(this);
		setContentView(midlet.getCanvas().getFrameLayout());
		locationClient = new BaiduLocationClient(this);
		locationClient.start();
		midlet.startApp();
	}

	public MFLocationClient getLocationClient() {
		return locationClient;
	}

	protected void onPause() {
		super.onPause();
		midlet.pauseApp();
	}

	protected void onResume() {
		super.onResume();
		if (MainController.beRun) {
			midlet.resumeApp();
		}
	}

	protected void onDestroy() {
		locationClient.stop();
		midlet.destroyApp();
		super.onDestroy();
	}

	/** The platform's forum. */
	public void ndEnterAppBBS() {
		UserCenter.enterForum(this);
	}

	/** The platform's feedback page. */
	public void ndUserFeedback() {
		UserCenter.feedback(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MainController.getInstance().keyPressed(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		MainController.getInstance().keyReleased(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}
}
