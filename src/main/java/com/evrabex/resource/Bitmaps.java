/*
 * Keeps a single reference-counted cache of bitmaps loaded from downloaded streams, drawable
 * resources, classpath files, or created blank. Each create method builds a string key from its
 * source, returns the cached BitmapInfo with its count raised, or decodes a new bitmap and caches
 * it. Except for blank bitmaps, a new entry is cached only when decoding succeeds, and null is
 * returned otherwise. recycle lowers the count, and at zero it frees the bitmap and removes the
 * entry.
 */
package com.evrabex.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Bitmaps {

	private static Bitmaps instance = null;

	private HashMap<String, BitmapInfo> hashmap = new HashMap<String, BitmapInfo>();

	/**
	 * 0 means not yet measured; getDensity fills it once.
	 */
	private static int density;

	private Bitmaps() {
	}

	private static Bitmap createBitmap(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes drawables as if they were authored at the reference drawable's density, so they
		// scale the same way it does.
		options.inDensity = getDensity();
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeResource(J2ABMIDletActivity.DEFAULT_ACTIVITY
				.getResources(), drawableId, options);
	}

	private static Bitmap createBitmap(InputStream is) throws IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		 // RGB_565 drops alpha, so stream-decoded images are opaque.
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 options.inPurgeable = true;
		 options.inInputShareable = true;
		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * Builds the classpath path: true, "ui", "a.png" gives "/assets/ui/a.png"; false gives
	 * "/ui/a.png". A null resource yields null.
	 */
	private static Bitmap createBitmap(boolean inrespackage, String path, String resource) {
		StringBuffer sb = new StringBuffer();
		if (inrespackage) {
			sb.append('/');
			sb.append("assets");
		}
		sb.append('/');
		if (path != null && path.length() > 0) {
			sb.append(path);
			sb.append('/');
		}
		Bitmap bitmap = null;
		if (resource != null) {
			sb.append(resource);

			InputStream is = Bitmaps.class.getResourceAsStream(sb.toString());
			try {
				bitmap = createBitmap(is);
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}

	/**
	 * Decodes R.drawable.density once and keeps its density for all later drawable loads.
	 */
	private static int getDensity() {
		if (density == 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources(), R.drawable.density);
			density = bitmap.getDensity();
			Debug.w("create density:" + density);
		}
		return density;
	}

	public static Bitmaps getInstance() {
		if (instance == null) {
			instance = new Bitmaps();
		}
		return instance;
	}

	public static String getResourceName(int drawableId) {
		Resources res = J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources();
		return res.getResourceEntryName(drawableId);
	}

	/**
	 * Key example: opcode 3, model "hero" gives "Download/3/hero"; on a cache hit the stream is
	 * not read.
	 */
	public BitmapInfo create(byte opcode, String modelName, InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("Download/").append(opcode).append("/").append(modelName);
		String key = sb.toString();
		BitmapInfo bi = null;
		if (hashmap.containsKey(key)) {
			bi = hashmap.get(key);
			bi.refCount++;
		} else {
			bi = new BitmapInfo(key);
			bi.bitmap = createBitmap(is);
			// The count is raised before the null check; a failed decode discards this object, so
			// the count goes nowhere.
			bi.refCount++;
			if (bi.bitmap == null) {
				bi = null;
			} else {
				hashmap.put(key, bi);
			}
		}
		return bi;
	}

	public BitmapInfo create(int drawableId) {
		String key = new StringBuffer("Drawable/").append(getResourceName(drawableId)).toString();
		BitmapInfo bi = null;
		if (hashmap.containsKey(key)) {
			bi = hashmap.get(key);
			bi.refCount++;
		} else {
			bi = new BitmapInfo(key);
			bi.bitmap = createBitmap(drawableId);
			bi.refCount++;
			if (bi.bitmap == null) {
				bi = null;
			} else {
				hashmap.put(key, bi);
			}
		}
		return bi;
	}

	/**
	 * On a cache hit the existing bitmap is returned even if width and height differ.
	 */
	public BitmapInfo create(String name, int width, int height) {
		String key = name;
		BitmapInfo bi = null;
		if (hashmap.containsKey(key)) {
			bi = hashmap.get(key);
			bi.refCount++;
		} else {
			bi = new BitmapInfo(key);
			// ARGB_8888 is mutable and has alpha, so it can serve as a drawing surface.
			bi.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bi.refCount++;
			hashmap.put(key, bi);
		}
		return bi;
	}

	public BitmapInfo create(boolean inrespackage, String path, String resource) {
		StringBuffer sb = new StringBuffer();
		if (inrespackage) {
			sb.append("Assets/");
		} else {
			sb.append("src/");
		}
		if (path != null && path.length() > 0) {
			sb.append(path).append("/");
		}
		// The key differs from the load path: true, "ui", "a.png" gives key "Assets/ui/a.png" but
		// path "/assets/ui/a.png".
		String key = sb.append(resource).toString();
		BitmapInfo bi = null;
		if (hashmap.containsKey(key)) {
			bi = hashmap.get(key);
			bi.refCount++;
		} else {
			bi = new BitmapInfo(key);
			bi.bitmap = createBitmap(inrespackage, path, resource);
			bi.refCount++;
			if (bi.bitmap == null) {
				bi = null;
			} else {
				hashmap.put(key, bi);
			}
		}
		return bi;
	}

	public void print() {
		String key;
		BitmapInfo bi;
		int totals = 0;
		int weight = 0;
		Set<String> keys = hashmap.keySet();
		String name = "Bitmaps.print";
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			key = it.next();
			bi = hashmap.get(key);
			weight = bi.getWeight();
			totals += weight;
			// Integer division: a 100x50 bitmap weighs 20000, shown as 19K.
			Debug.v(name + ":bi key = ", bi.key, ", weight = ", (weight / 1024), "K");
		}
		Debug.v(name + ": size = ", hashmap.size());
		Debug.v(name + ": weight = ", (totals / 1024), "K");
	}

	/**
	 * Each create or copy needs one matching recycle; after the last, the bitmap is recycled and
	 * must not be drawn.
	 */
	public void recycle(BitmapInfo bitmapInfo) {
		if (bitmapInfo != null) {
			bitmapInfo.refCount--;
			if (bitmapInfo.getRefCount() == 0) {
				bitmapInfo.bitmap.recycle();
				hashmap.remove(bitmapInfo.key);
			}
		}
	}

	public class BitmapInfo {

		public Bitmap bitmap;

		public String key;

		private int refCount;

		public BitmapInfo(String key) {
			this.key = key;
		}

		/**
		 * Returns the same object, not a duplicate, so all holders share one bitmap.
		 */
		public BitmapInfo copy() {
			refCount++;
			return this;
		}

		public int getRefCount() {
			return refCount;
		}

		/**
		 * Counts four bytes per pixel regardless of the bitmap's config.
		 */
		public int getWeight() {
			return bitmap.getWidth() * bitmap.getHeight() * 4;
		}
	}

}
