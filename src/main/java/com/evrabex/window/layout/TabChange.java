package com.evrabex.window.layout;

import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

/**
 * A row of tabs over the content of the chosen one. A tap on a tab chooses it and reports
 * EventResult(0, tab index), also when it was chosen already; the owner then hands in the new
 * content. The chosen tab is drawn selected.
 */
public class TabChange extends ButtonLayout {

	private int tabID;

	private Control content;

	public TabChange(ILayoutBackground layoutBackground, IAbsoluteLayoutItem layoutItem) {
		super(layoutBackground, layoutItem);
	}

	public void setTabContent(Control content) {
		this.content = content;
	}

	public int getSelectedID() {
		return tabID;
	}

	public void setSelectedID(int tabID) {
		this.tabID = tabID;
	}

	protected boolean isSelected(int index) {
		return index == tabID;
	}

	protected void pressCallback() {
		if (selectedID != -1) {
			tabID = selectedID;
			super.pressCallback();
		}
	}

	public void doing() {
		if (content != null) {
			content.doing();
		}
	}

	public void draw(Graphics g) {
		super.draw(g);
		if (content != null) {
			content.draw(g);
		}
	}

	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (!isPressed && content != null) {
			content.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (content != null) {
			content.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		boolean tab = isPressed;
		super.pointerReleased(x, y);
		if (!tab && content != null) {
			content.pointerReleased(x, y);
		}
	}
}
