/*
 * Shows a short word over a role in a chosen colour. It rises and ends on RoleEffect's 20-frame
 * timer.
 */
package com.evrabex.game.battle.role.effect;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

/**
 * A word over the role in a colour.
 */
public class RoleText extends RoleEffect {

	private String text;
	private int color;

	public RoleText(BattleRole role, String text, int color) {
		super(role);
		this.text = text;
		this.color = color;
	}

	public String getText() {
		return text;
	}

	@Override
	public void draw(Graphics g) {
		// The font is set on every draw because the shared Graphics may hold another font from
		// earlier drawing.
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, text, 0, role.getScreenX(), getY(), color, 0, Graphics.TOP | Graphics.HCENTER);
	}
}
