package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.data.item.ItemBase;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.AppendEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.resource.Strings;

/**
 * 神附: equipment with an append stone to its next append level; a lucky stone raises the chance.
 */
public class AppendFuction extends EquipFuction {

	public AppendFuction(Smithy smithy) {
		super(smithy, new AppendEquipList(smithy), HelpBox.TYPE_APPEND, 3, R.array.smithy_append_msg, new byte[] {
				AppendEquipList.TYPE_INLAY_EQUIP, AppendEquipList.TYPE_STONE_APPEND, AppendEquipList.TYPE_STONE_LUCKY },
				new byte[] { 0, 6, 2 });
	}

	@Override
	protected String valueText(ItemBase base) {
		return Strings.getStringArray(R.array.user_item_info)[7] + base.appendLevel;
	}
}
