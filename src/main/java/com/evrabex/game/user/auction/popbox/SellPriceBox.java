/*
 * Shows an info box that collects the starting price and the buy-now price for one item. It also
 * draws the item and the fee for the role's VIP level. The caller reads getItem, getStartPrice and
 * getAPrice when the box reports its confirm, then calls destroy, which also releases the two text
 * fields. initRect centres the box on the 800x480 screen and creates the fields, which doing polls
 * each frame for text changes.
 */
package com.evrabex.game.user.auction.popbox;

import android.text.InputFilter;

import com.facebook.android.R;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.resource.Strings;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.InfoBox;

import javax.microedition.lcdui.Graphics;

/**
 * The prices of an item to put on auction: the starting price and the buy-now price (0 none).
 * Confirming reports EventResult(0, FLAG_SELL) with the prices in getStartPrice/getAPrice.
 */
public class SellPriceBox extends InfoBox {

	/**
	 * The flag passed to init for the single confirm button.
	 */
	public static final byte	FLAG_SELL	= 1;

	private ItemValue			item;
	private EditTextShow		startText, aPriceText;

	public SellPriceBox(ItemValue item) {
		this.item = item;
		init(FLAG_SELL);
	}

	/** The auction fee in percent at a VIP level: VIP n pays auctionFees[n - 1], no VIP the first. */
	public static int getFee(int vipLevel) {
		int[] fees = VipIntroData.auctionFees;
		// The index is clamped to the array: level 0 or below uses fees[0], level 3 uses fees[2],
		// and any level past the end uses the last fee.
		return fees[Math.max(0, Math.min(fees.length - 1, vipLevel - 1))];
	}

	protected void initRect() {
		rectW = 400;
		rectH = 300;
		// Centred on 800x480: a 400x300 box lands at (200, 90).
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		// The fields sit at y 200 and 260, and their labels are drawn 6 pixels lower to line up
		// with the text.
		startText = newField(rectY + 110);
		aPriceText = newField(rectY + 170);
	}

	private EditTextShow newField(int y) {
		// Each field sits in the right half of the box. The nine-character LengthFilter keeps a
		// digits-only entry at no more than 999,999,999, which fits in an int.
		EditTextShow field = new EditTextShow("", new Rectangle(rectX + 200, y, 160, 32), 9);
		field.setInputFilter(new InputFilter[] { new InputFilter.LengthFilter(9) });
		return field;
	}

	/**
	 * Empty text, a non-number or an out-of-range value all read as 0, the same value the buy-now
	 * price uses for none.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ItemValue getItem() {
		return item;
	}

	public int getStartPrice() {
		return toInt(startText.getInputStr());
	}

	public int getAPrice() {
		return toInt(aPriceText.getInputStr());
	}

	public void doing() {
		EditTextChangeCheck.getInstance().checkChange();
	}

	public void draw(Graphics g) {
		// A hidden box draws nothing, including its buttons.
		if (!visible) {
			return;
		}
		super.draw(g);
		item.draw(g, rectX + 60, rectY + 56, true);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, item.getItemBase().getName() + " x" + item.getCount(), rectX + 100, rectY + 44,
				Graphics.LEFT, 0xffffff);
		HighGraphics.drawString(g, Strings.getString(R.string.user_auction_price), rectX + 40, rectY + 116,
				Graphics.LEFT, 0xffffff);
		HighGraphics.drawString(g, Strings.getString(R.string.user_auction_aprice), rectX + 40, rectY + 176,
				Graphics.LEFT, 0xffffff);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The fee is read from the current VIP level on every frame.
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.user_auction_fee),
				getFee(HeroData.getInstance().vipLevel)), rectX + 40, rectY + 214, Graphics.LEFT, 0xffe14a);
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);
	}

	protected void drawBtn(Graphics g, int flag, int x, int y, int w, int h, boolean p, boolean left, boolean enable) {
		super.drawBtn(g, flag, x, y, w, h, p, left, enable);
		// Only real buttons get the confirm label.
		if (flag != FLAG_NULL) {
			HighGraphics.drawString(g, Strings.getString(R.string.btn_sure), x + w / 2, y + h / 2 - 10,
					Graphics.HCENTER, 0xffffff);
		}
	}

	public void destroy() {
		super.destroy();
		startText.destroy();
		aPriceText.destroy();
	}
}
