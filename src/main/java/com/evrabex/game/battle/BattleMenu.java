/*
 * A modal menu over the battle with two touch buttons, continue and quit. Pointer presses and
 * drags go to every TouchRect, and only a release on a rect that is still selected acts. The
 * button's index is also the event code passed back through BattleController.eventCallback.
 * Choosing quit sends the quit request to the server first. destroy clears the battle's
 * battleMenuDrawSelected flag.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's menu (the button at the top right, or the back key): go on with the battle, or
 * leave it, which the server counts as a lost battle (its game over follows).
 */
public class BattleMenu extends Activity {

	/**
	 * These codes equal the indexes into trs and labels, which lets pointerReleased pass the loop
	 * index straight through as the event.
	 */
	public static final int EVENT_CONTINUE = 0, EVENT_QUIT = 1;

	private BattleController battle;
	/**
	 * Both rects are 200x56 and centred on x 400 (300 + 100) of the 800-wide screen, inside the
	 * panel that paint fills from x 260 to 540.
	 */
	private TouchRect[] trs = { new TouchRect(300, 170, 200, 56, 1.0f), new TouchRect(300, 250, 200, 56, 1.0f) };
	private String[] labels = { Strings.getString(R.string.battle_menu_continue), Strings.getString(R.string.battle_quit) };

	public BattleMenu(BattleController battle) {
		this.battle = battle;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Runs however the menu was closed, so the flag never stays set after the menu is gone.
		battle.battleMenuDrawSelected = false;
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		// The whole screen is dimmed at alpha 0x80 first, then the opaque panel is drawn over it.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x80, 0x000000);
		HighGraphics.fillRect(g, 260, 130, 280, 210, 0xff, 0x303848);
		g.setFont(SimpleUtil.SMALL_FONT);
		for (int i = 0; i < trs.length; i++) {
			TouchRect t = trs[i];
			ImagesUtil.drawBtnMenu(g, t.getRect().x, t.getRect().y, t.getRect().w, t.getRect().h, t.isSelected());
			// Centres the label vertically in the button: y + (56 - font height) / 2.
			UIUtil.drawTraceString(g, labels[i], 0, t.getRect().x + t.getRect().w / 2,
					t.getRect().y + (t.getRect().h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (TouchRect t : trs) {
			t.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		for (TouchRect t : trs) {
			t.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < trs.length; i++) {
			if (trs[i].pointerReleased(x, y) && trs[i].isSelected()) {
				trs[i].setSelected(false);
				// The quit request is sent before eventCallback, which closes this menu.
				if (i == EVENT_QUIT) {
					ConnPool.getBattleHandler().reqQuit();
				}
				// the battle closes this menu
				battle.eventCallback(new EventResult(i), this);
				// Stops after the first button that acts, so one release yields at most one event.
				return;
			}
		}
	}
}
