package com.evrabex.game.user.auction.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * The subtypes of an auction tab's kind, in a column under the tab; the first row is all of them.
 * A tap reports EventResult(0, subtype), -1 for all; a tap outside closes it. It takes itself
 * away either way.
 */
public class AuctionMenu extends PopBox {

	private static final int		ROW_H		= 34;

	/** Per tab (equipment, stones, accessories, pet gear), the subtypes. */
	private static final byte[][]	SUB_TYPES	= { { 1, 2, 3, 4, 5, 9, 10 }, { 1, 2, 3, 4, 5, 6, 7 }, { 1, 2, 4 },
			{ 1, 2 } };
	private static final int[]		NAMES		= { R.array.user_auction_equips, R.array.user_stone_kinds,
			R.array.user_auction_accessories, R.array.user_auction_pets };

	private byte[]					subTypes;
	private String[]				names;
	private int						pressRow	= -1;

	public AuctionMenu(int tabId, Rectangle anchor) {
		subTypes = SUB_TYPES[tabId];
		String[] kinds = Strings.getStringArray(NAMES[tabId]);
		names = new String[subTypes.length + 1];
		names[0] = Strings.getStringArray(R.array.user_shop_tabs)[0];
		System.arraycopy(kinds, 0, names, 1, subTypes.length);
		setNoShadow(true);
		setBoxRectangle(anchor.x, anchor.y + anchor.h, Math.max(anchor.w, 120), names.length * ROW_H);
	}

	public void back() {
		closeBox();
		destroy();
	}

	private int getRow(int x, int y) {
		return Rectangle.isIn(x, y, rectX, rectY, rectW, rectH) ? (y - rectY) / ROW_H : -1;
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < names.length; i++) {
			UIUtil.drawShadowFrame(g, rectX, rectY + i * ROW_H, rectW, ROW_H - 1, i == pressRow ? 0x3c6e9c : 0x1b2c40,
					235);
			HighGraphics.drawString(g, names[i], rectX + rectW / 2, rectY + i * ROW_H + 6, Graphics.HCENTER,
					0xffffff);
		}
	}

	public boolean pointerPressed(int x, int y) {
		pressRow = getRow(x, y);
		return pressRow != -1;
	}

	public void pointerReleased(int x, int y) {
		int row = getRow(x, y);
		if (pressRow == -1) {
			back();
		} else if (row == pressRow && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, row == 0 ? -1 : subTypes[row - 1]), this);
			destroy();
		}
		pressRow = -1;
	}
}
