package com.evrabex.game.battle.monitor.selfaction;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.otheraction.OtherAction;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.net.ConnPool;

/**
 * The hero's own turn: the hero walks, aims and picks skills (HeroMove, PowerAttack,
 * EquipedSkills take the touches only now). shoot() sends the shot; the server plays it back to
 * everyone, so the turn goes on in OtherAction.
 */
public class SelfAction extends Monitor {

	/** False hides the quick-chat button during the hero's turn. */
	public static boolean visible = true;

	/** How far from the middle of the hero's body a shot leaves. */
	public static final int MUZZLE = 40;

	/** The hero's panel shows for the turn. */
	public SelfAction(BattleController battle) {
		super(battle);
		visible = true;
		battle.showPanel = true;
	}

	@Override
	public void doing() {
	}

	@Override
	public int getMonitorFlag() {
		return 4;
	}

	/**
	 * Fires with power (percent of the greatest speed) at the hero's aim. The option follows the
	 * chosen skill: the weapon (1), fly (3), cure (4), power (5); a plain shot is the anger attack
	 * (2) while the anger is full.
	 */
	public void shoot(byte power) {
		if (isOver()) {
			return;
		}
		HeroRole hero = HeroRole.getInstance();
		byte option;
		switch (EquipedSkills.getInstance().getSelectedIndex()) {
		case 1:
			option = 1;
			break;
		case 3:
			option = 3;
			break;
		case 4:
			option = 4;
			break;
		case 5:
			option = 5;
			break;
		default:
			option = (byte) (hero.getAnger() >= hero.getAngerMax() ? 2 : 0);
			break;
		}
		boolean right = hero.getDirect() == 1;
		int elevation = hero.getShotAngle2();
		int angle = right ? -elevation : elevation - 180;
		// The bomb leaves from the muzzle, outside the hero's body, which would stop it at once.
		double rad = Math.toRadians(angle);
		int x = hero.getMapX() + (int) Math.round(MUZZLE * Math.cos(rad));
		int y = hero.getMapY() - hero.getHeight() / 2 + (int) Math.round(MUZZLE * Math.sin(rad));
		Debug.d("SelfAction.shoot option = ", option, ", power = ", power, ", angle = ", angle);
		hero.cancelCheckTimeout();
		ConnPool.getBattleHandler().reqAttack(option, x, y, power, angle, right, false);
		setOver(true);
		visible = false;
		battle.showPanel = false;
		battle.setMonitor(new OtherAction(battle));
	}
}
