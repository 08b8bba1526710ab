package com.evrabex.data.menu;

import com.facebook.android.R;
import com.evrabex.resource.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed menus.
 */
public class MenuArray {

	/** The item kinds (ItemBase ptype) of the auction tabs. */
	private static final byte[]	AUCTION_TYPES	= { 3, 4, 8, 11 };

	/** Element 0: the auction tabs (Menu[]), whose ids are item kinds. */
	public static List<Menu[]> getAuctionMenus() {
		String[] names = Strings.getStringArray(R.array.auction_menus);
		Menu[] tabs = new Menu[AUCTION_TYPES.length];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new Menu(AUCTION_TYPES[i], names[i]);
		}
		List<Menu[]> menus = new ArrayList<Menu[]>();
		menus.add(tabs);
		return menus;
	}
}
