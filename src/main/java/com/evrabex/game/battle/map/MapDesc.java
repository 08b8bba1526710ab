package com.evrabex.game.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadBin;
import com.evrabex.resource.download.DownloadBins;
import com.evrabex.tool.HighGraphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The map of a battle, read from its description file (store 2, big-endian):
 *
 * <pre>
 * short width, short height            the map in pixels
 * byte  n, n x { UTF layer file, byte kind, short offY }
 *       kind 0 background (scrolls slower, drawn behind), 1 solid ground, 2 broken ground
 *       (bombs carve it), 3 front (drawn over the ground); offY: the layer's top on the map
 * </pre>
 *
 * Each layer is a Layer file (store 2) with its images. Loading runs in stages (BattleController
 * steps 2 to 15): the description, the layer files, their images, then the bitmaps.
 */
public class MapDesc {

	public static final byte KIND_BACKGROUND = 0, KIND_SOLID = 1, KIND_BROKEN = 2, KIND_FRONT = 3;

	public int width;
	public int height;
	public String showName;
	public MapLayerRef layerSolid;
	public MapLayerRef layerBroken;

	public static int eclipseX, eclipseY;
	private static boolean eclipse;

	private BattleMap map;
	private String fileName;
	private DownloadBin db;

	private Layer[] layers;
	private byte[] kinds;
	private short[] offYs;
	/** The drawn layers that are not ground: background and front. */
	private ArrayList<Bitmap> backs = new ArrayList<Bitmap>();
	private ArrayList<Integer> backOffYs = new ArrayList<Integer>();
	private ArrayList<Bitmap> fronts = new ArrayList<Bitmap>();
	private ArrayList<Integer> frontOffYs = new ArrayList<Integer>();

	private boolean backgroundAlphaEnable = true;
	private Paint backgroundPaint = new Paint();

	public MapDesc(BattleMap map, String fileName, String showName) {
		this.map = map;
		this.fileName = fileName;
		this.showName = showName;
		db = DownloadBins.createDownloadBin(true, (byte) 2, fileName);
		DoingManager.getInstance().put(db);
	}

	public static boolean isEclipse() {
		return eclipse;
	}

	/** Set by the eclipse element while it is on the map. */
	public static void setEclipse(boolean on, int x, int y) {
		eclipse = on;
		eclipseX = x;
		eclipseY = y;
	}

	public boolean isDownloadedMap() {
		return db.isDownloaded();
	}

