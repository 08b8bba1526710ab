/*
 * Drives the game's pay flow and the browser screen that MOL payment opens. The first test logs in
 * through GameHost, opens the pay view through the channel, and then taps a channel and an amount.
 * PayPal ends in an on-screen message, while MOL starts BrowserActivity; its page reports back
 * through the j2ab script interface, and the result dialog's OK closes it. The second test builds
 * the browser alone with no active network.
 */
package com.dorvafen.channelutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorvafen.channelutil.mol.BrowserActivity;
import com.dorvafen.channelutil.mol.ChannelMOL;
import com.dorvafen.channelutil.pay.PayMainChannel;
import com.dorvafen.channelutil.pay.PayMainDollar;
import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.common.Consts;
import com.evrabex.net.socket.WriteThread;
import com.evrabex.tool.PlatformUser;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.facebook.android.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/** The pay jobs: the channel's pay screen, a channel, an amount, then PayPal or MOL's web page. */
@RunWith(GameTestRunner.class)
public class PayJobsTest {

	/**
	 * Set only by the first test; JUnit makes a new instance for each test, so in the offline test
	 * it stays null and tearDown has nothing to stop.
	 */
	private GameHost host;

	@After
	public void tearDown() {
		if (host != null) {
			host.stop();
		}
	}

	/**
	 * Reads the pay view's private page field, the sub-screen shown now, so the test can tell the
	 * channel list from the amount list by its class.
	 */
	private Object page(PayMainView view) throws ReflectiveOperationException {
		java.lang.reflect.Field f = PayMainView.class.getDeclaredField("page");
		f.setAccessible(true);
		return f.get(view);
	}

	/**
	 * Sets what ConnectivityManager reports as the active network, through Robolectric's shadow;
	 * null means no active network at all.
	 */
	private void setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void channelThenAmountGoesToPaypalOrToTheMolPage() throws Exception {
		host = new GameHost().start();
		// The ten frames after each wait let the new screen settle before it is tapped.
		assertTrue(host.waitFor(MainMenu.class, 100));
		host.frames(10);
		host.login("pat", "pw");
		assertTrue(host.waitFor(ServerListView.class, 60));
		host.frames(10);

		// Opens the pay view as the game does, with a fresh PlatformUser and the top screen as its
		// parent; the pay view then becomes the top screen.
		J2ABMIDletActivity.channel.pay(new PlatformUser(), (Activity) host.top());
		PayMainView pay = (PayMainView) host.top();
		host.frames(2);
		// PayPal (second channel), then USD 20 (third amount): PayPal answers unpaid
		host.tap(520, 200);
		assertEquals(1, pay.channelIndex);
		assertTrue(page(pay) instanceof PayMainDollar);
		host.tap(570, 200);
		assertEquals(2, PayMainView.dollarIndex);
		assertEquals("PayPal USD 20：付款未完成，沒有扣款。", host.waitMessage(10));
		assertSame(pay, host.top());

		// back to the channels, MOL (first), USD 5 (first): MOL's page in the browser
		host.tap(670, 69);
		assertTrue(page(pay) instanceof PayMainChannel);
		host.tap(280, 200);
		assertEquals(0, pay.channelIndex);
		host.tap(230, 200);
		// Reading the started intent from the shadow also takes it off that queue.
		Intent intent = shadowOf(host.activity.get()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		// GameHost.start points PAY_URL at the server's MOL page, so the expected address is
		// PAY_URL?amount=5&role=<hero id>&server=<server id>.
		String url = ChannelMOL.PAY_URL + "?amount=5&role=" + WriteThread.getHeroID() + "&server="
				+ Consts.current_server_id;
		assertEquals(url, intent.getStringExtra("url"));
		assertSame(pay, host.top());

		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		// a device's networks have a type name, Robolectric's none
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		setNetwork(wifi);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView wv = browser.findViewById(R.id.wv);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		// the page's script tells the result; its dialog's OK closes the browser
		Object js = shadowOf(wv).getJavascriptInterface("j2ab");
		// The WebView exposes only methods marked @JavascriptInterface to the page's script;
		// setAccessible lets invoke work even if the interface's class is not public.
		Method finish = js.getClass().getMethod("onPayFinish", String.class);
		assertNotNull(finish.getAnnotation(JavascriptInterface.class));
		finish.setAccessible(true);
		// the stand-in's page at that address: its pay button answers unpaid through that call
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		// The answer is the text between "j2ab.onPayFinish('" and the next "')" in the page's
		// source, the same string that its script would pass.
		int at = html.indexOf("j2ab.onPayFinish('") + "j2ab.onPayFinish('".length();
		String answer = html.substring(at, html.indexOf("')", at));
		assertEquals("MOL USD 5：付款未完成，沒有扣款。", answer);
		finish.invoke(js, answer);
		// The dialog is shown through the main looper, so queued tasks must run before it is
		// looked up; the second idle lets the OK click's finish take effect.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(answer, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void offlineTheBrowserShowsTheErrorPageOnce() throws Exception {
		// No GameHost here: only the browser activity is built, and the address needs no server
		// behind it.
		setNetwork(null);
		String url = "http://127.0.0.1:8080/mol/pay?amount=5";
		BrowserActivity browser = Robolectric
				.buildActivity(BrowserActivity.class, new Intent().putExtra("url", url)).setup().get();
		browser.getAssets().open("www/error.html").close();
		WebView wv = browser.findViewById(R.id.wv);
		// from now on every page loads and finishes
		shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
		// The first load came before the callbacks were switched on, so its finish is reported by
		// hand; the browser then loads the error asset.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
		assertEquals("file:///android_asset/www/error.html", shadowOf(wv).getLastLoadedUrl());
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 20 tasks: a handler that kept reloading the error page would keep queueing work,
		// and the looper would never go idle.
		for (int i = 0; i < 20 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		assertTrue(looper.isIdle());
	}
}
