/*
 * Builds the result text once from GameOverData and draws it on its own page with one OK button. A
 * touch released on the still-selected button leaves the battle. leave() picks the controller flag
 * from the battle type, then tears the battle down and starts that flag.
 */
package com.evrabex.game.battle.monitor.gameover;

import com.facebook.android.R;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;

import javax.microedition.lcdui.Graphics;

/**
 * The results of a battle, drawn alone: outcome, experience, gold and honour (base + extra), the
 * awards, the lottery items and the pet's experience. The button leaves the battle for the room
 * (a room battle), the square (the tutorial) or the dungeon.
 */
public class GameResult extends Monitor {

	private GameOverData data;
	private TouchRect trOk;
	private String[] lines;

	public GameResult(BattleController battle, GameOverData data) {
		super(battle);
		this.data = data;
		trOk = new TouchRect(340, 400, 120, 50, 1.2f);
		// One line each for exp, gold and honour, one per award, one per lottery item, and one for
		// the pet. For example, 2 awards, 1 item and a pet give 3 + 2 + 1 + 1 = 7. The loops below
		// fill exactly this many lines, in this order.
		int n = 3 + data.awardCount + data.lotteryItemsCount + (data.isPet ? 1 : 0);
		lines = new String[n];
		int i = 0;
		lines[i++] = Strings.format(R.string.battle_result_exp, data.baseExp, data.extraExp);
		lines[i++] = Strings.format(R.string.battle_result_gold, data.baseJinbi, data.extraJinbi);
		lines[i++] = Strings.format(R.string.battle_result_honor, data.baseHonor, data.extraHonor);
		String[] awards = Strings.getStringArray(R.array.battle_result_awards);
		for (int a = 0; a < data.awardCount; a++) {
			// Each award value is an index into the awards string array.
			lines[i++] = awards[data.awards[a]];
		}
		for (int a = 0; a < data.lotteryItemsCount; a++) {
			lines[i++] = Strings.format(R.string.battle_result_item, data.lotteryItems[a].getItemBase().getName(),
					data.lotteryItems[a].getCount());
		}
		if (data.isPet) {
			lines[i++] = Strings.format(R.string.battle_result_pet, data.petExp, data.petLevel);
		}
	}

	@Override
	public void doing() {
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x102030);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(data.win ? R.string.battle_win : R.string.battle_lose), 0, 400,
				30, data.win ? 0xffdd44 : 0xaaaaaa, 0x000000, Graphics.TOP | Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Lines stack down from y 100, one small-font height plus 8 pixels apart.
		int y = 100;
		for (String line : lines) {
			HighGraphics.drawString(g, line, 400, y, Graphics.TOP | Graphics.HCENTER, 0xffffff);
			y += SimpleUtil.SMALL_FONT_HEIGHT + 8;
		}
		HighGraphics.fillRect(g, trOk.getRect().x, trOk.getRect().y, trOk.getRect().w, trOk.getRect().h,
				trOk.isSelected() ? 0x6080c0 : 0x405080);
		// The label is centred in the button: top = y + (h − font height) / 2.
		HighGraphics.drawString(g, Strings.getString(R.string.battle_result_ok), 400,
				trOk.getRect().y + (trOk.getRect().h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.TOP
						| Graphics.HCENTER, 0xffffff);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return trOk.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return trOk.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		// A release the button takes is consumed even when the button is no longer selected. Only
		// a selected one leaves, and it is deselected first.
		if (trOk.pointerReleased(x, y)) {
			if (trOk.isSelected()) {
				trOk.setSelected(false);
				leave();
			}
			return true;
		}
		return false;
	}

	/** Back to where the battle was started from. */
	private void leave() {
		byte flag;
		// Type 0 goes to the duplicate and records the outcome in MainlandDatas, type 1 goes to
		// the room, and any other type goes to the square.
		switch (battle.getBattleType()) {
		case 0:
			flag = GameController.FLAG_DUPLICATE;
			// the duplicate room goes on to the next pass after a win
			MainlandDatas.getInstance().isWin = data.win;
			break;
		case 1:
			flag = GameController.FLAG_ROOM;
			break;
		default:
			flag = GameController.FLAG_SQUARE;
			break;
		}
		// The battle is cleaned and destroyed before the controller switches to the new flag.
		battle.clean();
		battle.destroy();
		GameController.getInstance().initFlag(flag);
	}

	@Override
	public int getMonitorFlag() {
		// The same monitor flag as GameOver.
		return 64;
	}
}
