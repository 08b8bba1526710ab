/*
 * Shows a pop-up box with up to two buttons and reports which one was pressed to an event
 * callback. Each button is identified by a byte flag, and FLAG_NULL means the slot is empty. A
 * ButtonLayout holds the buttons, draws them through drawLayoutItem and sends presses back to
 * eventCallback. There, value 0 maps to the left button and value 1 to the right. init must run
 * initFlag, initRect and initBtn in that order, because initBtn places the buttons from the
 * rectangle that initRect sets.
 */
package com.evrabex.window.control.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InfoBox extends PopBox implements IEventCallback, ILayoutBackground, IAbsoluteLayoutItem {

	public static final byte FLAG_NULL = 0;

	protected ButtonLayout btnLayout;
	protected byte leftFlag;
	protected byte rightFlag;

	protected byte btnType;

	protected Image imgBtnBg1, imgBtnBg2;

	public InfoBox() {
		if (imgBtnBg1 == null) {
			imgBtnBg1 = ImagesUtil.createImage(R.drawable.btn_2t_b);
			imgBtnBg2 = ImagesUtil.createImage(R.drawable.btn_2t_y);
		}
		// Paired with destroyBoxPop in destroy.
		boxes.loadBoxPop();
		btnLayout = new ButtonLayout(this, this);
		btnLayout.setIEventCallback(this);
		// The layout covers the whole 800x480 drawing area.
		btnLayout.setDrawRect(0, 0, 800, 480);
	}

	public InfoBox(IEventCallback eventCallback) {
		this();
		this.eventCallback = eventCallback;
	}

	public void callbackLeft() {
		// An empty slot sends nothing. Otherwise the owner gets event 0 with the flag as its value
		// and this box as the source.
		if (leftFlag != FLAG_NULL) {
			if (eventCallback != null)
				eventCallback.eventCallback(new EventResult(0, leftFlag), this);
		}
	}

	public void callbackRight() {
		if (rightFlag != FLAG_NULL) {
			if (eventCallback != null)
				eventCallback.eventCallback(new EventResult(0, rightFlag), this);
		}
	}

	public void destroy() {
		super.destroy();
		// The null check lets a second destroy call skip the recycle. Both images are released
		// together because they are always loaded together.
		if (imgBtnBg1 != null) {
			imgBtnBg1.recycle();
			imgBtnBg1 = null;
			imgBtnBg2.recycle();
			imgBtnBg2 = null;
		}
		boxes.destroyBoxPop();
	}

	protected void drawBackground(Graphics g) {
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY, rectW, rectH);

	}

	public void drawBackground(Graphics g, int x, int y, int w, int h) {
	}

	protected void drawBtn(Graphics g, int flag, int bX, int bY, int bW, int bH, boolean pressed, boolean left) {
		drawBtn(g, flag, bX, bY, bW, bH, pressed, left, false);
	}

	protected void drawBtn(Graphics g, int flag, int bX, int bY, int bW, int bH, boolean pressed, boolean left, boolean enable) {
		if (flag != FLAG_NULL) {

			// Each image holds two frames stacked vertically, and both use the size of imgBtnBg1.
			// An unpressed button shows the top half (source y 0), and a pressed one shows the
			// bottom half (source y height/2). The frame is centred on the button. A true enable
			// passes the gray paint; false passes null.
			HighGraphics.drawImage(g, left ? imgBtnBg1 : imgBtnBg2, bX + bW / 2, bY + bH / 2, 0,
					pressed ? imgBtnBg1.getHeight() / 2 : 0, imgBtnBg1.getWidth(), imgBtnBg1.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER, enable ? UIUtil.getGrayPaint() : null);
		}
	}

	public void drawLayoutItem(Graphics g, int index, int bX, int bY, int bW, int bH, boolean pressed) {
		switch (index) {
			case 0:
				drawBtn(g, leftFlag, bX, bY, bW, bH, pressed, true);
				break;
			case 1:
				drawBtn(g, rightFlag, bX, bY, bW, bH, pressed, false);
				break;
		}
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout) {
			switch (result.event) {
				case 0:
					switch (result.value) {
						case 0:
							callbackLeft();
							break;
						case 1:
							callbackRight();
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	public Rectangle getBtnRect(int index) {
		// Slots sit at quarter steps of the width. With rectW 296, index 0 gives rectX+38 and
		// index 1 gives rectX+112, each 73x45 and 55 px above the bottom edge.
		int bX = rectX + ((index + 1) * rectW / 4) - 36;
		int bY = rectY + rectH - 55;
		return new Rectangle(bX, bY, 73, 45);
	}

	public byte getLeftFlag() {
		return leftFlag;
	}

	public byte getRightFlag() {
		return rightFlag;
	}

	public void init(byte flag) {
		init(flag, FLAG_NULL);
	}

	public void init(byte left, byte right) {
		initFlag(left, right);
		initRect();
		initBtn();
	}

	protected void initBtn() {
		btnLayout.removeALl();
		// Two items are always added, so indices 0 and 1 stay fixed for drawLayoutItem and
		// eventCallback. With both flags empty, both items go in the centre with a false last
		// argument. With one flag set, initFlag has already moved it to the left, so item 0 is the
		// plain centred button. With both set and rectW 296, the buttons sit at rectX+38 and
		// rectX+186.
		if (rightFlag == FLAG_NULL || leftFlag == FLAG_NULL) {
			if (rightFlag == FLAG_NULL && leftFlag == FLAG_NULL) {
				btnLayout.addItem(rectX + (rectW / 2) - 36, rectY + rectH - 55, 73, 45, false);
				btnLayout.addItem(rectX + (rectW / 2) - 36, rectY + rectH - 55, 73, 45, false);
			} else {
				btnLayout.addItem(rectX + (rectW / 2) - 36, rectY + rectH - 55, 73, 45);
				btnLayout.addItem(rectX + (rectW / 2) - 36, rectY + rectH - 55, 73, 45, false);
			}
		} else {
			btnLayout.addItem(rectX + (rectW / 4) - 36, rectY + rectH - 55, 73, 45);
			btnLayout.addItem(rectX + (rectW * 3 / 4) - 36, rectY + rectH - 55, 73, 45);
		}
	}

	protected void initFlag(byte left, byte right) {
		// a single button always goes to the left slot
		if (left == FLAG_NULL && right != FLAG_NULL) {
			left = right;
			right = FLAG_NULL;
		}
		leftFlag = left;
		rightFlag = right;
	}

	/**
	 * Left empty here, so init leaves the rectangle as it already was.
	 */
	protected void initRect() {
	}

	public void pointerDragged(int x, int y) {
		if (visible) {
			btnLayout.pointerDragged(x, y);
		}
	}

	public boolean pointerPressed(int x, int y) {
		if (visible) {
			btnLayout.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (visible) {
			btnLayout.pointerReleased(x, y);
		}
	}

	/**
	 * Only the field changes, and the buttons are not repositioned until init runs again.
	 */
	public void setLeftFlag(byte leftFlag) {
		this.leftFlag = leftFlag;
	}

	public void setRightFlag(byte rightFlag) {
		this.rightFlag = rightFlag;
	}

}
