package com.evrabex.game.square;

import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;

/**
 * The online-time gifts: index is the next gift to take (1 to getGiftMaxCount()); it can be
 * taken when its remaining time has run down. The state comes from the server when the square
 * opens (ItemHandler.GIFT_STATE) and after each gift taken (GiftBagActivity).
 */
public class GiftBag {

	private static GiftBag	instance;

	/**
	 * Set when the square should show the buildings opened at the hero's level; BuildingLayer
	 * clears it and makes them flicker.
	 */
	public static boolean	openShow;

	public byte				index;
	/** Seconds left when startTime was taken. */
	public int				remainTime;
	public long				startTime;
	/** The countdown runs; until then the remaining time stays as the server sent it. */
	public boolean			startCalculator;
	/** The top bar's gift button is shown lit (a gift can be taken). */
	public boolean			specialShow;

	private byte			maxCount;
	private int				needLevel;
	private int				preIndex	= -1;
	private boolean			stateAsked;
	private boolean			loaded;

	public static GiftBag getInstance() {
		if (instance == null) {
			instance = new GiftBag();
		}
		return instance;
	}

	/** Asks the server for the state once per game. */
	public void reqState() {
		if (!stateAsked) {
			stateAsked = true;
			ConnPool.getItemHandler().giftStateEnable = false;
			ConnPool.getItemHandler().reqGiftState();
		}
	}

	/** Takes the state when it comes; the square calls it each frame. */
	public void doing() {
		ItemHandler handler = ConnPool.getItemHandler();
		if (handler.giftStateEnable) {
			handler.giftStateEnable = false;
			index = handler.giftStateIndex;
			maxCount = handler.giftStateMax;
			remainTime = handler.giftStateRemain;
			needLevel = handler.giftStateLevel;
			startTime = System.currentTimeMillis();
			startCalculator = true;
			loaded = true;
		}
		if (!specialShow && checkLevel() && index <= maxCount && getRemainTime() == 0) {
			specialShow = true;
		}
	}

	public int getCurIndex() {
		return index;
	}

	public int getGiftMaxCount() {
		return maxCount;
	}

	/** Seconds until the gift can be taken; 0 means now. */
	public int getRemainTime() {
		if (!startCalculator) {
			return remainTime;
		}
		long passed = (System.currentTimeMillis() - startTime) / 1000;
		return (int) Math.max(0, remainTime - passed);
	}

	/** The index whose gifts were asked for last; -1 for none yet. */
	public int getPreIndex() {
		return preIndex;
	}

	public void setPreIndex(int preIndex) {
		this.preIndex = preIndex;
	}

	/** The state has come and the hero is high enough for the gifts. */
	public boolean checkLevel() {
		return loaded && HeroData.getInstance().level >= needLevel;
	}
}
