/*
 * Keeps the single set of equipped items, stored under slot keys. getEquipKey and getMayEquipKey
 * map an item's ptype and subtype to a slot. changeEquip stores the item under that key. For
 * weapon, helmet, clothes and fashion, changeEquip also passes the item's equip key to HeroData,
 * and to the city square view while in the square. Which ring slot is chosen depends on
 * lastEquipKey. init must run before getInstance returns an instance.
 */
package com.evrabex.data.item;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquare;

/**
 * 装备
 */
public class EquipedItems extends ItemsArray {

	public static final byte	EQUIP_KEY_NULL			= -1;
	public static final byte	EQUIP_KEY_NECKLACE		= 0;
	public static final byte	EQUIP_KEY_WEAPON		= 1;
	public static final byte	EQUIP_KEY_RING			= 2;
	public static final byte	EQUIP_KEY_CLOTHES		= 3;
	public static final byte	EQUIP_KEY_CLOAK			= 4;
	public static final byte	EQUIP_KEY_HELMET		= 5;
	public static final byte	EQUIP_KEY_RECOVE		= 6;
	public static final byte	EQUIP_KEY_BACK_BLOOD	= 7;
	public static final byte	EQUIP_KEY_RING2			= 8;
	public static final byte	EQUIP_KEY_FASHION		= 9;
	public static final byte	EQUIP_KEY_SHIELD		= 10;
	public static final byte	EQUIP_KEY_MEDAL			= 11;
	public static final byte	EQUIP_COUNT				= 12;

	/**
	 * Pet slot keys reuse 0 and 1, the same values as necklace and weapon; getEquipKey returns
	 * them for ptype 11.
	 */
	public static final byte	PET_EQUIP_KEY_WEAPON	= 0;
	public static final byte	PET_EQUIP_KEY_CLOTHES	= 1;

	private static EquipedItems	instance;

	private byte				lastEquipKey			= -1;	// 记录上次选择的戒指位置

	private EquipedItems(short _size) {
		super(_size, true);
	}

	public static byte getEquipDataKey(int _key) {
		// Any slot other than weapon, helmet or fashion, including ones that are not appearance
		// slots, maps to the clothes key.
		switch (_key) {
		case EQUIP_KEY_WEAPON:
			return EquipData.KEY_WEAPON;
		case EQUIP_KEY_HELMET:
			return EquipData.KEY_HELMET;
		case EQUIP_KEY_FASHION:
			return EquipData.KEY_FASHION;
		}
		return EquipData.KEY_CLOTHES;
	}

	public static EquipedItems getInstance() {
		return instance;
	}

	/**
	 * 获得装备key
	 * 
	 * @param iv
	 * @return
	 */
	public static short getMayEquipKey(ItemValue iv) {
		// For equipment the subtype itself becomes the slot key. For ptype 8, subtypes 2, 4 and 1
		// map to medal, recover and back-blood. Anything else stays -1. This method never
		// considers the second ring slot or pet slots.
		short key = EQUIP_KEY_NULL;
		byte ptype = iv.getItemBase().getPtype();
		byte subtype = iv.getItemBase().getSubtype();
		if (ptype == ItemBase.PTYPE_EQUIP) {
			switch (subtype) {
			default:
				key = subtype;
				break;
			}
		} else if (ptype == 8) {
			if (subtype == 2) {
				key = EQUIP_KEY_MEDAL;
			} else if (subtype == 4) {
				key = EQUIP_KEY_RECOVE;
			} else if (subtype == 1) {
				key = EQUIP_KEY_BACK_BLOOD;
			}
		}
		return key;
	}

	public static void init(short _size) {
		instance = new EquipedItems(_size);
	}

	/**
	 * 当前装备位置是否能够切换装备改变（武器、头盔、衣服、外观）
	 * 
	 * @return
	 */
	public static boolean isCanChangeEquip(int _key) {
		return _key == EQUIP_KEY_CLOTHES || _key == EQUIP_KEY_HELMET || _key == EQUIP_KEY_WEAPON || _key == EQUIP_KEY_FASHION;
	}

