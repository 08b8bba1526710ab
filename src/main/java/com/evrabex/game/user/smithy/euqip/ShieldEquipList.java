/*
 * Lists unexpired shields, meaning equipment with SUB_SHIELD, and stones of subtype 7, which the
 * inline comment calls soul stones. Shields are class 0 and those stones class 1; an item is
 * pickable only when its class equals maySelectType. After init maySelectType is -1, so nothing
 * blinks until a class is set. On init, a remembered slot-0 item that is not a shield is dropped.
 */
package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.window.Activity;

public class ShieldEquipList extends EquipList{

	public static final byte	TYPE_STR_EQUIP	= 0;
	public static final byte	TYPE_STR_SOUL_STONE	= 1;

	public ShieldEquipList(Activity activity) {
		super(activity);
	}

	@Override
	public boolean checkItemValue(ItemValue iv) {
	    byte ptype = iv.getItemBase().getPtype();
	    byte subtype = iv.getItemBase().getSubtype();
		if(!iv.isExired()){
	        if (ptype == ItemBase.PTYPE_EQUIP && subtype == ItemBase.SUB_SHIELD) {
	            return true;
	        }
	        //灵魂石
		    if (ptype == ItemSimple.PTYPE_STONE && subtype == 7) {
                return true;
            }
		}
		return false;
	}
	@Override
	protected boolean checkMaySelected(ItemValue iv){
		if(iv!=null){
			// The explicit null check is needed because getTypeByItemValue reads the item base
			// without testing for null.
			return getTypeByItemValue(iv) == maySelectType;
		}
		return false;
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
	    byte ptype = iv.getItemBase().getPtype();
	    byte subtype = iv.getItemBase().getSubtype();
		if(ptype==ItemBase.PTYPE_EQUIP && subtype==ItemBase.SUB_SHIELD){
			return TYPE_STR_EQUIP;
		}else if(ptype==ItemSimple.PTYPE_STONE && subtype==7){
			return TYPE_STR_SOUL_STONE;
		}
		return TYPE_NULL;
	}

	@Override
	public void init() {
		super.init();
		// super.init copies slot 0 into recordIv, so the non-shield is cleared from the shared
		// array here.
		if(recordIv !=null && !recordIv.getItemBase().isShield()){
			selItems[0] = null;
		}
	}

}
