package com.evrabex.resource;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.facebook.android.R;
import com.evrabex.tool.ResSetting;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * Plays the game's sounds, raw resources keyed by id: music (loadSound, playSound) and effects
 * (loadEffect, playEffect). The switches of the settings screen turn each kind off.
 */
public class SoundManager {

	/** Battle music, one picked at random for a battle. */
	public static final int[] IDS_BACKGROUND_BATTLE = { R.raw.bgm_battle1, R.raw.bgm_battle2, R.raw.bgm_battle3 };

	/**
	 * Duplicate music, two per duplicate slot (0 to 5): a pass's, then a boss pass's, i.e. entry
	 * slot * 2 + (boss ? 1 : 0).
	 */
	public static final int[] IDS_BACKGROUND_DUP_BATTLE = { R.raw.bgm_dup, R.raw.bgm_dup_boss, R.raw.bgm_dup,
			R.raw.bgm_dup_boss, R.raw.bgm_dup, R.raw.bgm_dup_boss, R.raw.bgm_dup, R.raw.bgm_dup_boss, R.raw.bgm_dup,
			R.raw.bgm_dup_boss, R.raw.bgm_dup, R.raw.bgm_dup_boss };

	private static SoundManager instance;

	private SoundPool pool;

	/** raw id to the sample loaded in the pool. */
	private SparseIntArray samples = new SparseIntArray();

	/** raw id to the stream of its last play. */
	private SparseIntArray streams = new SparseIntArray();

	private SoundManager() {
		pool = new SoundPool.Builder().setMaxStreams(8)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	private int load(int id) {
		int sample = samples.get(id);
		if (sample == 0) {
			sample = pool.load(J2ABMIDletActivity.DEFAULT_ACTIVITY, id, 1);
			samples.put(id, sample);
		}
		return sample;
	}

	private void play(int id, boolean loop) {
		streams.put(id, pool.play(load(id), 1f, 1f, 1, loop ? -1 : 0, 1f));
	}

	private void stop(int id) {
		int stream = streams.get(id);
		if (stream != 0) {
			pool.stop(stream);
			streams.delete(id);
		}
	}

	private void unload(int id) {
		stop(id);
		int sample = samples.get(id);
		if (sample != 0) {
			pool.unload(sample);
			samples.delete(id);
		}
	}

	public void loadEffect(int id) {
		load(id);
	}

	public void playEffect(int id) {
		playEffect(id, false);
	}

	public void playEffect(int id, boolean loop) {
		if (ResSetting.getInstance().isEffectOn()) {
			play(id, loop);
		}
	}

	public void stopEffect(int id) {
		stop(id);
	}

	/**
	 * Stops the stream of a sound; streams are kept by the sound's raw id here, so the id of a
	 * playing effect or music (the battle's music) stops it.
	 */
	public void stopEffectWithStreamID(int id) {
		stop(id);
	}

	public void unloadEffect(int id) {
		unload(id);
	}

	public void loadSound(int id) {
		load(id);
	}

	public void playSound(int id, boolean loop) {
		if (ResSetting.getInstance().isMusicOn()) {
			play(id, loop);
		}
	}

	public void stopSound(int id) {
		stop(id);
	}

	public void unloadSound(int id) {
		unload(id);
	}
}
