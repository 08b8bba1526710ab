package com.evrabex.game.user.show;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.ScrollControl;
import com.evrabex.window.control.grid.IGridDraw;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling grid of items, four to a row, with its count over it, at (x, y). It shows the items
 * of its source that pass the item check, packed. A tap reports EventResult(0, index in
 * getItemsArray()); without single clicks a tap on the chosen cell clears the choice and reports
 * -1.
 */
public class BagShow extends Control implements IGridDraw {

	public static final int		COLS		= 4;
	public static final int		ROWS		= 3;
	public static final int		CELL		= 86;
	/** The count line over the grid. */
	public static final int		COUNT_H		= 24;
	private static final int	TAP_MOVE	= 10;

	protected ItemsArray		source;
	protected ItemsArray		items;
	protected int				rectX, rectY;
	protected int				cellW		= CELL, cellH = CELL;
	/** Cells: 82x82 normal at x 0, chosen at x 82; expired mark at x 246, bind mark at x 280. */
	protected javax.microedition.lcdui.Image imgItemBg;

	private Rectangle			area;
	private ScrollControl		scroll;
	private ICheckItemValue		itemCheck;
	private boolean				onlySingleClick;
	private int					selectIndex	= -1;
	private int					pressIndex	= -1;
	private int					pressY;

	public BagShow(ItemsArray source, int x, int y, IEventCallback eventCallback) {
		this.source = source;
		this.eventCallback = eventCallback;
		rectX = x;
		rectY = y;
		area = new Rectangle(x, y + COUNT_H, COLS * CELL, ROWS * CELL);
		scroll = new ScrollControl(area.x, area.y, area.w, area.h, true);
		imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		items = new ItemsArray((short) 0, false);
	}

	/** Reads the source again. */
	public void init() {
		int n = source == null ? 0 : source.getMaxCount();
		items = new ItemsArray((short) n, false);
		for (int i = 0; i < n; i++) {
			ItemValue iv = source.getByIndex(i);
			if (iv != null && (itemCheck == null || itemCheck.checkItemValue(iv))) {
				items.append(iv);
			}
		}
		scroll.initScroll((Math.max(items.getSize(), COLS * ROWS) + COLS - 1) / COLS * cellH);
	}

	/** The source changed: read again, keep the place. */
	public void resume() {
		init();
		if (selectIndex >= items.getSize()) {
			selectIndex = -1;
		}
	}

	/** Forgets the choice. */
	public void clean() {
		selectIndex = -1;
		pressIndex = -1;
	}

	public void destroy() {
		if (imgItemBg != null) {
			imgItemBg.recycle();
			imgItemBg = null;
		}
		scroll.clean();
	}

	public ItemsArray getItemsArray() {
		return items;
	}

	public void setItemCheck(ICheckItemValue itemCheck) {
		this.itemCheck = itemCheck;
	}

	public void setOnlySingleClick(boolean onlySingleClick) {
		this.onlySingleClick = onlySingleClick;
	}

	/** Scrolls row to the top of the grid, as far as the grid goes. */
	public void setScroll2Index(int row) {
		scroll.setOffset(-row * cellH);
	}

	/** The cell of the item on the screen, as scrolled now. */
	public Rectangle getGridRect(int index) {
		return new Rectangle(area.x + index % COLS * cellW, area.y + index / COLS * cellH + scroll.offset, cellW,
				cellH);
	}

	private int getIndex(int x, int y) {
		if (!Rectangle.isIn(x, y, area)) {
			return -1;
		}
		int i = (y - area.y - scroll.offset) / cellH * COLS + (x - area.x) / cellW;
		return i < items.getSize() ? i : -1;
	}

	public void doing() {
		scroll.doing();
	}

	public void draw(Graphics g) {
		drawCount(g);
		int cells = Math.max(items.getSize(), COLS * ROWS);
		cells = (cells + COLS - 1) / COLS * COLS;
		g.setClip(area.x, area.y, area.w, area.h);
		for (int i = 0; i < cells; i++) {
			Rectangle r = getGridRect(i);
			if (r.y + cellH > area.y && r.y < area.y + area.h) {
				boolean sel = i == selectIndex || i == pressIndex;
				drawGridBackground(g, sel, i, r.x, r.y);
				g.setClip(area.x, area.y, area.w, area.h);
				drawGrid(g, sel, i, r.x, r.y);
				g.setClip(area.x, area.y, area.w, area.h);
			}
		}
		HighGraphics.clipGame(g);
		scroll.draw(g);
	}

	/** "count/capacity" over the grid. */
	protected void drawCount(Graphics g) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, items.getSize() + "/" + (source == null ? 0 : source.getMaxCount()), rectX + 4,
				rectY + 3, Graphics.LEFT | Graphics.TOP, 0xffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
		HighGraphics.drawImage(g, imgItemBg, x + cellW / 2, y + cellH / 2, selected ? 82 : 0, 0, 82, 82,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		ItemValue iv = items.getByIndex(index);
		if (iv == null) {
			return;
		}
		iv.draw(g, x + cellW / 2, y + cellH / 2, true);
		if (iv.getCount() != 1) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, "" + iv.getCount(), x + cellW - 8, y + cellH - 8,
					Graphics.RIGHT | Graphics.BOTTOM, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
		if (iv.isExired()) {
			HighGraphics.drawImage(g, imgItemBg, x + cellW / 2, y + cellH / 2, 246, 0, 34, 82,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		if (iv.getItemBase().isBind()) {
			HighGraphics.drawImage(g, imgItemBg, x + 4, y + 4, 280, 0, 20, 82, Graphics.LEFT | Graphics.TOP);
		}
	}

	public boolean pointerPressed(int x, int y) {
		scroll.pointerPressed(x, y);
		pressIndex = getIndex(x, y);
		pressY = y;
		return pressIndex != -1;
	}

	public void pointerDragged(int x, int y) {
		scroll.pointerDragged(x, y);
		if (Math.abs(y - pressY) > TAP_MOVE) {
			pressIndex = -1;
		}
	}

	public void pointerReleased(int x, int y) {
		scroll.pointerReleased(x, y);
		int index = pressIndex;
		pressIndex = -1;
		if (index == -1 || index != getIndex(x, y)) {
			return;
		}
		if (!onlySingleClick && index == selectIndex) {
			selectIndex = -1;
		} else {
			selectIndex = index;
		}
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, selectIndex), this);
		}
	}
}
