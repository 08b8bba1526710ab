/*
 * Sets up the shield function on EquipFuction: a shield in slot 0, a soul stone in slot 1, and no
 * third slot.
 */
package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.data.item.ItemBase;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.euqip.ShieldEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.resource.Strings;

/**
 * 护盾: a shield with a soul stone, which adds to its durability.
 */
public class ShieldFuction extends EquipFuction {

	public ShieldFuction(Smithy smithy) {
		// Stone kind 7 makes a tap on empty slot 1 open that picker; TYPE_NULL leaves slot 2
		// unused.
		super(smithy, new ShieldEquipList(smithy), HelpBox.TYPE_SHIELD, 5, R.array.smithy_shield_msg, new byte[] {
				ShieldEquipList.TYPE_STR_EQUIP, ShieldEquipList.TYPE_STR_SOUL_STONE, EquipList.TYPE_NULL },
				new byte[] { 0, 7, 0 });
	}

	@Override
	protected String valueText(ItemBase base) {
		// Entry 8 of user_item_info labels the shield value, shown as before → after beside slot
		// 3.
		return Strings.getStringArray(R.array.user_item_info)[8] + base.shieldValue;
	}
}
