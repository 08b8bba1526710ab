/*
 * Describes a shop item as an ItemValue, built in one of three ways: by wrapping an existing
 * ItemValue, as an empty item around a blank ItemBase, or by decoding a shop packet. payStr takes
 * an entry from the user_money string array: index 2 for gifts and index 1 otherwise.
 * getStringByTime turns a duration index into a display label.
 */
package com.evrabex.data.store;

import com.facebook.android.R;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;

public class StoreItemVo extends ItemValue {

	public short ID;// id
	public int[][] prices;
	public byte discount;// 折扣
	public byte state;// 是不是精品
	public short maxCount;

	public boolean isSpecial;

	public static final byte GENDER_ALL = 0;
	public static final byte GENDER_MALE = 1;
	public static final byte GENDER_FEMALE = 2;

	public boolean isGift;
	public String payStr;// 出售 赠送

	/**
	 * Copies only the base and buy id; prices stays null for items built this way.
	 */
	public StoreItemVo(ItemValue iv) {
		itemBase = iv.getItemBase();
		ID = iv.getBuyId();
		isGift = false;
		payStr = Strings.getStringArray(R.array.user_money)[1];
	}

	public StoreItemVo() {
		itemBase = new ItemBase();
	}

	public StoreItemVo(Packet packet) {
		ID = packet.decodeShort();
		isGift = packet.decodeBoolean();
		if (isGift) {
			payStr = Strings.getStringArray(R.array.user_money)[2];
		} else {
			payStr = Strings.getStringArray(R.array.user_money)[1];
		}
		// Each row holds a byte (commented as a time limit) in column 0 and an int amount in
		// column 1; a count of 0 gives an empty array.
		int priceCount = packet.decodeByte();
		prices = new int[priceCount][2];
		for (int i = 0; i < priceCount; i++) {
			prices[i][0] = packet.decodeByte();// 时限
			prices[i][1] = packet.decodeInt();
		}
		state = packet.decodeByte();
		// The discount is sent only when state is 3; otherwise it stays 0.
		if (state == 3) {
			discount = packet.decodeByte();
		}
		maxCount = packet.decodeShort();
		// ItemBase is decoded after every shop field, and gift items are then forced to bound.
		itemBase = new ItemBase(packet);
		if (isGift) {
			itemBase.setBind(true);
		}
		isBuy = true;
	}

	/**
	 * Example: 2 gives "30" followed by the day word. Index 0 gives the piece string, 1 and 4 give
	 * 7 and 365 days, and 3 or any unknown index gives the ever string.
	 */
	public static String getStringByTime(int index) {
		String day = Strings.getString(R.string.day);
		switch (index) {
		case 0:
			return Strings.getString(R.string.piece);
		case 1:
			return "7" + day;
		case 2:
			return "30" + day;
		case 3:
			return Strings.getString(R.string.ever);
		case 4:
			return  "365" + day;

		default:
			return Strings.getString(R.string.ever);
		}
	}
}
