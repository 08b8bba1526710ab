/*
 * Draws and drives a popup for paying for a store item: a panel with the item, a radio list with
 * one row per price entry, a total line, and buy and close buttons. selectID, the chosen price
 * row, and count give the total prices[selectID][1] * count, used for both the display and the
 * funds check. Buy opens a confirm MessageBox through the activity, and on confirm the box sends
 * either a gift request for roleSelect or a renewal request for the selected period, then closes.
 * Replies are not awaited; doing polls the item handler's enable flags and hides the wait
 * indicator when one is set.
 */
package com.evrabex.game.user.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.square.CRoleSelect;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.PayFailureView;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.layout.TabChange;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayBox extends ItemBox implements ILayoutBackground,
		IAbsoluteLayoutItem, IEventCallback {

	public static final byte FLAG_BUY = 1;

	/**
	 * Static images shared by every instance, subclasses included; the constructor loads them all
	 * while imgRadio1 is null, and destroy recycles and nulls them all, so a later box reloads
	 * them.
	 */
	protected static Image imgRadio1;

	protected static Image imgBuyTextIcos;
	
	protected static Image imgBuyBtnTextIcos;

	protected static Image imgBuyLineBg;

	protected static Image imgItemBg;

	protected static Image imgBuyLine;

	protected static Image imgBuyItemBg;
	
	/**
	 * Holds two display-only items drawn by ial: 0 is the item panel and 1 the total line.
	 */
	protected AbsoluteLayout layout;

	protected IAbsoluteLayoutItem ial = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int layoutID, int x, int y,
				int w, int h, boolean isTouch) {
			switch (layoutID) {
			// Item panel: list background, item art, name, icon and count. English names are
			// left-aligned at x + 25 and other languages centred at x + 75, and y1 moves down to
			// the count line below the art.
			case 0: {
				boxes.draw(g, Boxes.TYPE_LIST_BG, x, y, w, h);
				HighGraphics.drawImage(g, imgBuyItemBg, x + w / 2, y + 66,
						Graphics.HCENTER | Graphics.VCENTER);

				int x1 = x;
				int y1 = y + 15;
				HighGraphics.clipGame(g);
				if (Region.isEn()) {
					HighGraphics.drawString(g, iv.getItemBase().getName(), x1
							+ 25, y + 20, Graphics.LEFT, 0x114b7d);
					y1 += 5 + 8;
				} else {
					HighGraphics.drawString(g, iv.getItemBase().getName(), x1
							+ 75, y + 28, Graphics.HCENTER, 0x114b7d);
					y1 += 13;
				}
				iv.draw(g, x1 + 75, y + 78, true);
				y1 += 92 + 5;
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 65,
							y1 - 5, 0, 0, 76, 26, Graphics.HCENTER);
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 65,
							y + 125 + 10, 76, 0, 64, 26, Graphics.HCENTER);
				} else {
					HighGraphics.drawImage(g, imgBuyTextIcos, x + 45, y1, 0, 0,
							84, 21);
				}
				HighGraphics.drawImage(g, imgBuyLineBg, x + 80 + 45, y1 - 3);
				HighGraphics.drawString(g, "" + count, x + 80 + 50, y1,
						0xffffff);
			}
				break;
			// Total line: the selected row's price times count at x + 89, then payStr just after
			// its measured width; price 20 and count 3 draw 60, then payStr at x + 89 plus the
			// width of "60 " in SMALL_FONT.
			case 1: {
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgBuyTextIcos, x - 30, y + 1, 0,
							26, 112, 27);
				} else {
					HighGraphics.drawImage(g, imgBuyTextIcos, x, y + 1, 0, 21,
							84, 21);
				}
				HighGraphics.drawString(g, ""
						+ iv.prices[selectID][1] * count, x + 89, y, 0);
				int fontSize = 89 + SimpleUtil.getStringLength(
						iv.prices[selectID][1] * count + " ",
						SimpleUtil.SMALL_FONT);
				HighGraphics.drawString(g, iv.payStr, fontSize + x, y,
						0x9b761d);
			}
				break;
			}
		}

	};

	/**
	 * Draws one radio row per price entry, with layoutID indexing iv.prices: [1] is the price and
	 * [0] the period code that getStringByTime turns into text. The touched row draws the checked
	 * frame (source x 14) over the empty one. English gift items put the radio left of the row,
	 * and all other cases put it inside.
	 */
	protected IAbsoluteLayoutItem tab = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int layoutID, int x, int y,
				int w, int h, boolean isTouch) {
			if (Region.isEn() && iv.isGift) {
				HighGraphics.drawImage(g, imgRadio1, x - 15, y + 15, 0, 0, 14,
						15, Graphics.HCENTER | Graphics.VCENTER);
				if (isTouch) {
					HighGraphics.drawImage(g, imgRadio1, x - 15, y + 15, 14, 0,
							14, 15, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, iv.prices[layoutID][1] + "", x, y
						+ 7, 0);

				HighGraphics.drawString(g, iv.payStr
						+ "/"
						+ StoreItemVo.getStringByTime(iv.prices[layoutID][0]),
						x + w - 5, y + 7, Graphics.RIGHT,
						0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			} else {
				HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 0, 0, 14,
						15, Graphics.HCENTER | Graphics.VCENTER);
				if (isTouch) {
					HighGraphics.drawImage(g, imgRadio1, x + 7, y + 15, 14, 0,
							14, 15, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setFont(SimpleUtil.SSMALL_FONT);
				g.setTextBold(true);
				HighGraphics.drawString(g, iv.prices[layoutID][1] + "", x
						+ 22, y + 7, 0);

				HighGraphics.drawString(g, iv.payStr
						+ "/"
						+ StoreItemVo.getStringByTime(iv.prices[layoutID][0]),
						x + w - 18, y + 7, Graphics.RIGHT,
						0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
				g.setTextBold(false);
			}
		}

	};

	protected TabChange tabLayout;

	/**
	 * Index of the selected row in iv.prices, set by the tab list and used for the price, the
	 * period and the request.
	 */
	protected byte selectID;

	/**
	 * True from a buy request until doing sees its reply.
	 */
	protected boolean isBuying;

	protected StoreItemVo iv;

	protected CRoleSelect roleSelect;

	/**
	 * When set, buying sends the item as a gift to the role chosen in roleSelect.
	 */
	protected boolean isHandsel;

	protected int count;

	/**
	 * Confirm box now shown; eventCallback tells its answer apart by comparing the sender with it.
	 */
	protected MessageBox mb;

	public PayBox(StoreItemVo iv) {
		this.iv = iv;
		if (imgRadio1 == null) {
			imgRadio1 = ImagesUtil.createImage(R.drawable.radio_01);
			imgBuyLineBg = ImagesUtil.createImage(R.drawable.input_bg_buy);
			imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
			imgBuyLine = ImagesUtil.createImage(R.drawable.buy_line);
			imgBuyItemBg = ImagesUtil.createImage(R.drawable.item_buy_bg);
			imgBuyTextIcos = ImagesUtil
					.createImage(R.drawable.count_text_icos);
			imgBuyBtnTextIcos = ImagesUtil.createImage(R.drawable.btn_icos_01);
		}
		// Shared box backgrounds are loaded, then both layouts are set to cover the full 800x480
		// canvas.
		boxes.loadListBg();
		boxes.loadBoxQ5();
		layout = new ButtonLayout(null, ial);
		layout.setDrawRect(0, 0, 800, 480);
		tabLayout = new TabChange(null, tab);
		tabLayout.setIEventCallback(this);
		tabLayout.setDrawRect(0, 0, 800, 480);
		selectID = 0;
		count = 1;
		// Runs last, once iv, the layouts, selectID and count are in place.
		init(FLAG_BUY);
	}

	protected boolean checkEnoughMoney() {
		// Gift items never need funds; others need the hero's tickets to cover the total, e.g.
		// price 30 and count 4 need at least 120.
		if (!iv.isGift) {
			int money = iv.prices[selectID][1] * count;
			return HeroData.getInstance().ticket >= money;
		} else {
			return true;
		}
	}

	@Override
	public void destroy() {
		if (imgRadio1 != null) {
			imgRadio1.recycle();
			imgRadio1 = null;
			imgBuyLineBg.recycle();
			imgBuyLineBg = null;
			imgItemBg.recycle();
			imgItemBg = null;
			imgBuyLine.recycle();
			imgBuyLine = null;
			imgBuyTextIcos.recycle();
			imgBuyTextIcos = null;
			imgBuyItemBg.recycle();
			imgBuyItemBg = null;
			imgBuyBtnTextIcos.recycle();
			imgBuyBtnTextIcos = null;
		}
		boxes.destroyListBg();
		super.destroy();
	}

	@Override
	public void doing() {
		// Each reply flag is cleared as soon as it is seen, so a reply is handled once; the box
		// closes only when the reply's option is 0 and stays open otherwise.
		if (ConnPool.getItemHandler().buyItemEnable) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
			isBuying = false;
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				closeBox();
			}
		}

		if (ConnPool.getItemHandler().handselItemEnable) {
			ConnPool.getItemHandler().handselItemEnable = false;
			WaitingShow.cancel();
			if (ConnPool.getItemHandler().handselItemOption == 0) {
				closeBox();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		// Drawn as background, panel, price rows, then buttons, so later parts paint over earlier
		// ones; nothing is drawn while hidden.
		if (visible) {
			super.draw(g);
			layout.draw(g);
			tabLayout.draw(g);
			btnLayout.draw(g);
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY, rectW, rectH);
		// Title strip cut from imgBuyTextIcos, at source y 53 in English and 42 otherwise.
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15,
					0, 53, 95, 27, Graphics.HCENTER);
		} else {
			HighGraphics.drawImage(g, imgBuyTextIcos, rectX + rectW / 2, rectY + 15, 0, 42,
					101, 21, Graphics.HCENTER);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int layoutID, int x, int y, int w,
			int h, boolean isTouch) {
		switch (layoutID) {
		case 0:
			// Buy button: when touched, the source y moves down by half of imgBtnBg1's height to
			// the pressed frame.
			HighGraphics.drawImage(g, imgBtnBg2, x + w / 2, y + h / 2, 0, isTouch
					? imgBtnBg1.getHeight() / 2
					: 0, imgBtnBg1.getWidth(), imgBtnBg1.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h
						/ 2,  0,
						0, 40, 27, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				HighGraphics.drawImage(g, imgBuyBtnTextIcos, x + w / 2, y + h
						/ 2, 0, 0, 50, 23, Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case 2: // 关闭btn
			// Close button: 60x58 frames side by side, with the pressed one at x 60. Button 1 gets
			// no drawing here.
			HighGraphics.drawImage(g, imgBtnClose, x, y, isTouch ? 60 : 0, 0,
					60, 58);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Event 0 is a tap or a confirmed dialog; event 1 is taken as the dialog being dismissed
		// and only drops mb.
		if (result.event == 0) {
			if (sender == btnLayout) {
				switch (result.value) {
				case 0:// 购买
					if (checkEnoughMoney()) {
						String message;
						// A gift confirm shows the total for count units and the recipient;
						// otherwise it asks to renew for the selected row's period at that row's
						// single price, without count.
						if (isHandsel) {
							message = String.format(Strings
									.getString(R.string.bug_query),
									iv.prices[selectID][1] * count + iv.payStr,
									iv.getItemBase().getName() + count,
									"赠送给" + roleSelect.selectName);
						} else {
							message = String.format(Strings
									.getString(R.string.bug_renewals),
									iv.prices[selectID][1] + iv.payStr, iv
											.getItemBase().getName(),
									StoreItemVo
											.getStringByTime(iv.prices[selectID][0]));
						}
						mb = new MessageBox();
						mb.init(message, MessageBox.TYPE_OK, 63231);
						activity.show(new TipActivity(mb, this));
					} else {
						PayFailureView.show(activity);
					}
					break;
				case 2: // 关闭
					closeBox();
					break;
				}
			} else if (sender == mb) {
				// On confirm, a gift sends count units with the row's period code to
				// roleSelect.selectId, and otherwise a renewal for the item key and period code
				// goes out; the box closes at once either way.
				if (isHandsel) {
					ConnPool.getItemHandler().handselItemEnable = false;
					ConnPool.getItemHandler().reqHandselItem(
							roleSelect.selectId,
							new BuyItemVo((byte) count, (byte)iv.prices[selectID][0],
									iv));
				} else {
					ConnPool.getItemHandler().reqItemRenwals(iv.getKey(),
							(byte) iv.prices[selectID][0]);
					mb.destroy();
					mb = null;
				}
				closeBox();
			} else if (sender == tabLayout) {
				if (result.value > -1) {
					selectID = (byte) result.value;
				}
			}
		} else if (result.event == 1) {
			mb.destroy();
			mb = null;
		}
	}

	public StoreItemVo getIv() {
		return iv;
	}

	@Override
	protected void initBtn() {
		// Buttons in ID order: 0 is buy, 82x44, centred near the bottom; 1 is a 73x45 item at
		// almost the same spot, added with false; 2 is close in the top-right corner, half the
		// close image wide because that image holds two frames.
		btnLayout.addItem(rectX + rectW / 2 - 41, rectY + rectH - 60, 82, 44);
		btnLayout.addItem(rectX + rectW / 2 - 36, rectY + rectH - 60, 73, 45,
				false);
		btnLayout.addItem(rectX + rectW - imgBtnClose.getWidth() / 2, rectY,
				imgBtnClose.getWidth() / 2, imgBtnClose.getHeight());
		layout.addItem(rectX + 20, rectY + 55, 327, 192);
		layout.addItem(rectX + 51, rectY + 60 + 192, 280, 22);

		// One tab row per price entry, 28 high, or 20 high and shifted 20 down in English; three
		// rows start at y offsets 77, 105 and 133, or 97, 117 and 137.
		int high = 28;
		if (Region.isEn()) {
			high = 20;
		}
		for (int i = 0; i < iv.prices.length; i++) {
			tabLayout.addItem(rectX + 161, rectY + 77 + i * high
					+ (Region.isEn() ? 20 : 0), 161, high);
		}
		tabLayout.setSelectedID(selectID);
	}

	@Override
	protected void initRect() {
		// A 368x345 box centred on (400, 265) gives rectX 216 and rectY 93, since 345 / 2 rounds
		// down to 172.
		rectW = 368;
		rectH = 345;
		rectX = 400 - rectW / 2;
		rectY = 265 - rectH / 2;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (visible) {
			btnLayout.pointerDragged(x, y);
			tabLayout.pointerDragged(x, y);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (visible) {
			// Presses reach only the button and tab layouts, and the method returns false even
			// when one of them is hit.
			btnLayout.pointerPressed(x, y);
			tabLayout.pointerPressed(x, y);
		}
		return false;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (visible) {
			// Releases reach ItemBox first, then the buttons and tabs.
			super.pointerReleased(x, y);
			btnLayout.pointerReleased(x, y);
			tabLayout.pointerReleased(x, y);
		}
	}

	public void setHandsel(boolean isHandsel) {
		this.isHandsel = isHandsel;
	}

	public void setIv(StoreItemVo iv) {
		this.iv = iv;
	}

	public void setRoleSelect(CRoleSelect roleSelect) {
		this.roleSelect = roleSelect;
	}
}
