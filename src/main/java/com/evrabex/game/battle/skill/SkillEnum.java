/*
 * Turns a skill type code into a ready Skill object. Each create method first builds an Attack for
 * the role, asks it for its skill type, and switches on that code to pick the Skill subclass and
 * its launch values. Per-round shot counts and relative angles come from the RoundInfo held by the
 * BattleController singleton. Monsters always go through a normal attack and can only produce
 * parabolic skills, while players choose a normal, weapon or anger attack and can reach every
 * player skill. A code with no matching case gives null.
 */
package com.evrabex.game.battle.skill;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.data.room.GameFactor;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.AngerAttack;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.attack.MonsterAttack;
import com.evrabex.game.battle.attack.NormalAttack;
import com.evrabex.game.battle.attack.WeaponAttack;
import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.bomb.ParasSkill;
import com.evrabex.game.battle.skill.player.BouncesSkill;
import com.evrabex.game.battle.skill.player.BulletsSkill;
import com.evrabex.game.battle.skill.player.GuideSkill;
import com.evrabex.game.battle.skill.player.LaserBallSkill;
import com.evrabex.game.battle.skill.player.MoveSkill;
import com.evrabex.game.battle.skill.player.PassSkill;
import com.evrabex.game.battle.skill.player.SplitParaSkill;
import com.evrabex.game.battle.skill.player.TransformSkill;

/**
 * Byte constants, not a Java enum: create compares each one against the byte from
 * Attack.getSkillType() in switch cases, so the values must stay distinct and fit in a byte.
 */
public class SkillEnum {
	//---------------------Monster---Start----------------------------
	public static final byte TYPE_MONSTER = -2;							// 怪物攻击技能
	
	public static final byte TYPE_CURE	  = -1;							// 神秘药剂
	//---------------------Monster---End------------------------------
	//---------------------Player---Start----------------------------
	public static final byte TYPE_PARA    = 1;							// 抛物技能
	
	public static final byte TYPE_LASER1  = 2;							// 普通激光技能
	
	public static final byte TYPE_LASER2  = 3;							// 大激光技能
	
	public static final byte TYPE_TRANSFORM  = 4;						// 转身技能变型
	
	public static final byte TYPE_PASS  = 5;							// 穿透技能
	
	public static final byte TYPE_GUIDE  = 6;							// 扫雷技能
	
	public static final byte TYPE_FAR  = 7;								// 远移技能
	
	public static final byte TYPE_NEAR  = 8;							// 近移技能
	
	public static final byte TYPE_MAGIC    = 9;							// 魔法抛物技能
	
	public static final byte TYPE_BULLETS4  = 10;						// 散射技能4
	
	public static final byte TYPE_BULLETS8  = 11;						// 散射技能8
	
	public static final byte TYPE_NORMAL_SPLIT = 12;					// 普通分裂炸弹技能
	
	public static final byte TYPE_ANGRY_SPLIT = 13;						// 愤怒分裂炸弹技能
	
	public static final byte TYPE_NORMAL_BOUNCE = 14;					// 普通弹跳 炸弹
	
	public static final byte TYPE_ANGRY_BOUNCE = 15;					// 愤怒弹跳 炸弹
	
	public static final byte TYPE_ENERGY = 16;							// 能量炸弹
	
	public static final byte TYPE_FLY = -4;								// 飞行技能
	
	public static final byte TYPE_ELEMENT = -3;							// 元素药水
	
	//---------------------Player---End------------------------------
	
	public static final byte TYPE_ATTACH = 99;							// 吸附技能
	
