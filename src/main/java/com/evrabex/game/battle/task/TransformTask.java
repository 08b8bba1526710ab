/*
 * Swaps one battle role for another by map id. The constructor reads both ids, a position, an
 * anger value and hp from the packet. Once the hidden role's command can break, doTask hides that
 * role and shows the other one with those values.
 */
package com.evrabex.game.battle.task;

import com.evrabex.common.Point;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.net.Packet;

public class TransformTask extends Task {

	private byte hideID;
	private byte showID;
	private Point point;
	private short anger;
	private int life;

	public TransformTask(Packet p) {
		hideID = p.decodeByte();
		showID = p.decodeByte();
		// Java evaluates arguments left to right, so the first short read becomes x and the second
		// becomes y.
		point = new Point(p.decodeShort(), p.decodeShort());
		anger = p.decodeShort();
		life = p.decodeInt();
	}

	@Override
	public boolean doTask() {
		boolean b = false;
		BattleRole role = BattleRoles.getInstance().getByMapID(hideID);
		if (role.getCommand().canBreak()) {
			BattleRole nextRole = BattleRoles.getInstance().getByMapID(showID);
			role.setVisible(false);
			nextRole.setVisible(true);
			nextRole.setAnger(anger);
			nextRole.setMapX(point.x);
			nextRole.setMapY(point.y);
			nextRole.setHp(life);
			b = true;
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
