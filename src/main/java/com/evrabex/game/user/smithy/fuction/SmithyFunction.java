package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One function of the smithy: its slots (itemBtns, drawn by the subclass's item drawer), its
 * buttons (btnLayout, drawn by drawLayoutItem) on the left half, and the list of items to put in
 * them on the right. After a result (flag 1 success, 2 failure) the result shows for a while, then
 * nextReq runs.
 */
public abstract class SmithyFunction implements IEventCallback, IAbsoluteLayoutItem {

	public static final int			FLAG_NONE		= 0;
	public static final int			FLAG_SUCCESS	= 1;
	public static final int			FLAG_FAIL		= 2;
	/** Frames that a result shows. */
	public static final int			RESULT_FRAMES	= 20;

	/** The product's frame, and the slots' frames (82 x 82: normal at x 0, chosen at x 82, bind at x 280). */
	public static Image				imgItemBg;
	public static Image				imgItemSelectedBg;

	public static final FlyDoing		flyDoing		= new FlyDoing();

	protected Smithy				activity;
	protected Boxes					boxes			= new Boxes();
	protected ButtonLayout			btnLayout;
	protected ButtonLayout			itemBtns;
	protected ItemsArray			smithyItems;
	protected EquipList				smithyEquipList;
	protected ItemHandler			itemHandler		= ConnPool.getItemHandler();
	protected int[]					itemIndex;
	protected String[]				msgTips;
	/** The texts of a success and a failure. */
	protected String[]				resultTexts;
	protected MessageBox			helpBox;
	protected HelpBox				helpBoxDraw;
	protected ItemInfoBox			itemBox;
	protected MessageBox			mb;
	protected int					selectedItemIndex;
	protected int					flag;

	protected Image					imgBtn2tRosy, imgBtns2ty, imgBtnSmithyBg1, imgBtnSmithyBg2, imgSmithyTitleTexts;
	/**
	 * Button labels by module (normal, pressed): 0/1 strengthen, 2/3 melt, 4/5 inlay, 6/7 append,
	 * 8/9 help, 10/11 shield.
	 */
	protected AnimiModules			smithyBtnModules;

	private int						resultFrames;

	public SmithyFunction(Smithy activity) {
		this.activity = activity;
		if (imgItemBg == null) {
			imgItemBg = ImagesUtil.createImage(R.drawable.smithy_item_bg);
			imgItemSelectedBg = ImagesUtil.createImage(R.drawable.item_selected_bg);
		}
		imgBtn2tRosy = ImagesUtil.createImage(R.drawable.btn_2t_rosy);
		imgBtns2ty = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
		imgBtnSmithyBg1 = ImagesUtil.createImage(R.drawable.smithy_btn_bg1);
		imgBtnSmithyBg2 = ImagesUtil.createImage(R.drawable.smithy_btn_bg2);
		imgSmithyTitleTexts = ImagesUtil.createImage(R.drawable.smithy_title_texts);
		// the labels are the words of user_smithy_btns, two modules (normal, pressed) each
		smithyBtnModules = new AnimiModules() {
			public void drawModule(Graphics g, int x, int y, int index, int anchor, android.graphics.Paint paint) {
				String[] labels = Strings.getStringArray(R.array.user_smithy_btns);
				g.setFont(SimpleUtil.SMALL_FONT);
				UIUtil.drawTraceString(g, labels[index / 2 % labels.length], 0, x,
						y - SimpleUtil.SMALL_FONT_HEIGHT / 2 + index % 2, 0xffffff, 0x5a2b10, Graphics.HCENTER);
			}
		};
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		itemBtns = new ButtonLayout(null, null);
		itemBtns.setDrawRect(0, 0, 800, 480);
		itemBtns.setIEventCallback(this);
		flyDoing.clean();
		resultTexts = Strings.getStringArray(R.array.user_smithy_result);
	}

	/** Shows the function: the list reads the bag. */
	public void init() {
		smithyEquipList.init();
	}

	/** The bag changed. */
	public void resume() {
		smithyEquipList.resume();
	}

	protected abstract void addEquipItem(ItemValue iv);

	protected abstract boolean isExisted(ItemValue iv);

	protected abstract void removeItem(int index);

	public abstract void nextReq(boolean isCancel);

	protected abstract void drawContent(Graphics g);

	protected abstract void drawGuide(Graphics g);

	public void eventCallback(EventResult result, Object source) {
		callback(result, source);
	}

	/** The help box is closed here; the subclass handles the rest. */
	protected void callback(EventResult result, Object source) {
		if (source == helpBox && helpBox != null) {
			helpBox.destroy();
			helpBox = null;
			helpBoxDraw = null;
		}
	}

	/** The item is in slot (0..3) of the function; the list stops offering it. -1: not placed. */
	protected void equipListAdded(int slot, ItemValue iv) {
		if (slot >= 0) {
			smithyEquipList.addSelItemIndex(slot, iv);
		}
	}

	protected void equipListDel(int slot) {
		smithyEquipList.delSelItemIndex(slot);
	}

	protected void cleanItemBox() {
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	public void doing() {
		smithyEquipList.doing();
		flyDoing.doing();
		if (flag != FLAG_NONE && ++resultFrames > RESULT_FRAMES) {
			flag = FLAG_NONE;
			resultFrames = 0;
			nextReq(false);
		}
	}

	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 14, 76, 392, 340);
		drawContent(g);
		itemBtns.draw(g);
		btnLayout.draw(g);
		smithyEquipList.draw(g);
		flyDoing.draw(g);
		if (activity.isGuideShow()) {
			drawGuide(g);
		}
	}

	/** The gold that the function costs, with the gold icon. */
	protected void drawGold(Graphics g, int x, int y, int gold) {
		ImagesUtil.drawWealth(g, x, y, x + 38, y, 1, gold);
	}

	/** The result of the last request, over the product at (x, y). */
	protected void drawPlayer(Graphics g, int x, int y) {
		if (flag == FLAG_NONE) {
			return;
		}
		HighGraphics.clipGame(g);
		int r = 20 + resultFrames * 2;
		int color = flag == FLAG_SUCCESS ? 0xffe14a : 0x9a9a9a;
		HighGraphics.fillRect(g, x - r, y - 2, r * 2, 4, color);
		HighGraphics.fillRect(g, x - 2, y - r, 4, r * 2, color);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, resultTexts[flag == FLAG_SUCCESS ? 0 : 1], 0, x, y - 70, 0xffffff,
				flag == FLAG_SUCCESS ? 0x8a5a00 : 0x333333, Graphics.HCENTER);
	}

	/** A result shows for RESULT_FRAMES from now. */
	protected void showResult(int flag) {
		this.flag = flag;
		resultFrames = 0;
	}

	public int getFlag() {
		return flag;
	}

	public ItemsArray getSmithyItems() {
		return smithyItems;
	}

	public void clean() {
		imgBtn2tRosy.recycle();
		imgBtns2ty.recycle();
		imgBtnSmithyBg1.recycle();
		imgBtnSmithyBg2.recycle();
		imgSmithyTitleTexts.recycle();
		if (imgItemBg != null) {
			imgItemBg.recycle();
			imgItemBg = null;
			imgItemSelectedBg.recycle();
			imgItemSelectedBg = null;
		}
		if (helpBox != null) {
			helpBox.destroy();
			helpBox = null;
		}
		smithyEquipList.clean();
		smithyEquipList.destroy();
		flyDoing.clean();
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		itemBtns.pointerPressed(x, y);
		smithyEquipList.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		itemBtns.pointerDragged(x, y);
		smithyEquipList.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		itemBtns.pointerReleased(x, y);
		smithyEquipList.pointerReleased(x, y);
	}
}
