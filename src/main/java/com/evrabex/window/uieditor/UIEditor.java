package com.evrabex.window.uieditor;

import com.evrabex.common.Rectangle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import j2ab.android.appstar.J2ABMIDletActivity;

/**
 * A screen layout made in the UI editor. The file is text, one widget a line, drawn in the order
 * of the lines; '#' starts a comment:
 *
 * <pre>
 * img  key image clipX clipY clipW clipH x y   part (clip) of image number 'image' (initImages order)
 * rect key x y w h                             an area drawn by the owner (IDrawUIEditor)
 * </pre>
 *
 * Positions are relative to the origin that draw is given (0, 0 by default). Rect keys name what
 * the owner draws there and may repeat; image keys are unique.
 */
public class UIEditor {

	/** An area of the layout that the owner draws. */
	public static class RectWidget {

		public int key;

		public int x, y, w, h;

		public Rectangle getRectangle() {
			return new Rectangle(x, y, w, h);
		}
	}

	private IDrawUIEditor owner;

	private IDrawImageWidget drawImageWidget;

	/** ImageWidget and RectWidget, in draw order. */
	private ArrayList<Object> widgets = new ArrayList<Object>();

	/** A layout in res/raw. */
	public UIEditor(int rawResId, IDrawUIEditor owner) {
		this.owner = owner;
		read(J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().openRawResource(rawResId), "raw " + rawResId);
	}

	/** A layout on the class path, e.g. "/ui/marry_invite_box". */
	public UIEditor(String path, IDrawUIEditor owner) {
		this.owner = owner;
		InputStream in = UIEditor.class.getResourceAsStream(path);
		if (in == null) {
			throw new IllegalArgumentException("no UI layout " + path);
		}
		read(in, path);
	}

	private void read(InputStream in, String name) {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			int n = 0;
			while ((line = r.readLine()) != null) {
				n++;
				int c = line.indexOf('#');
				String[] f = (c < 0 ? line : line.substring(0, c)).trim().split("\\s+");
				if (f[0].length() == 0) {
					continue;
				}
				if (f[0].equals("img") && f.length == 9) {
					ImageWidget iw = new ImageWidget();
					iw.key = Integer.parseInt(f[1]);
					iw.module.image = Integer.parseInt(f[2]);
					iw.module.clipX = Integer.parseInt(f[3]);
					iw.module.clipY = Integer.parseInt(f[4]);
					iw.module.clipW = Integer.parseInt(f[5]);
					iw.module.clipH = Integer.parseInt(f[6]);
					iw.x = Integer.parseInt(f[7]);
					iw.y = Integer.parseInt(f[8]);
					widgets.add(iw);
				} else if (f[0].equals("rect") && f.length == 6) {
					RectWidget rw = new RectWidget();
					rw.key = Integer.parseInt(f[1]);
					rw.x = Integer.parseInt(f[2]);
					rw.y = Integer.parseInt(f[3]);
					rw.w = Integer.parseInt(f[4]);
					rw.h = Integer.parseInt(f[5]);
					widgets.add(rw);
				} else {
					throw new IllegalArgumentException(name + ":" + n + ": bad widget: " + line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("UI layout " + name + " unreadable", e);
		}
	}

	/** The layout's images, in the order that the img lines number them. */
	public void initImages(Image[] imgs) {
		for (Object o : widgets) {
			if (o instanceof ImageWidget) {
				ImageWidget iw = (ImageWidget) o;
				iw.img = imgs[iw.module.image];
			}
		}
	}

	/** The picture widget of the key, null if none. */
	public ImageWidget getImageWidget(int key) {
		for (Object o : widgets) {
			if (o instanceof ImageWidget && ((ImageWidget) o).key == key) {
				return (ImageWidget) o;
			}
		}
		return null;
	}

	/** The first owner-drawn area of the key, null if none. */
	public RectWidget getRectWidget(int key) {
		for (Object o : widgets) {
			if (o instanceof RectWidget && ((RectWidget) o).key == key) {
				return (RectWidget) o;
			}
		}
		return null;
	}

	public void setDrawImageWidget(IDrawImageWidget drawImageWidget) {
		this.drawImageWidget = drawImageWidget;
	}

	public void draw(Graphics g) {
		draw(g, 0, 0);
	}

	/** Draws the layout with its origin at (ox, oy). */
	public void draw(Graphics g, int ox, int oy) {
		for (Object o : widgets) {
			if (o instanceof ImageWidget) {
				ImageWidget iw = (ImageWidget) o;
				if (drawImageWidget != null) {
					drawImageWidget.drawImageWidget(g, iw, ox + iw.x, oy + iw.y);
				} else {
					iw.draw(g, ox + iw.x, oy + iw.y);
				}
			} else if (owner != null) {
				RectWidget rw = (RectWidget) o;
				owner.drawUIEditor(g, (short) rw.key, ox + rw.x, oy + rw.y, (short) rw.w, (short) rw.h);
			}
		}
	}
}
