/*
 * A blocking notice shown when the battle's connection ends. Its single button quits the whole
 * game through MainMidlet. kicked selects which message string is shown. The caller forwards
 * pointer events, and only a release while the rect is still selected triggers the quit. doing()
 * does nothing; only the button's highlight changes the picture.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.MainMidlet;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;

import javax.microedition.lcdui.Graphics;

/**
 * The connection to the server is lost (or the server put the player out): the battle stops
 * under a notice, and its button (or the back key) quits the game.
 */
public class BattleTimeout {

	private BattleController battle;
	/**
	 * Selects battle_timeout_kicked instead of battle_timeout for the notice text.
	 */
	private boolean kicked;
	/**
	 * A 120x46 button starting at x 340, so it is centred on x 400.
	 */
	private TouchRect trOk = new TouchRect(340, 280, 120, 46, 1.0f);

	public BattleTimeout(BattleController battle, boolean kicked) {
		this.battle = battle;
		this.kicked = kicked;
	}

	public boolean isKicked() {
		return kicked;
	}

	public void doing() {
	}

	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		// Dims the screen harder (alpha 0xa0) than the battle menu does.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0xa0, 0x000000);
		HighGraphics.fillRect(g, 200, 150, 400, 200, 0xff, 0x303848);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(kicked ? R.string.battle_timeout_kicked : R.string.battle_timeout), 0,
				400, 200, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		HighGraphics.fillRect(g, trOk.getRect().x, trOk.getRect().y, trOk.getRect().w, trOk.getRect().h, 0xff,
				trOk.isSelected() ? 0x2080c0 : 0x3060a0);
		// The label sits at y 290, inside the button's span of 280 to 326.
		UIUtil.drawTraceString(g, Strings.getString(R.string.battle_quit), 0, 400, 290, 0xffffff, 0,
				Graphics.TOP | Graphics.HCENTER);
	}

	public void pointerPressed(int x, int y) {
		trOk.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		trOk.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		// The same press-and-release rule as the other touch buttons: the release must still find
		// the rect selected.
		if (trOk.pointerReleased(x, y) && trOk.isSelected()) {
			trOk.setSelected(false);
			MainMidlet.getInstance().quitGame();
		}
	}
}
