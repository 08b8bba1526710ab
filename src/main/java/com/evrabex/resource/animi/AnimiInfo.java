package com.evrabex.resource.animi;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animation in the .ani format: several images, a module table, frames shared between actions.
 * Big-endian (DataInputStream):
 *
 * <pre>
 * byte  imgNum                       images the modules cut from (player slots 0..imgNum-1)
 * short moduleCount, then for each:  byte img; short x, y, w, h     (part of image img)
 * short frameCount, then for each:   byte partCount, then for each part:
 *                                      short module; short dx, dy; byte mirror
 *                                    (dx, dy): the module's top-left from the anchor point;
 *                                    mirror 1: the module flipped left to right
 * short actionCount, then for each:  short length, then length x short frame
 * </pre>
 *
 * AnimiInfo(path) reads the class-path file /assets + path + ".ani" (beside the picture
 * ImagesUtil.createImage(dir, name) loads), AnimiInfo(rawResId) an Android raw resource, and the
 * other two a downloaded file's content.
 */
public class AnimiInfo extends BaseAnimiInfo {

	public static final String EXTENSION = ".ani";

	public AnimiInfo(String path) {
		loadPath(path, EXTENSION);
	}

	public AnimiInfo(int rawResId) {
		loadRaw(rawResId);
	}

	public AnimiInfo(byte[] data) {
		load(data);
	}

	public AnimiInfo(InputStream is) {
		load(is, "stream");
	}

	@Override
	protected void read(DataInputStream dis) throws IOException {
		int imgs = dis.readByte();
		short[][] ms = new short[dis.readShort()][];
		for (int i = 0; i < ms.length; i++) {
			ms[i] = new short[] { dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(),
					dis.readShort() };
		}
		short[][][] fs = new short[dis.readShort()][][];
		for (int i = 0; i < fs.length; i++) {
			fs[i] = new short[dis.readByte()][];
			for (int j = 0; j < fs[i].length; j++) {
				fs[i][j] = new short[] { dis.readShort(), dis.readShort(), dis.readShort(), dis.readByte() };
			}
		}
		short[][] as = new short[dis.readShort()][];
		for (int i = 0; i < as.length; i++) {
			as[i] = new short[dis.readShort()];
			for (int j = 0; j < as[i].length; j++) {
				as[i][j] = dis.readShort();
			}
		}
		imgNum = imgs;
		modules = ms;
		frames = fs;
		actions = as;
	}
}
