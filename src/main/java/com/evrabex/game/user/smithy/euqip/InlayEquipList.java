/*
 * Lists unexpired items that can be inlaid, plus stones of subtype 4. Inlayable gear is class 1,
 * and a stone's class is its quality plus 2, so quality 1 gives 3 and quality 2 gives 4. Gear is
 * pickable only when maySelectType is exactly 1. A stone is pickable when its class is at most
 * maySelectType: with 4, stones of quality 1 and 2 both blink.
 */
package com.evrabex.game.user.smithy.euqip;

import com.evrabex.data.item.ItemValue;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.window.Activity;

public class InlayEquipList extends EquipList{

    public static final byte TYPE_INLAY_EQUIP	= 1;
	public static final byte TYPE_INLAY_LEVEL	= 2;

	public InlayEquipList(Activity activity) {
		super(activity);
	}

	@Override
	public boolean checkItemValue(ItemValue itemValue) {
		byte ptype = itemValue.getItemBase().getPtype();
		byte subtype = itemValue.getItemBase().getSubtype();
		return !itemValue.isExired() && (itemValue.isCanInlay() || 
				(ptype == ItemSimple.PTYPE_STONE && subtype == 4));
	}
	@Override
	protected boolean checkMaySelected(ItemValue iv){
		byte type = getTypeByItemValue(iv);
		return (type != TYPE_NULL) ? type!=TYPE_INLAY_EQUIP ? type<=maySelectType : maySelectType==type : false;
	}

	@Override
	public byte getTypeByItemValue(ItemValue iv) {
		if(iv!=null){
			if(iv.isCanInlay()){
				return TYPE_INLAY_EQUIP;
			}else if(iv.getItemBase().getPtype() == ItemSimple.PTYPE_STONE && 
					iv.getItemBase().getSubtype() == 4){
                return (byte)(iv.getItemBase().getQuality()+2);
            }
		}
		return TYPE_NULL;
	}
	@Override
	public void init() {
		super.init();
		// Set after super.init so eventCallback offers the inlay button for subtype 4 stones.
		flag = FLAG_INLAY;
		if(recordIv !=null && !recordIv.isCanInlay()){
			selItems[0] = null;
		}
	}

}
