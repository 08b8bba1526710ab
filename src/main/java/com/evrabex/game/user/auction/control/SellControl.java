/*
 * Runs the sell tab, which lists the role's own auctions in pages and has a single Sell button.
 * Selling is a chain through eventCallback: the button opens a bag box, and a chosen bag key opens
 * a price box. Confirming the price box sends reqSellItem and shows the waiting indicator. Tapping
 * a row opens an item box, which offers cancelling only when nobody has bid; confirming that sends
 * reqCancelAuction. When the server answers either request, the base class notices it in doing and
 * asks for the page again.
 */
package com.evrabex.game.user.auction.control;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.auction.AuctionItemVo;
import com.evrabex.data.item.BagItems;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.game.user.auction.popbox.BagShowBox;
import com.evrabex.game.user.auction.popbox.SellPriceBox;
import com.evrabex.net.handler.AuctionHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The role's own auctions: an item of the bag is put on sale from here (bag, then prices), and
 * an auction that nobody has bid on can be taken back.
 */
public class SellControl extends AuctionControl {

	/**
	 * Index of the only button added to btnLayout.
	 */
	public static final int	BTN_SELL	= 0;

	private Image			imgBtn;
	private BagShowBox		bagBox;
	private SellPriceBox	priceBox;

	public SellControl(AuctionView view) {
		super(view);
		// Must be set before the first request, so that the base doing accepts only MY_LIST
		// replies.
		listType = AuctionHandler.MY_LIST;
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_b);
		// Header cells laid edge to edge (39 + 221 = 260, 260 + 62 = 322, and so on), in the order
		// AuctionList fills its cells.
		auctionBtn.addItem(39, 133, 221, 29);
		auctionBtn.addItem(260, 133, 62, 29);
		auctionBtn.addItem(322, 133, 81, 29);
		auctionBtn.addItem(403, 133, 139, 29);
		auctionBtn.addItem(542, 133, 200, 29);
		btnLayout.addItem(40, 416, 150, 44);
		auctionList = new AuctionList(new Rectangle(37, 129, 725, 282), auctionBtn, true);
		auctionList.setItemList(itemList);
		auctionList.setAuctionControl(this);
		// init clears the handler's list flag, so a reply still pending from the other tab is
		// dropped before this tab's request goes out.
		init();
		reqItemList();
	}

	public void reqItemList() {
		auctionHandler.reqMyAuctionList(itemList.page.getCurrentPage());
	}

	public void showItemBox(int selectIndex) {
		this.selectIndex = selectIndex;
		AuctionItemVo vo = itemList.list.get(selectIndex);
		itemBox = new AuctionItemBox(vo.item);
		// An empty bidder string means no bids yet, so the cancel action is offered; otherwise
		// flag 0 shows the item alone.
		itemBox.init(vo.bidder.length() == 0 ? AuctionItemBox.FLAG_CANCEL_AUCTION : 0);
		auctionView.show(new TipActivity(itemBox, this));
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		// The button image stacks the normal state over the pressed state; the chosen half is
		// stretched to fill the button.
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_auction_sell), 0, x + w / 2,
				y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x1c3d63, Graphics.HCENTER);
	}

	public void eventCallback(EventResult result, Object source) {
		// The base class first closes mb or itemBox on a non-zero event, so the itemBox branch
		// below is reached only for event 0.
		super.eventCallback(result, source);
		if (source == btnLayout && result.event == 0 && result.value == BTN_SELL) {
			bagBox = new BagShowBox();
			auctionView.show(new TipActivity(bagBox, this));
		} else if (source == bagBox) {
			bagBox.destroy();
			bagBox = null;
			if (result.event == 0 && BagItems.getInstance() != null
					&& BagItems.getInstance().getByKey((short) result.value) != null) {
				priceBox = new SellPriceBox(BagItems.getInstance().getByKey((short) result.value));
				auctionView.show(new TipActivity(priceBox, this));
			}
		} else if (source == priceBox) {
			// The prices are read before destroy releases the price box's text fields.
			if (result.event == 0) {
				auctionHandler.reqSellItem(priceBox.getItem().getKey(), priceBox.getStartPrice(), priceBox.getAPrice());
				WaitingShow.show();
			}
			priceBox.destroy();
			priceBox = null;
		} else if (source == itemBox && result.event == 0 && result.value == AuctionItemBox.FLAG_CANCEL_AUCTION) {
			// Uses the row saved by showItemBox.
			auctionHandler.reqCancelAuction(itemList.list.get(selectIndex).auctionId);
			WaitingShow.show();
			itemBox.destroy();
			itemBox = null;
		}
	}

	public void destroy() {
		super.destroy();
		// The button image is recycled after the base class has released the list and item box.
		imgBtn.recycle();
	}
}
