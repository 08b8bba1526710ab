package com.evrabex.game.user.show;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.game.sociaty.SociatyView;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.square.set.Setting;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.skill.SkillView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu at the bottom of the square's screens: the menu button at the right end opens or
 * closes a row of buttons to its left (community, chat, legion, settings, bag, skills), each
 * opening its screen over the activity. (x, y) is the bottom-left corner of the screen part it uses.
 */
public class MenuShow extends Control implements IAbsoluteLayoutItem, IEventCallback {

	public static final int	BTN_W			= 76;
	public static final int	BTN_H			= 70;

	public static final int	ITEM_MENU		= 0;
	public static final int	ITEM_COMMUNITY	= 1;
	public static final int	ITEM_CHAT		= 2;
	public static final int	ITEM_SOCIATY	= 3;
	public static final int	ITEM_SETTING	= 4;
	public static final int	ITEM_BAG		= 5;
	public static final int	ITEM_SKILL		= 6;

	private Activity		activity;
	private ButtonLayout	btnLayout;
	private Image			menuBtn;
	private boolean			open;
	private String[]		names			= Strings.getStringArray(R.array.menu_items);

	public MenuShow(Activity activity, int x, int y) {
		this.activity = activity;
		menuBtn = ImagesUtil.createImage(R.drawable.menu_btn);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		int by = y - BTN_H;
		// the menu button at the right end, then the row leftwards
		btnLayout.addItem(x + 710, by, BTN_W, BTN_H);
		for (int i = 1; i < names.length; i++) {
			btnLayout.addItem(x + 710 - i * (BTN_W + 6), by, BTN_W, BTN_H, false);
		}
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
		for (int i = 1; i < names.length; i++) {
			btnLayout.setItemVisible(i, open);
		}
	}

	public void destroy() {
		if (menuBtn != null) {
			menuBtn.recycle();
			menuBtn = null;
		}
		btnLayout.removeALl();
	}

	public void draw(Graphics g) {
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// two frames side by side: normal, pressed
		HighGraphics.drawImage(g, menuBtn, x, y, pressed ? w : 0, 0, w, h);
		String label = index == ITEM_MENU && open ? "X" : names[index];
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, label, x + w / 2, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				pressed ? 0xffff00 : 0xffffff);
		if (index == ITEM_MENU && SkillArray.getInstance().isHasStudySkill()) {
			// the sign that a skill can be studied
			String sign = Strings.getString(R.string.menu_study_skill);
			int sw = SimpleUtil.SSMALL_FONT.stringWidth(sign) + 6;
			HighGraphics.fillRect(g, x + w - sw, y, sw, SimpleUtil.SSMALL_FONT_HEIGHT + 2, 0xd02020);
			HighGraphics.drawString(g, sign, x + w - sw / 2, y + 1, Graphics.HCENTER, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void eventCallback(EventResult result, Object source) {
		if (result.event != 0) {
			return;
		}
		switch (result.value) {
		case ITEM_MENU:
			setOpen(!open);
			return;
		case ITEM_COMMUNITY:
			// the community has this menu too: it is not opened over itself
			if (!(activity instanceof CInfoView)) {
				activity.show(new CInfoView(CInfoView.STATE_ONLINE));
			}
			break;
		case ITEM_CHAT:
			activity.show(new ChatRoom(null));
			break;
		case ITEM_SOCIATY:
			activity.show(new SociatyView());
			break;
		case ITEM_SETTING:
			activity.show(new Setting(true));
			break;
		case ITEM_BAG:
			activity.show(new BagView());
			break;
		case ITEM_SKILL:
			activity.show(new SkillView());
			break;
		}
		setOpen(false);
	}

	/** True when the touch is on a button. */
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return btnLayout.isPressed();
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
