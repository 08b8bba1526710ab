package com.evrabex.game.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A layer of the map drawn once into its own bitmap, placed mapOffY below the map's top. Its
 * opaque pixels are the ground (getPixel != 0); bombs carve holes into it.
 */
public class MapLayerRef {

	public Layer layer;
	public int mapOffY;
	public Bitmap bitmap;

	private static final Paint CLEAR = new Paint();
	private static final Paint VEIN = new Paint();
	static {
		CLEAR.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		VEIN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	}

	public MapLayerRef(Layer layer, int mapOffY) {
		this.layer = layer;
		this.mapOffY = mapOffY;
		bitmap = Bitmap.createBitmap(Math.max(1, layer.width), Math.max(1, layer.height),
				Bitmap.Config.ARGB_8888);
		MapDesc.drawLayer(new Canvas(bitmap), layer);
	}

	/** The pixel at (x, y) of the layer (not of the map), 0 when empty or outside. */
	public int getPixel(int x, int y) {
		if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
			return 0;
		}
		return bitmap.getPixel(x, y) >>> 24;
	}

	/** Clears the ground under the opaque pixels of the hole picture centred at map (x, y). */
	public void bombHole(Bitmap hole, int x, int y) {
		if (bitmap == null || hole == null) {
			return;
		}
		new Canvas(bitmap).drawBitmap(hole, x - hole.getWidth() / 2, y - mapOffY - hole.getHeight() / 2, CLEAR);
	}

	/** Darkens the ground that is left round a hole with the vein picture centred at map (x, y). */
	public void bombVein(Bitmap vein, int x, int y) {
		if (bitmap == null || vein == null) {
			return;
		}
		new Canvas(bitmap).drawBitmap(vein, x - vein.getWidth() / 2, y - mapOffY - vein.getHeight() / 2, VEIN);
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
