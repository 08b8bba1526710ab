package com.evrabex.game.user.auction.control;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.data.auction.AuctionItemVo;
import com.evrabex.data.auction.AuctionSearchVo;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.AuctionHandler;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * One tab of the auction house: a page of items (auctionList, its columns in auctionBtn) and the
 * tab's buttons (btnLayout, drawn by the subclass). A tap on a row shows its item box; a result
 * of a bid, buy, sale or cancel asks for the page again.
 */
public abstract class AuctionControl extends Control implements IEventCallback, IAbsoluteLayoutItem {

	protected AuctionView		auctionView;
	protected AuctionHandler	auctionHandler	= ConnPool.getAuctionHandler();
	protected AuctionList		auctionList;
	/** The columns: item, count, time left, price, buy-now price. */
	protected AbsoluteLayout	auctionBtn		= new AbsoluteLayout(null, null);
	protected ButtonLayout		btnLayout;
	protected AuctionItemBox	itemBox;
	protected MessageBox		mb;
	protected int				selectIndex		= -1;
	protected AuctionItemList	itemList		= new AuctionItemList();
	protected AuctionSearchVo	sv				= new AuctionSearchVo();
	/** The list type (AuctionHandler.LIST or MY_LIST) that this tab shows. */
	protected int				listType		= AuctionHandler.LIST;

	public AuctionControl(AuctionView auctionView) {
		this.auctionView = auctionView;
		auctionBtn.setDrawRect(0, 0, 800, 480);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** Gets ready for the first page; a reply of the other tab is dropped. */
	public void init() {
		auctionHandler.auctionListEnable = false;
	}

	/** Asks for the page shown now. */
	public abstract void reqItemList();

	/** The row's item box. */
	public abstract void showItemBox(int selectIndex);

	/** The price that a bid on this price offers. */
	public int calcPrice(int aucPrice) {
		return AuctionItemVo.nextBid(aucPrice);
	}

	public AuctionItemList getItemList() {
		return itemList;
	}

	public void eventCallback(EventResult result, Object source) {
		if (result.event != 0) {
			if (source == mb && mb != null) {
				mb.destroy();
				mb = null;
			} else if (source == itemBox && itemBox != null) {
				itemBox.destroy();
				itemBox = null;
			}
		}
	}

	public void doing() {
		if (auctionHandler.auctionListEnable && auctionHandler.auctionListType == listType) {
			auctionHandler.auctionListEnable = false;
			WaitingShow.cancel();
			itemList.list.clear();
			itemList.list.addAll(auctionHandler.auctionList.list);
			itemList.page.set(auctionHandler.auctionList.page.getCurrentPage(),
					auctionHandler.auctionList.page.getTotalPage());
			auctionList.resume();
		}
		boolean done = false;
		if (auctionHandler.auctionItemEnable) {
			auctionHandler.auctionItemEnable = false;
			done = true;
		}
		if (auctionHandler.apriceItemEnable) {
			auctionHandler.apriceItemEnable = false;
			done = true;
		}
		if (auctionHandler.sellItemEnable) {
			auctionHandler.sellItemEnable = false;
			done = true;
		}
		if (auctionHandler.cancelAuctionEnable) {
			auctionHandler.cancelAuctionEnable = false;
			done = true;
		}
		if (done) {
			WaitingShow.cancel();
			reqItemList();
		}
		auctionList.doing();
	}

	public void draw(Graphics g) {
		auctionList.draw(g);
		btnLayout.draw(g);
	}

	public void destroy() {
		auctionList.destroy();
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return auctionList.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		auctionList.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		auctionList.pointerReleased(x, y);
	}
}
