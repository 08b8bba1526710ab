package com.evrabex.game.user.smithy;

import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.net.ConnPool;

import java.util.ArrayList;

/**
 * The smithy's catalog of stones that can be bought, taken from the shop's list: type is the
 * stone kind (ItemBase subtype of ptype 4). Each entry carries the shop entry and its price.
 */
public class ItemSimple {

	public static final byte	PTYPE_STONE	= 4;

	private static ItemSimple	instance;

	public static ItemSimple getInstance() {
		if (instance == null) {
			instance = new ItemSimple();
		}
		return instance;
	}

	/** The shop's stones of this kind bought with tickets, each at its first price. */
	public ItemsArray getItemsArrayByType(byte type) {
		ArrayList<StoreItemVo> store = ConnPool.getItemHandler().storeList;
		ItemsArray items = new ItemsArray((short) store.size(), false);
		for (StoreItemVo vo : store) {
			if (vo.getItemBase().getPtype() == PTYPE_STONE && vo.getItemBase().getSubtype() == type
					&& !vo.isGift && vo.prices != null && vo.prices.length > 0) {
				items.append(new ItemValue(vo.getItemBase(), vo.ID, vo.prices[0][1]));
			}
		}
		return items;
	}
}
