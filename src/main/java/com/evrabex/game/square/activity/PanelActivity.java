/*
 * Base for the top-bar panels. init() loads the frame and button images, makes the button layout,
 * adds the close button as index 0, then lets the subclass add its content through initPanel().
 * Each frame, doing() and paint() first run the screen underneath through parent, then dim the
 * whole screen and draw the frame, title, subclass content and buttons. ButtonLayout calls back
 * drawLayoutItem and eventCallback, and labels is kept index-aligned with the layout's items.
 */
package com.evrabex.game.square.activity;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A panel of the top bar over the square (the screen below stays in sight, dimmed): a title, a
 * close button, and the buttons that a panel adds with addButton; a tap on one calls
 * onButton(index). Back or the close button leaves it.
 */
public abstract class PanelActivity extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * The 560x380 panel is centred on 800x480: X = (800 − 560)/2 = 120 and Y = (480 − 380)/2 = 50.
	 */
	public static final int			X			= 120, Y = 50, W = 560, H = 380;

	protected Boxes					boxes		= new Boxes();
	protected ButtonLayout			btnLayout;
	private Image					btnImg;
	private String					title;
	/**
	 * Labels in addButton order, at the same index as the layout items.
	 */
	private ArrayList<String>		labels		= new ArrayList<String>();

	protected PanelActivity(int titleId) {
		title = Strings.getString(titleId);
	}

	public void init() {
		boxes.loadBoxPop();
		btnImg = ImagesUtil.createImage(R.drawable.square_role_btn);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// button 0 closes
		addButton("X", X + W - 60, Y + 8, 50, 42);
		// initPanel runs after the close button is added, so subclass buttons are numbered from 1.
		initPanel();
	}

	/** Builds the panel's content and asks the server for its data. */
	protected abstract void initPanel();

	protected abstract void drawPanel(Graphics g);

	/** index counts from 1, in the order of addButton. */
	protected abstract void onButton(int index);

	protected void addButton(String label, int x, int y, int w, int h) {
		// The label and the layout item are appended together so that their indices stay equal.
		labels.add(label);
		btnLayout.addItem(x, y, w, h);
	}

	protected void setLabel(int index, String label) {
		// The index counts the close button as 0.
		labels.set(index, label);
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		if (btnImg != null) {
			// Frees the button bitmap.
			btnImg.recycle();
			btnImg = null;
		}
		boxes.destroyBoxPop();
		btnLayout.removeALl();
	}

	public void doing() {
		if (parent != null) {
			parent.doing();
		}
	}

	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		// Black at alpha 127 over the whole screen dims the screen underneath.
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 127);
		boxes.draw(g, Boxes.TYPE_BOX_POP, X, Y, W, H);
		g.setFont(SimpleUtil.LARGE_FONT);
		HighGraphics.drawString(g, title, X + W / 2, Y + 14, Graphics.HCENTER, 0xffcc66);
		g.setFont(SimpleUtil.SMALL_FONT);
		drawPanel(g);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// The button image holds the normal look in its first 42 rows and the pressed look from
		// row 42. The width drawn is capped at 110 px.
		HighGraphics.drawImage(g, btnImg, x, y, 0, pressed ? 42 : 0, Math.min(w, 110), 42);
		HighGraphics.drawString(g, labels.get(index), x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
				Graphics.HCENTER, pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		// Only taps from this panel's own layout count. Index 0 closes the panel and every other
		// index goes to the subclass.
		if (source == btnLayout && result.event == 0) {
			if (result.value == 0) {
				destroy();
			} else {
				onButton(result.value);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
