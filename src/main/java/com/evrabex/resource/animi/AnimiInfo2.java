package com.evrabex.resource.animi;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An animation in the .ani2 format, the simpler one of effects: one image, and each action lists
 * its own frames, each frame its parts cut straight from the image. Big-endian (DataInputStream):
 *
 * <pre>
 * short actionCount, then for each action:
 *   short frameCount, then for each frame:
 *     byte partCount, then for each part:
 *       short x, y, w, h     the part of the image
 *       short dx, dy         its top-left from the anchor point
 * </pre>
 *
 * AnimiInfo2(path) reads the class-path file /assets + path + ".ani2", AnimiInfo2(rawResId) an
 * Android raw resource, and the other two a downloaded file's content.
 */
public class AnimiInfo2 extends BaseAnimiInfo {

	public static final String EXTENSION = ".ani2";

	public AnimiInfo2(String path) {
		loadPath(path, EXTENSION);
	}

	public AnimiInfo2(int rawResId) {
		loadRaw(rawResId);
	}

	public AnimiInfo2(byte[] data) {
		load(data);
	}

	public AnimiInfo2(InputStream is) {
		load(is, "stream");
	}

	/** Each part becomes a module of image 0, each frame a frame of its own. */
	@Override
	protected void read(DataInputStream dis) throws IOException {
		short[][] as = new short[dis.readShort()][];
		ArrayList<short[]> ms = new ArrayList<short[]>();
		ArrayList<short[][]> fs = new ArrayList<short[][]>();
		for (int i = 0; i < as.length; i++) {
			as[i] = new short[dis.readShort()];
			for (int j = 0; j < as[i].length; j++) {
				short[][] parts = new short[dis.readByte()][];
				for (int k = 0; k < parts.length; k++) {
					ms.add(new short[] { 0, dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort() });
					parts[k] = new short[] { (short) (ms.size() - 1), dis.readShort(), dis.readShort(), 0 };
				}
				as[i][j] = (short) fs.size();
				fs.add(parts);
			}
		}
		imgNum = 1;
		modules = ms.toArray(new short[ms.size()][]);
		frames = fs.toArray(new short[fs.size()][][]);
		actions = as;
	}
}
