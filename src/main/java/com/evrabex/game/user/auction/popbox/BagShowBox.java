/*
 * Popup listing the player's bag so one item can be chosen; only items whose base is not bound
 * pass the check. Tapping an item shows an AuctionItemBox with the FLAG_BID button 280 pixels left
 * of the popup. Pressing that button frees the box and passes the item's key to the owner's
 * callback as event 0. A negative bag selection closes any open box.
 */
package com.evrabex.game.user.auction.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.show.BagShow;
import com.evrabex.resource.Boxes;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

public class BagShowBox extends PopBox implements IEventCallback {

	private BagShow bagShow;
	private AuctionItemBox itemBox;

	public BagShowBox() {
		// The bag grid starts at 410,92, 10 pixels inside the 400,82 box set below.
		bagShow = new BagShow(BagItems.getInstance(), 410, 92, this);
		bagShow.setItemCheck(new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue itemValue) {
				return !itemValue.getItemBase().isBind();
			}
		});
		bagShow.init();
		bagShow.setOnlySingleClick(true);
		boxes.loadBoxQ5();
		setNoShadow(true);
		setBoxRectangle(400, 82, 380, 310);
	}

	@Override
	public void destroy() {
		super.destroy();
		bagShow.destroy();
		bagShow = null;
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	@Override
	public void doing() {
		super.doing();
		bagShow.doing();

	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		bagShow.draw(g);
	}

	@Override
	protected void drawBackground(Graphics g) {
		super.drawBackground(g);
		boxes.draw(g, Boxes.TYPE_BOX_Q5, rectX, rectY, rectW, rectH);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0) {
			if (source == bagShow) {
				if (result.value < 0) {
					if (itemBox != null) {
						itemBox.destroy();
						itemBox = null;
					}
				} else {
					ItemValue itemValue = bagShow.getItemsArray().getByIndex(result.value);
					if (itemValue != null) {
						int x = rectX;
						// An open box is reused through resumeValue rather than rebuilt.
						if (itemBox == null) {
							itemBox = new AuctionItemBox(itemValue);
							itemBox.setOnlySelfPress(false);
							itemBox.setLocation(x - 280);
						} else {
							itemBox.resumeValue(x - 280, itemValue);
						}
						itemBox.init(AuctionItemBox.FLAG_BID);
						activity.show(new TipActivity(itemBox, this));
					}
				}
			} else if (source == itemBox) {
				if (result.value == AuctionItemBox.FLAG_BID) {
					// The item is read before the box is destroyed and nulled, because the key is
					// sent afterwards.
					ItemValue item = itemBox.getItemValue();
					if (itemBox != null) {
						itemBox.destroy();
						itemBox = null;
					}
					eventCallback.eventCallback(new EventResult(0, item.getKey()), this);
				}
			}
		} else {
			// Any other event only drops the reference, without calling destroy.
			itemBox = null;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		bagShow.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The bag gets the press before the base popup, the reverse of the order used for drags.
		bagShow.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		bagShow.pointerReleased(x, y);
		super.pointerReleased(x, y);
	}

}
