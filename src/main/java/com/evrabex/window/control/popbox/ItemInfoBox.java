package com.evrabex.window.control.popbox;

import com.facebook.android.R;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

/**
 * An item's details (name in its quality colour, kind, count, binding, time left, strength) with
 * the item box's buttons. setLocation puts the box's left edge at x, beside a list. Unless only
 * presses on the box itself count, a touch outside it goes on to the screen below, so that another
 * item of the list can be picked while the box shows.
 */
public class ItemInfoBox extends ItemBox {

	private static final int	LINE_W		= 240;

	protected ItemValue			itemValue;

	/** Only presses on the box count; else a touch outside it goes to the screen below. */
	protected boolean			isOnlySelfPress	= true;

	/** The left edge of the box; -1 centres it. */
	private int					locationX		= -1;

	private MultiText			info;

	/** The touch began outside the box and goes to the screen below. */
	private boolean				passing;

	public ItemInfoBox(ItemValue itemValue) {
		this.itemValue = itemValue;
	}

	public ItemValue getItemValue() {
		return itemValue;
	}

	public void setLocation(int x) {
		locationX = x;
	}

	/** Shows another item at another place; init places the buttons again. */
	public void resumeValue(int x, ItemValue itemValue) {
		locationX = x;
		this.itemValue = itemValue;
	}

	public void setOnlySelfPress(boolean isOnlySelfPress) {
		this.isOnlySelfPress = isOnlySelfPress;
	}

	/** The lines under the name. */
	private String getInfoText() {
		ItemBase base = itemValue.getItemBase();
		String[] texts = Strings.getStringArray(R.array.user_item_info);
		StringBuilder sb = new StringBuilder();
		sb.append(texts[0]).append(getKindName(base));
		sb.append("/m").append(texts[1]).append(itemValue.getCount());
		if (base.strengthLevel > 0) {
			sb.append("/m").append(texts[2]).append(base.strengthLevel);
		}
		if (base.appendLevel > 0) {
			sb.append("/m").append(texts[7]).append(base.appendLevel);
		}
		if (base.isShield()) {
			sb.append("/m").append(texts[8]).append(base.shieldValue);
		}
		sb.append("/m").append(base.isBind() ? texts[3] : texts[4]);
		if (itemValue.isExired()) {
			sb.append("/m").append(texts[5]);
		} else if (itemValue.getRemainTime() > 0) {
			sb.append("/m").append(String.format(texts[6], (itemValue.getRemainTime() + 1439) / 1440));
		}
		return sb.toString();
	}

	private static String getKindName(ItemBase base) {
		String[] kinds = Strings.getStringArray(R.array.user_item_kinds);
		if (base.getPtype() == 4) {
			String[] stones = Strings.getStringArray(R.array.user_stone_kinds);
			if (base.getSubtype() >= 1 && base.getSubtype() <= stones.length) {
				return stones[base.getSubtype() - 1];
			}
		}
		return base.getPtype() >= 0 && base.getPtype() < kinds.length ? kinds[base.getPtype()] : kinds[0];
	}

	protected void initRect() {
		info = MultiText.parse(getInfoText(), SimpleUtil.SSMALL_FONT, LINE_W);
		infoHeight = 40 + info.getLineCount() * SimpleUtil.SSMALL_FONT_HEIGHT;
		super.initRect();
		if (locationX >= 0) {
			rectX = locationX;
		}
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		super.draw(g);
		HighGraphics.clipGame(g);
		int top = rectY + 66;
		itemValue.draw(g, rectX + 48, top + 20, true);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, itemValue.getItemBase().getName(), rectX + 84, top + 8,
				Graphics.LEFT | Graphics.TOP, ItemValue.getQualityColor(itemValue.getItemBase().getQuality()));
		g.setFont(SimpleUtil.SSMALL_FONT);
		info.draw(g, rectX + 28, top + 50, SimpleUtil.SSMALL_FONT_HEIGHT, 0xffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public boolean pointerPressed(int x, int y) {
		boolean in = Rectangle.isIn(x, y, rectX, rectY, rectW, rectH) || btnLayout.getIndex(x, y) != -1;
		passing = !in && !isOnlySelfPress && activity != null && activity.getParent() != null;
		if (passing) {
			activity.getParent().pointerPressed(x, y);
			return false;
		}
		return super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (passing) {
			activity.getParent().pointerDragged(x, y);
		} else {
			super.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (passing) {
			passing = false;
			if (activity != null && activity.getParent() != null) {
				activity.getParent().pointerReleased(x, y);
			}
		} else {
			super.pointerReleased(x, y);
		}
	}

	/** The box as placed, for the owner to line things up with. */
	public Rectangle getRect() {
		return new Rectangle(rectX, rectY, rectW, rectH);
	}
}
