package com.evrabex.game.user.smithy.popbox;

import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.user.popbox.BuyItemBox;

/**
 * Buys stones in the smithy, with the shop's quantity box; closing it reports EventResult(1) to
 * the owner.
 */
public class SmithyBuyItem extends BuyItemBox {

	public SmithyBuyItem(StoreItemVo iv, IEventCallback callback) {
		super(iv, callback);
	}
}
