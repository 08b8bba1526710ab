package com.evrabex.tool;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A paint whose colour filter plays a list of looks in turn, one every FRAME_TIME ms once
 * started: a look is {saturation change in percent (-100 grey, 0 as it is), brightness change
 * (-255 to 255)}. A single look, e.g. {0, -45}, is a fixed darker tint.
 */
public class PicColorMatrixAni {

	private static final int FRAME_TIME = 100;

	private int[][] looks;
	private Paint paint = new Paint();
	private int index = -1;
	private long startTime;
	private boolean started;

	public PicColorMatrixAni(int[][] looks) {
		this.looks = looks;
	}

	public void start() {
		started = true;
		startTime = System.currentTimeMillis();
	}

	/** Sets the paint to the look at index. */
	public void initPaint(int index) {
		this.index = index;
		int[] look = looks[index];
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1 + look[0] / 100f);
		float b = look[1];
		cm.postConcat(new ColorMatrix(new float[] { 1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0 }));
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/** The paint at the look of the time since start(). */
	public Paint getPaint() {
		if (started && looks.length > 1) {
			int i = (int) ((System.currentTimeMillis() - startTime) / FRAME_TIME % looks.length);
			if (i != index) {
				initPaint(i);
			}
		}
		return paint;
	}
}
