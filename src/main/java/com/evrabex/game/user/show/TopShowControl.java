/*
 * Keeps the top-bar action entries, read from server packets, in a lazily created singleton sorted
 * by ascending priority. setData appends entries and raises getList, and updateState changes one
 * id's showSelf and raises updateList. TopShow polls and clears both flags. getCanShowList returns
 * a new list of shown entries in priority order. destroy clears the entries and drops the
 * instance, so the next getInstance starts empty.
 */
package com.evrabex.game.user.show;

import com.evrabex.adapter.Debug;
import com.evrabex.data.citysuqare.SortLimit;
import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TopShowControl {

	public static TopShowControl	instance;

	public static TopShowControl getInstance() {
		if (instance == null) {
			instance = new TopShowControl();
		}
		return instance;
	}
	/**
	 * 限时活动
	 */
	public final static byte		TYPE_TIMED_ACT			= 0;
	/**
	 * 邀请好友
	 */
	public final static byte		TYPE_FINEND_INVIT		= 1;
	/**
	 * 首充
	 */
	public final static byte		TYPE_FIRST_CHARGE		= 2;
	/**
	 * vip
	 */
	public final static byte		TYPE_VIP				= 3;
	/**
	 * 签到
	 */
	public final static byte		TYPE_SIGNIN			= 4;
	
	public boolean	getList;
	public boolean	updateList;

	public ArrayList<SortLimit> sortLimits = new ArrayList<SortLimit>();
	public byte[] sortIndex;

	private TopShowControl() {	}

	public void setData(Packet packet) {
		Debug.w("----------------");
		// The count is a signed byte, and the loop reads nothing when it is zero or negative.
		// Entries are appended, so a second setData adds to those already held.
		byte count = packet.decodeByte();
		Debug.w("count : " + count);
		for (int i = 0; i < count; i++) {
			sortLimits.add(new SortLimit(packet));
		}
		sort();
		getList = true;
	}

	public void updateState(Packet packet) {
		byte id = packet.decodeByte();
		// the state byte is read once, whether no entry, one or several hold the id
		boolean showSelf = packet.decodeByte() == 1;

		for (int i = 0; i < sortLimits.size(); i++) {
			if (sortLimits.get(i).id == id) {
				sortLimits.get(i).showSelf = showSelf;
				Debug.w(sortLimits.get(i).id + " " + sortLimits.get(i).showSelf);
			}
		}
		sort();
		// Raises updateList rather than getList. TopShow turns that into a rebuild on its next
		// pass.
		updateList = true;
	}

	private void sort() {
		Collections.sort(sortLimits, new Comparator<SortLimit>() {

			@Override
			public int compare(SortLimit o1, SortLimit o2) {
				// Smaller priority sorts first: priorities 1 and 3 give -2, so 1 leads.
				// Collections.sort is stable, so equal priorities keep their packet order.
				return o1.priority - o2.priority;
			}
		});
	}
	
	public void destroy(){
		sortLimits.clear();
		instance = null;
	}
	public byte getIdByIndex(int index){
		// index refers to the priority-sorted order, not the order received.
		return sortLimits.get(index).id;
	}
	
	public boolean getShowStateById(int id){
		for(int i=0; i<sortLimits.size(); i++){
			if(sortLimits.get(i).id == id){
				return sortLimits.get(i).showSelf;
			}
		}
		// An id with no entry counts as shown.
		return true;
	}
	
	public ArrayList<SortLimit> getCanShowList(){
		ArrayList<SortLimit> showLists = new ArrayList<SortLimit>();
		for(int i=0; i<sortLimits.size(); i++){
			if(sortLimits.get(i).showSelf){
				showLists.add(sortLimits.get(i));
			}
		}
		return showLists;
	}
	
}
