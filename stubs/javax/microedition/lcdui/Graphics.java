/*
 * Stand-in for the J2ME API (javax.microedition), which the j2ab bridge maps onto Android: only
 * the members that the game calls, drawing on an android.graphics.Canvas. Anchors keep their J2ME
 * values; setClip replaces the clip as in J2ME.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private int clipSave;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Font font;
	private boolean textBold;
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
		paint.setColor(0xff000000);
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setAlphaColor(int alpha, int rgb) {
		paint.setColor((alpha << 24) | (rgb & 0xffffff));
	}

	public int getColor() {
		return paint.getColor() & 0xffffff;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Returns null until setFont is called, unlike J2ME, where a Graphics starts with the default
	 * font.
	 */
	public Font getFont() {
		return font;
	}

	public void setTextBold(boolean bold) {
		textBold = bold;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font != null ? font.getPaint() : paint;
		p.setColor(paint.getColor());
		p.setFakeBoldText(textBold);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		int w = (int) p.measureText(str);
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & BOTTOM) != 0) {
			y -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			// Centres text vertically on VCENTER, which J2ME rejects for drawString with an
			// IllegalArgumentException.
			y -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			y -= fm.ascent;
		}
		canvas.drawText(str, x, y, p);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawImage(img, x, y, anchor, null);
	}

	public void drawImage(Image img, int x, int y, int anchor, Paint p) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), x, y, anchor, false, p);
	}

	/**
	 * Draws the part (sx, sy, sw, sh) of the image at the anchor point, mirrored left to right
	 * when mirror is set, through the paint when it is not null.
	 */
	public void drawRegion(Image img, int sx, int sy, int sw, int sh, int x, int y, int anchor,
			boolean mirror, Paint p) {
		if ((anchor & HCENTER) != 0) {
			x -= sw / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= sw;
		}
		// BASELINE is ignored here and the image is placed by its top, whereas J2ME rejects
		// BASELINE for images with an IllegalArgumentException.
		if ((anchor & VCENTER) != 0) {
			y -= sh / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= sh;
		}
		src.set(sx, sy, sx + sw, sy + sh);
		dst.set(x, y, x + sw, y + sh);
		Paint use = p != null ? p : imagePaint;
		if (mirror) {
			canvas.save();
			canvas.scale(-1, 1, x + sw / 2f, 0);
			canvas.drawBitmap(img.getBitmap(), src, dst, use);
			canvas.restore();
		} else {
			canvas.drawBitmap(img.getBitmap(), src, dst, use);
		}
	}
}
