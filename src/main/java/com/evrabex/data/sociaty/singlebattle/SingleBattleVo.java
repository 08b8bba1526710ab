/*
 * Decodes a single-player dungeon battle report: the monster's name, image and life, then one
 * AttackVo per round, the result, exp and wealth, and the dropped items when the battle was won.
 * The monster image is queued on DoingManager while decoding. destroy() clears the attacks and the
 * items.
 */
package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

import java.util.ArrayList;

/**
 * 副本战报
 * 
 */
public class SingleBattleVo {
	public String monsterName;// 怪物名字
	private String imgStr;// 怪物图片资源显示
	public DownloadImage di;// 怪物图片资源显示
	public int monsterLife;// 怪物血
	public byte round;// 回合数
	public ArrayList<AttackVo> attackVos = new ArrayList<AttackVo>();// 记录玩家主动攻击
	public boolean win;// 战斗结果
	
	public int exp;
	public int wealth;// 获得声望
	public ItemsArray itemsArray;

	public SingleBattleVo(Packet packet) {
		monsterName = packet.decodeString();
		imgStr = packet.decodeString();
		// The image name comes straight from the packet string with ".png" added, in image group
		// 16.
		di = new DownloadImage(true, (byte)16, imgStr+".png");
		DoingManager.getInstance().put(di);
		monsterLife = packet.decodeInt();
		// The round count is a byte, so at most 127 AttackVo records are decoded.
		round = packet.decodeByte();
		Debug.w("round:" + round);
		for (int i = 0; i < round; i++) {
			attackVos.add(new AttackVo(packet));
		}
		win = packet.decodeBoolean();
		exp = packet.decodeInt();
		Debug.w("get exp：" + exp);
		wealth = packet.decodeInt();
		Debug.w("get wealth：" + wealth);
		// Items follow only when win is true; after a loss itemsArray stays null.
		if (win) {
			byte count = packet.decodeByte();
			Debug.w("get items count：" + count);
			itemsArray = new ItemsArray(count,true);
			for (int i = 0; i < count; i++) {
				itemsArray.append(new ItemValue(packet));
			}
		}
	}

	// 清除数据
	public void destroy() {
		// Nulling itemsArray after cleanAll means a second call leaves items alone.
		attackVos.clear();
		if (itemsArray != null) {
			itemsArray.cleanAll();
			itemsArray = null;
		}
		Debug.w("destroy singleDupRoleData");
	}
}