	/** Reads the description and queues the layer files. */
	public void read() {
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(db.getResData().getData()));
			width = dis.readShort();
			height = dis.readShort();
			int n = dis.readByte();
			layers = new Layer[n];
			kinds = new byte[n];
			offYs = new short[n];
			for (int i = 0; i < n; i++) {
				layers[i] = new Layer(dis.readUTF());
				kinds[i] = dis.readByte();
				offYs[i] = dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			Debug.e("MapDesc.read: " + fileName + " " + e);
			layers = new Layer[0];
		}
		Debug.d("MapDesc.read: ", fileName, " w=", width, " h=", height, " layers=", layers.length);
	}

	private int countLayers() {
		int n = 0;
		for (Layer l : layers) {
			if (l.isDownloadedLayer()) {
				n++;
			}
		}
		return n;
	}

	/** 0..scale as the layer files arrive; scale exactly when all have. */
	public int getDownloadedLayerPercent(int scale) {
		return layers.length == 0 ? scale : countLayers() * scale / layers.length;
	}

	public boolean isDownloadedLayer() {
		return countLayers() == layers.length;
	}

	/** Reads the layer files, which queues their images. */
	public void initLayers() {
		for (Layer l : layers) {
			l.read();
		}
	}

	private int countImages() {
		int n = 0;
		for (Layer l : layers) {
			if (l.isDownloadedImages()) {
				n++;
			}
		}
		return n;
	}

	public int getDownloadedImagePercent(int scale) {
		return layers.length == 0 ? scale : countImages() * scale / layers.length;
	}

	public boolean isDownloadedImage() {
		return countImages() == layers.length;
	}

	public void initImages() {
		for (Layer l : layers) {
			l.initImages();
		}
	}

	/** Draws every layer once into its bitmap; the ground layers become the terrain. */
	public void initBitmaps() {
		for (int i = 0; i < layers.length; i++) {
			Layer l = layers[i];
			switch (kinds[i]) {
			case KIND_SOLID:
				layerSolid = new MapLayerRef(l, offYs[i]);
				break;
			case KIND_BROKEN:
				layerBroken = new MapLayerRef(l, offYs[i]);
				break;
			default:
				Bitmap b = Bitmap.createBitmap(Math.max(1, l.width), Math.max(1, l.height),
						Bitmap.Config.ARGB_8888);
				drawLayer(new Canvas(b), l);
				if (kinds[i] == KIND_BACKGROUND) {
					backs.add(b);
					backOffYs.add((int) offYs[i]);
				} else {
					fronts.add(b);
					frontOffYs.add((int) offYs[i]);
				}
				break;
			}
			// the pictures are in the bitmap now
			l.recycle();
		}
	}

	/** Draws the widgets of a layer: scaled, turned about their centre, mirrored by rotate. */
	static void drawLayer(Canvas c, Layer l) {
		Paint p = new Paint();
		p.setFilterBitmap(true);
		for (int i = 0; i < l.widgetCount; i++) {
			ImageWidget w = l.widgets[i];
			ImageModule m = w.module;
			if (m.img == null || m.img.getBitmap() == null) {
				continue;
			}
			Bitmap part = Bitmap.createBitmap(m.img.getBitmap(), m.clipX, m.clipY, m.clipW, m.clipH);
			float s = w.scale <= 0 ? 1 : w.scale;
			float cx = m.clipW * s / 2, cy = m.clipH * s / 2;
			Matrix mx = new Matrix();
			mx.postScale(w.rotate != 0 ? -s : s, s, 0, 0);
			if (w.rotate != 0) {
				mx.postTranslate(m.clipW * s, 0);
			}
			mx.postRotate(w.angle, cx, cy);
			mx.postTranslate(w.posX, w.posY);
			c.drawBitmap(part, mx, p);
		}
	}

	public void doing() {
		if (backgroundAlphaEnable) {
			int a = backgroundPaint.getAlpha();
			if (a < 255) {
				backgroundPaint.setAlpha(Math.min(255, a + 15));
			}
		}
	}

	/** Off-map layers scroll in proportion to how far the camera can move. */
	private static int parallax(int off, int size, int mapSize, int view) {
		if (mapSize <= view || size <= view) {
			return 0;
		}
		return off * (size - view) / (mapSize - view);
	}

	public void drawBackground(Graphics g, int offX, int offY) {
		if (!backgroundAlphaEnable && backgroundPaint.getAlpha() == 0) {
			return;
		}
		Canvas c = g.getCanvas();
		for (int i = 0; i < backs.size(); i++) {
			Bitmap b = backs.get(i);
			int x = parallax(offX, b.getWidth(), width, HighGraphics.SCREEN_WIDTH);
			int y = parallax(offY, b.getHeight(), height, HighGraphics.SCREEN_HEIGHT);
			c.drawBitmap(b, -x, backOffYs.get(i) - y, backgroundPaint);
		}
	}

	/** The ground (broken, then solid) and the front layers. */
	public void draw(Graphics g, int offX, int offY) {
		Canvas c = g.getCanvas();
		if (layerBroken != null && layerBroken.bitmap != null) {
			c.drawBitmap(layerBroken.bitmap, -offX, layerBroken.mapOffY - offY, null);
		}
		if (layerSolid != null && layerSolid.bitmap != null) {
			c.drawBitmap(layerSolid.bitmap, -offX, layerSolid.mapOffY - offY, null);
		}
		for (int i = 0; i < fronts.size(); i++) {
			c.drawBitmap(fronts.get(i), -offX, frontOffYs.get(i) - offY, null);
		}
	}

	/** False hides the background at once; true fades it back in. */
	public void setBackgroundAlphaEnable(boolean enable) {
		backgroundAlphaEnable = enable;
		if (!enable) {
			backgroundPaint.setAlpha(0);
		}
	}

	public boolean isBackgroundAlphaEnable() {
		return backgroundAlphaEnable;
	}

	public boolean isBackgroundAlphaOver() {
		return backgroundAlphaEnable && backgroundPaint.getAlpha() == 255;
	}

	public void recycle() {
		if (layers != null) {
			for (Layer l : layers) {
				l.recycle();
			}
		}
		if (layerSolid != null) {
			layerSolid.recycle();
		}
		if (layerBroken != null) {
			layerBroken.recycle();
		}
		for (Bitmap b : backs) {
			b.recycle();
		}
		for (Bitmap b : fronts) {
			b.recycle();
		}
		backs.clear();
		fronts.clear();
		eclipse = false;
	}
}
