package com.evrabex.game.battle.skill.player;

import com.facebook.android.R;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.MultiSkill;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.resource.SoundManager;

/**
 * Bombs thrown with given velocities that bounce off the ground: each bounces up to skillCount
 * times (keeping two thirds of its fall speed) before it goes off; a role stops it at once.
 */
public class BouncesSkill extends MultiSkill {

	/** Slower than this a bomb does not bounce any more. */
	public static final int BOUNCE_VY_MIN = 4;

	public BouncesSkill(PlayerRole role, byte skillType, Attack attack, int mapX, int mapY, int[] vx, int[] vy,
			byte skillCount) {
		super(role, skillType, attack.getAttackType());
		this.attack = attack;
		for (int i = 0; i < vx.length; i++) {
			add(new BounceBomb(role, skillType, attack, mapX, mapY, vx[i], vy[i], Math.max(1, skillCount)));
		}
		this.mapX = mapX;
		this.mapY = mapY;
	}

	static class BounceBomb extends ParaSkill {

		private int bounces;

		BounceBomb(PlayerRole role, byte skillType, Attack attack, int mapX, int mapY, int vx, int vy, int bounces) {
			super(role, skillType, attack, mapX, mapY, vx, vy);
			this.bounces = bounces;
		}

		@Override
		protected byte checkBlock(int x, int y) {
			if (bounces > 0 && vy >= BOUNCE_VY_MIN && map.isBlock(x, y) && !map.isBlock(x, y - 1)) {
				bounces--;
				mapY = y - 1;
				vy = -vy * 2 / 3;
				SoundManager.getInstance().playEffect(R.raw.sfx_310);
				return BLOCK_TYPE_REVERSE;
			}
			return super.checkBlock(x, y);
		}
	}
}
