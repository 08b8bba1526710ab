package com.evrabex.game.battle.skill.module;

import com.facebook.android.R;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.animi.BaseAnimiInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bomb going off: the blast animation where it stopped, the hit (damage), the crater in the
 * ground (not in hole mode, whose ground heals); over when the blast has played.
 */
public class ExplodeEffects extends BombEffects {

	private BaseAnimiInfo animi;
	private Image img;
	private SpecialEffect blast;

	public ExplodeEffects(BombSkill skill, BaseAnimiInfo animi, Image img) {
		super(skill);
		this.animi = animi;
		this.img = img;
	}

	@Override
	public void doing() {
		if (blast == null) {
			AnimiPlayer player = new AnimiPlayer(animi, img);
			player.setDuration(2);
			blast = new SpecialEffect(skill.getMapX(), skill.getMapY(), player, 0, skill.getDirect() == 0);
			Effects.getInstance().add(blast);
			if (skill.isSoundEnable()) {
				SoundManager.getInstance().playEffect(R.raw.sfx_308);
			}
			doDamage();
			if (!skill.getMap().isHoleMode()) {
				skill.bombHole(skill.getMapX(), skill.getMapY());
			}
		} else if (blast.isOver()) {
			over = true;
		}
	}

	@Override
	public void draw(Graphics g) {
	}
}
