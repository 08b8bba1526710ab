/*
 * Shows the items of an ItemsArray as a grid of cells. Each cell draws its item and, for stacks, a
 * count, and a tap on a cell is turned into a callback that carries that item's key. The grid
 * registers itself as its own cell drawer, so the inherited grid drawing calls back into
 * drawGridBackground and drawGrid, and each drawGrids pass increments drawCount. The pointer
 * methods keep press state: a press sets both pressID and selectedID, a drag moves only pressID,
 * and a release fires pressCallback only when it lands on the same cell where the press began.
 */
package com.evrabex.window.control.grid;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * drawCount counts drawGrids calls, so cell id gets a true draw flag only once that many frames have
 * passed. Being an int, it stays positive for years of frames.
 */
public class ItemsGrid extends Grid implements IGridDraw {

	protected int drawCount;
	protected ItemsArray items;

	public ItemsGrid(ItemsArray items, IEventCallback eventCallback, int gridX, int gridY, int colCount, int rowCount, int cellW, int cellH, int index) {
		this.items = items;
		gridDraw = this;
		init(gridX, gridY, colCount, rowCount, cellW, cellH, index);
		this.pressID = -1;
		// -1 in pressID and selectedID means no cell, which pressCallback checks before firing.
		this.selectedID = -1;
		this.eventCallback = eventCallback;
	}

	public void drawGrid(Graphics g, boolean isSelected, int id, int gridX, int gridY) {
		if (items.getByIndex(id) != null) {
			// 绘制当前格子
			ItemValue iv = items.getByIndex(id);
			// True once drawCount has reached this id, so cells turn on one per frame in index order.
			iv.draw(g, gridX + cellW / 2, gridY + cellH / 2, drawCount >= id);
			if (iv.getCount() > 1) {
				// Only stacks above one show a number, right-aligned 15 px in from the cell's
				// right edge and 35 px up from its bottom.
				HighGraphics.drawString(g, iv.getCount() + "", gridX + cellW - 15, gridY + cellH - 35, Graphics.RIGHT, 0xffffff);
			}
		}
	}

	public void drawGridBackground(Graphics g, boolean isSelected, int id, int gridX, int gridY) {
		// The highlight is a fixed 32x32 square whatever cellW and cellH are: red when selected,
		// black otherwise.
		HighGraphics.fillRect(g, gridX, gridY, 32, 32, isSelected ? 0xff0000 : 0);
	}

	protected void drawGrids(Graphics g) {
		super.drawGrids(g);
		drawCount++;
	}

	/**
	 * Scans column by column and returns off plus the row-major cell number, so with colCount 4
	 * and off 8, a hit in column 1, row 2 gives 8 + 8 + 1 = 17; a point outside every cell gives
	 * -1.
	 */
	public int getIndex(int x, int y) {
		for (int i = 0; i < colCount; i++) {
			int mx = gridX + cellW * i;
			for (int j = 0; j < rowCount; j++) {
				if (Rectangle.isIn(x, y, mx, gridY + cellH * j, cellW, cellH)) {
					return off + colCount * j + i;
				}
			}
		}
		return -1;
	}

	public void init(ItemsArray items) {
		this.items = items;
		// Swapping arrays updates count but leaves pressID and selectedID as they were.
		this.count = items.getSize();
	}

	public void pointerDragged(int x, int y) {
		if (isPressed) {
			pressID = getIndex(x, y);
		}
	}

	public boolean pointerPressed(int x, int y) {
		isPressed = true;
		pressID = getIndex(x, y);
		selectedID = pressID;
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (isPressed) {
			pressID = getIndex(x, y);
			// A release on a different cell, including outside the grid (-1), cancels the
			// selection instead of firing.
			if (pressID == selectedID) {
				pressCallback();
			} else {
				selectedID = -1;
			}
			isPressed = false;
		}
	}

	protected void pressCallback() {
		// A release outside the grid after a press outside it gives -1 == -1, so the selectedID >
		// -1 check is what stops a callback there; empty cells are skipped too.
		if (eventCallback != null && selectedID > -1 && items.getByIndex(selectedID) != null) {
			SoundManager.getInstance().playEffect(R.raw.sfx_001);
			eventCallback.eventCallback(new EventResult(0, items.getByIndex(selectedID).getKey()), this);
		}
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

}
