/*
 * The rules text is wrapped into lines once, in the constructor, and shown one line per row of a
 * scrolling list. The list calls drawLine for each visible row.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;

/**
 * The VIP rules, a scrolling text.
 */
public class VipRules extends VipContent implements IListDrawLine {

	private MultiText mt;
	private RectList list;

	public VipRules(VipView vipView) {
		super(vipView);
		// Lines wrap at 500 px, a little inside the list's 520 px width.
		mt = MultiText.parse(VipIntroData.vipRules, SimpleUtil.SMALL_FONT, 500);
		// The list holds one row per wrapped line, each row the small font's height.
		list = new RectList(drawRect.x + 36, drawRect.y + 104, 520, 240, mt.getLineCount(),
				SimpleUtil.SMALL_FONT_HEIGHT, true);
		list.setListDrawLine(this);
	}

	public void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		g.setFont(SimpleUtil.SMALL_FONT);
		mt.drawLine(g, index, x, y, 0xffffff);
	}

	public void destroy() {
		super.destroy();
		list.destroy();
	}

	public void doing() {
		list.doing();
	}

	public void draw(Graphics g) {
		list.draw(g);
	}

	public boolean pointerPressed(int x, int y) {
		list.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
}
