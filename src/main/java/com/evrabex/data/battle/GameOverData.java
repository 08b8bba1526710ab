/*
 * Decodes a battle-end packet into public fields in one fixed read order: the header option, the
 * win flag, three base and extra reward pairs, six award flags, a counted list of lottery items
 * and an optional pet block. When the pet block is present, it also builds a pet icon download and
 * queues it with DoingManager.
 */
package com.evrabex.data.battle;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class GameOverData {
	public byte option;
	public boolean win;
	public short baseExp;
	public short extraExp;
	public short baseJinbi;
	public short extraJinbi;
	public short baseHonor;
	public short extraHonor;
	public byte[] awards;
	public byte awardCount;
	public byte lotteryItemsCount;
	public ItemValue[] lotteryItems;
	
	public boolean isPet;
	public int petExp;
	public String petIconId;
	public int petLevel;
	public int petMaxExp;
	public DownloadImage petIconImage;
	
	public GameOverData(Packet pack){
		option = pack.getOption();
		win = pack.decodeBoolean();
		baseExp = pack.decodeShort();
		extraExp = pack.decodeShort();
		baseJinbi = pack.decodeShort();
		extraJinbi = pack.decodeShort();
		baseHonor = pack.decodeShort();
		extraHonor = pack.decodeShort();
		// Six flags are read, and only the positions whose flag is true are packed at the front;
		// for example, flags false,true,false,false,true,false give awards {1,4} and awardCount 2.
		awards = new byte[6];
		for(byte i=0;i<6;i++){
			if(pack.decodeBoolean()){
				awards[awardCount++] = i;
			}
		}
		lotteryItemsCount = pack.decodeByte();
		lotteryItems = new ItemValue[lotteryItemsCount];
		for(byte i=0;i<lotteryItemsCount;i++){
			lotteryItems[i] = new ItemValue(pack);
		}
		isPet = pack.decodeBoolean();
		if(isPet){
			petExp = pack.decodeInt();
			petIconId = pack.decodeString();
			petLevel = pack.decodeInt();
			petMaxExp = pack.decodeInt();
			petIconImage = new DownloadImage(true, (byte) 19, petIconId+".png");
			DoingManager.getInstance().put(petIconImage);
		}
	}
	
}
