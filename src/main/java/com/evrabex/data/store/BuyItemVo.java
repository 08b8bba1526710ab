package com.evrabex.data.store;

/**
 * A purchase: how many of a shop item, and for which duration (StoreItemVo time code).
 */
public class BuyItemVo {

	public byte			count;
	public byte			timeCode;
	public StoreItemVo	item;

	public BuyItemVo(byte count, byte timeCode, StoreItemVo item) {
		this.count = count;
		this.timeCode = timeCode;
		this.item = item;
	}
}
