package com.evrabex.game.battle.role;

import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.resource.roleanimi.AssistantAnimi;

/**
 * The helper of the tutorial and of some duplicates: it appears, speaks and goes (its flags: 0
 * idle, 1 appear, 2 disappear); it takes no part in the fight and has no bar on the VS strip.
 */
public class AssistantRole extends BattleRole {

	public AssistantRole(BattleMap map, short x, short y, int id, String name) {
		super(map, id, name, x, y);
		roleAnimi = new AssistantAnimi();
		width = 40;
		height = 70;
		initDownload();
	}

	/** Its look is ready once the shared files have come (AssistantAnimi.load at the start). */
	public boolean isReady() {
		if (roleAnimi.getPlayer() == null && roleAnimi.isDownloaded()) {
			roleAnimi.init();
		}
		return roleAnimi.getPlayer() != null;
	}

	@Override
	public void setFlag(byte flag) {
		if (isReady()) {
			super.setFlag(flag);
		}
	}

	@Override
	public void doing() {
		if (isReady()) {
			super.doing();
		}
	}

	@Override
	public void draw(javax.microedition.lcdui.Graphics g) {
		if (isReady()) {
			super.draw(g);
		}
	}

	/** The assistant stands where it is put: it is not hit and never falls. */
	@Override
	public boolean isHit(int x, int y) {
		return false;
	}

	@Override
	public boolean isFalling() {
		return false;
	}

	@Override
	public void drawUpper(javax.microedition.lcdui.Graphics g) {
		if (visible) {
			stateBuff.draw(g);
		}
	}
}
