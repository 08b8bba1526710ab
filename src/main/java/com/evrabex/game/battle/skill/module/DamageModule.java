package com.evrabex.game.battle.skill.module;

import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.net.ConnPool;

import java.util.ArrayList;

/**
 * The blast of a skill: every role whose body lies within RADIUS of it is hit, from 100 % of the
 * attack at the centre down to 50 % at the edge, times the skill's multiplier and what it picked
 * up (fire). The turn's reporter sends the hits to the server, which answers with the damage
 * (DamageTask); the tutorial sends its scripted damage instead.
 */
public class DamageModule {

	public static final int RADIUS = 50;

	private Skill skill;
	private float multi;
	private float attachMulti = 1f;
	private boolean done;

	public DamageModule(BattleRole attacker, Skill skill, float multi) {
		this.skill = skill;
		this.multi = multi;
	}

	/** Hits the roles around the skill once, then lets the server's damage show. */
	public void doingForPlayer() {
		if (done) {
			return;
		}
		done = true;
		int x = skill.getMapX();
		int y = skill.getMapY();
		Guide guide = Guide.getInstance();
		ArrayList<BattleRole> hit = new ArrayList<BattleRole>();
		ArrayList<Short> values = new ArrayList<Short>();
		for (BattleRole r : BattleRoles.getInstance().getRoles()) {
			if (r.isDead() || !r.isVisible() || r.getPlayer() == null) {
				continue;
			}
			int percent = getPercent(r, x, y);
			if (percent <= 0) {
				continue;
			}
			if (guide.isEnable()) {
				if (r.getID() != guide.killMonsterID || guide.killRound >= guide.killDamages.length) {
					continue;
				}
				percent = guide.killDamages[guide.killRound++];
				guide.killDamaged = true;
			}
			r.getStateBuff().setHurt(x);
			hit.add(r);
			values.add((short) percent);
		}
		if (PlayAnimation.isReporter()) {
			int[] ids = new int[hit.size()];
			short[] vs = new short[hit.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = hit.get(i).getID();
				vs[i] = values.get(i);
			}
			ConnPool.getBattleHandler().reqHit((byte) (guide.isEnable() ? 1 : 0), x, y, ids, vs);
		}
		PlayAnimation pa = skill.getMonitor();
		if (pa != null) {
			pa.setCanDoDamageTask(true);
		}
	}

	/** The share of the attack (percent) that a blast at (x, y) deals to the role, 0 out of reach. */
	private int getPercent(BattleRole r, int x, int y) {
		int dx = x - r.getMapX();
		int dy = y - (r.getMapY() - r.getHeight() / 2);
		double reach = RADIUS + Math.max(r.getWidth(), r.getHeight()) / 2;
		double d = Math.sqrt(dx * dx + dy * dy);
		if (d > reach) {
			return 0;
		}
		return Math.max(1, (int) (100 * multi * attachMulti * (1 - d / reach / 2)));
	}

	public float getAttachMulti() {
		return attachMulti;
	}

	public void setAttachMulti(float attachMulti) {
		this.attachMulti = attachMulti;
	}
}
