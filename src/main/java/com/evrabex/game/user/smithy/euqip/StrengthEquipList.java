/*
 * Lists unexpired items that can be strengthened, plus stones of subtype 1 and subtype 3. These
 * map to three classes: equipment 0, strengthening stone 1, refining stone 2. Only items of the
 * class named by maySelectType blink. getLianBaoLevelById turns a refining stone's id into its
 * level cap through LIANBAO_MAX_LEVEL. On init, a remembered slot-0 item that can no longer be
 * strengthened is dropped.
 */
package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.window.Activity;

public class StrengthEquipList extends EquipList{

	public static final byte	TYPE_STR_EQUIP	= 0;
	public static final byte	TYPE_STR_STONE	= 1;
	public static final byte	TYPE_LIANBAO_STONE	= 2;

	/**
	 * Caps returned by getLianBaoLevelById, in the order of the three refining stones' ids.
	 */
	public static final byte[]	LIANBAO_MAX_LEVEL	= new byte[] { 5, 8, 11 };

	public StrengthEquipList(Activity activity) {
		super(activity);
	}
	/**
	 * Maps the stone ids 4311, 4312 and 4313 to 5, 8 and 11. Any other value gives -1.
	 */
	public static int getLianBaoLevelById(int stoneId){
		// -1 is returned for any id outside the three listed.
		int maxLevel = -1;
		switch (stoneId) {
		case 4311:
			maxLevel = StrengthEquipList.LIANBAO_MAX_LEVEL[0];
			break;
		case 4312:
			maxLevel = StrengthEquipList.LIANBAO_MAX_LEVEL[1];
			break;
		case 4313:
			maxLevel = StrengthEquipList.LIANBAO_MAX_LEVEL[2];
			break;
		default:
			break;
		}
		return maxLevel;
	}
	@Override
	public boolean checkItemValue(ItemValue itemValue) {
		byte ptype = itemValue.getItemBase().getPtype();
		byte subtype = itemValue.getItemBase().getSubtype();
		// Both stone subtypes are listed, but checkMaySelected still lets only the chosen subtype
		// blink.
		return !itemValue.isExired() && (itemValue.isCanStrength() ||
				(ptype == ItemSimple.PTYPE_STONE && (subtype == 1
				|| subtype == 3)));
	}
	@Override
	protected boolean checkMaySelected(ItemValue iv){
	    if (iv == null) {
            return false;
        }
        // After init maySelectType is -1, which matches no case, so nothing blinks until a class
        // is chosen; with 2, only subtype 3 stones are pickable.
        switch (maySelectType) {
        case TYPE_STR_EQUIP:
            if (iv.isCanStrength()) {
                return true;
            }
            break;
        case TYPE_STR_STONE:
            if (iv.getItemBase().getPtype() == ItemSimple.PTYPE_STONE
                    && iv.getItemBase().getSubtype() == 1) {
                return true;
            }
            break;
        case TYPE_LIANBAO_STONE:
            if (iv.getItemBase().getPtype() == ItemSimple.PTYPE_STONE
                    && iv.getItemBase().getSubtype() == 3) {
                return true;
            }
            break;
        }
		return false;
	}
	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		// Strength eligibility is tested first, so a strengthenable item is always class 0.
		if(iv.isCanStrength()){
			return TYPE_STR_EQUIP;
		}else if(iv.getItemBase().getPtype() == ItemSimple.PTYPE_STONE &&
				iv.getItemBase().getSubtype() == 1){
			return TYPE_STR_STONE;
		}else if(iv.getItemBase().getPtype() == ItemSimple.PTYPE_STONE &&
				iv.getItemBase().getSubtype() == 3){
			return TYPE_LIANBAO_STONE;
		}
		return TYPE_NULL;
	}
	@Override
	public void init() {
		super.init();
		// super.init kept slot 0, so an item that can no longer be strengthened must be cleared
		// here.
		if(recordIv !=null && !recordIv.isCanStrength()){
			selItems[0] = null;
		}
	}

}
