/*
 * A modal card over the battle for one role. paint reads the role's GamePlayerVo on every frame.
 * It stacks the name, level, fighting power, HP and an optional VIP row from y 130 downward. A
 * press followed by a release anywhere closes the card through eventCallback with code 1. destroy
 * clears the role's VS selection.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * A player's card over the battle (a tap on its bar of the VS strip): name, level, VIP, fighting
 * power and HP. A tap anywhere closes it.
 */
public class ViewPlayer extends Activity {

	private BattleController battle;
	private BattleRole role;
	/**
	 * A release counts only after a press has reached this card.
	 */
	private boolean pressed;

	public ViewPlayer(BattleController battle, BattleRole role) {
		this.battle = battle;
		this.role = role;
	}

	public BattleRole getRole() {
		return role;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Clears the VS bar's selection however the card was closed.
		role.setVsSelected(false);
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x60, 0x000000);
		HighGraphics.fillRect(g, 250, 110, 300, 240, 0xff, 0x303848);
		// The card reads vo's fields directly, so the role must have player data.
		GamePlayerVo vo = role.getPlayer();
		g.setFont(SimpleUtil.SMALL_FONT);
		// Each row is the font height plus 8 px apart.
		int lh = SimpleUtil.SMALL_FONT_HEIGHT + 8;
		int y = 130;
		UIUtil.drawTraceString(g, role.getName(), 0, 400, y, 0xffe187, 0, Graphics.TOP | Graphics.HCENTER);
		y += lh;
		ImagesUtil.drawRoleLevel(g, vo.level, 400, y);
		y += lh;
		String[] pro = Strings.getStringArray(R.array.user_pro);
		// The label is entry 7 of the user_pro string array.
		UIUtil.drawTraceString(g, pro[7] + ":" + vo.fighting, 0, 400, y, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		y += lh;
		// Shows the role's displayed HP against its maximum.
		UIUtil.drawTraceString(g, Strings.format(R.string.battle_view_hp, role.getDrawHp(), role.getHpMax()), 0, 400, y,
				0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		y += lh;
		// The VIP row is drawn only for a VIP level above 0.
		if (vo.vipLevel > 0) {
			UIUtil.drawTraceString(g, "VIP " + vo.vipLevel, 0, 400, y, 0xffd040, 0, Graphics.TOP | Graphics.HCENTER);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		pressed = true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (pressed) {
			pressed = false;
			// Sends event code 1 to the battle, which handles closing the card.
			battle.eventCallback(new EventResult(1), this);
		}
	}
}
