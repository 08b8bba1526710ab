/*
 * Base for the explosion effects of a BombSkill. Subclasses advance in doing, render in draw and
 * set over when they finish. doDamage applies the hit once, either through the skill's own
 * SkillDamage or, when it has none, by letting the monitor's damage task run.
 */
package com.evrabex.game.battle.skill.module;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/** 会产生爆炸的各种效果 */
public abstract class BombEffects {
	
	protected BombSkill skill;
	
	protected boolean over;
	
	public BombEffects(BombSkill skill){
		this.skill = skill;
	}
	
	public abstract void doing();
	
	public abstract void draw(Graphics g);
	
	public boolean isOver() {
		return over;
	}
	
	protected void doDamage(){
		if(skill.getSkillDamage() != null){
			skill.getSkillDamage().doingForPlayer();
		}else{
			skill.getMonitor().setCanDoDamageTask(true);
			Debug.d("BombEffects.doDamage setCanDoDamageTask = true");
		}
		// In hole mode an extra map effect animation is added at the skill's map position,
		// mirrored when the skill's direction is 0.
		if(skill.getMap().isHoleMode()){
			AnimiPlayer player = new AnimiPlayer(skill.getMap().daMapEffect.getAnimi());
			player.setImage(skill.getMap().diMapEffect.getImg());
			SpecialEffect se = new SpecialEffect(skill.getMapX(), skill.getMapY(),player, 0, skill.getDirect()==0);
			Effects.getInstance().add(se);
		}
	}
}
