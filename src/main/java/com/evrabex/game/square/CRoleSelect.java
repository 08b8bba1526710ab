/*
 * Shows a box with one name field. The confirm button sends a find-role request, and doing() polls
 * the item handler's reply flag each frame; on a found role it stores the id and name and reports
 * them. doing() also has to run for the typed text to reach nameText at all, through
 * EditTextChangeCheck.
 */
package com.evrabex.game.square;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Strings;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.InfoBox;

import javax.microedition.lcdui.Graphics;

/**
 * Chooses the role that a gift goes to: the player types the role's name and the server finds
 * it. Reports EventResult(0, selectId) when found; the name stays in selectName.
 */
public class CRoleSelect extends InfoBox {

	public static final byte FLAG_SELECT = 1;

	public int selectId;

	public String selectName = "";

	private EditTextShow nameText;

	private ItemHandler itemHandler = ConnPool.getItemHandler();

	public CRoleSelect() {
		init(FLAG_SELECT);
	}

	protected void initRect() {
		rectW = 360;
		rectH = 180;
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		// The 360x180 box is centred on the 800x480 screen, giving rectX 220 and rectY 150. The
		// field is inset 40 px on both sides, sits 60 px below the top and takes at most 12
		// characters.
		nameText = new EditTextShow("", new Rectangle(rectX + 40, rectY + 60, rectW - 80, 32), 12);
	}

	public void callbackLeft() {
		// A name that is empty, or only spaces, sends no request.
		String name = nameText.getInputStr().trim();
		if (name.length() > 0) {
			// The flag is cleared before sending so that doing() reacts only to the reply to this
			// request.
			itemHandler.findRoleEnable = false;
			itemHandler.reqFindRole(name);
			WaitingShow.show();
		}
	}

	public void doing() {
		// Copies what the native field holds into nameText; without it getInputStr() keeps its
		// starting text.
		EditTextChangeCheck.getInstance().checkChange();
		if (itemHandler.findRoleEnable) {
			itemHandler.findRoleEnable = false;
			WaitingShow.cancel();
			// Any nonzero option only removes the waiting indicator. Nothing is reported and the
			// box stays open for another name.
			if (itemHandler.findRoleOption == 0) {
				selectId = itemHandler.findRoleId;
				selectName = itemHandler.findRoleName;
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0, selectId), this);
				}
			}
		}
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		super.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, Strings.getString(R.string.user_gift_to), 400, rectY + 24, Graphics.HCENTER,
				0xffffff);
		btnLayout.draw(g);
	}

	protected void drawBtn(Graphics g, int flag, int x, int y, int w, int h, boolean p, boolean left, boolean enable) {
		super.drawBtn(g, flag, x, y, w, h, p, left, enable);
		// Only a real button gets the confirm label.
		if (flag != FLAG_NULL) {
			HighGraphics.drawString(g, Strings.getString(R.string.btn_sure), x + w / 2, y + h / 2 - 10,
					Graphics.HCENTER, 0xffffff);
		}
	}

	public void destroy() {
		super.destroy();
		// Takes the native field off the screen and out of the per-frame text check.
		nameText.destroy();
	}
}
