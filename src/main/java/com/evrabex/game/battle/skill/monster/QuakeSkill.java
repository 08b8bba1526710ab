/*
 * Runs a monster's ground strike as a state machine: each call to doing() handles one step of 0 to
 * 4, and waits on a CheckCamera timer or on the attack animation before going on. The camera goes
 * to the attacker, it attacks, the map shakes, every listed role is hurt, and then the damage task
 * runs. Once that is over, the roles the server marked dead fall.
 */
package com.evrabex.game.battle.skill.monster;

import com.facebook.android.R;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.resource.SoundManager;

/**
 * A monster strikes the ground: the map shakes, every listed role is hurt (the server's damage
 * shows then) and those the server marks dead fall.
 */
public class QuakeSkill extends Skill {

	private BattleRole target;
	/**
	 * ids and alive are parallel: alive[i] belongs to the role with ids[i], so alive must be at
	 * least as long as ids.
	 */
	private int[] ids;
	private boolean[] alive;
	private byte step;
	private CheckCamera check;

	public QuakeSkill(BattleRole role, BattleRole target, int[] ids, boolean[] alive) {
		super(role, SkillEnum.TYPE_MONSTER, (byte) -1);
		this.target = target;
		this.ids = ids;
		this.alive = alive;
		canMoveCamera = false;
	}

	@Override
	public boolean isDownloaded() {
		return true;
	}

	@Override
	public void doing() {
		if (step == 0) {
			map.moveCamera(role);
			check = new CheckCamera(500);
			step++;
		} else if (step == 1) {
			if (check.check()) {
				role.setFlag(BattleRole.FLAG_ATTACK);
				SoundManager.getInstance().playEffect(R.raw.sfx_311);
				step++;
			}
		} else if (step == 2) {
			if (role.getRoleAnimi().getPlayer().isLastFrame()) {
				role.setFlag(BattleRole.FLAG_STAND);
				// The shake starts only after the attack animation's last frame, so it lands with
				// the strike.
				map.setViberate(0, 20);
				// Without a target the camera stays on the attacker.
				if (target != null) {
					map.moveCamera(target);
				}
				check = new CheckCamera(600);
				step++;
			}
		} else if (step == 3) {
			if (check.check()) {
				BattleRoles roles = BattleRoles.getInstance();
				// Ids with no role in BattleRoles are skipped here and again in step 4.
				for (int i = 0; i < ids.length; i++) {
					BattleRole r = roles.get(ids[i]);
					if (r != null) {
						r.getStateBuff().setHurt(role.getMapX());
					}
				}
				// Lets the damage task run; step 4 waits until Tasks reports it finished and no
				// role effect is still playing.
				getMonitor().setCanDoDamageTask(true);
				step++;
			}
		} else if (step == 4) {
			if (Tasks.getInstance().taskFinished(getMonitor()) && !BattleRoles.getInstance().hasEffect()) {
				BattleRoles roles = BattleRoles.getInstance();
				for (int i = 0; i < ids.length; i++) {
					BattleRole r = roles.get(ids[i]);
					if (r != null && !alive[i]) {
						r.setDead(true);
					}
				}
				destroy();
			}
		}
	}
}
