package com.evrabex.data.auction;

/**
 * The page of a paged list: from 0, and how many there are.
 */
public class AuctionPage {

	private int	currentPage;
	private int	totalPage	= 1;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void set(int currentPage, int totalPage) {
		this.totalPage = totalPage < 1 ? 1 : totalPage;
		this.currentPage = currentPage < 0 ? 0 : currentPage >= this.totalPage ? this.totalPage - 1 : currentPage;
	}

	/** Moves by step pages; false when there is no such page. */
	public boolean turn(int step) {
		int next = currentPage + step;
		if (next < 0 || next >= totalPage) {
			return false;
		}
		currentPage = next;
		return true;
	}
}
