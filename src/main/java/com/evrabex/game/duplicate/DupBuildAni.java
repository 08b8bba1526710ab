/*
 * Plays a short colour animation through an Android Paint. start rewinds the frame index. Each
 * nextFrame builds a saturation matrix and a brightness matrix from the next row of the values
 * table, multiplies them into one ColorMatrix and sets it as the paint's filter. getPaint returns
 * the paint only while the animation runs; after the last row it returns null and isPlayerOver
 * becomes true.
 */
package com.evrabex.game.duplicate;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class DupBuildAni {
	private final static int MIDDLE_VALUE = 100;
	/**
	 * Holds 21 rows of saturation and brightness percentages, offset by MIDDLE_VALUE in the
	 * constructor. Row 0 becomes {0, 100}, and rows 7 to 20 keep saturation at 100.
	 */
	private int[][] values;
	private int currentIndex;

	public long lastTime;
	private boolean isStarting;

	private Paint paint = new Paint();
	private ColorMatrix colorMatrix = new ColorMatrix();
	// 饱和度更改的变换矩阵
	public float[] arraySat;
	// 亮度变换矩阵
	public float[] arrayLum;

	public DupBuildAni() {
		// saturation 加上 Luminance 变换矩阵;
		values = new int[21][2];

		values[0][0] = -100;
		values[0][1] = 0;
		values[1][0] = -80;
		values[1][1] = 10;
		values[2][0] = -60;
		values[2][1] = 20;
		values[3][0] = -40;
		values[3][1] = 30;
		values[4][0] = -40;
		values[4][1] = 30;
		values[5][0] = -20;
		values[5][1] = 50;
		values[6][0] = -20;
		values[6][1] = 50;
		values[7][1] = 70;
		values[8][1] = 70;
		values[9][1] = 70;
		values[10][1] = 70;
		values[11][1] = 70;
		values[12][1] = 70;
		values[13][1] = 50;
		values[14][1] = 50;
		values[15][1] = 50;
		values[16][1] = 30;
		values[17][1] = 30;
		values[18][1] = 10;
		values[19][1] = 10;

		// After this loop, row 12 for example is {100, 170}: full saturation and brightness 1.7
		// once divided by 100.
		for (int i = 0; i < values.length; i++) {
			values[i][0] += MIDDLE_VALUE;
			values[i][1] += MIDDLE_VALUE;
		}

		arraySat = new float[20];
		arrayLum = new float[20];
	}

	/**
	 * 获取矩阵a乘以矩阵b后的target矩阵
	 */
	private float[] getArray(float[] a, float[] b) {
		// Treats a and b as 4x5 colour matrices with an implied fifth row (0, 0, 0, 0, 1). That is
		// why each product row's last column also adds a's own offset, a[4 + i].
		float[] targetArray = new float[20];
		int k = 0;
		for (int i = 0; i < 4 * 5; i = i + 5) {
			for (int j = 0; j < 4; j++) {
				targetArray[k++] = a[0 + i] * b[j + 0] + a[1 + i] * b[j + 5]
						+ a[2 + i] * b[j + 10] + a[3 + i] * b[j + 15];
			}
			targetArray[k++] = a[0 + i] * b[4] + a[1 + i] * b[9] + a[2 + i]
					* b[14] + a[3 + i] * b[19] + a[4 + i];// 只需在原基础上处理最后一列
		}
		return targetArray;
	}

	/**
	 * setLum and setSaturation both turn a percentage into a scale factor; for example, 170
	 * becomes 1.7.
	 */
	private float setLum(int value) {
		return value * 1.0f / 100;
	}

	private float setSaturation(int value) {
		return value * 1.0f / 100;
	}

	public Paint getPaint() {
		if (isStarting) {
			return paint;
		}
		return null;
	}

	public boolean isPlayerOver() {
		return !isStarting;
	}

	public void nextFrame() {
		if (isStarting) {
			// Each call advances one row before applying it, so after start the first row drawn is
			// row 1. Once row 20 has been applied, the next call ends the animation instead of
			// drawing.
			if (currentIndex < values.length - 1) {
				currentIndex++;
				reset(arraySat);
				float v = setSaturation(values[currentIndex][0]);
				// These use the luminance weights 0.213, 0.715 and 0.072. With v = 0.2 (row 1),
				// red output is 0.3704 of red plus 0.572 of green plus 0.0576 of blue.
				float v1 = (1 - v) * 0.213f;
				float v2 = (1 - v) * 0.715f;
				float v3 = (1 - v) * 0.072f;
				arraySat[0] = v1 + v;
				arraySat[1] = v2;
				arraySat[2] = v3;
				arraySat[5] = v1;
				arraySat[6] = v2 + v;
				arraySat[7] = v3;
				arraySat[10] = v1;
				arraySat[11] = v2;
				arraySat[12] = v3 + v;

				reset(arrayLum);
				v = setLum(values[currentIndex][1]);
				// Only the red, green and blue scales change; alpha stays at 1, as set at index 18
				// by reset.
				arrayLum[0] = v;
				arrayLum[6] = v;
				arrayLum[12] = v;
				colorMatrix.set(getArray(arraySat, arrayLum));
				paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

			} else {
				isStarting = false;
			}
		}
	}

	public void reset(float[] ms) {
		// The loop clears entries 19 down to 1, and the next lines put 1 at 0, 6, 12 and 18. This
		// yields the identity colour matrix, including entry 0, which the loop skips.
		for (int j = 19; j > 0; j--) {
			ms[j] = 0;
		}
		ms[18] = 1;
		ms[12] = 1;
		ms[6] = 1;
		ms[0] = 1;
	}

	public void start() {
		isStarting = true;
		currentIndex = 0;
	}

}
