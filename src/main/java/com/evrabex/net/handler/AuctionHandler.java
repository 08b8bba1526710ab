package com.evrabex.net.handler;

import com.evrabex.data.auction.AuctionItemList;
import com.evrabex.data.auction.AuctionItemVo;
import com.evrabex.data.auction.AuctionSearchVo;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/**
 * Module 9: the auction house. Prices are in gold; a bid holds the bidder's gold until someone
 * bids higher (it comes back) or the auction ends. The changed gold comes as ItemHandler.GOODS.
 */
public class AuctionHandler extends BaseHandler {

	public static final int MODULE = 9;
	/**
	 * 请求: byte itemType (0 all), byte itemSubType (-1 all), String keyWord, int page. 回复: int
	 * page, int totalPage, byte n, n x AuctionItemVo.
	 */
	public static final int LIST = (MODULE << 8) | 1;
	/** 请求: int page. 回复: as LIST, the role's own auctions. */
	public static final int MY_LIST = (MODULE << 8) | 2;
	/** 请求: int auctionId. 回复: option 0 String message; else String error. */
	public static final int BID = (MODULE << 8) | 3;
	/** 请求: int auctionId. 回复: option 0 String message; else String error. */
	public static final int A_PRICE = (MODULE << 8) | 4;
	/**
	 * 请求: short bagKey, int startPrice, int aPrice (0 none). 回复: option 0 String message; else
	 * String error.
	 */
	public static final int SELL = (MODULE << 8) | 5;
	/** 请求: int auctionId. 回复: option 0 String message; else String error. */
	public static final int CANCEL = (MODULE << 8) | 6;

	// 列表: the page read last, of LIST or MY_LIST
	public boolean auctionListEnable;
	public int auctionListType;
	public AuctionItemList auctionList = new AuctionItemList();

	// 竞拍, 一口价, 拍卖, 取消拍卖: 0 ok
	public boolean auctionItemEnable;
	public int auctionItemOption;
	public boolean apriceItemEnable;
	public int apriceItemOption;
	public boolean sellItemEnable;
	public int sellItemOption;
	public boolean cancelAuctionEnable;
	public int cancelAuctionOption;

	public AuctionHandler(int module) {
		super(module);
	}

	public void reqAuctionList(AuctionSearchVo sv, int page) {
		Packet p = request(LIST);
		p.encodeByte(sv.itemType);
		p.encodeByte(sv.itemSubType);
		p.encodeString(sv.keyWord == null ? "" : sv.keyWord);
		p.encodeInt(page);
		send(p);
	}

	public void reqMyAuctionList(int page) {
		Packet p = request(MY_LIST);
		p.encodeInt(page);
		send(p);
	}

	/** Bids the next price (AuctionControl.calcPrice) on the item. */
	public void reqAuctionItem(int auctionId) {
		Packet p = request(BID);
		p.encodeInt(auctionId);
		send(p);
	}

	/** Buys the item at its buy-now price. */
	public void reqApriceItem(int auctionId) {
		Packet p = request(A_PRICE);
		p.encodeInt(auctionId);
		send(p);
	}

	public void reqSellItem(short bagKey, int startPrice, int aPrice) {
		Packet p = request(SELL);
		p.encodeShort(bagKey);
		p.encodeInt(startPrice);
		p.encodeInt(aPrice);
		send(p);
	}

	public void reqCancelAuction(int auctionId) {
		Packet p = request(CANCEL);
		p.encodeInt(auctionId);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case LIST:
		case MY_LIST:
			parseList(packet);
			break;
		case BID:
			auctionItemOption = readResult(packet);
			auctionItemEnable = true;
			break;
		case A_PRICE:
			apriceItemOption = readResult(packet);
			apriceItemEnable = true;
			break;
		case SELL:
			sellItemOption = readResult(packet);
			sellItemEnable = true;
			break;
		case CANCEL:
			cancelAuctionOption = readResult(packet);
			cancelAuctionEnable = true;
			break;
		}
	}

	/** The option; the text that comes with it is shown either way. */
	private int readResult(Packet packet) {
		byte option = packet.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(packet.decodeString()));
		return option;
	}

	private void parseList(Packet packet) {
		AuctionItemList list = new AuctionItemList();
		int page = packet.decodeInt();
		list.page.set(page, packet.decodeInt());
		int n = packet.decodeByte();
		for (int i = 0; i < n; i++) {
			list.list.add(new AuctionItemVo(packet));
		}
		auctionList = list;
		auctionListType = packet.getType();
		auctionListEnable = true;
	}
}
