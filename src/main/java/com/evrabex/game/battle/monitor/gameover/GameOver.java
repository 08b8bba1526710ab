/*
 * Shows the outcome over the battlefield for SHOW_TIME milliseconds, then hands over to GameResult
 * with the same data. The constructor hides the panel, stamps the start time, picks the win or
 * lose text and makes the winning side's living roles cheer. Each frame, doing() checks the clock
 * and draw() paints the text.
 */
package com.evrabex.game.battle.monitor.gameover;

import com.facebook.android.R;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The battle is over: over the battlefield the winners cheer and the outcome is shown for
 * SHOW_TIME, then the results (GameResult).
 */
public class GameOver extends Monitor {

	public static final int SHOW_TIME = 2000;

	private GameOverData data;
	private long startTime;
	private String text;

	public GameOver(BattleController battle, GameOverData data) {
		super(battle);
		this.data = data;
		battle.showPanel = false;
		startTime = System.currentTimeMillis();
		text = Strings.getString(data.win ? R.string.battle_win : R.string.battle_lose);
		// The hero's side wins with data.win.
		for (BattleRole r : BattleRoles.getInstance().getRoles()) {
			// With a win the hero's side (not enemy) cheers; with a loss the enemies do. Dead
			// roles stay as they are.
			if (!r.isDead() && r.isEnemy() != data.win) {
				r.setFlag(BattleRole.FLAG_WIN);
			}
		}
	}

	@Override
	public void doing() {
		if (System.currentTimeMillis() - startTime > SHOW_TIME) {
			battle.setMonitor(new GameResult(battle, data));
		}
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		// A dark strip 100 pixels high, y 190 to 290, centred on y 240 where the text sits.
		HighGraphics.fillRect(g, 0, 190, 800, 100, 0x80, 0x000000);
		g.setFont(SimpleUtil.LARGE_FONT);
		// The top is lifted by half the font height, so the text's middle lands on y 240.
		UIUtil.drawTraceString(g, text, 0, 400, 240 - SimpleUtil.LARGE_FONT_HEIGHT / 2,
				data.win ? 0xffdd44 : 0xaaaaaa, 0x000000, Graphics.TOP | Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public int getMonitorFlag() {
		return 64;
	}
}
