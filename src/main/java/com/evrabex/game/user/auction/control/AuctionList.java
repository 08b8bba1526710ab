/*
 * Draws one page of auction items as a table and turns taps into row selections or page turns. The
 * owning control must call setItemList and setAuctionControl before the list is drawn or touched:
 * draw and getRow read itemList, and pointerReleased calls the control. Column cells come from the
 * columns layout. Cell 0 holds the icon and name; the later cells hold count, time left, price and
 * buy-now price. A press records the row or arrow under it. The release acts only on that same row
 * or arrow, either opening the item box or, when the page turns, asking the control for a new
 * page.
 */
package com.evrabex.game.user.auction.control;

import com.facebook.android.R;
import com.evrabex.common.Rectangle;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.data.auction.AuctionItemVo;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.AbsoluteLayout;

import javax.microedition.lcdui.Graphics;

/**
 * A page of auction items in columns (the header cells of the columns layout), one row per item.
 * A tap on a row shows its item box; with pages, the arrows under the list turn the page.
 */
public class AuctionList extends Control {

	/** Rows of a page; the server pages by the same count. */
	public static final int		PAGE_SIZE	= 5;
	/**
	 * Rows stack directly under the first column header, one ROW_H apart.
	 */
	public static final int		ROW_H		= 48;

	private Rectangle			area;
	private AbsoluteLayout		columns;
	/**
	 * When false, the page arrows are neither drawn nor tappable.
	 */
	private boolean				paged;
	private AuctionItemList		itemList;
	private AuctionControl		control;
	private Rectangle			prevRect, nextRect;
	/**
	 * The row under the current press, or -1; draw highlights this row.
	 */
	private int					pressRow	= -1;
	/**
	 * -1 for the previous arrow, 1 for the next arrow, 0 for neither.
	 */
	private int					pressPage;

	public AuctionList(Rectangle area, AbsoluteLayout columns, boolean paged) {
		this.area = area;
		this.columns = columns;
		this.paged = paged;
		// The arrows sit just below the area's bottom-right corner; the area (37, 129, 725, 282)
		// puts prev at x 562 and next at x 702, both at y 416.
		prevRect = new Rectangle(area.x + area.w - 200, area.y + area.h + 5, 50, 40);
		nextRect = new Rectangle(area.x + area.w - 60, area.y + area.h + 5, 50, 40);
	}

	public void setItemList(AuctionItemList itemList) {
		this.itemList = itemList;
	}

	public void setAuctionControl(AuctionControl control) {
		this.control = control;
	}

	/** The list was read again. */
	public void resume() {
		pressRow = -1;
	}

	/** The screen box of a row. */
	public Rectangle getRowRect(int row) {
		// Row 0 starts at the bottom of header cell 0, or at the area's top when there are no
		// columns; a header at y 133 with height 29 puts row 2 at 162 + 96 = 258.
		int top = columns.getItemCount() > 0 ? columns.getRectangle(0).y + columns.getRectangle(0).h : area.y;
		return new Rectangle(area.x, top + row * ROW_H, area.w, ROW_H);
	}

	private int getRow(int x, int y) {
		// Only rows that hold an item are tested, so a tap on empty space below the last item
		// returns -1.
		for (int i = 0; i < itemList.list.size(); i++) {
			if (Rectangle.isIn(x, y, getRowRect(i))) {
				return i;
			}
		}
		return -1;
	}

