package com.evrabex.data.auction;

import java.util.ArrayList;

/**
 * One page of auction items.
 */
public class AuctionItemList {

	public AuctionPage					page	= new AuctionPage();
	public ArrayList<AuctionItemVo>	list	= new ArrayList<AuctionItemVo>();
}
