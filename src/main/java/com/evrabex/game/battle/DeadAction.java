/*
 * Two touch buttons, a flower and an egg, shown only while HeroRole's instance is dead and throws
 * are left. A release on a selected button spends one throw. It then sends a dead-action request
 * with the button index as the type and the current player's map id. The pointer methods return
 * true when they take the event and false when they are hidden. Until init is called, times is 0
 * and the buttons never show.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;

import javax.microedition.lcdui.Graphics;

/**
 * What a dead hero can still do: throw a flower (heals) or an egg (hurts) at the role whose turn
 * it is, a few times a battle. The buttons show only while the hero is dead.
 */
public class DeadAction {

	public static final int DEFAULT_TIMES = 3;

	/**
	 * The throws left, shown on each button as "xN".
	 */
	private int times;
	/**
	 * Index 0 and 1 follow the label array and are also the byte sent to the server.
	 */
	private TouchRect[] trs = { new TouchRect(240, 410, 110, 50, 1.0f), new TouchRect(360, 410, 110, 50, 1.0f) };

	/** The throws left; -1 for the battle's default. */
	public void init(int times) {
		// For example, init(-1) gives 3 throws, and init(0) hides the buttons.
		this.times = times < 0 ? DEFAULT_TIMES : times;
	}

	public int getTimes() {
		return times;
	}

	private boolean isShown() {
		HeroRole hero = HeroRole.getInstance();
		// The last throw hides the buttons, because times reaches 0.
		return hero != null && hero.isDead() && times > 0;
	}

	public void paint(Graphics g) {
		if (!isShown()) {
			return;
		}
		String[] labels = Strings.getStringArray(R.array.battle_deadaction_buttons);
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = 0; i < trs.length; i++) {
			TouchRect t = trs[i];
			ImagesUtil.drawBtnMenu(g, t.getRect().x, t.getRect().y, t.getRect().w, t.getRect().h, t.isSelected());
			UIUtil.drawTraceString(g, labels[i] + " x" + times, 0, t.getRect().x + t.getRect().w / 2,
					t.getRect().y + (t.getRect().h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, 0xffffff, 0,
					Graphics.TOP | Graphics.HCENTER);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public boolean pointerPressed(int x, int y) {
		if (!isShown()) {
			return false;
		}
		for (TouchRect t : trs) {
			// The loop stops at the first rect that takes the press, so the second rect is not
			// offered it.
			if (t.pointerPressed(x, y)) {
				return true;
			}
		}
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		if (!isShown()) {
			return false;
		}
		boolean b = false;
		for (TouchRect t : trs) {
			// With |= every rect still receives the drag, and the result is true if any rect took
			// it.
			b |= t.pointerDragged(x, y);
		}
		return b;
	}

	public boolean pointerReleased(int x, int y) {
		if (!isShown()) {
			return false;
		}
		for (int i = 0; i < trs.length; i++) {
			if (trs[i].pointerReleased(x, y)) {
				// A release inside a rect is taken even when the selection was lost, but then no
				// throw is made.
				if (trs[i].isSelected()) {
					trs[i].setSelected(false);
					BattleRole target = BattleRoles.getInstance().getCurrentPlayer();
					// With no current player, or one without player data, no throw is spent and
					// nothing is sent.
					if (target != null && target.getPlayer() != null) {
						times--;
						ConnPool.getBattleHandler().reqDeadAction((byte) i, target.getMapID());
					}
				}
				// Any release that lands on a rect is reported as taken.
				return true;
			}
		}
		return false;
	}
}
