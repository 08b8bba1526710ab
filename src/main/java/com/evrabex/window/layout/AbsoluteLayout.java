package com.evrabex.window.layout;

import com.evrabex.common.Rectangle;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Items at fixed boxes relative to the layout's draw rectangle; the size of the draw rectangle
 * does not limit where items take touches. The selected id is the item under the finger while a
 * press lasts, and after the release the item it ended on (-1 for none).
 */
public class AbsoluteLayout {

	protected ILayoutBackground layoutBackground;

	protected IAbsoluteLayoutItem layoutItem;

	protected Rectangle drawRect = new Rectangle();

	protected ArrayList<Rectangle> items = new ArrayList<Rectangle>();

	protected ArrayList<Boolean> itemVisible = new ArrayList<Boolean>();

	protected boolean isPressed;

	protected int selectedID = -1;

	/** The item that the press began on. */
	protected int pressID = -1;

	public AbsoluteLayout(ILayoutBackground layoutBackground, IAbsoluteLayoutItem layoutItem) {
		this.layoutBackground = layoutBackground;
		this.layoutItem = layoutItem;
	}

	public void setDrawRect(int x, int y, int w, int h) {
		drawRect = new Rectangle(x, y, w, h);
	}

	public Rectangle getDrawRect() {
		return drawRect;
	}

	public void setIAbsoluteLayoutItem(IAbsoluteLayoutItem layoutItem) {
		this.layoutItem = layoutItem;
	}

	public void addItem(int x, int y, int w, int h) {
		addItem(x, y, w, h, true);
	}

	/** An invisible item keeps its index but is neither drawn nor touched. */
	public void addItem(int x, int y, int w, int h, boolean visible) {
		items.add(new Rectangle(x, y, w, h));
		itemVisible.add(visible);
	}

	public void addItem(Rectangle rect) {
		addItem(rect.x, rect.y, rect.w, rect.h);
	}

	public void setItemVisible(int index, boolean visible) {
		itemVisible.set(index, visible);
	}

	public void removeALl() {
		items.clear();
		itemVisible.clear();
		isPressed = false;
		selectedID = -1;
		pressID = -1;
	}

	public int getItemCount() {
		return items.size();
	}

	/** The item's box on the screen. */
	public Rectangle getRectangle(int index) {
		Rectangle r = items.get(index);
		return new Rectangle(drawRect.x + r.x, drawRect.y + r.y, r.w, r.h);
	}

	/** The visible item at the point, -1 for none. */
	public int getIndex(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			if (itemVisible.get(i) && Rectangle.isIn(x, y, getRectangle(i))) {
				return i;
			}
		}
		return -1;
	}

	public int getSelectedID() {
		return selectedID;
	}

	public boolean isPressed() {
		return isPressed;
	}

	public void draw(Graphics g) {
		if (layoutBackground != null) {
			layoutBackground.drawBackground(g, drawRect.x, drawRect.y, drawRect.w, drawRect.h);
		}
		if (layoutItem != null) {
			for (int i = 0; i < items.size(); i++) {
				if (itemVisible.get(i)) {
					Rectangle r = getRectangle(i);
					layoutItem.drawLayoutItem(g, i, r.x, r.y, r.w, r.h, isSelected(i));
				}
			}
		}
	}

	protected boolean isSelected(int index) {
		return isPressed && index == selectedID;
	}

	public void pointerPressed(int x, int y) {
		pressID = getIndex(x, y);
		selectedID = pressID;
		isPressed = pressID != -1;
	}

	public void pointerDragged(int x, int y) {
		if (isPressed) {
			selectedID = getIndex(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (isPressed) {
			isPressed = false;
			selectedID = getIndex(x, y);
			if (selectedID != -1 && selectedID == pressID) {
				pressCallback();
			}
		}
	}

	/** A click on the selected item: the press began and ended on it. */
	protected void pressCallback() {
	}
}
