/*
 * Popup grid for choosing an item from those StoneData returns for the given filter, with a single
 * buy button. Tapping a cell that holds an item opens an ItemInfoBox, and confirming it reports
 * event 0 with the chosen index to the owner. The buy button reports event 2 with FLAG_BUY to the
 * owner for types 100 and 101; for other types it opens a StoneSelectBox over ItemSimple's items
 * of that type, whose pick opens a SmithyBuyItem. doing polls the item handler in ConnPool for a
 * finished purchase and, when its option is 0, reloads the items and resizes the grid.
 */
package com.evrabex.game.user.smithy.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.game.user.smithy.data.StoneData;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.ItemInfoBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/***
 * 选择石头
 *
 */
public class SelectBox extends InfoBox implements IGridDraw {
	/**
	 * The only button flag; it is passed to init and sent with event 2 for types 100 and 101.
	 */
	public static final byte FLAG_BUY			= 1;
	
	private ICheckItemValue itemCheck;
	private ItemsArray items;
	private byte type;
	
	private ScrollGrid itemScroll;
	private Image imgItemSelected;
	private int drawCount;
	private int selectIndex;
	
	private StoneSelectBox stoneBox;	//购买界面
	private SmithyBuyItem buyItemBox;
	private ItemInfoBox itemBox;

	public SelectBox(byte type, ICheckItemValue itemCheck) {
		this.itemCheck = itemCheck;
		this.type = type;
		items = StoneData.getItemsArray(itemCheck);
		imgItemSelected = ImagesUtil.createImage(R.drawable.item_selected_bg);
		
		// -1 means no cell has been picked yet.
		selectIndex = -1;
		init(FLAG_BUY);
	}

	@Override
	protected void initRect() {
		rectW = 280;
		rectH = 330;
		// Centres the 280 by 330 box on the point (400, 240).
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		
		// The grid always has at least 16 cells. Example: 5 items give 16 cells, 20 items give 20.
		int size = items.getSize() < 16 ? 16 : items.getSize();
		itemScroll = new ScrollGrid(rectX + 5, rectY + 10, 260, 260, 
				size, 65, 4, true);
		itemScroll.setEventCallback(this);
		itemScroll.setGridDraw(this);
	}
	
	@Override
	public void callbackLeft() {
		// Types 100 and 101 hand buying to the owner instead of opening the stone list.
		if (type == 100 || type == 101) {
			eventCallback.eventCallback(new EventResult(2, FLAG_BUY), this);
		} else {
			stoneBox = new StoneSelectBox("", ItemSimple.getInstance().getItemsArrayByType(type));
			activity.show(new TipActivity(stoneBox, this));
		}
		
	}
	
	@Override
	public void destroy() {
		super.destroy();
		imgItemSelected.recycle();
		imgItemSelected = null;
		itemScroll.destroy();
	}

	@Override
	public void doing() {
		itemScroll.doing();
		
		if (ConnPool.getItemHandler().buyItemEnable) {
			WaitingShow.cancel();
			// Clearing the flag here makes each finished purchase handled once, after the waiting
			// indicator is closed.
			ConnPool.getItemHandler().buyItemEnable = false;
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				items = StoneData.getItemsArray(itemCheck);
				
				// Keeps the same 16-cell minimum as initRect.
				int size = items.getSize() > 16 ? items.getSize() : 16;
				itemScroll.resumeCount(size);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		itemScroll.draw(g);
		btnLayout.draw(g);
		
		// Counts draws. drawGrid passes drawCount >= index, so cell 5 gets true from the sixth draw
		// onward.
		drawCount++;
	}
	
	@Override
	protected void drawBtn(Graphics g, int flag, int x, int y, int w, int h,
			boolean on, boolean focus, boolean enabled) {
		super.drawBtn(g, flag, x, y, w, h, on, focus, enabled);
		
		UIUtil.drawTraceString(g, Strings.getString(R.string.btn_buy), 0, x + w / 2, y + h / 2 - 10, 
				16777215, (focus ? 0x203B0E : 0x644529), 1);
	}

	@Override
	public void drawGridBackground(Graphics g, boolean focus, int index, int x,
			int y) {
		
	}
	
	@Override
	public void drawGrid(Graphics g, boolean focus, int index, int x, int y) {
		ItemValue item = items.getByIndex(index);
		// The background is drawn for every cell; focus ? 82 : 0 picks a different 82-pixel-wide
		// region of the image for the focused cell.
		HighGraphics.drawImage(g, imgItemSelected, x + 32, y + 37,
				focus ? 82 : 0, 0, 82, 82, 3);

		if (item != null) {
			item.draw(g, x + 32, y + 37, drawCount >= index);
			if (item.getItemBase().isBind()) {
				HighGraphics.drawImage(g, imgItemSelected, x + 32 - 29, y + 37 + 29, 280, 0, 20, 82, 36);
			}
			// A count below 0 is not drawn.
			if (item.getCount() > -1) {
				HighGraphics.drawString(g, "" + item.getCount(), x + 65 - 18, y + 65 - 23, 1, 16777215);
			}
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object from) {
		if (from == itemScroll) {
			// Only a tap on a cell that holds an item opens its info box; selectIndex keeps that
			// index until the box is confirmed.
			if (result.event == 0 && items.getByIndex(result.value) != null) {
				selectIndex = result.value;
				itemBox = new ItemInfoBox(items.getByIndex(selectIndex));
				itemBox.init(ItemBox.FLAG_OK);
				activity.show(new TipActivity(itemBox, this));
			}
		} else if (from == itemBox) {
			// The info box is destroyed whatever its result; only event 0 passes selectIndex on to
			// the owner.
			itemBox.destroy();
			itemBox = null;
			if (result.event == 0) {
				eventCallback.eventCallback(new EventResult(0, selectIndex), this);
			}
		} else if (from == stoneBox) {
			if (result.event == 0) {
				// result.value indexes stoneBox.items, which is ItemSimple's list for this type.
				// The price table gets one row: entry 0 set to 0 and entry 1 set to the item's buy
				// price.
				ItemValue itemValue = stoneBox.items.getByIndex(result.value);
				StoreItemVo itemVo = new StoreItemVo(itemValue);
				itemVo.prices = new int[1][2];
				itemVo.prices[0][0] = 0;
				itemVo.prices[0][1] = itemValue.getBuyPrice();
				
				buyItemBox = new SmithyBuyItem(itemVo, this);
				activity.show(new TipActivity(buyItemBox, this));
			} else {
				stoneBox.destroy();
				stoneBox = null;
			}
		} else if (from == buyItemBox) {
			// Event 1 from the buy box also closes the stone list; other events leave it open for
			// another pick.
			if (result.event == 1) {
				stoneBox.destroy();
				stoneBox = null;
			}
		}else {
			super.eventCallback(result, from);
		}
	}
	
	public ItemsArray getItems() {
		return items;
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		itemScroll.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// The base handles the press first; the grid also gets it, but only the base's answer is
		// returned.
		boolean press = super.pointerPressed(x, y);
		itemScroll.pointerPressed(x, y);
		return press;
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		itemScroll.pointerReleased(x, y);
	}
}
