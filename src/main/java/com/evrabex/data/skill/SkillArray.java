/*
 * Keeps the hero's skill list in a singleton that is created on first use and filled from server
 * packets. Option 0 replaces the whole list and recomputes the study flag. Option 1 swaps one
 * re-sent skill into the slot with the same index. The static isReq and hasStudySkill flags live
 * outside the instance: clean() drops the instance and resets isReq, but leaves hasStudySkill as
 * it was. The query methods scan the list from the start, and unlockSkill compares each skill's
 * upgradeLevel with the current hero level.
 */
package com.evrabex.data.skill;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * @category 技能列表 <br>
 * 角色属性发生变化的技能 升级 解锁等等
 * 
 */
public class SkillArray {

	/**
	 * Set once a full list (option 0) has arrived, and reset only by clean().
	 */
	public static boolean isReq;
	private ArrayList<SkillValue> skills = new ArrayList<SkillValue>();
	public static boolean hasStudySkill;
	
	public SkillArray(){
		Debug.i("SkillArray:isReq=" + isReq + "  hasStudySkill=" + hasStudySkill);
	}
	
	private static SkillArray instance;
	public static SkillArray getInstance(){
		if(instance == null){
			instance = new SkillArray();
		}
		return instance;
	}
	
	/**
	 * add 技能数据
	 * @param packet
	 */
	public void addSkill(Packet packet){
		// Option 0 carries the full list and option 1 a single changed skill; any other option is
		// ignored.
		if(packet.getOption() == 0){
			isReq = true;
			skills.clear();
			// The count is a short; with 0 the list ends up empty and checkHasStudySkill sets
			// hasStudySkill to false.
			short size = packet.decodeShort();
			for (int i = 0; i < size; i++) {
				skills.add(new SkillValue(packet));
			}
			Debug.i("SkillArray.技能列表size = " + size);
			
			checkHasStudySkill();
		}else if(packet.getOption() == 1){
			
			// The count is only logged, but it must be read so that the SkillValue after it
			// decodes from the right position.
			short count  = packet.decodeShort();
			SkillValue skillValue = new SkillValue(packet); 
			// The replacement keeps the old position in the list. If no index matches, the update
			// is dropped, and hasStudySkill is not recomputed on this path.
			for (int i = 0; i < skills.size(); i++) {
				if(skills.get(i).index == skillValue.index){
					skills.remove(i);
					skills.add(i, skillValue);
				}
			}
			Debug.i("SkillArray.更新 count = " + count);
		}
	}
	
	/**
	 * Stops at the first skill that is unlocked, can be upgraded and is not a weapon skill;
	 * otherwise the flag becomes false.
	 */
	public void checkHasStudySkill(){
		for (SkillValue skillValue : skills) {
			// Weapon skills never set the study flag.
			if(skillValue.isCanUpgrade() && skillValue.unlock && skillValue.type != SkillValue.TYPE_WEAPON){
				hasStudySkill = true;
				return;
			}
		}
		hasStudySkill = false;
	}
	
	/**
	 * clear
	 */
	public void clean() {
		// The next getInstance() builds a new, empty list, while the static hasStudySkill keeps
		// its last value.
		instance = null;
		isReq = false;
		Debug.i("SkillArray:clean");
	}
	
	/**
	 * Returns the live list, so a caller that changes it changes this singleton.
	 */
	public ArrayList<SkillValue> getSkillArray(){
		return skills;
	}
	
	/**
	 * @param index
	 * @return  根据index获取技能vo
	 */
	public SkillValue getSkillByIndex(int index){
		// Returns the first skill with a matching index, or null when there is none.
		for (SkillValue skillValue : skills) {
			if(skillValue.index == index){
				return skillValue;
			}
		}
		return null;
	}
	
	/**
	 * @param type
	 * @return  根据类型获取技能
	 */
	public ArrayList<SkillValue> getSkillsByType(int type){
		ArrayList<SkillValue> values = new ArrayList<SkillValue>();
		for (SkillValue skillValue : skills) {
			if(skillValue.type == type){
				values.add(skillValue);
			}
		}
		return values;
	}
	
	public boolean isHasStudySkill(){
		return hasStudySkill;
	}
	
	/**
	 * 解锁当前可以解锁的技能
	 */
	public void unlockSkill(){
		// Only ever sets unlock and never clears it. Example: at hero level 10, skills with
		// upgradeLevel 10 or less become unlocked. Max-level skills never decode upgradeLevel, so
		// it stays 0 and they unlock too.
		for (SkillValue skillValue : skills) {
			if(skillValue.upgradeLevel <= HeroData.getInstance().level){
				skillValue.unlock = true;
			}
		}
	}
	
}
