package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.StrengthEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * 强化: equipment with a strength stone to its next strength level; a refining stone (炼宝石)
 * makes it sure up to the stone's cap.
 */
public class StrengthFuction extends EquipFuction {

	public StrengthFuction(Smithy smithy) {
		super(smithy, new StrengthEquipList(smithy), HelpBox.TYPE_STRENGTH, 0, R.array.smithy_strength_msg, new byte[] {
				StrengthEquipList.TYPE_STR_EQUIP, StrengthEquipList.TYPE_STR_STONE,
				StrengthEquipList.TYPE_LIANBAO_STONE }, new byte[] { 0, 1, 3 });
	}

	/** Under the refining stone, the level up to which it makes strengthening sure. */
	@Override
	protected void drawSlot(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
		super.drawSlot(g, index, x, y, w, h, isSelected);
		ItemValue stone = smithyItems.getByIndex(index);
		if (index == SLOT_EXTRA && stone != null) {
			HighGraphics.drawString(g, "≤+" + StrengthEquipList.getLianBaoLevelById(stone.getItemBase().getId()),
					x + w / 2, y + h + 2, Graphics.HCENTER, 0xa8ff54);
		}
	}

	@Override
	protected String valueText(ItemBase base) {
		return Strings.getStringArray(R.array.user_item_info)[2] + base.strengthLevel;
	}
}
