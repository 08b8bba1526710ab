/*
 * The VIP window's pages, tabs and buttons are built in the constructor, which then asks for the
 * role's VIP state. Each frame, doing() drops the waiting indicator once the handler's update flag
 * is up and runs the selected page. It also shows the action button only on the open page while
 * another level can be opened. Every touch is passed to the tabs, the buttons and the selected
 * page. A button press goes back to eventCallback here. destroy releases everything once, guarded
 * by imgBtn.
 */
package com.evrabex.game.user.vip;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.content.OpenVipSelf;
import com.evrabex.game.user.vip.content.VipContent;
import com.evrabex.game.user.vip.content.VipPrivilege;
import com.evrabex.game.user.vip.content.VipRules;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The VIP window: pages to open the next VIP level, the privileges per level and the rules. It
 * asks the server for the role's VIP state when it opens. The close button or the back key reports
 * EventResult(1) and takes the window away (its owner, the top bar, keeps nothing of it).
 */
public class VipView extends PopBox implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * These ids are the tabs' selected IDs and index pages, so they follow the order of the pages
	 * array.
	 */
	public static final int		PAGE_OPEN	= 0;
	public static final int		PAGE_PRI	= 1;
	public static final int		PAGE_RULES	= 2;

	/**
	 * Button indices in btnLayout, in the order the two items are added.
	 */
	private static final int	BTN_ACTION	= 0;
	private static final int	BTN_CLOSE	= 1;

	private ItemHandler			itemHandler	= ConnPool.getItemHandler();
	private VipContent[]		pages;
	private TabChange			tabs;
	private ButtonLayout		btnLayout;
	private Image				imgBtn, imgClose;

	public VipView() {
		// The box must be placed before the pages are built, because each page copies getRect() in
		// its constructor.
		setBoxRectangle(100, 40, 600, 410);
		boxes.loadBoxPop2();
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_y);
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		// This must run before the pages are built; VipRules parses VipIntroData.vipRules in its
		// constructor.
		VipIntroData.init();
		pages = new VipContent[] { new OpenVipSelf(this), new VipPrivilege(this), new VipRules(this) };
		tabs = new TabChange(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				ImagesUtil.drawBtnMenu(g, x, y, w, h, selected);
				g.setFont(SimpleUtil.SMALL_FONT);
				UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_vip_tabs)[index], 0, x + w / 2,
						y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x5a3c00, Graphics.HCENTER);
			}
		});
		tabs.setDrawRect(0, 0, 800, 480);
		tabs.setIEventCallback(this);
		for (int i = 0; i < pages.length; i++) {
			// One tab per page, 124 px wide on a 130 px pitch. For example, the third tab starts
			// at rectX+290.
			tabs.addItem(rectX + 30 + i * 130, rectY + 14, 124, 40);
		}
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The action button is 120 px wide, centred on the box and 58 px above its bottom. The
		// close button is half the close image wide, at the box's right edge and 10 px above its
		// top.
		btnLayout.addItem(rectX + rectW / 2 - 60, rectY + rectH - 58, 120, 46);
		btnLayout.addItem(rectX + rectW - imgClose.getWidth() / 2, rectY - 10, imgClose.getWidth() / 2,
				imgClose.getHeight());
		itemHandler.vipDataEnable = false;
		itemHandler.reqVipData();
	}

	/** The window's box, where the pages draw from. */
	public Rectangle getRect() {
		// A new Rectangle is made on each call. The pages keep the one they got when built, so
		// they don't follow later changes to the box.
		return new Rectangle(rectX, rectY, rectW, rectH);
	}

	public VipContent getPage() {
		// The tabs were added one per page, so every selected ID maps to a page.
		return pages[tabs.getSelectedID()];
	}

	/** The next VIP level can be opened from the first page. */
	private boolean canOpen() {
		// Example: at vipLevel 9, or when VipData has no vips entries, the action button stays
		// hidden and presses on it do nothing.
		return VipData.getInstance().vipLevel < 9 && VipData.getInstance().vips.length > 0;
	}

	public void doing() {
		// The flag is only read here, not cleared, so cancel is called again on every frame while
		// it stays set.
		if (itemHandler.updateVipDataEnable) {
			WaitingShow.cancel();
		}
		getPage().doing();
		btnLayout.setItemVisible(BTN_ACTION, tabs.getSelectedID() == PAGE_OPEN && canOpen());
	}

	public void draw(Graphics g) {
		super.draw(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP2, rectX, rectY, rectW, rectH);
		tabs.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.user_vip_level),
				VipData.getInstance().vipLevel), rectX + 40, rectY + 70, Graphics.LEFT | Graphics.TOP, 0xffe14a);
		ImagesUtil.drawVipLevel(g, rectX + rectW - 80, rectY + 90, VipData.getInstance().vipLevel,
				VipData.getInstance().vipLevel > 0, 1f, 1f);
		getPage().draw(g);
		HighGraphics.clipGame(g);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == BTN_CLOSE) {
			// The close image holds two frames side by side, each w wide. Selected draws the
			// right-hand one.
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		// The button image holds two frames stacked, each half its height. Selected draws the
		// lower one, filled out to w x h.
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_vip_open), 0, x + w / 2,
				y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x5a3c00, Graphics.HCENTER);
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			if (result.value == BTN_CLOSE) {
				back();
			} else if (canOpen()) {
				getPage().eventCall(0);
			}
		}
	}

	public void back() {
		closeBox();
		destroy();
	}

	public void destroy() {
		super.destroy();
		// imgBtn is set to null below, so a second call returns here after the base destroy and
		// frees nothing twice.
		if (imgBtn == null) {
			return;
		}
		for (VipContent page : pages) {
			page.destroy();
		}
		imgBtn.recycle();
		imgBtn = null;
		imgClose.recycle();
		boxes.destroyBoxPop2();
	}

	public boolean pointerPressed(int x, int y) {
		tabs.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		// getPage is read after the tabs have handled the event. If the tabs switch on this event,
		// the new page receives it.
		getPage().pointerPressed(x, y);
		// Only the base box's answer is returned; the tabs, buttons and page results are ignored.
		return super.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		tabs.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		getPage().pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabs.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		getPage().pointerReleased(x, y);
	}
}
