/*
 * Holds six hole slots for an item. Slots 0–3 are strength holes that unlock at levels 3, 6, 9 and
 * 12. Slots 4–5 are seal holes that track a level and experience. parse fills them from a packet:
 * a strength count and its records, then a seal count and its records. Each record is read field
 * by field in a fixed order.
 */
package com.evrabex.data.item;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

/**
 * 镶嵌数据
 */
public class InlayData {

	// 强化位开启等级
	public static final byte		STRENGTH_HOLD_LEVEL_1	= 3;
	public static final byte		STRENGTH_HOLD_LEVEL_2	= 6;
	public static final byte		STRENGTH_HOLD_LEVEL_3	= 9;
	public static final byte		STRENGTH_HOLD_LEVEL_4	= 12;

	public static final byte		SEAL_HOLD_MAX_LEVEL		= 5;

	/**
	 * Indices 0–3 are strength holes and 4–5 are seal holes; the constructor fills every slot, so
	 * none is null.
	 */
	private HoleData[]				holeDatas				= new HoleData[6];

	public HoleData[] getHoleDatas() {
		return holeDatas;
	}


	public InlayData() {
		for (int i = 0; i < holeDatas.length; i++) {
			holeDatas[i] = new HoleData(i);
		}
	}

	public void parse(Packet _packet) {

		byte strength_size = _packet.decodeByte();
		// Strength records fill holes from index 0 upward.
		for (int i = 0; i < strength_size; i++) {
			HoleData hd = holeDatas[i];
			hd.enable = true;
			hd.index = _packet.decodeByte();
			hd.open = _packet.decodeBoolean();
			hd.hasGem = _packet.decodeBoolean();
			// The property string and item appear in the packet only when hasGem is set, so
			// reads must follow this order.
			if (hd.hasGem) {
				hd.proStr = _packet.decodeString();
				hd.iv = new ItemValue(_packet);
			}
		}
		Debug.i("InlayDate.strength_size=" + strength_size);

		// Seal holes 4 and 5 get indices 1 and 2 here; the seal records read next can overwrite
		// them.
		for (int i = 1; i < 3; i++) {
			holeDatas[i + 3].index = (byte) i;
		}

		byte seal_size = _packet.decodeByte();
		Debug.i("InlayDate.seal_size=" + seal_size);
		for (int i = 0; i < seal_size; i++) {
			// Seal records start at hole 4. After the optional gem, each one also carries level,
			// current experience and next experience.
			HoleData hd = holeDatas[i + 4];
			hd.enable = true;
			hd.index = _packet.decodeByte();
			hd.open = _packet.decodeBoolean();
			hd.hasGem = _packet.decodeBoolean();
			if (hd.hasGem) {
				hd.proStr = _packet.decodeString();
				hd.iv = new ItemValue(_packet);
			}
			hd.level = _packet.decodeByte();
			hd.curExp = _packet.decodeInt();
			hd.nextExp = _packet.decodeInt();
		}
		Debug.i("InlayDate.seal_size=" + seal_size);
	}

	public class HoleData {
		public boolean	enable;
		/**
		 * 孔位下标
		 */
		public byte		index;
		/**
		 * 开启等级
		 */
		public byte		unlockLevel;
		/**
		 * 此槽位是否镶嵌标志
		 */
		public boolean	open;

		public boolean	hasGem;
		public ItemValue	iv;

		public boolean	isSealHole;
		// 印记印记当前等级
		public byte		level;
		// 本等当前经验值
		public int		curExp;
		// 本等当前总经验值
		public int		nextExp;
		
		public boolean isMaxLevel(){
			// True from level 5 upward.
			return level >= SEAL_HOLD_MAX_LEVEL;
		}
		
		public String	proStr;

		public HoleData(int _index) {
			// Indices above 3 are seal holes, which get no unlock level; it stays 0.
			if (_index > 3) {
				isSealHole = true;
			} else {
				isSealHole = false;
				switch (_index) {
				case 0:
					unlockLevel = STRENGTH_HOLD_LEVEL_1;
					break;
				case 1:
					unlockLevel = STRENGTH_HOLD_LEVEL_2;
					break;
				case 2:
					unlockLevel = STRENGTH_HOLD_LEVEL_3;
					break;
				case 3:
					unlockLevel = STRENGTH_HOLD_LEVEL_4;
					break;
				}
			}
		}
	}
}
