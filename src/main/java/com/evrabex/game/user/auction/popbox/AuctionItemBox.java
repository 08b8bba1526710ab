/*
 * Item detail popup for the auction screens, whose buttons are named by flag bytes. Callers pick
 * buttons with init(flags), and a pressed button reports its flag as the event value: BuyControl
 * handles 1 and 2, and BagShowBox handles 4. drawBtn paints the inherited button, then centers the
 * label for its flag 10 pixels above the middle, with an outline color that depends on focus.
 */
package com.evrabex.game.user.auction.popbox;

import com.facebook.android.R;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.window.control.popbox.ItemInfoBox;

import javax.microedition.lcdui.Graphics;

public class AuctionItemBox extends ItemInfoBox {

	/** 竞拍 */
	public static final byte FLAG_AUCTION = 0x01;
	/** 一口价 */
	public static final byte FLAG_A_PRICE = 0x02;
	/** 取消拍卖 */
	public static final byte FLAG_CANCEL_AUCTION = 0x03;
	/** 竞价 */
	public static final byte FLAG_BID = 0x04;

	public AuctionItemBox(ItemValue itemValue) {
		super(itemValue);
		// On by default; BagShowBox turns it off for its own box.
		isOnlySelfPress = true;
	}

	@Override
	protected void drawBtn(Graphics g, int flag, int x, int y, int w, int h, boolean isSelect, boolean isFocus, boolean disabled) {
		super.drawBtn(g, flag, x, y, w, h, isSelect, isFocus, disabled);
		// Flag 0 gets no label, and an unknown flag draws an empty string.
		if (flag != 0) {
			String text = "";
			switch (flag) {
			case FLAG_AUCTION:
				text = Strings.getString(R.string.auction_btn2);
				break;
			case FLAG_A_PRICE:
				text = Strings.getString(R.string.auction_btn1);
				break;
			case FLAG_CANCEL_AUCTION:
				text = Strings.getString(R.string.auction_btn3);
				break;
			case FLAG_BID:
				text = Strings.getString(R.string.auction_btn4);
				break;
			}
			UIUtil.drawTraceString(g, text, 0, x + w / 2, y + h / 2 - 10, 0xffffff, isFocus ? 0x203b0e : 0x644529, 1);
		}
	}
}
