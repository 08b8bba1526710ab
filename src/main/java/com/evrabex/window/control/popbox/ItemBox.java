/*
 * Shows an item's action box. It adds a winged header, text labels on the buttons and a close
 * button above the top edge. The box is 296 px wide and centred on an 800x480 area. Its height is
 * minHeight plus infoHeight. minHeight is 120 when there are no action buttons and 180 when there
 * are any. The close button is layout item 2, added after the two inherited slots. A press on it
 * calls closeBox, and presses on the other two are still passed on as flags.
 */
package com.evrabex.window.control.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemBox extends InfoBox {
	public static final byte FLAG_USE = 51; // 使用
	public static final byte FLAG_EQUIP = 52; // 装备
	public static final byte FLAG_UNLOAD = 53; // 卸载
	public static final byte FLAG_SALE = 54; // 售卖
	public static final byte FLAG_RENEWALS = 55; // 续期
	public static final byte FLAG_REMOVE = 56; // 移除已镶嵌

	public static final byte FLAG_OK = 57; // 确定
	public static final byte FLAG_OPEN = 58; // 打开

	public static final byte FLAG_INLAY = 59; // 镶嵌

	public static final byte FLAG_HIDE_FASHION = 60; // 隐藏时装
	public static final byte FLAG_SHOW_FASHION = 61; // 显示时装

	public static final byte FLAG_REPAIRMEN=62;//装备修复
	/**
	 * Extra height for the item's details, added to minHeight by initRect. This class only reads
	 * it.
	 */
	protected int infoHeight;
	protected int minHeight;

	protected IAbsoluteLayoutItem item;
	protected AbsoluteLayout layout;

	protected Image imgBtnClose, imgBoxWing;

	public ItemBox() {
		rectW = 296;
		imgBtnClose = ImagesUtil.createImage(R.drawable.box_close);
		imgBoxWing = ImagesUtil.createImage(R.drawable.box_wing);
	}

	public ItemBox(IEventCallback eventCallback) {
		this();
		this.eventCallback = eventCallback;
	}

	public void callbackRight() {
		if (rightFlag != FLAG_NULL) {
			if (eventCallback != null)
				eventCallback.eventCallback(new EventResult(0, rightFlag), this);
		}
	}

	public void destroy() {
		super.destroy();
		if (imgBtnClose != null) {
			imgBtnClose.recycle();
			imgBtnClose = null;
			imgBoxWing.recycle();
			imgBoxWing = null;
		}
	}

	public void draw(Graphics g) {
		if (visible) {
			super.draw(g);
			// Resets the clip to the full 800x480 area before the item layout and the buttons are
			// drawn.
			g.setClip(0, 0, 800, 480);
			if (layout != null)
				layout.draw(g);
			btnLayout.draw(g);
		}
	}

	protected void drawBackground(Graphics g) {
		// The panel starts 33 px below rectY, leaving room for the wing header. The header is
		// drawn 36 px above rectY from three 122x99 pieces of the wing image, at source x 0, 123
		// and 246. The left piece sticks out 44 px past the left edge and the right piece,
		// anchored RIGHT, sticks out 44 px past the right edge. A stretched strip fills the span
		// between them.
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY + 33, rectW, rectH - 33);
		HighGraphics.drawFillImage(g, imgBoxWing, rectX + 78, rectY - 36, rectW - 88, 99, 105, 0, 15, 99);
		HighGraphics.drawImage(g, imgBoxWing, rectX - 44, rectY - 36, 0, 0, 122, 99);
		HighGraphics.drawImage(g, imgBoxWing, rectX + rectW / 2, rectY - 36, 123, 0, 122, 99, Graphics.HCENTER);
		HighGraphics.drawImage(g, imgBoxWing, rectX + rectW + 44, rectY - 36, 246, 0, 122, 99, Graphics.RIGHT);
	}

	protected void drawBtn(Graphics g, int flag, int bX, int bY, int bW, int bH, boolean pressed, boolean left, boolean enable) {
		super.drawBtn(g, flag, bX, bY, bW, bH, pressed, left, enable);
		if (flag != FLAG_NULL) {
			String str = "";
			// A flag with no case here leaves the label empty.
			switch (flag) {
				case FLAG_USE:
					str = Strings.getString(R.string.window_itembox1);
					break;
				case FLAG_EQUIP:
					str = Strings.getString(R.string.window_itembox2);
					break;
				case FLAG_UNLOAD:
					str = Strings.getString(R.string.window_itembox3);
					break;
				case FLAG_SALE:
					str = Strings.getString(R.string.window_itembox4);
					break;
				case FLAG_RENEWALS:
					str = Strings.getString(R.string.window_itembox5);
					break;
				case FLAG_REMOVE:
					str = Strings.getString(R.string.window_itembox6);
					break;
				case FLAG_OK:
					str = Strings.getString(R.string.window_itembox7);
					break;
				case FLAG_OPEN:
					str = Strings.getString(R.string.window_itembox8);
					break;
				case FLAG_INLAY:
					str = Strings.getString(R.string.window_itembox9);
					break;
				case FLAG_HIDE_FASHION:
					str = Strings.getString(R.string.window_itembox11);
					break;
				case FLAG_SHOW_FASHION:
					str = Strings.getString(R.string.window_itembox10);
					break;
				case FLAG_REPAIRMEN:
					str=Strings.getString(R.string.pet_equipRepair);
					break;
			}
			// A true enable draws a plain white label 10 px above the centre. Otherwise the label
			// is traced in white with a second colour, 0x203b0e for the left button and 0x644529
			// for the right.
			if (enable)
				HighGraphics.drawString(g, str, bX + bW / 2, bY + bH / 2 - 10, Graphics.HCENTER, 0xFFFFFF);
			else
				UIUtil.drawTraceString(g, str, 0, bX + bW / 2, bY + bH / 2 - 10, 0xFFFFFF, left ? 0x203b0e : 0x644529,
						Graphics.HCENTER);
		}
	}

	public void drawLayoutItem(Graphics g, int index, int bX, int bY, int bW, int bH, boolean pressed) {
		super.drawLayoutItem(g, index, bX, bY, bW, bH, pressed);
		switch (index) {
			case 2:
				// The close image holds two 60x58 frames side by side. A pressed button shows the
				// frame at source x 60. The image is centred horizontally, 10 px below the item's
				// top.
				HighGraphics.drawImage(g, imgBtnClose, bX + bW / 2, bY + 10, pressed ? 60 : 0, 0, 60, 58, Graphics.HCENTER);
				break;
		}
	}

	public void eventCallback(EventResult result, Object source) {
		// The superclass handles values 0 and 1, and only value 2, the close button, is handled
		// here.
		super.eventCallback(result, source);
		if (source == btnLayout) {
			switch (result.event) {
				case 0:
					switch (result.value) {
						case 2:
							closeBox();
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	protected void initBtn() {
		super.initBtn();
		// Added last, so it becomes index 2. With rectX 252 it covers x 350 to 450, starting 31 px
		// above rectY.
		btnLayout.addItem(rectX + rectW / 2 - 50, rectY - 31, 100, 100);
	}

	protected void initRect() {
		if (leftFlag == FLAG_NULL && rightFlag == FLAG_NULL) {
			minHeight = 120;
		} else {
			minHeight = 180;
		}
		// Example with flags set and infoHeight 100: rectH is 280, rectX is 400-148 = 252 and
		// rectY is 240-140 = 100.
		rectX = 400 - rectW / 2;
		rectH = minHeight + infoHeight;
		rectY = 240 - rectH / 2;
	}

}
