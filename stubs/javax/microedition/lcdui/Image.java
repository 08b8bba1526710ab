/*
 * Stand-in for the J2ME API (javax.microedition), which the j2ab bridge maps onto Android: only
 * the members that the game calls. An Image holds one reference of a bitmap in the game's cache,
 * com.evrabex.resource.Bitmaps; recycle() gives it back.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.resource.Bitmaps;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private Bitmaps.BitmapInfo info;

	private Image(Bitmaps.BitmapInfo info) {
		this.info = info;
	}

	private static Image of(Bitmaps.BitmapInfo info) {
		return info == null ? null : new Image(info);
	}

	/** A drawable of the game's resources. */
	public static Image createImage(int drawableId) {
		return of(Bitmaps.getInstance().create(drawableId));
	}

	/** A blank, transparent, mutable image shared by name. */
	public static Image createImage(String name, int width, int height) {
		return of(Bitmaps.getInstance().create(name, width, height));
	}

	/** A downloaded picture, shared by store and name; the stream is read on a cache miss. */
	public static Image createImage(byte rmsId, String name, InputStream is) throws IOException {
		return of(Bitmaps.getInstance().create(rmsId, name, is));
	}

	/** A picture on the class path, under /assets when inrespackage is set. */
	public static Image createImage(boolean inrespackage, String path, String resource) {
		return of(Bitmaps.getInstance().create(inrespackage, path, resource));
	}

	public int getWidth() {
		return info.bitmap.getWidth();
	}

	public int getHeight() {
		return info.bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return info.bitmap;
	}

	/** Draws onto this image; meant for images made by createImage(name, width, height). */
	public Graphics getGraphics() {
		return new Graphics(new Canvas(info.bitmap));
	}

	/** Another reference to the same bitmap, recycled on its own. */
	public Image getCopy() {
		return new Image(info.copy());
	}

	/** Gives the reference back; a second call does nothing. */
	public void recycle() {
		if (info != null) {
			Bitmaps.getInstance().recycle(info);
			info = null;
		}
	}
}
