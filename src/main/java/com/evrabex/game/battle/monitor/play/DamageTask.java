package com.evrabex.game.battle.monitor.play;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

/**
 * The damage that the server dealt for a hit (BattleHandler.DAMAGE): int attacker, short its
 * anger, byte n, n x (int role, short damage (negative: healed), int hp, short anger). Shown once
 * the skill has hit.
 */
public class DamageTask extends Task {

	private Packet in;

	public DamageTask(Packet in) {
		this.in = in;
	}

	/** While an action plays (16); between turns (2), the damage of no hit (a fall off the map). */
	@Override
	public int getMonitorFlag() {
		return 16 | 2;
	}

	@Override
	public boolean doTask() {
		Monitor m = BattleController.getInstance().getMonitor();
		if (m instanceof PlayAnimation && !((PlayAnimation) m).isCanDoDamageTask()) {
			return false;
		}
		BattleRoles roles = BattleRoles.getInstance();
		BattleRole attacker = roles.get(in.decodeInt());
		short attackerAnger = in.decodeShort();
		if (attacker != null) {
			attacker.setAnger(attackerAnger);
		}
		byte n = in.decodeByte();
		for (int i = 0; i < n; i++) {
			BattleRole role = roles.get(in.decodeInt());
			short damage = in.decodeShort();
			int hp = in.decodeInt();
			short anger = in.decodeShort();
			if (role == null) {
				continue;
			}
			// A negative damage heals (a cure).
			if (damage < 0) {
				role.getRoleEffects().add(new RoleCure(role, (short) -damage));
			} else {
				role.getRoleEffects().add(RoleDamage.create(role, damage));
			}
			role.setHp(hp);
			role.setAnger(anger);
			// The tutorial's script plays its monsters' deaths itself.
			if (hp <= 0 && !Guide.getInstance().isEnable()) {
				role.setDead(true);
			}
			Debug.d("DamageTask.doTask role = ", role.getID(), ", damage = ", damage, ", hp = ", hp);
		}
		if (m instanceof PlayAnimation) {
			((PlayAnimation) m).setCanDoDamageTask(false);
		}
		return true;
	}
}
