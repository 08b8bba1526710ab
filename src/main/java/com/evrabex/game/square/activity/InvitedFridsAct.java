/*
 * Requests the hero's invite info on opening. doing() then polls two reply flags: the info reply
 * sets loaded and shows the code field only when no code is bound yet, and the bind reply reports
 * success or the server's error. The button sends the trimmed code from the native field. Typed
 * text reaches that field only through the per-frame EditTextChangeCheck call in doing().
 */
package com.evrabex.game.square.activity;

import com.facebook.android.R;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.InvitedFriHandler;
import com.evrabex.resource.Strings;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * Inviting friends into the game: the hero's own code to hand out and how many entered it, and,
 * once per role, a friend's code to enter for gold.
 */
public class InvitedFridsAct extends PanelActivity {

	private InvitedFriHandler	handler	= ConnPool.getInvitedHandler();
	private EditTextShow		editText;
	private boolean				loaded;

	public InvitedFridsAct() {
		super(R.string.invfri_title);
	}

	protected void initPanel() {
		// Button 1 sits on the same row as the input field, at the panel's right.
		addButton(Strings.getString(R.string.invfri_btn), X + W - 150, Y + 250, 110, 42);
		editText = new EditTextShow("", new Rectangle(X + 40, Y + 254, W - 220, 34), 12);
		// Colour 0 keeps the field's default hint colour.
		editText.setHintStr(Strings.getString(R.string.invfri_hint), 0);
		editText.setBackGroundColor(0x1a568c);
		handler.inviteInfoEnable = false;
		handler.reqInviteInfo();
		WaitingShow.show();
	}

	public void doing() {
		super.doing();
		EditTextChangeCheck.getInstance().checkChange();
		if (handler.inviteInfoEnable) {
			handler.inviteInfoEnable = false;
			WaitingShow.cancel();
			loaded = true;
			// The field is shown only while no friend code is bound.
			editText.setVisible(!handler.bound);
		}
		if (handler.bindEnable) {
			handler.bindEnable = false;
			WaitingShow.cancel();
			if (handler.bindOption == 0) {
				// On success the field is hidden so that a second code cannot be typed.
				editText.setVisible(false);
				MessageManager.getInstance().addMessageItem(
						new MessageItem(Strings.format(R.string.invfri_done, handler.bindGold)));
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(handler.bindError));
			}
		}
	}

	protected void drawPanel(Graphics g) {
		if (!loaded) {
			return;
		}
		HighGraphics.drawString(g, Strings.format(R.string.invfri_code, handler.myCode), X + 40, Y + 80, 0xffff00);
		HighGraphics.drawString(g, Strings.format(R.string.invfri_count, handler.invitedCount), X + 40, Y + 120,
				0xffffff);
		HighGraphics.drawString(g, handler.bound ? Strings.getString(R.string.invfri_bound)
				: Strings.format(R.string.invfri_reward, handler.bindReward), X + 40, Y + 200, 0x99ccff);
	}

	protected void onButton(int index) {
		// Taps are ignored before the info arrives and after a code is bound.
		if (!loaded || handler.bound) {
			return;
		}
		String code = editText.getInputStr().trim();
		// An empty code shows the hint as a message and sends nothing.
		if (code.length() == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.invfri_hint)));
			return;
		}
		handler.bindEnable = false;
		handler.reqBindCode(code);
		WaitingShow.show();
	}

	public void resume() {
		// Puts the native field back on the screen if the views were cleared while the game was
		// away.
		editText.resume();
	}

	public void destroy() {
		super.destroy();
		// The null check lets destroy run more than once without failing.
		if (editText != null) {
			editText.destroy();
			editText = null;
		}
	}
}
