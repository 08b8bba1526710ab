package com.evrabex.game.battle.attack;

import com.facebook.android.R;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.SoundManager;

/**
 * What a role fires with: which skill its bombs are (getSkillType, a SkillEnum type) and what
 * happens when one of them stops on something.
 */
public abstract class Attack {

	public static final byte TYPE_NORMAL = 0;
	public static final byte TYPE_WEAPON = 1;
	public static final byte TYPE_ANGER = 2;

	protected BattleRole role;
	protected byte attackType;
	/** Roles hit by this attack's bombs. */
	protected int hitCount;

	public Attack(BattleRole role, byte attackType) {
		this.role = role;
		this.attackType = attackType;
	}

	/** The SkillEnum type of the bombs. */
	public abstract byte getSkillType();

	/** 0 normal, 1 weapon, 2 anger. */
	public byte getAttackType() {
		return attackType;
	}

	/** A bomb stopped on the terrain or an element. */
	public void blockedElement() {
		SoundManager.getInstance().playEffect(R.raw.sfx_310);
	}

	/** A bomb hit a role at (x, y) flying in direct. */
	public void attackedRole(int x, int y, byte direct) {
		hitCount++;
		SoundManager.getInstance().playEffect(R.raw.sfx_309);
	}

	public int getHitCount() {
		return hitCount;
	}
}
