/*
 * A pop-up that lays the given items out in a scrolling grid, each cell showing the item's icon
 * over a background frame and its buy price. The grid reports its taps to this box, which passes
 * them on to the owner's callback. Touches go to the grid first and then to the base box. The
 * images and box frame loaded in the constructor are released in destroy.
 */
package com.evrabex.game.user.smithy.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The stones that can be bought, each with its price. A tap reports EventResult(0, index into
 * items); a tap outside the box closes it.
 */
public class StoneSelectBox extends PopBox implements IGridDraw, IEventCallback {

	public ItemsArray items;

	private String title;
	private ScrollGrid grid;
	private Image imgItemBg;

	public StoneSelectBox(String title, ItemsArray items) {
		this.title = title;
		this.items = items;
		boxes.loadBoxPop2();
		imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		// The box is 360x280 at (220, 100). The grid sits 20 px in and 40 px down from it, which
		// leaves a band at the top for the title.
		setBoxRectangle(220, 100, 360, 280);
		// The grid is sized from the item count as it is here, when the box is built.
		grid = new ScrollGrid(rectX + 20, rectY + 40, 320, 220, items.getSize(), 100, 4, true);
		grid.setGridDraw(this);
		grid.setEventCallback(this);
	}

	public void destroy() {
		super.destroy();
		grid.destroy();
		imgItemBg.recycle();
		boxes.destroyBoxPop2();
	}

	public void doing() {
		grid.doing();
	}

	public void draw(Graphics g) {
		super.draw(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP2, rectX, rectY, rectW, rectH);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, title, rectX + rectW / 2, rectY + 10, Graphics.HCENTER, 0xffffff);
		grid.draw(g);
	}

	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
		// The background image holds two 82x82 frames side by side. Selected cells take the second
		// frame (source x 82). Each frame is centred on (x+40, y+42) in the cell.
		HighGraphics.drawImage(g, imgItemBg, x + 40, y + 42, selected ? 82 : 0, 0, 82, 82,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		ItemValue iv = items.getByIndex(index);
		if (iv != null) {
			iv.draw(g, x + 40, y + 42, true);
			g.setFont(SimpleUtil.SSMALL_FONT);
			// The price goes just under the icon in the smaller font. The font is then set back to
			// SMALL_FONT, which the title and other cells draw with.
			HighGraphics.drawString(g, "" + iv.getBuyPrice(), x + 40, y + 84, Graphics.HCENTER, 0xffe14a);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	public void eventCallback(EventResult result, Object source) {
		// Only grid event 0 is passed on. It is re-sent with this box as the source, so the owner
		// can tell whose result it is.
		if (source == grid && result.event == 0 && eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, result.value), this);
		}
	}

	public boolean pointerPressed(int x, int y) {
		// The grid gets the press before the base box decides whether it lies inside the box.
		grid.pointerPressed(x, y);
		if (!super.pointerPressed(x, y)) {
			closeBox();
			return false;
		}
		return true;
	}

	public void pointerDragged(int x, int y) {
		grid.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		grid.pointerReleased(x, y);
	}
}
