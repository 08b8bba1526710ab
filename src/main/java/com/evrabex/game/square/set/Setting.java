/*
 * Shows a settings box of three rows over either the dimmed game screen or the login backdrop.
 * drawLayoutItem draws each row with its name and its current value, read from ResSetting. A tap
 * on a row reaches eventCallback through the button layout and flips or cycles that value at once,
 * so the next paint shows the change. The back button, or back(), destroys the screen. Touches go
 * to the back button first and reach the rows only when it does not take them.
 */
package com.evrabex.game.square.set;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.window.Activity;
import com.evrabex.window.control.BackButton;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The settings: music and sound effects on or off, and the performance level. A tap on a row
 * changes it at once; the back button closes the screen. In the game the screen below stays in
 * sight; before it, the login backdrop is shown.
 */
public class Setting extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * These are the row indices as the layout reports them, matching the order in which the
	 * constructor adds the three rows.
	 */
	private static final int ROW_MUSIC = 0;
	private static final int ROW_EFFECT = 1;
	private static final int ROW_PERFORMANCE = 2;

	private boolean inGame;
	private MMBgAnimi mmBgAnimi;
	private Boxes boxes = new Boxes();
	private BackButton backButton = new BackButton(600, 90);
	private ButtonLayout btnLayout;
	private String[] rowNames = Strings.getStringArray(R.array.setting_rows);
	private String[] performances = Strings.getStringArray(R.array.setting_performance);

	public Setting(boolean inGame) {
		this.inGame = inGame;
		// Only the login screen needs the animated backdrop; paint relies on it being set whenever
		// inGame is false.
		if (!inGame) {
			mmBgAnimi = new MMBgAnimi();
		}
		boxes.loadBoxPop2();
		backButton.setEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The rows are 48 high and 60 apart, starting at y 160, so they sit at 160, 220 and 280.
		for (int i = 0; i < 3; i++) {
			btnLayout.addItem(240, 160 + i * 60, 320, 48);
		}
	}

	public void destroy() {
		if (mmBgAnimi != null) {
			mmBgAnimi.destroy();
		}
		boxes.destroyBoxPop2();
		backButton.destroy();
		super.destroy();
	}

	public void back() {
		destroy();
	}

	public void doing() {
		if (mmBgAnimi != null) {
			mmBgAnimi.doing();
		}
	}

	public void paint(Graphics g) {
		if (inGame) {
			parent.paint(g);
			// The game screen beneath is painted first and then darkened by a black frame with
			// alpha 128 over the whole screen.
			UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 128);
		} else {
			mmBgAnimi.draw(g);
		}
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 200, 90, 400, 300);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.setting_title), 0, 400, 110, 0xffe600,
				0x4a2500, Graphics.HCENTER | Graphics.TOP);
		btnLayout.draw(g);
		backButton.draw(g);
	}

	private String getValue(int row) {
		ResSetting rs = ResSetting.getInstance();
		switch (row) {
		case ROW_MUSIC:
			return Strings.getString(rs.isMusicOn() ? R.string.setting_on : R.string.setting_off);
		case ROW_EFFECT:
			return Strings.getString(rs.isEffectOn() ? R.string.setting_on : R.string.setting_off);
		default:
			// Performance runs from 1 to 3, so one is taken off to index the names from 0.
			return performances[rs.getPerformance() - 1];
		}
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		HighGraphics.fillRect(g, x, y, w, h, selected ? 0x2f7fc0 : 0x173a5c);
		g.setFont(SimpleUtil.SMALL_FONT);
		int ty = y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2;
		HighGraphics.drawString(g, rowNames[index], x + 16, ty, 0xffffff);
		HighGraphics.drawString(g, getValue(index), x + w - 16, ty, Graphics.RIGHT | Graphics.TOP, 0xffe600);
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == backButton) {
			destroy();
		} else if (source == btnLayout && result.event == 0) {
			ResSetting rs = ResSetting.getInstance();
			switch (result.value) {
			case ROW_MUSIC:
				rs.setMusicOn(!rs.isMusicOn());
				break;
			case ROW_EFFECT:
				rs.setEffectOn(!rs.isEffectOn());
				break;
			case ROW_PERFORMANCE:
				// Cycles the level 1, 2, 3 and back to 1: for 3, 3 % 3 + 1 gives 1.
				rs.setPerformance(rs.getPerformance() % 3 + 1);
				break;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// A press taken by the back button does not reach the rows.
		if (!backButton.pointerPressed(x, y)) {
			btnLayout.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		backButton.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (!backButton.pointerReleased(x, y)) {
			btnLayout.pointerReleased(x, y);
		}
	}
}
