/*
 * Filters the shared smithy item grid down to items used for appending: unexpired items that can
 * take an append, plus stones of subtype 6 and subtype 2. Each item is classed as equipment,
 * append stone or lucky stone. Only items whose class equals maySelectType blink as pickable. On
 * init, a remembered slot-0 item that can no longer take an append is dropped.
 */
package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.window.Activity;

public class AppendEquipList extends EquipList {
	public static final byte	TYPE_INLAY_EQUIP	= 1;
	public static final byte	TYPE_STONE_APPEND	= 2;
	public static final byte	TYPE_STONE_LUCKY	= 3;

	public AppendEquipList(Activity activity) {
		super(activity);
	}

	@Override
	public boolean checkItemValue(ItemValue itemValue) {
		if(!itemValue.isExired()){
		    byte type;
			type = getTypeByItemValue(itemValue);
			// The append check comes first, so an appendable item passes even when it is not one
			// of the two stone kinds.
			if(itemValue.isCanAppend() || type==TYPE_STONE_APPEND || type==TYPE_STONE_LUCKY){
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean checkMaySelected(ItemValue itemValue) {
		byte type = getTypeByItemValue(itemValue);
		// maySelectType is -1 after init or cleanSelectType, the same value as TYPE_NULL, so the
		// guard stops unclassified items from counting as pickable.
		return (type!=TYPE_NULL)?(maySelectType==type):false;
	}

	@Override
	public byte getTypeByItemValue(ItemValue itemValue) {
		if(itemValue!=null){
			// The order of checks decides the class: an appendable item counts as TYPE_INLAY_EQUIP
			// even if it is also a stone.
			if(itemValue.isCanAppend()){
				return TYPE_INLAY_EQUIP;
			}else if(itemValue.getItemBase().getPtype()==ItemSimple.PTYPE_STONE &&
					itemValue.getItemBase().getSubtype()==6){
				return TYPE_STONE_APPEND;
			}else if(itemValue.getItemBase().getPtype()==ItemSimple.PTYPE_STONE &&
					itemValue.getItemBase().getSubtype()==2){
					return TYPE_STONE_LUCKY;
			}
		}
		return TYPE_NULL;
	}
	@Override
	public void init() {
		super.init();
		// super.init keeps slot 0 and copies it into recordIv, so the stale item has to be removed
		// here.
		if(recordIv!=null && !recordIv.isCanAppend()){
			selItems[0] = null;
		}
	}

}
