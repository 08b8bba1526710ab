/*
 * Accepts an item when its base id equals the base id of any item in the list that ItemSimple
 * returns for the type passed to the constructor.
 */
package com.evrabex.game.user.smithy.itemcheck;

import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.smithy.ItemSimple;

public class StrengthStoneFilter implements ICheckItemValue {

	private ItemsArray items;
	
	public StrengthStoneFilter(byte type) {
		items = ItemSimple.getInstance().getItemsArrayByType(type);
	}

	@Override
	public boolean checkItemValue(ItemValue value) {
		// A linear scan over the list; an empty list rejects every item.
		for (int i = 0; i < items.getSize(); i++) {
			if (value.getItemBase().getId() == items.getByIndex(i).getItemBase().getId()) {
				return true;
			}
		}
		return false;
	}

}
