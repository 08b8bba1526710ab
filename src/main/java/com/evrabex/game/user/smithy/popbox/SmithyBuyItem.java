package com.evrabex.game.user.smithy.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.popbox.BuyItemBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;

/**
 * Buys stones in the smithy, with the shop's quantity box; closing it (or the purchase) destroys
 * it and reports EventResult(1) to the owner. The purchase's reply is left for the stone picker
 * below, which then reads the bag again.
 */
public class SmithyBuyItem extends BuyItemBox {

	public SmithyBuyItem(StoreItemVo iv, IEventCallback callback) {
		super(iv, callback);
	}

	public void closeBox() {
		destroy();
		super.closeBox();
	}

	public void doing() {
		ItemHandler handler = ConnPool.getItemHandler();
		boolean bought = handler.buyItemEnable && handler.buyItemOption == 0;
		super.doing();
		handler.buyItemEnable |= bought;
	}
}
