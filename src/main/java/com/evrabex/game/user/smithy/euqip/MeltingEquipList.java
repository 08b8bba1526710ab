package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.Smithy;

/**
 * The stones that can be melted: four of one stone make one of the next quality. Once a stone is
 * in the slots, only stones of its id can be picked.
 */
public class MeltingEquipList extends EquipList {

	public static final byte	PTYPE_STONE		= 4;
	public static final byte	MAX_QUALITY		= 5;

	public MeltingEquipList(Smithy smithy) {
		super(smithy);
		selectItemId = -1;
	}

	@Override
	public boolean checkItemValue(ItemValue iv) {
		return !iv.isExired() && iv.getItemBase().getPtype() == PTYPE_STONE
				&& iv.getItemBase().getQuality() < MAX_QUALITY;
	}

	@Override
	protected boolean checkMaySelected(ItemValue iv) {
		return iv != null && (selectItemId <= 0 || iv.getItemBase().getId() == selectItemId);
	}
}
