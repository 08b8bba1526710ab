/*
 * An attached skill that plays two lightning effects one after the other at a fixed map point,
 * then carves a bomb hole and deals damage. doing advances step from 0 to 2, and each step waits
 * until the previous SpecialEffect reports it is over. draw is empty because the visuals live in
 * the Effects list. The constructor starts the skill at once and registers it with the map as a
 * hole skill.
 */
package com.evrabex.game.battle.skill.player;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.module.DamageModule;
import com.evrabex.resource.ThunderRes;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

public class ThunderSkill extends Skill {

	private byte step;
	private SpecialEffect se;

	public ThunderSkill(BattleRole role, int mapX, int mapY) {
		super(role, SkillEnum.TYPE_ATTACH, (byte) 99);
		this.mapX = mapX;
		this.mapY = mapY;
		imgBombHole = ThunderRes.diBombHole.getImg().getCopy();
		imgBombVein = ThunderRes.diBombVein.getImg().getCopy();
		skillDamage = new DamageModule(role, this, 1.0f);
		setStart(true);
		map.addHoleSkill(this);
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void draw(Graphics g) {
	}

	@Override
	public void doing() {
		try {
			Debug.d("ThunderSkill.doing:step = ", step);
			if (step == 0) {
				AnimiPlayer player = new AnimiPlayer(ThunderRes.daLightEffect.getAnimi());
				player.setImage(ThunderRes.diLightEffect.getImg());
				se = new SpecialEffect(mapX, mapY, player, 0, direct == 0);
				Effects.getInstance().add(se);
				step++;
			} else if (step == 1) {
				if (se.isOver()) {
					AnimiPlayer player = new AnimiPlayer(ThunderRes.daLightBombEffect.getAnimi());
					player.setImage(ThunderRes.diLightBombEffect.getImg());
					se = new SpecialEffect(mapX, mapY, player, 0, direct == 0);
					Effects.getInstance().add(se);
					step++;
				}
			} else if (step == 2) {
				// The hole and the damage come only after the second effect ends, and destroy
				// follows them in the same call.
				if (se.isOver()) {
					bombHole(mapX, mapY);
					skillDamage.doingForPlayer();
					destroy();
					Debug.d("ThunderSkill.doing:destroy");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
