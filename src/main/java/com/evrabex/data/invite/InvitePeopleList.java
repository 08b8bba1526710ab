/*
 * Keeps one shared, lazily created queue of InviteItem popups. doing() advances every queued item
 * and drops the ones whose over flag is set. isExist checks whether an invite id is already
 * queued.
 */
package com.evrabex.data.invite;

import java.util.ArrayList;

/**
 * 
 * 邀请活动队列 主要用于管理要显示的弹出框
 * 
 */

public class InvitePeopleList {

	private ArrayList<InviteItem>	list	= new ArrayList<InviteItem>();
	private static InvitePeopleList instance;
	
	public static InvitePeopleList getInstace() {
		if (instance == null) {
			instance = new InvitePeopleList();
		}
		return instance;

	}

	public InvitePeopleList() {

	}

	/**
	 * 添加弹出框
	 * 
	 * @param item
	 */
	public void add(InviteItem item) {
		list.add(item);

	}

	public void doing() {

		// size() is re-read on every pass, so items removed during the loop are accounted for.
		for (int i = 0; i < list.size(); i++) {
			InviteItem item = list.get(i);
			item.doing();
			if (item.over) {
				list.remove(i);
				// Stepping back after a removal makes the next pass revisit this index, which now
				// holds the following item.
				i--;
			}
		}
	}

	public void get(int index) {
		if (index > -1 && index < list.size()) {
			list.get(index);
		}
	}

	/**
	 * 该邀请组队要请求的邀请索引id是否存在于邀请队列中
	 * 
	 * @param inviteId
	 * @return
	 */
	public boolean isExist(int inviteId) {
		boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).inviteId == inviteId) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

}
