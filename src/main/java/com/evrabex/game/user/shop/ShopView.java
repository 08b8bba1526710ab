/*
 * The shop screen. init asks the item handler for the store list and shows the wait sign; doing
 * waits for the handler's storeListEnable, then filter copies the current tab's entries into
 * shown. The four-column grid, the cell drawing and selectIndex all index shown, not the handler's
 * list. Buy opens a BuyItemBox in a TipActivity; gift first opens a CRoleSelect and, once a role
 * is chosen, the same box marked as a gift to it. Close and back destroy the screen.
 */
package com.evrabex.game.user.shop;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.square.CRoleSelect;
import com.evrabex.game.user.popbox.BuyItemBox;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The shop: the server's StoreItemVo list by tab (all, equipment, stones, others). A tap on an
 * entry chooses it; buy opens the quantity box, gift first asks for the role to send it to.
 */
public class ShopView extends Activity implements IEventCallback, IGridDraw, IAbsoluteLayoutItem {

	/**
	 * The button indexes follow the order of addItem in init.
	 */
	public static final int		BTN_BUY		= 0;
	public static final int		BTN_GIFT	= 1;
	public static final int		BTN_CLOSE	= 2;

	/**
	 * The grid is four cells wide: 4 x 180 = 720 pixels from x 40.
	 */
	private static final int	GRID_X		= 40, GRID_Y = 110, CELL_W = 180, CELL_H = 120;

	private ItemHandler			itemHandler	= ConnPool.getItemHandler();
	/**
	 * The entries of the current tab; grid indexes and selectIndex refer to this list.
	 */
	private ArrayList<StoreItemVo> shown		= new ArrayList<StoreItemVo>();
	private ScrollGrid			grid;
	private TabChange			tabs;
	private ButtonLayout		btnLayout;
	private Image				imgItemBg, imgBtn, imgClose;
	/**
	 * -1 means no choice; getSelected turns any index outside shown into null.
	 */
	private int					selectIndex	= -1;
	private BuyItemBox			buyBox;
	private CRoleSelect			roleSelect;

