/*
 * Decodes one dungeon entry: type, id, name, icon, level range, required level and the list of
 * reward items. The icon download is queued on DoingManager as soon as it is decoded, and
 * destroy() empties the reward list.
 */
package com.evrabex.data.sociaty;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class SDuplInfoData {

	/** type: fought alone (its report is a SingleBattleVo), or by a team (MultBattleVo). */
	public static final byte TYPE_SINGLE = 0;
	public static final byte TYPE_TEAM = 1;

	public byte type;
	public int id;
	public String name = "";
	private short imgIndex;
	public DownloadImage di;
	public short minLevel;
	public short maxLevel;
	public byte needLevel;
	public ItemsArray items;
	public SDuplInfoData(Packet packet){
		type = packet.decodeByte();
		id = packet.decodeInt();
		name = packet.decodeString();
		imgIndex = packet.decodeShort();
		// The icon is named after the short imgIndex and uses image group 16, the same group as
		// the monster image in SingleBattleVo.
		di = new DownloadImage(true, (byte)16, imgIndex+".png");
		DoingManager.getInstance().put(di);
		minLevel = packet.decodeShort();
		maxLevel = packet.decodeShort();
		needLevel = packet.decodeByte();
		// The reward items follow this short count back to back; with 0 the ItemsArray stays
		// empty.
		short count = packet.decodeShort();
		Debug.w("count : "+count);
		items = new ItemsArray(count,false);
		for(int i = 0;i<count;i++){
			items.append(new ItemValue(packet));
		}
	}

	/**
	 * Releases only the items and not the icon; items is always set by the constructor.
	 */
	public void destroy(){
		items.cleanAll();
	}
	
}
