/*
 * Decodes one skill from a packet in a fixed order, where some blocks appear only when an earlier
 * field allows them. lifeTime is read only for weapon skills, time only when isHasTime is set, and
 * the whole upgrade-cost block only when the skill is not at max level. isCanUpgrade weighs the
 * hero level from HeroData and the prerequisite levels found through the SkillArray singleton, so
 * that list must already hold those skills. The icon is requested as a DownloadImage named after
 * imgIndex and drawn through draw().
 */
package com.evrabex.data.skill;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * @category 技能
 * 
 */
public class SkillValue {

	public static final byte TYPE_1 = 0;
	public static final byte TYPE_2 = 1;
	public static final byte TYPE_3 = 2;
	/**
	 * These type codes reuse the values 0 to 2 of TYPE_1..TYPE_3; the code compares type only
	 * against TYPE_WEAPON.
	 */
	public static final byte TYPE_MORE = 0;//大招
	public static final byte TYPE_SIMPLE = 1;//职业技能
	public static final byte TYPE_WEAPON = 2;
	public byte area;
	public String skillInfo;
	public short index;//技能开始 序号
	public int id;//物品id
	public int imgIndex;
	public DownloadImage di;
	public String name;//技能名称
	public byte level;//当前等级
	public String skillDescription;//当前等级描述 ，召唤宠物给出宠物名称
	public byte max_level;//最高等级
	public byte type;//技能类型
	public int lifeTime;//寿命类型的 返回 结束时间 距离现在的 分钟数
	public boolean isHasTime;
	public int time;//有时间显示的返回时间
	/**
	 * Stored inverted: the packet sends whether another level follows.
	 */
	public boolean isMaxLevel; 
	
	/*升级消耗------------*/
	public int nextId;//下一等级的 物品id
	public String nextSkillDesc;//下一等级描述 ，召唤宠物给出宠物名称
	/**
	 * Stays 0 for max-level skills, because the upgrade block is not decoded for them.
	 */
	public short upgradeLevel;//升级等级
	public int money;//升级money
	public boolean unlock;//解锁
	public boolean isNeedSkill;//是否需要前置技能
	public NeedSkill[] needSkills;
	public byte payType;
	public boolean isPayUpgrade;//是否需要元宝升级
	public int upgradeCoin;//元宝升级需要的元宝
	
	/**
	 * Fields must be read in exactly this order; skipping any conditional read shifts every later
	 * field in the packet.
	 */
	public SkillValue(Packet packet){
		index = packet.decodeShort();
		id = packet.decodeInt();
		imgIndex = packet.decodeInt();
		name = packet.decodeString();
		level = packet.decodeByte();
		skillDescription = packet.decodeString();
		unlock = packet.decodeBoolean();
		
		max_level = packet.decodeByte();
		type = packet.decodeByte();
		if(type == TYPE_WEAPON){
			lifeTime = packet.decodeInt();
		}
		
		isHasTime = packet.decodeBoolean();
		if(isHasTime){
			time = packet.decodeInt();
		}
		
		// When the flag read here is true, a next level exists, so isMaxLevel is false and the
		// cost block follows.
		isMaxLevel = !packet.decodeBoolean();
		if(!isMaxLevel){
			nextId = packet.decodeInt();
			nextSkillDesc = packet.decodeString();
			upgradeLevel = packet.decodeShort();
			payType = packet.decodeByte();
			money = packet.decodeInt();
			
			isNeedSkill = packet.decodeBoolean();
			// When no prerequisites are sent, needSkills stays null; isCanUpgrade only touches it
			// when isNeedSkill is set.
			if(isNeedSkill){
				byte needCount = packet.decodeByte();
				needSkills = new NeedSkill[needCount];
				for (int i = 0; i < needCount; i++) {
					needSkills[i] = new NeedSkill(packet);
				}
			}
			
			isPayUpgrade = packet.decodeBoolean();
			if(isPayUpgrade){
				upgradeCoin = packet.decodeInt();
			}
		}
		
		// Example: imgIndex 42 requests "42.png" in image group 11.
		di = new DownloadImage(true, (byte)11, imgIndex+".png");
		Debug.i("SkillValue  name=" + name + "  type=" + type);
	}
	
	public void draw(Graphics g,int x,int y,boolean fade,Paint paint){
		if(di != null){
			HighGraphics.clipGame(g);
			di.draw(g, x, y, 3, fade, paint);
		}
	}
	
	/**
	 * @return 判断当前技能是否可以升级
	 */
	public boolean isCanUpgrade(){
		// Example: hero level 20 with upgradeLevel 25 gives false. A timed skill (isHasTime) is
		// never upgradable. Weapon skills pass the level and prerequisite checks even at max
		// level.
		boolean isCan = true;
		if(isHasTime){
			isCan = false;
		}
		
		if(isMaxLevel == false || type == TYPE_WEAPON){
			if(HeroData.getInstance().level < upgradeLevel){
				isCan = false;
			}
			
			if(isNeedSkill){
				for (int i = 0; i < needSkills.length; i++) {
					// The lookup result is used directly, so each prerequisite index must exist in
					// the SkillArray list. Example: needLevel 3 against a prerequisite at level 2
					// blocks the upgrade.
					if(needSkills[i].needLevel > SkillArray.getInstance().getSkillByIndex(needSkills[i].nIndex).level)
						isCan = false;
				}
			}
		}else{// 当前技能是不是最高级，不是最高级可以升级
			isCan = false;
		}
		
		return isCan;
	}
	
	/**
	 * 是否有下一级(看等级)
	 * @return
	 */
	public boolean isHasNextLevel(){
		// Non-weapon skills have a next level when they are not at max level; weapon skills have
		// one when they are not timed.
		boolean isCan = false;
		if(isMaxLevel == false && type != TYPE_WEAPON){
			isCan = true;
		}else if(type == TYPE_WEAPON && !isHasTime){
			isCan = true;
		}
		return isCan;
	}
	
	/**
	 * 根据需要消耗money判断金钱
	 * @return
	 */
	public boolean isMoneyEnough(){
		// payType 0 compares money with gold and 1 with ticket; any other payType always counts as
		// enough.
		if(payType == 0){
			if(HeroData.getInstance().gold < money){
				return false;
			}
		}else if(payType == 1){
			if(HeroData.getInstance().ticket < money){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * nIndex refers to another skill's index in SkillArray; needLevel is the level that skill must
	 * reach.
	 */
	public class NeedSkill{
		public short nIndex;
		public String name;
		public short needLevel;
		
		public NeedSkill(Packet packet){
			nIndex = packet.decodeShort();
			name = packet.decodeString();
			needLevel = packet.decodeShort();
		}
	}
}