	public void init() {
		imgItemBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_b);
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		grid = new ScrollGrid(GRID_X, GRID_Y, CELL_W * 4, 300, 0, CELL_H, 4, true);
		grid.setGridDraw(this);
		// The grid reports a tap as event 0 with the cell index.
		grid.setEventCallback(this);
		tabs = new TabChange(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				ImagesUtil.drawBtnMenu(g, x, y, w, h, selected);
				drawLabel(g, Strings.getStringArray(R.array.user_shop_tabs)[index], x, y, w, h);
			}
		});
		tabs.setDrawRect(0, 0, 800, 480);
		tabs.setIEventCallback(this);
		// Four tabs 110 apart from GRID_X, one per user_shop_tabs label; the tab's index is what
		// filter reads.
		for (int i = 0; i < 4; i++) {
			tabs.addItem(GRID_X + i * 110, 66, 104, 40);
		}
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(250, 420, 120, 46);
		btnLayout.addItem(430, 420, 120, 46);
		// imgClose holds two frames side by side, so the button is half its width, right edge 6
		// from the screen edge.
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		// Cleared before the request so doing reacts only to the answer of this one.
		itemHandler.storeListEnable = false;
		itemHandler.reqStoreList();
		WaitingShow.show();
	}

	/** The entries of the tab: 1 equipment, 2 stones, 3 the rest. */
	private void filter() {
		shown.clear();
		int tab = tabs.getSelectedID();
		for (StoreItemVo vo : itemHandler.storeList) {
			int ptype = vo.getItemBase().getPtype();
			// && binds tighter than ||: a stone shows under tab 0 and tab 2 but not tab 3, which
			// takes everything that is neither equipment nor stone.
			if (tab == 0 || tab == 1 && ptype == ItemBase.PTYPE_EQUIP || tab == 2 && ptype == ItemSimple.PTYPE_STONE
					|| tab == 3 && ptype != ItemBase.PTYPE_EQUIP && ptype != ItemSimple.PTYPE_STONE) {
				shown.add(vo);
			}
		}
		// Indexes shift with each filter, so the old choice is dropped and the grid is given the
		// new count.
		selectIndex = -1;
		grid.resumeCount(shown.size());
	}

	public StoreItemVo getSelected() {
		return selectIndex >= 0 && selectIndex < shown.size() ? shown.get(selectIndex) : null;
	}

	public void doing() {
		// A one-shot flag: taken and cleared, so one answer filters once and ends the wait sign.
		if (itemHandler.storeListEnable) {
			itemHandler.storeListEnable = false;
			WaitingShow.cancel();
			filter();
		}
		grid.doing();
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1d2a3a);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_shop_title), 0, 400, 16, 0xffffff, 0x16395c,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		ImagesUtil.drawWealth(g, 500, 70, 538, 70, 1, HeroData.getInstance().gold);
		ImagesUtil.drawWealth(g, 640, 70, 678, 70, 0, HeroData.getInstance().ticket);
		tabs.draw(g);
		grid.draw(g);
		btnLayout.draw(g);
	}

	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
		// The highlight follows selectIndex, not the selected parameter.
		UIUtil.drawShadowFrame(g, x + 4, y + 4, CELL_W - 8, CELL_H - 8, index == selectIndex ? 0x3c6e9c : 0,
				index == selectIndex ? 200 : 90);
	}

	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		// The grid can ask for more cells than entries; those stay empty.
		if (index >= shown.size()) {
			return;
		}
		StoreItemVo vo = shown.get(index);
		HighGraphics.drawImage(g, imgItemBg, x + 46, y + 50, 0, 0, 82, 82, Graphics.HCENTER | Graphics.VCENTER);
		vo.draw(g, x + 46, y + 50, true);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, vo.getItemBase().getName(), x + 92, y + 24, Graphics.LEFT,
				com.evrabex.data.item.ItemValue.getQualityColor(vo.getItemBase().getQuality()));
		// Only the first price row is shown: column 1 with payStr, then column 0 through
		// getStringByTime.
		if (vo.prices != null && vo.prices.length > 0) {
			HighGraphics.drawString(g, vo.prices[0][1] + vo.payStr, x + 92, y + 50, Graphics.LEFT, 0xffe14a);
			HighGraphics.drawString(g, "/" + StoreItemVo.getStringByTime(vo.prices[0][0]), x + 92, y + 72,
					Graphics.LEFT, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == BTN_CLOSE && imgClose != null) {
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		// imgBtn holds two frames stacked; the lower one is the pressed look, stretched to the
		// button.
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
		drawLabel(g, Strings.getString(index == BTN_BUY ? R.string.btn_buy : R.string.user_shop_gift), x, y, w, h);
	}

	private void drawLabel(Graphics g, String label, int x, int y, int w, int h) {
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, label, 0, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff,
				0x1c3d63, Graphics.HCENTER);
	}

	private void showBuyBox(StoreItemVo vo, CRoleSelect to) {
		buyBox = new BuyItemBox(vo, this);
		// the count stops at what the server sells at a time
		buyBox.setMaxValue(Math.min(buyBox.getMaxValue(), vo.maxCount));
		// A role makes the box a gift to that role.
		if (to != null) {
			buyBox.setHandsel(true);
			buyBox.setRoleSelect(to);
		}
		show(new TipActivity(buyBox, this));
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == grid && result.event == 0) {
			selectIndex = result.value;
		} else if (source == tabs && result.event == 0) {
			filter();
		} else if (source == btnLayout && result.event == 0) {
			StoreItemVo vo = getSelected();
			// Close works without a choice; buy and gift do nothing until an entry is chosen.
			if (result.value == BTN_CLOSE) {
				destroy();
			} else if (vo != null && result.value == BTN_BUY) {
				showBuyBox(vo, null);
			} else if (vo != null && result.value == BTN_GIFT) {
				roleSelect = new CRoleSelect();
				show(new TipActivity(roleSelect, this));
			}
		} else if (source == roleSelect) {
			// Kept in a local so it can be handed to the buy box after the field is cleared.
			CRoleSelect to = roleSelect;
			roleSelect.destroy();
			roleSelect = null;
			// Event 0 is a chosen role; any other event only closes the picker.
			if (result.event == 0 && getSelected() != null) {
				showBuyBox(getSelected(), to);
			}
		} else if (source == buyBox && result.event == 1) {
			// Event 1 from the box is its closing.
			if (buyBox.isBuying()) {
				// closed while the purchase is on its way: the box stays to read the answer
				buyBox.setVisible(true);
				return;
			}
			buyBox.destroy();
			buyBox = null;
		}
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		WaitingShow.cancel();
		// imgItemBg doubles as the mark that init ran and nothing is freed yet, so a second
		// destroy skips the recycling.
		if (imgItemBg != null) {
			imgItemBg.recycle();
			imgBtn.recycle();
			imgClose.recycle();
			imgItemBg = null;
			grid.destroy();
		}
	}

	/**
	 * Every control gets every touch and tests its own rectangles.
	 */
	public void pointerPressed(int x, int y) {
		tabs.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		grid.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		tabs.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		grid.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabs.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		grid.pointerReleased(x, y);
	}
}
