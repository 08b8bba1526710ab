package com.evrabex.game.user.smithy.data;

import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;

/**
 * The role's stones in the bag.
 */
public class StoneData {

	/** The bag's items that pass the check, packed in a new array. */
	public static ItemsArray getItemsArray(ICheckItemValue check) {
		BagItems bag = BagItems.getInstance();
		int n = bag == null ? 0 : bag.getMaxCount();
		ItemsArray items = new ItemsArray((short) n, false);
		for (int i = 0; i < n; i++) {
			ItemValue iv = bag.getByIndex(i);
			if (iv != null && check.checkItemValue(iv)) {
				items.append(iv);
			}
		}
		return items;
	}
}
