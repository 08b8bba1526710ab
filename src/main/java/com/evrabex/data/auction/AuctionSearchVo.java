package com.evrabex.data.auction;

/**
 * What the auction list is filtered by.
 */
public class AuctionSearchVo {

	/** An item kind (ItemBase ptype); 0 all. */
	public byte		itemType;
	/** An item subtype; -1 all. */
	public byte		itemSubType	= -1;
	/** A part of the item's name; "" any. */
	public String	keyWord		= "";
}
