package com.evrabex.resource.roleanimi;

import android.graphics.Paint;

import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The look of a role: its animation player and its flag (what the role does), which the kind of
 * role maps onto an action of its animation (getRealAction).
 */
public abstract class RoleAnimi {

	/** The role's flag; setFlag changes the action only when it differs. */
	protected byte flag;
	protected AnimiPlayer player;

	public abstract void destroy();

	/** The animation's action for a flag, -1 when it has none. */
	public abstract int getRealAction(byte flag);

	/** Builds what needs the downloaded files; call once isDownloaded() is true. */
	public abstract void init();

	public abstract boolean isDownloaded();

	public abstract void setFlag(byte flag);

	/**
	 * One tick: every action plays over and over. A role that plays an action once watches
	 * player.isLastFrame() and sets its next flag.
	 */
	public void doing() {
		if (player != null) {
			player.nextFrame(true);
		}
	}

	/** Draws the role's own player; dir 0 faces left (mirrored). */
	public void draw(Graphics g, int x, int y, byte dir, int degree, Paint paint) {
		draw(g, player, x, y, dir, degree, paint);
	}

	/** (x, y) is the role's anchor point, degree turns it about that point. */
	public void draw(Graphics g, AnimiPlayer player, int x, int y, byte dir, int degree, Paint paint) {
		if (player != null) {
			player.draw(g, x, y, dir == 0, degree, paint);
		}
	}

	public AnimiPlayer getPlayer() {
		return player;
	}

	/** The frame of the attack action at which the shot leaves; roles that don't attack: 0. */
	public int getCountdownAttackFrame() {
		return 0;
	}

	/** Ticks per frame of the current action. */
	protected void setDuration() {
		if (player != null) {
			player.setDuration(2);
		}
	}
}
