/*
 * Runs the buy side of an auction screen. It lays out column buttons, a category tab strip, a
 * filter button, a confirm button and a keyword box over a list of auction entries, and keeps the
 * search criteria in sv. Each frame, doing() copies the typed keyword into sv.keyWord. Tab picks,
 * submenu picks and button presses are handled in eventCallback, which updates sv and calls
 * reqItemList for the current page. Picking an entry opens an AuctionItemBox; its bid or buy-now
 * button opens a confirmation MessageBox, and confirming sends the request and then frees both
 * popups.
 */
package com.evrabex.game.user.auction.control;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.menu.MenuArray;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.auction.popbox.AuctionItemBox;
import com.evrabex.game.user.auction.popbox.AuctionMenu;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BuyControl extends AuctionControl {

	private AuctionMenu auctionMenu;
	/**
	 * Draws one category tab. The button is drawn 3 pixels shorter when unselected, then a label
	 * is cut from imgAuctionMenuText. The unselected label sits one rect height lower in the
	 * sheet: in English, selected id 2 reads 106x27 from (119,0) and unselected reads it from
	 * (119,27). Only ids 0 to 4 get a source rectangle, matching the five tabs added in the
	 * constructor.
	 */
	private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {
		public void drawLayoutItem(Graphics g, int id, int x, int y, int width, int height, boolean isSelect) {
			ImagesUtil.drawBtnMenu(g, x, y, width, isSelect ? height : height - 3, isSelect);
			Rectangle rect = null;
			if (Region.isEn()) {
				switch (id) {
				case 0:
					rect = new Rectangle(0, 0, 51, 27);
					break;
				case 1:
					rect = new Rectangle(52, 0, 66, 27);
					break;
				case 2:
					rect = new Rectangle(119, 0, 106, 27);
					break;
				case 3:
					rect = new Rectangle(225, 0, 95, 27);
					break;
				case 4:
					rect = new Rectangle(319, 0, 75, 27);
					break;
				}
			} else {
				// Outside the English region the sheet has a different layout, and ids 3 and 4
				// come from the right end at x 391 and 343.
				switch (id) {
				case 0:
					rect = new Rectangle(0, 0, 48, 25);
					break;
				case 1:
					rect = new Rectangle(56, 0, 48, 25);
					break;
				case 2:
					rect = new Rectangle(112, 0, 82, 25);
					break;
				case 3:
					rect = new Rectangle(391, 0, 48, 25);
					break;
				case 4:
					rect = new Rectangle(343, 0, 48, 25);
					break;
				}
			}
			HighGraphics.drawImage(g, imgAuctionMenuText, width / 2 + x, height / 2 + y, rect.x, rect.y + (isSelect ? 0 : rect.h), rect.w, rect.h, 3);
		}
	};

	private Image imgAuctionBtn2;
	private Image imgAuctionMenuText;
	private Image imgSearchIco;
	private Image imgBtn2tb;
	private Image imgBtns2tb;
	private Image imgRoomBtnTexts;
	private Image imgSearchText;
	private Image imgNumBg;

	private TabChange tabChange;
	/**
	 * Last tab id chosen, or -1 before any choice; a repeat tap on the same tab opens its submenu
	 * instead of filtering again.
	 */
	private int selectType;

	private EditTextShow searchEditText;

	public BuyControl(AuctionView view) {
		super(view);
		imgAuctionBtn2 = ImagesUtil.createImage(R.drawable.n_btn1);
		imgAuctionMenuText = ImagesUtil.createImage(R.drawable.auction_menu_text);
		imgSearchIco = ImagesUtil.createImage(R.drawable.c_search_icon);
		imgBtn2tb = ImagesUtil.createImage(R.drawable.btn_2t_b);
		imgBtns2tb = ImagesUtil.createImage(R.drawable.btn_s_2t_b);
		imgRoomBtnTexts = ImagesUtil.createImage(R.drawable.room_btn_texts);
		imgSearchText = ImagesUtil.createImage(R.drawable.auction_search_text);
		imgNumBg = ImagesUtil.createImage(R.drawable.num_bg);

		// Five contiguous column hit areas in auctionBtn, covering x 39 to 742 (for example
		// 39+221=260, where the next one starts).
		auctionBtn.addItem(39, 133, 221, 29);
		auctionBtn.addItem(260, 133, 62, 29);
		auctionBtn.addItem(322, 133, 81, 29);
		auctionBtn.addItem(403, 133, 139, 29);
		auctionBtn.addItem(542, 133, 200, 29);
		tabChange = new TabChange(null, tabItem);
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);
		// Five tabs; id 4, the leftmost at x 61, is the one that resets the filter to all items.
		tabChange.addItem(154, 99, 91, 33);
		tabChange.addItem(247, 99, 91, 33);
		tabChange.addItem(350, 99, 130, 33);
		tabChange.addItem(482, 99, 91, 33);
		tabChange.addItem(61, 99, 91, 33);

		btnLayout.addItem(176, 416, 80, 41);// 筛选
		btnLayout.addItem(445, 423, 63, 28);// 确定

		auctionList = new AuctionList(new Rectangle(37, 129, 725, 282), auctionBtn, true);
		auctionList.setItemList(itemList);
		auctionList.setAuctionControl(this);
		// -1 makes the first tap on any category count as a change rather than a repeat.
		selectType = -1;

		searchEditText = new EditTextShow("", new Rectangle(322, 423, 117, 27), 20);
		searchEditText.setHintStr(Strings.getString(R.string.enter_keywords), 0xff578fc2);
		searchEditText.setSingleLine();

		init();

		// Starts on the all-items tab, then loads the first list page.
		tabChange.setSelectedID(4);
		reqItemList();
	}

	@Override
	public void reqItemList() {
		// Sends the whole filter held in sv (type, subtype, keyword) along with the current page
		// number.
		auctionHandler.reqAuctionList(sv, itemList.page.getCurrentPage());
	}

	@Override
	public void showItemBox(int selectIndex) {
		// selectIndex is kept so the later confirmation can find the same entry; the buy-now
		// button is offered only when aPrice is above zero.
		this.selectIndex = selectIndex;
		itemBox = new AuctionItemBox(itemList.list.get(this.selectIndex).item);

		if (itemList.list.get(this.selectIndex).aPrice > 0) {
			itemBox.init(AuctionItemBox.FLAG_AUCTION, AuctionItemBox.FLAG_A_PRICE);
		} else {
			itemBox.init(AuctionItemBox.FLAG_AUCTION);
		}

		auctionView.show(new TipActivity(itemBox, this));
	}

	/**
	 * Reads selectIndex before resetting it to -1, so it must run while that index still points at
	 * the chosen entry.
	 */
	private void reqAuctionItem() {
		auctionHandler.reqAuctionItem(itemList.list.get(selectIndex).auctionId);
		selectIndex = -1;
	}

	/**
	 * Same pattern as reqAuctionItem, but for the fixed buy-now price.
	 */
	private void reqApriceItem() {
		auctionHandler.reqApriceItem(itemList.list.get(selectIndex).auctionId);
		selectIndex = -1;
	}

	@Override
	public void destroy() {
		super.destroy();
		imgAuctionBtn2.recycle();
		imgAuctionBtn2 = null;
		imgAuctionMenuText.recycle();
		imgAuctionMenuText = null;
		imgSearchIco.recycle();
		imgSearchIco = null;
		imgBtns2tb.recycle();
		imgBtns2tb = null;
		imgBtn2tb.recycle();
		imgBtn2tb = null;

		imgRoomBtnTexts.recycle();
		imgRoomBtnTexts = null;
		imgSearchText.recycle();
		imgSearchText = null;
		imgNumBg.recycle();
		imgNumBg = null;

		searchEditText.destroy();
	}

	@Override
	public void doing() {
		super.doing();
		tabChange.doing();
		// Refreshed every frame, so the filter button also searches with the text typed so far.
		sv.keyWord = searchEditText.getInputStr();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		tabChange.draw(g);
		HighGraphics.drawImage(g, imgSearchIco, 280, 416);

		// Stretches 16-pixel slices of imgNumBg over the 117x27 keyword field, then writes
		// sv.keyWord over it.
		ImagesUtil.drawFillImage(g, imgNumBg, 322, 423, 117, 27, 0, 0, 16, 27, 16, 0, 16, 27);
		HighGraphics.drawString(g, sv.keyWord, 327, 424, 0);
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int width, int height, boolean isSelect) {
		switch (id) {
		case 0:
			HighGraphics.drawImage(g, imgBtn2tb, x + width / 2, y + height / 2, 0, isSelect ? imgBtn2tb.getHeight() / 2 : 0, imgBtn2tb.getWidth(), imgBtn2tb.getHeight() / 2, 3);
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgRoomBtnTexts, x + width / 2, y + height / 2, 0, isSelect ? 23 : 0, 78, 23, 3);
			} else {
				HighGraphics.drawImage(g, imgRoomBtnTexts, x + width / 2, y + height / 2, 0, isSelect ? 23 : 0, 50, 23, 3);
			}
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtns2tb, x + width / 2, y + height / 2, 0, isSelect ? imgBtns2tb.getHeight() / 2 : 0, imgBtns2tb.getWidth(), imgBtns2tb.getHeight() / 2, 3);
			HighGraphics.drawImage(g, imgSearchText, x + width / 2, y + height / 2, 0, isSelect ? imgSearchText.getHeight() / 2 : 0, imgSearchText.getWidth(), imgSearchText.getHeight() / 2,
					3);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		// Only event 0 is acted on.
		if (result.event == 0) {
			if (source == btnLayout) {
				switch (result.value) {
				case 0:
					// 筛选
					reqItemList();
					break;
				case 1:
					// 确定
					sv.keyWord = searchEditText.getInputStr();
					reqItemList();
					break;
				}
			} else if (source == tabChange) {
				if (result.value > -1) {
					// The all-items tab clears both type and subtype.
					if (result.value == 4) {
						sv.itemType = 0;
						sv.itemSubType = -1;
						reqItemList();
					} else if (result.value == selectType) {
						auctionMenu = new AuctionMenu(result.value, tabChange.getRectangle(result.value));
						auctionView.show(new TipActivity(auctionMenu, this));
					} else {
						// Maps the tab index to a type id through the first auction menu row; tab
						// 2, for example, uses get(0)[2].id. Subtype resets to -1.
						sv.itemType = MenuArray.getAuctionMenus().get(0)[result.value].id;
						sv.itemSubType = -1;
						reqItemList();
					}
					// Updated in all three branches, including the all-items one.
					selectType = result.value;
				}
			} else if (source == auctionMenu) {
				sv.itemSubType = (byte) result.value;
				reqItemList();
			} else if (source == itemBox) {
				// Values 1 and 2 are the box's FLAG_AUCTION and FLAG_A_PRICE buttons. The byte 1
				// or 3 passed to mb.init matches the values tested in the mb branch below, which
				// tell a bid from a buy-now.
				if (result.value == 1) {
					String content = String.format(Strings.getString(R.string.auction_bid_query), "/m", calcPrice(itemList.list.get(selectIndex).aucPrice));
					mb = new MessageBox();
					mb.init(content, 63231, (byte) 1, MessageBox.TYPE_QUERY);
					itemBox.getActivity().show(new TipActivity(mb, this));
				} else if (result.value == 2) {
					String content = String.format(Strings.getString(R.string.auction_buy_query), itemList.list.get(selectIndex).aPrice);
					mb = new MessageBox();
					mb.init(content, 63231, (byte) 3, MessageBox.TYPE_QUERY);
					itemBox.getActivity().show(new TipActivity(mb, this));
				}
			} else if (source == mb) {
				if (result.value == 1) {
					reqAuctionItem();
				} else if (result.value == 3) {
					reqApriceItem();
				}
				// Both popups are freed whatever the answer, so any other value just closes them.
				if (itemBox != null) {
					itemBox.destroy();
					itemBox = null;
				}
				mb.destroy();
				mb = null;
			}
		} else if (source == mb) {
		}

	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		tabChange.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// tabChange sees every press after the base control, but only the base result is returned.
		boolean ret = super.pointerPressed(x, y);
		tabChange.pointerPressed(x, y);

		return ret;
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		tabChange.pointerReleased(x, y);
	}
}
