/*
 * Holds one round's attack settings decoded from a packet and maps an attack type code to the
 * matching count, angle or skill number.
 */
package com.evrabex.data.battle;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

public class RoundInfo {
	public byte normalAttackTimes;				// 普攻次数
	public byte weaponAttackTimes;				// 武器攻击次数
	public byte normalSkillCount;				// 普攻技能数量
	public byte angerSkillCount;				// 怒气技能数量
	public byte normalRelativeAngle;			// 普攻相对角度
	public byte angerRelativeAngle;				// 怒气相对角度
	public boolean flyEnable;					// 飞行开关
	public byte powerOption;					// 蓝条增长
	public boolean hpEnable;					// 血条开关

	/**
	 * Fields are read only when myInfoFlag is true; otherwise every field keeps the Java default
	 * of zero or false, and the getters return those zeros for known types.
	 */
	public RoundInfo(boolean myInfoFlag,Packet pack){
		if(myInfoFlag){
			normalAttackTimes = pack.decodeByte();
			weaponAttackTimes = pack.decodeByte();
			normalSkillCount = pack.decodeByte();
			angerSkillCount = pack.decodeByte();
			normalRelativeAngle = pack.decodeByte();
			angerRelativeAngle = pack.decodeByte();
			flyEnable = pack.decodeBoolean();
			powerOption = pack.decodeByte();
			hpEnable = pack.decodeBoolean();
			
			Debug.v("RoundInfo....normalSkillCount = "+normalSkillCount);
			Debug.v("RoundInfo....angerSkillCount = "+angerSkillCount);
			Debug.v("RoundInfo....flyEnable = "+flyEnable);
			Debug.v("RoundInfo....powerOption = "+powerOption);
		}
	}

	/**
	 * Types 0 and 2 share the normal attack count, type 1 uses the weapon count, and any other
	 * code returns 1.
	 */
	public byte getAttackTimes(byte type){
		if(type==0 || type==2){
			return normalAttackTimes;
		}
		if(type==1){
			return weaponAttackTimes;
		}
		return 1;
	}

	/**
	 * Here types 0 and 1 share the normal angle and type 2 takes the anger angle, which is a
	 * different grouping from getAttackTimes; other codes return 1.
	 */
	public byte getRelativeAngle(byte type){
		if(type==0 || type==1){
			return normalRelativeAngle;
		}
		if(type==2){
			return angerRelativeAngle;
		}
		return 1;
	}

	public byte getSkillCount(byte type){
		if(type==0 || type==1){
			return normalSkillCount;
		}
		if(type==2){
			return angerSkillCount;
		}
		return 1;
	}

}
