/*
 * The battle's quick chat: a dark panel with the phrase column, laid over the battle. A tap on a
 * line sends its text to the room and then tells the battle event 0 with the line's index. A tap
 * that both starts and ends off the lines tells the battle event 1.
 */
package com.evrabex.game.user.chat.battlechat;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * The quick chat of the battle (the button under the menu): a tap on a line says it to the room
 * and closes; a tap outside closes.
 */
public class BChatShortInput extends Activity implements IEventCallback {

	private BattleController battle;
	private BChatPhrases phrases;
	private boolean pressedOutside;

	public BChatShortInput(BattleController battle) {
		this.battle = battle;
	}

	@Override
	public void init() {
		phrases = new BChatPhrases(R.array.battle_chat_phrases, 470, 90, 250, 44, this);
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		// 310 pixels high: six rows at 50 each (44 high plus the 6 gap) and 10 of margin.
		HighGraphics.fillRect(g, 455, 80, 280, 6 * 50 + 10, 0xc0, 0x000000);
		phrases.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Kept from the press so that the release can tell a tap outside from a drag that began on
		// a line.
		pressedOutside = !phrases.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		phrases.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A press on a line, dragged off and let go outside, closes nothing, because
		// pressedOutside is false.
		if (!phrases.pointerReleased(x, y) && pressedOutside) {
			battle.eventCallback(new EventResult(1), this);
		}
	}

	@Override
	public void eventCallback(EventResult res, Object source) {
		if (res.event == 0) {
			// Always sent in the room channel, whatever channel BChatBtn holds.
			ConnPool.getAttachHandler().reqChat(ChatListStore.CHANNEL_ROOM, "", phrases.get(res.value));
			battle.eventCallback(new EventResult(0, res.value), this);
		}
	}
}
