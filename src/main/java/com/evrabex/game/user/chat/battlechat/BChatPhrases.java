/*
 * Turns a string resource array into a column of touch buttons and reports which line was tapped
 * to the screen that owns it. The owner must pass on press, drag and release in that order, since
 * each button works out its own tap from them. The lines and the buttons share their index, and
 * get(i) reads the text that an event's value points to.
 */
package com.evrabex.game.user.chat.battlechat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;

import javax.microedition.lcdui.Graphics;

/**
 * A column of buttons, one per line of a string array; a tap gives event 0 with the line's index.
 */
class BChatPhrases {

	private String[] lines;
	private TouchRect[] trs;
	private IEventCallback callback;

	BChatPhrases(int arrayId, int x, int y, int w, int h, IEventCallback callback) {
		this.lines = Strings.getStringArray(arrayId);
		this.callback = callback;
		trs = new TouchRect[lines.length];
		for (int i = 0; i < lines.length; i++) {
			trs[i] = new TouchRect(x, y + i * (h + 6), w, h, 1.0f);
		}
	}

	String get(int i) {
		return lines[i];
	}

	void draw(Graphics g) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < trs.length; i++) {
			TouchRect t = trs[i];
			ImagesUtil.drawBtnMenu(g, t.getRect().x, t.getRect().y, t.getRect().w, t.getRect().h, t.isSelected());
			UIUtil.drawTraceString(g, lines[i], 0, t.getRect().x + 12,
					t.getRect().y + (t.getRect().h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, 0xffffff, 0,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	boolean pointerPressed(int x, int y) {
		for (TouchRect t : trs) {
			// Stops at the first button that takes the press, so the owner learns only whether any
			// line was hit.
			if (t.pointerPressed(x, y)) {
				return true;
			}
		}
		return false;
	}

	void pointerDragged(int x, int y) {
		for (TouchRect t : trs) {
			t.pointerDragged(x, y);
		}
	}

	boolean pointerReleased(int x, int y) {
		for (int i = 0; i < trs.length; i++) {
			// Fires only for a button that takes the release while still selected; the mark is
			// cleared first so the line no longer draws pressed.
			if (trs[i].pointerReleased(x, y) && trs[i].isSelected()) {
				trs[i].setSelected(false);
				// The source is this object, which lets an owner holding several controls tell the
				// event apart.
				callback.eventCallback(new EventResult(0, i), this);
				return true;
			}
		}
		return false;
	}

}
