/*
 * Static region, version and channel settings shared by the whole program, plus helpers that start
 * the Tapjoy session and read the device ID. CURRENT_REGION is mutable, and isEn and isTW compare
 * against it, so a change made at startup changes their answers everywhere.
 */
package com.evrabex.region;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.tapjoy.TapjoyConnect;

import j2ab.android.appstar.J2ABMIDletActivity;

public class Region {

	public static final byte REGION_CN = 0; // 大陆
	public static final byte REGION_TW = 1; // 港澳台
	public static final byte REGION_EN = 2; // 英文

	/**
	 * The four version parts are non-final, so they can be reassigned at run time.
	 */
	public static byte VERSION_MAIN = 4;
	public static byte VERSION_SUB = 1;
	public static short VERSION_SUB_UPDATE = 1;
	public static short VERSION_SUB_SUB = 0;


	public static final int CHANNEL_360 = 360; // 360游戏
	public static final int CHANNEL_UC = 502; // UC
	public static final int CHANNEL_DENA = 500; // DeNa
	public static final int CHANNEL_91 = 499; // 91
	public static final int CHANNEL_WEIBO = 600;//微博
	public static int CHANNEL_MF = 0;
	public static final int CHANNEL_PTGAME = 50;//皮尔游戏
	public static final int CHANNEL_OPPO = 876;//oppo
	public static final int CHANNEL_PPS = 880;//pps
	public static final int CHANNEL_BONA = 1003;//BONA
	public static final int CHANNEL_LUNPLAY = 1000;//LUNPLAY
 
	public static final int CHANNEL_BAIDU = 1110;//BAIDU
	public static final int CHANNEL_KENO = 1107;//KENO
	
	public static final int CHANNEL_EN_MF = 2;
	public static final int CHANNEL_FOREIGN = 1;
	
	public static final int CHANNEL_UNICOM = 481;//联通
	public static final int CHANNEL_DL = 11;//电联
	
	public static int CHANNEL_DL_NUMBER = 12;//电联手机号
	public static int CHANNEL_DL_ACCOUNT = 13;//电联账号

	/**
	 * Not assigned here, so it starts at 0 until other code sets it.
	 */
	public static int page_channel;// 运用渠道号进行游戏流程的编写

	public static byte CURRENT_REGION = REGION_TW;// 启动时控制繁体和简体

	/**
	 * Passes the activity and both strings unchanged to TapjoyConnect.requestTapjoyConnect.
	 */
	public static void requestTapjoyConnect(Activity activity) {
		String appId = "YOUR_TAPJOY_APP_ID";
		String secretKey = "YOUR_TAPJOY_SECRET_KEY";
		TapjoyConnect.requestTapjoyConnect(activity, appId, secretKey);
	}

	/**
	 * Needs J2ABMIDletActivity.DEFAULT_ACTIVITY to be set before it is called, because it looks up
	 * the telephony service from that activity.
	 */
	public static String getIMEI() {
		String imei = ((TelephonyManager) J2ABMIDletActivity.DEFAULT_ACTIVITY
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// When getDeviceId returns null, a fixed fallback string is returned, so callers never
		// receive null.
		if (imei == null) {
			imei = "000000000000000";
		}
		return imei;
	}

	public static boolean isEn() {
		return CURRENT_REGION == REGION_EN;
	}

	public static boolean isTW() {
		return CURRENT_REGION == REGION_TW;
	}
}
