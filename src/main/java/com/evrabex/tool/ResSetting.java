package com.evrabex.tool;

import android.content.Context;
import android.content.SharedPreferences;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * The player's settings, kept on the device: music and sound effects on or off, and the
 * performance level (1 full to 3 fastest; at 3 the square leaves other players out).
 */
public class ResSetting {

	private static ResSetting instance;

	private SharedPreferences sp;

	private ResSetting() {
		sp = J2ABMIDletActivity.DEFAULT_ACTIVITY.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
	}

	public static ResSetting getInstance() {
		if (instance == null) {
			instance = new ResSetting();
		}
		return instance;
	}

	public boolean isMusicOn() {
		return sp.getBoolean("music", true);
	}

	public void setMusicOn(boolean on) {
		sp.edit().putBoolean("music", on).apply();
	}

	public boolean isEffectOn() {
		return sp.getBoolean("effect", true);
	}

	public void setEffectOn(boolean on) {
		sp.edit().putBoolean("effect", on).apply();
	}

	public int getPerformance() {
		return sp.getInt("performance", 1);
	}

	public void setPerformance(int performance) {
		sp.edit().putInt("performance", performance).apply();
	}
}