	/**
	 * 换装
	 * 
	 * @param _key
	 * @param _new
	 */
	public void changeEquip(short _key, ItemValue _new) {
		Debug.i("EquipedItems.changeEquip 装备切换  类型key=" + _key);
		// The new item is tagged with its slot and marked as equipped before it is stored; a null
		// item is passed on as is.
		if (_new != null) {
			_new.setKey(_key);
			_new.setEquiped(true);
		}
		replaceByKey(_key, _new);
		if (isCanChangeEquip(_key)) {
			// Removing the item (null) sets the appearance key to an empty string.
			HeroData.getInstance().setEquipDataKey(getEquipDataKey(_key), _new == null ? "" : _new.getItemBase().getEquipKey());
			// The city square view is updated only in the square (FLAG_SQUARE).
			if (GameController.getInstance().getFlag() == GameController.FLAG_SQUARE) {
				CitySquare.getInstance().getCitySquareView()
						.setEquipDataKey(getEquipDataKey(_key), _new == null ? "" : _new.getItemBase().getEquipKey());
			}

		}
		byte stlv1 = getEquipStrLv(EQUIP_KEY_CLOAK);
		byte stlv2 = getEquipStrLv(EQUIP_KEY_CLOTHES);
		byte stlv3 = getEquipStrLv(EQUIP_KEY_HELMET);
		byte maxLv = stlv1 > stlv2 ? stlv1 : stlv2;
		maxLv = maxLv > stlv3 ? maxLv : stlv3;
	}

	public void clean() {
		ItemValue iv;
		for (int i = 0; i < size; i++) {
			iv = getByIndex(i);
			if (iv != null) {
				iv.getItemBase().di.destroy();
			}
		}
		instance = null;
	}

	/**
	 * 获取装备位置key
	 * 
	 * @param iv
	 * @return
	 */
	public short getEquipKey(ItemValue iv) {
		int key = EQUIP_KEY_NULL;
		byte ptype = iv.getItemBase().getPtype();
		byte subtype = iv.getItemBase().getSubtype();
		// Equipment subtypes map to fixed slots. Subtypes with no case, and ptypes other than
		// equipment, 8 and 11, leave the key at -1.
		if (ptype == ItemBase.PTYPE_EQUIP) {
			switch (subtype) {
			// 武器
			case ItemBase.SUB_WEAPON:
				key = EQUIP_KEY_WEAPON;
				break;
			// 上衣
			case 3:
				key = EQUIP_KEY_CLOTHES;
				break;
			case 4:// 披风
				key = EQUIP_KEY_CLOAK;
				break;
			case ItemBase.SUB_HELMET:// 头盔
				key = EQUIP_KEY_HELMET;
				break;
			case ItemBase.SUB_SHIELD:// 盾
				key = EQUIP_KEY_SHIELD;
				break;
			case ItemBase.SUB_FASHION:// 外形
				key = EQUIP_KEY_FASHION;
				break;
			case 2:
				// A ring goes to the first empty ring slot. If both are full, it replaces the one
				// not chosen last time: with lastEquipKey == EQUIP_KEY_RING it goes to
				// EQUIP_KEY_RING2.
				if (null == getByKey(EQUIP_KEY_RING)) {
					key = EQUIP_KEY_RING;
				} else if (null == getByKey(EQUIP_KEY_RING2)) {
					key = EQUIP_KEY_RING2;
				} else {
					key = lastEquipKey == EQUIP_KEY_RING ? EQUIP_KEY_RING2 : EQUIP_KEY_RING;
				}
				break;
			}
		} else if (ptype == 8) {
			if (subtype == 2) {
				key = EQUIP_KEY_MEDAL;
			} else if (subtype == 4) {
				key = EQUIP_KEY_RECOVE;
			} else if (subtype == 1) {
				key = EQUIP_KEY_BACK_BLOOD;
			}
		} else if (ptype == 11) {
			if (subtype == 1) {
				key = PET_EQUIP_KEY_WEAPON;
			} else if (subtype == 2) {
				key = PET_EQUIP_KEY_CLOTHES;
			}
		}
		return (short) key;
	}

	public byte getEquipStrLv(byte index) {
		// -1 means the slot is empty.
		byte st = -1;

		ItemValue equipIv = getByKey(index);

		if (equipIv == null) {
			return st;
		}

		st = equipIv.getItemBase().strengthLevel;

		return st;
	}

	/**
	 * 上次装备位置
	 * 
	 * @return
	 */
	public byte getLastEquipKey() {
		return lastEquipKey;
	}

	/**
	 * 上次装备位置
	 */
	public void setLastEquipKey(byte _lastEquipKey) {
		lastEquipKey = _lastEquipKey;
	}
}
