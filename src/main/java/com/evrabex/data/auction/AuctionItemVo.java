package com.evrabex.data.auction;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/**
 * One item on auction.
 */
public class AuctionItemVo {

	public int			auctionId;
	/** The current bid, or the starting price while nobody has bid. */
	public int			aucPrice;
	/** The buy-now price; 0 when there is none. */
	public int			aPrice;
	public String		seller;
	/** Who holds the current bid; "" nobody. */
	public String		bidder;
	/** Minutes until the auction ends. */
	public int			remainTime;
	public ItemValue	item;

	/** A bid is the current price plus a tenth of it, at least 1 more. */
	public static int nextBid(int aucPrice) {
		return aucPrice + Math.max(1, aucPrice / 10);
	}

	/** Reads int auctionId, int aucPrice, int aPrice, String seller, String bidder, int remainTime, ItemValue. */
	public AuctionItemVo(Packet packet) {
		auctionId = packet.decodeInt();
		aucPrice = packet.decodeInt();
		aPrice = packet.decodeInt();
		seller = packet.decodeString();
		bidder = packet.decodeString();
		remainTime = packet.decodeInt();
		item = new ItemValue(packet);
	}
}
