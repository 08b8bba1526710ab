package com.evrabex.adapter;

import android.util.Log;

import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

/**
 * Log output: each call joins its parts into one line. With SCREEN_PRINT set, the last error is
 * also kept in ERROR for the battle screen to show.
 */
public class Debug {

	private static final String TAG = "evrabex";

	public static boolean SCREEN_PRINT = false;

	public static MultiText ERROR;

	private static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static void i(Object... parts) {
		Log.i(TAG, join(parts));
	}

	public static void d(Object... parts) {
		Log.d(TAG, join(parts));
	}

	public static void v(Object... parts) {
		Log.v(TAG, join(parts));
	}

	public static void w(Object... parts) {
		Log.w(TAG, join(parts));
	}

	public static void e(Object... parts) {
		String text = join(parts);
		Log.e(TAG, text);
		if (SCREEN_PRINT) {
			ERROR = MultiText.parse(text, SimpleUtil.SMALL_FONT, 780);
		}
	}
}
