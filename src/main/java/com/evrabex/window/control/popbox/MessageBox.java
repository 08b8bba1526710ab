/*
 * Lays out a centred box on the 800 by 480 screen in one of two modes: wrapped text over one or
 * two buttons, or a content panel with a close button. Each init clears and re-adds the buttons,
 * so a box can be reused by calling init again. A button tap goes from btnLayout back into
 * eventCallback here, which turns the button index into the result sent to the owner. The content
 * gets a press first, and the buttons only when it declines.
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
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A message with its buttons. init(text, 1, color) has one button that reports EventResult(0,
 * value); type 2 one button that reports EventResult(1); a query (initQuery, or type -2 with a
 * value) a confirm button, EventResult(0, value), and a cancel button, EventResult(1).
 * init(BoxDraw) shows a content panel with a close button, EventResult(1).
 */
public class MessageBox extends PopBox implements IAbsoluteLayoutItem, IEventCallback {

	public static final byte TYPE_OK = 1;
	public static final byte TYPE_TIP = 2;
	public static final byte TYPE_QUERY = -2;

	/**
	 * Text wraps at WIDTH - 60, so lines are at most 360 wide.
	 */
	private static final int WIDTH = 420;
	private static final int BTN_W = 120;
	private static final int BTN_H = 46;

	private MultiText text;
	private int textColor;
	private byte type;
	private byte value;
	private BoxDraw content;
	private Image imgBtn, imgClose, imgTitleIcon;
	private ButtonLayout btnLayout;

	public MessageBox() {
		boxes.loadBoxPop();
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_b);
		// The draw rectangle starts at (0, 0), so the button boxes added below are in screen
		// coordinates.
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	public MessageBox(IEventCallback eventCallback) {
		this();
		this.eventCallback = eventCallback;
	}

	public void init(String str, byte type, int color) {
		init(str, color, (byte) 0, type);
	}

	public void init(String str, int color, byte value, byte type) {
		this.type = type;
		this.value = value;
		textColor = color;
		text = MultiText.parse(str, SimpleUtil.SMALL_FONT, WIDTH - 60);
		// Room for the text lines plus 130 for the top margin and the button row; for example,
		// three lines with a 24-pixel font give 202, so the box's top is at 139.
		int h = text.getLineCount() * SimpleUtil.SMALL_FONT_HEIGHT + 130;
		// Centres the box: its x is 400 - 210 = 190.
		setBoxRectangle(400 - WIDTH / 2, 240 - h / 2, WIDTH, h);
		btnLayout.removeALl();
		// The button row sits 20 above the box's bottom edge.
		int by = rectY + rectH - BTN_H - 20;
		if (type == TYPE_QUERY) {
			// Index 0, the confirm button, is left at the quarter point (x 235); index 1, cancel,
			// is at three quarters (x 445).
			btnLayout.addItem(rectX + rectW / 4 - BTN_W / 2, by, BTN_W, BTN_H);
			btnLayout.addItem(rectX + rectW * 3 / 4 - BTN_W / 2, by, BTN_W, BTN_H);
		} else {
			btnLayout.addItem(400 - BTN_W / 2, by, BTN_W, BTN_H);
		}
	}

	public void initQuery(String str) {
		init(str, 0xffffff, (byte) 0, TYPE_QUERY);
	}

	/**
	 * The box is 40 wider and 60 taller than the content, which sits 20 in and 40 down; the close
	 * button is the right half of the close image's width, flush with the box's right edge.
	 */
	public void init(BoxDraw content) {
		this.content = content;
		setBoxRectangle(400 - (content.rect.w + 40) / 2, 240 - (content.rect.h + 60) / 2,
				content.rect.w + 40, content.rect.h + 60);
		content.rect.x = rectX + 20;
		content.rect.y = rectY + 40;
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		btnLayout.removeALl();
		btnLayout.addItem(rectX + rectW - imgClose.getWidth() / 2, rectY, imgClose.getWidth() / 2,
				imgClose.getHeight());
		// The content is initialised only after its final position is set.
		content.init();
	}

	public void setTitleIcon(int drawableId) {
		imgTitleIcon = ImagesUtil.createImage(drawableId);
	}

	/**
	 * The parent hides the box and closes the host activity before the images and content are
	 * released.
	 */
	public void destroy() {
		super.destroy();
		boxes.destroyBoxPop();
		if (imgBtn != null) {
			imgBtn.recycle();
			imgBtn = null;
		}
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
		}
		if (imgTitleIcon != null) {
			imgTitleIcon.recycle();
			imgTitleIcon = null;
		}
		if (content != null) {
			content.destroy();
		}
	}

	public void doing() {
		if (content != null) {
			content.doing();
		}
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		super.draw(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP, rectX, rectY, rectW, rectH);
		HighGraphics.drawImage(g, imgTitleIcon, rectX + 10, rectY + 6);
		if (content != null) {
			content.draw(g);
		} else if (text != null) {
			g.setFont(SimpleUtil.SMALL_FONT);
			for (int i = 0; i < text.getLineCount(); i++) {
				// Each line is centred on x 400 on its own.
				text.drawLine(g, i, 400 - text.getLineLength(i, SimpleUtil.SMALL_FONT) / 2,
						rectY + 40 + i * SimpleUtil.SMALL_FONT_HEIGHT, textColor);
			}
		}
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (content != null) {
			// The close image holds two frames side by side; the right one shows while pressed.
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		// The button image stacks two frames; the lower half shows while pressed.
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
		// Single-button boxes also show the confirm label.
		String label = Strings.getString(index == 0 ? R.string.btn_sure : R.string.btn_cancel);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, label, 0, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
				0xffffff, 0x1c3d63, Graphics.HCENTER | Graphics.TOP);
	}

	public void eventCallback(EventResult result, Object source) {
		if (eventCallback == null) {
			return;
		}
		// Only button 0 of a text box that is not TYPE_TIP reports the value; for example, cancel
		// in a query box, any TYPE_TIP button and the content's close button all report
		// EventResult(1).
		if (content == null && result.value == 0 && type != TYPE_TIP) {
			eventCallback.eventCallback(new EventResult(0, value), this);
		} else {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	public boolean pointerPressed(int x, int y) {
		// When the content claims the press, the buttons start no press, so the release cannot
		// trigger them.
		if (content == null || !content.pointerPressed(x, y)) {
			btnLayout.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (content != null) {
			content.pointerDragged(x, y);
		}
		// The buttons ignore drags and releases unless a press began on one of them.
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (content != null) {
			content.pointerReleased(x, y);
		}
		btnLayout.pointerReleased(x, y);
	}
}