	private String getTime(int minutes) {
		// Rounds the minutes up to whole hours: 61 gives 2, 60 gives 1, and 0 gives 0.
		return String.format(Strings.getString(R.string.user_auction_hours), (minutes + 59) / 60);
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		UIUtil.drawShadowFrame(g, area.x, area.y, area.w, area.h, 0, 110);
		String[] names = Strings.getStringArray(R.array.user_auction_columns);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Header names are indexed by column, so the string array needs at least as many entries
		// as there are columns.
		for (int i = 0; i < columns.getItemCount(); i++) {
			Rectangle c = columns.getRectangle(i);
			UIUtil.drawShadowFrame(g, c.x + 1, c.y, c.w - 2, c.h, 0x2c4f72, 220);
			HighGraphics.drawString(g, names[i], c.x + c.w / 2, c.y + 5, Graphics.HCENTER, 0xffffff);
		}
		for (int i = 0; i < itemList.list.size(); i++) {
			AuctionItemVo vo = itemList.list.get(i);
			Rectangle r = getRowRect(i);
			UIUtil.drawShadowFrame(g, r.x, r.y + 1, r.w, r.h - 2, i == pressRow ? 0x3c6e9c : 0x16283a, 200);
			int ty = r.y + (r.h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2;
			Rectangle c0 = columns.getRectangle(0);
			vo.item.draw(g, c0.x + 26, r.y + r.h / 2, true);
			HighGraphics.drawString(g, vo.item.getItemBase().getName(), c0.x + 56, ty, Graphics.LEFT,
					com.evrabex.data.item.ItemValue.getQualityColor(vo.item.getItemBase().getQuality()));
			// The cells fill columns 1 onward in this order; a buy-now price of 0 or less is shown
			// as "-".
			String[] cells = { "" + vo.item.getCount(), getTime(vo.remainTime), "" + vo.aucPrice,
					vo.aPrice > 0 ? "" + vo.aPrice : "-" };
			// Stops at whichever runs out first, so with fewer columns the extra cells are simply
			// not drawn.
			for (int j = 0; j < cells.length && j + 1 < columns.getItemCount(); j++) {
				Rectangle c = columns.getRectangle(j + 1);
				HighGraphics.drawString(g, cells[j], c.x + c.w / 2, ty, Graphics.HCENTER, 0xffffff);
			}
		}
		if (paged) {
			UIUtil.drawShadowFrame(g, prevRect.x, prevRect.y, prevRect.w, prevRect.h, 0x2c4f72, 220);
			UIUtil.drawShadowFrame(g, nextRect.x, nextRect.y, nextRect.w, nextRect.h, 0x2c4f72, 220);
			g.setFont(SimpleUtil.SMALL_FONT);
			HighGraphics.drawString(g, "<", prevRect.x + prevRect.w / 2, prevRect.y + 8, Graphics.HCENTER, 0xffffff);
			HighGraphics.drawString(g, ">", nextRect.x + nextRect.w / 2, nextRect.y + 8, Graphics.HCENTER, 0xffffff);
			// The page shown is one-based (current + 1), centred between the two arrows.
			HighGraphics.drawString(g, String.format(Strings.getString(R.string.user_auction_page),
					itemList.page.getCurrentPage() + 1, itemList.page.getTotalPage()), (prevRect.x + nextRect.x
					+ nextRect.w) / 2, prevRect.y + 8, Graphics.HCENTER, 0xffffff);
		}
		// Leaves the small font set for whatever is drawn after the list.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public boolean pointerPressed(int x, int y) {
		pressRow = getRow(x, y);
		// The previous arrow is tested first. Neither arrow counts unless the list is paged.
		pressPage = paged && Rectangle.isIn(x, y, prevRect) ? -1 : paged && Rectangle.isIn(x, y, nextRect) ? 1 : 0;
		// The press is consumed when it hits a row or an arrow.
		return pressRow != -1 || pressPage != 0;
	}

	public void pointerReleased(int x, int y) {
		// Acts only if the release lands on the row that was pressed; sliding to another row
		// cancels the tap.
		if (pressRow != -1 && pressRow == getRow(x, y)) {
			control.showItemBox(pressRow);
		} else if (pressPage != 0 && Rectangle.isIn(x, y, pressPage == -1 ? prevRect : nextRect)) {
			// A request is sent only when turn reports that the page changed.
			if (itemList.page.turn(pressPage)) {
				control.reqItemList();
			}
		}
		// pressRow is left set, so the tapped row stays highlighted until resume clears it.
		pressPage = 0;
	}
}
