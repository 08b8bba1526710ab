package com.evrabex.game.battle.role;

import com.evrabex.game.battle.BattleController;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The glow round a role whose anger is full (BattleController's anger-full animation), one
 * player shared by every role that shows it.
 */
public class AngerEffect {

	private static AnimiPlayer player;

	private static AnimiPlayer getPlayer() {
		if (player == null && BattleController.animiAngerFull != null) {
			player = new AnimiPlayer(BattleController.animiAngerFull, BattleController.imgAngerFull);
			player.setDuration(2);
		}
		return player;
	}

	/** Once a frame, by the hero. */
	public static void doing() {
		if (getPlayer() != null) {
			player.nextFrame(true);
		}
	}

	public static void draw(Graphics g, BattleRole role) {
		if (getPlayer() != null) {
			player.draw(g, role.getScreenX(), role.getScreenY() - role.getHeight() / 2);
		}
	}

	public static void clean() {
		player = null;
	}
}
