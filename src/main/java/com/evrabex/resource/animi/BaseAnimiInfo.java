package com.evrabex.resource.animi;

import com.evrabex.adapter.Debug;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Animation data that AnimiPlayer plays, whatever file it was read from: modules (parts of the
 * animation's images), frames (modules placed at offsets from the anchor point) and actions
 * (sequences of frames). AnimiInfo and AnimiInfo2 read it from their two file formats. A file
 * that can't be read leaves an empty animation (no images, no actions), which draws nothing.
 */
public abstract class BaseAnimiInfo {

	/** Images that the modules cut from; the player has one slot for each. */
	protected int imgNum;
	/** Module i: {image, x, y, w, h}. */
	protected short[][] modules = new short[0][];
	/** Frame i: its parts, each {module, dx, dy, mirror}; (dx, dy) is the module's top-left. */
	protected short[][][] frames = new short[0][][];
	/** Action i: the indexes of its frames in order. */
	protected short[][] actions = new short[0][];

	/** Reads the file's content; sets the fields above only once all of it is read. */
	protected abstract void read(DataInputStream dis) throws IOException;

	/** The class-path file /assets + path + ext, beside the pictures that ImagesUtil loads. */
	protected void loadPath(String path, String ext) {
		load(BaseAnimiInfo.class.getResourceAsStream("/assets" + path + ext), path);
	}

	/** An Android raw resource. */
	protected void loadRaw(int rawResId) {
		InputStream is = null;
		try {
			is = J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().openRawResource(rawResId);
		} catch (Exception e) {
			Debug.e("BaseAnimiInfo: no raw resource " + rawResId);
		}
		load(is, "raw " + rawResId);
	}

	protected void load(byte[] data) {
		load(data == null ? null : new ByteArrayInputStream(data), "data");
	}

	/** Reads and closes the stream; on an error the animation stays empty. */
	protected void load(InputStream is, String name) {
		if (is == null) {
			Debug.e("BaseAnimiInfo: no file " + name);
			return;
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			read(dis);
		} catch (IOException e) {
			Debug.e("BaseAnimiInfo: bad file " + name + ": " + e);
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
			}
		}
	}

	public int getImgNum() {
		return imgNum;
	}

	public int getActionCount() {
		return actions.length;
	}

	/** Frames of the action; 0 for an action that the animation doesn't have. */
	public int getFrameCount(int action) {
		return action >= 0 && action < actions.length ? actions[action].length : 0;
	}

	/** The index in the frame table of the action's frame, -1 if there is none. */
	public int getFrameIndex(int action, int frame) {
		if (frame < 0 || frame >= getFrameCount(action)) {
			return -1;
		}
		return actions[action][frame];
	}
}