	/**
	 * Only TYPE_PARA is handled, so any other skill type logs and returns null. mapX, mapY,
	 * startPlay and startAngle are passed to the parabolic skill unchanged.
	 */
	public static Skill create(MonsterRole role, int mapX, int mapY, byte startPlay, int startAngle){
		Skill skill = null;
		Attack attack = new MonsterAttack(role, Attack.TYPE_NORMAL);
		byte skillId = attack.getSkillType();
		RoundInfo info = BattleController.getInstance().getRoundInfo();
		Debug.d("SkillEnum.create:skillType = "+skillId);
		switch(skillId){
		case TYPE_PARA:
			// A count above one turns the throw into several projectiles in one ParasSkill, spaced
			// by the round's relative angle. A count of 0 or 1 gives a single ParaSkill.
			if(info.getSkillCount(Attack.TYPE_NORMAL) > 1){
				byte skillcount = info.getSkillCount(Attack.TYPE_NORMAL);
				byte relativeAngle = info.getRelativeAngle(Attack.TYPE_NORMAL);
				Debug.d("SkillEnum.createParass skillcount = "+ skillcount+" ,ra = "+relativeAngle);
				skill = new ParasSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle, skillcount, relativeAngle);
			}else{
				Debug.d("SkillEnum.createPara");
				skill = new ParaSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle);
			}
			break;
		}
		return skill;		
	}
	
	/**
	 * Same as the full overload with objectMapID 0. Only the two bullet spreads read objectMapID.
	 */
	public static Skill create(PlayerRole role, byte type, int mapX, int mapY, byte startPlay, int startAngle){
		return create(role, type, mapX, mapY, startPlay, startAngle, 0);
	}
	
	/**
	 * The attack built from type decides the skill kind, and type is then used again to read the
	 * round's skill count and angle, so both lookups refer to the same attack.
	 */
	public static Skill create(PlayerRole role, byte type, int mapX, int mapY, byte startPlay, int startAngle, int objectMapID){
		Skill skill = null;
		Attack attack = null;
		switch(type){
		case Attack.TYPE_NORMAL :
			attack = new NormalAttack(role);
			break;
		case Attack.TYPE_WEAPON:
			attack = new WeaponAttack(role);
			break;
			
		case Attack.TYPE_ANGER:
			attack = new AngerAttack(role);
			break;
			
		}
		// type must be Attack.TYPE_NORMAL, TYPE_WEAPON or TYPE_ANGER. For any other value attack
		// is still null here, and this call throws NullPointerException.
		byte skillId = attack.getSkillType();
		RoundInfo info = BattleController.getInstance().getRoundInfo();
		Debug.d("SkillEnum.create:skillType = "+skillId);
		switch(skillId){
		case TYPE_PARA:
		case TYPE_MAGIC:
			// TYPE_MAGIC shares this path with TYPE_PARA and differs only in the skillId passed
			// on. For example, a count of 3 gives one ParasSkill carrying three shots, while a
			// count of 1 gives a plain ParaSkill.
			if(info.getSkillCount(type) > 1){
				byte skillcount = info.getSkillCount(type);
				byte relativeAngle = info.getRelativeAngle(type);
				Debug.d("SkillEnum.createParas skillcount = "+ skillcount+" ,ra = "+relativeAngle);
				skill = new ParasSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle, skillcount, relativeAngle);
			}else{
				Debug.d("SkillEnum.createPara");
				skill = new ParaSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle);
			}
			break;
		case TYPE_LASER1:
		case TYPE_LASER2:
			Debug.d("SkillEnum.createGuideball");
			// 激光
			skill = new LaserBallSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle);
			break;
		case TYPE_TRANSFORM:
			Debug.d("SkillEnum.createTransform");
			// The transform is wrapped in a MultiSkill and keeps a back-reference to it, and the
			// wrapper is what gets returned. The wrapper's type comes from attack.getAttackType()
			// here, not from type.
			MultiSkill ts = new MultiSkill(role, skillId, attack.getAttackType());
			TransformSkill transform = new TransformSkill(role, skillId, attack, mapX, mapY, startPlay, startAngle);
			transform.setMultiSkill(ts);
			ts.add(transform);
			skill = ts;
			break;
		case TYPE_PASS:
			Debug.d("SkillEnum.createPass");
			skill = new PassSkill(role, attack, mapX, mapY, startPlay, startAngle);
			break;
		case TYPE_GUIDE:
			Debug.d("SkillEnum.createGuide");
			skill = new GuideSkill(role, attack, mapX, mapY, startPlay, startAngle);
			break;
		case TYPE_FAR:
			Debug.d("SkillEnum.createFar");
			skill = new MoveSkill(role, attack, mapX, mapY, startPlay, startAngle, true);
			break;
		case TYPE_NEAR:
			Debug.d("SkillEnum.createNear");
			skill = new MoveSkill(role, attack, mapX, mapY, startPlay, startAngle, false);
			break;
		case TYPE_BULLETS4:
			// Four shots in a fixed pattern. Two keep the angle and raise startPlay by 6 and by 2;
			// two keep startPlay and turn the angle 4 degrees either way. With startPlay 50 and
			// startAngle 30 the pairs are (56,30), (52,30), (50,26) and (50,34).
			byte skillcount = info.getSkillCount(type);
			Debug.d("SkillEnum.createBullets4 skillcount = "+ skillcount);
			byte[] startPlays = new byte[4];
			int[] angles = new int[4];
			
			// The byte cast wraps around, so a startPlay above 121 gives a negative value here.
			startPlays[0] = (byte)(startPlay + 6);
			angles[0] = startAngle;
			
			startPlays[1] = (byte)(startPlay + 2);
			angles[1] = startAngle;
			
			startPlays[2] = startPlay;
			angles[2] = startAngle - 4;
			
			startPlays[3] = startPlay;
			angles[3] = startAngle + 4;
			skill = new BulletsSkill(role, skillId, attack, mapX, mapY, startPlays, angles, skillcount, objectMapID);
			break;
			
		case TYPE_BULLETS8:
			byte skillcount2 = info.getSkillCount(type);
			Debug.d("SkillEnum.createBullets8 skillcount = "+ skillcount2);
			// Slots 4 to 7 get the same four launch values as slots 0 to 3, so the eight shots
			// form two identical sets of four.
			byte[] startPlays2 = new byte[8];
			int[] angles2 = new int[8];
			
			startPlays2[0] = (byte)(startPlay + 6);
			angles2[0] = startAngle;
			
			startPlays2[1] = (byte)(startPlay + 2);
			angles2[1] = startAngle;
			
			startPlays2[2] = startPlay;
			angles2[2] = startAngle - 4;
			
			startPlays2[3] = startPlay;
			angles2[3] = startAngle + 4;
			
			startPlays2[4] = (byte)(startPlay + 6);
			angles2[4] = startAngle;
			
			startPlays2[5] = (byte)(startPlay + 2);
			angles2[5] = startAngle;
			
			startPlays2[6] = startPlay;
			angles2[6] = startAngle - 4;
			
			startPlays2[7] = startPlay;
			angles2[7] = startAngle + 4;
			skill = new BulletsSkill(role, skillId, attack, mapX, mapY, startPlays2, angles2, skillcount2, objectMapID);
			break;
			
		case TYPE_NORMAL_SPLIT:
		case TYPE_ANGRY_SPLIT:
			// Here the wrapper takes the type argument, and SplitParaSkill receives the wrapper
			// through its constructor rather than through a setter.
			MultiSkill ms = new MultiSkill(role, skillId, type);
			SplitParaSkill split = new SplitParaSkill(ms, role, skillId, attack, mapX, mapY, startPlay, startAngle);
			ms.add(split);
			skill = ms;
			break;
		case TYPE_NORMAL_BOUNCE:
			byte skillcount3 = info.getSkillCount(type);
			Debug.d("SkillEnum.createNormalBounce skillcount = "+ skillcount3);
			// startPlay acts as a percentage of GameFactor.CONST_BOMB_VMAX. Multiplying before
			// dividing keeps integer division from truncating small percentages to zero.
			int power = (GameFactor.CONST_BOMB_VMAX * startPlay) / 100;
			int vx = (int) (power * Math.cos(Math.toRadians(startAngle)));
			int[] vpxs = new int[]{vx,vx,vx,vx};
			int[] vpys = new int[4];
			// All four bombs share vx, which comes from startAngle; only their vertical speeds
			// differ. With startAngle 45, the offsets -7, -2, +3 and +8 give 38, 43, 48 and 53
			// degrees, 5 degrees apart.
			int[] angles3 = new int[]{startAngle-7, startAngle-2, startAngle+3, startAngle+8};
			for (int i = 0; i < 4; i++) {
				vpys[i] = (int) (power * Math.sin(Math.toRadians(angles3[i])));
				Debug.v("SkillEnum.create:bounce angles = ", angles3[i],", vys = ",vpys[i]);
			}
			skill = new BouncesSkill(role, skillId, attack, mapX, mapY, vpxs, vpys, skillcount3);
			break;
		case TYPE_ANGRY_BOUNCE:
			byte skillcount4 = info.getSkillCount(type);
			Debug.d("SkillEnum.createAngryBounce skillcount = "+ skillcount4);
			// The angry bounce fires one bomb, so both speed arrays hold a single entry taken from
			// the same power and angle.
			int power2 = (GameFactor.CONST_BOMB_VMAX * startPlay) / 100;
			double rt = Math.toRadians(startAngle);
			int vx2 = (int) (power2 * Math.cos(rt));
			int vy2 = (int) (power2 * Math.sin(rt));
			int[] vpxs2 = new int[]{vx2};
			int[] vpys2 = new int[]{vy2};
			skill = new BouncesSkill(role, skillId, attack, mapX, mapY, vpxs2, vpys2, skillcount4);
			break;
		}
		return skill;
	}
}
