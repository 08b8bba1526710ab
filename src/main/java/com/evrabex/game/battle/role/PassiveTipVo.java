package com.evrabex.game.battle.role;

/**
 * A passive skill that went off on a role, as TriggerSkillTip shows it: a miss (tipType 3), a
 * downloaded animation (animiTip: aniName ending in 'i' is an .ani, else .ani2, with its images;
 * an empty name leaves its slot empty) or the skill's name on a plate.
 */
public class PassiveTipVo {

	public static final int TYPE_MISS = 3;

	public int tipType;
	public boolean animiTip;
	public String skillName;
	public String aniName;
	public String[] imagesName;
	public int actionIndex;
}
