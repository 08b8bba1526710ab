package com.evrabex.game.user.smithy;

import com.facebook.android.R;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.user.smithy.fuction.AppendFuction;
import com.evrabex.game.user.smithy.fuction.InlayFuction;
import com.evrabex.game.user.smithy.fuction.MeltingFuction;
import com.evrabex.game.user.smithy.fuction.ShieldFuction;
import com.evrabex.game.user.smithy.fuction.StrengthFuction;
import com.evrabex.game.user.smithy.fuction.SmithyFunction;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The smithy: it reads the bag and the shop's stones, then shows its function on the left and the
 * items to put in on the right. The tabs over the function switch between strengthen, melt, inlay,
 * append and shield (melting first). The close button or the back key leaves it.
 */
public class Smithy extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** The steps of the first visit's guide: 2 the melt was done. */
	public static final int		GUIDE_MELT_DONE	= 2;

	/** The functions in the order of their tabs. */
	public static final int		FUNCTION_STRENGTH	= 0;
	public static final int		FUNCTION_MELT		= 1;
	public static final int		FUNCTION_INLAY		= 2;
	public static final int		FUNCTION_APPEND		= 3;
	public static final int		FUNCTION_SHIELD		= 4;
	/** Each tab's label in user_smithy_btns. */
	private static final int[]	TAB_LABELS			= { 0, 1, 2, 3, 5 };
	public static final int		TAB_X				= 14;
	public static final int		TAB_Y				= 40;
	public static final int		TAB_W				= 67;

	private int					current				= FUNCTION_MELT;
	private ButtonLayout		tabLayout;

	private SmithyFunction		function;
	private ItemHandler			itemHandler		= ConnPool.getItemHandler();
	private ButtonLayout		btnLayout;
	private Image				imgClose;

	public void init() {
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		tabLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				HighGraphics.fillRect(g, x, y, w, h, index == current ? 0xc07a1a : selected ? 0x7a5a30 : 0x5a3a1a);
				UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_smithy_btns)[TAB_LABELS[index]], 0,
						x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x4a2a00, Graphics.HCENTER);
			}
		});
		tabLayout.setDrawRect(0, 0, 800, 480);
		tabLayout.setIEventCallback(this);
		for (int i = 0; i < TAB_LABELS.length; i++) {
			tabLayout.addItem(TAB_X + i * TAB_W, TAB_Y, TAB_W - 3, 32);
		}
		itemHandler.bagEnable = false;
		itemHandler.reqBag();
		// the stones that the stone picker can buy
		itemHandler.reqStoreList();
		WaitingShow.show();
	}

	/** The function of the tab. */
	private SmithyFunction createFunction(int index) {
		switch (index) {
		case FUNCTION_STRENGTH:
			return new StrengthFuction(this);
		case FUNCTION_INLAY:
			return new InlayFuction(this);
		case FUNCTION_APPEND:
			return new AppendFuction(this);
		case FUNCTION_SHIELD:
			return new ShieldFuction(this);
		default:
			return new MeltingFuction(this);
		}
	}

	/** Shows the function of the tab instead of the one shown. */
	private void switchFunction(int index) {
		if (function == null || index == current) {
			return;
		}
		function.clean();
		current = index;
		itemHandler.meltingSuccessRateEnable = false;
		itemHandler.equipMeltingEnable = false;
		function = createFunction(index);
		function.init();
	}

	public SmithyFunction getFunction() {
		return function;
	}

	public void doing() {
		if (itemHandler.bagEnable) {
			itemHandler.bagEnable = false;
			WaitingShow.cancel();
			if (function == null) {
				function = createFunction(current);
				function.init();
			} else {
				function.resume();
			}
		}
		if (function != null) {
			function.doing();
		}
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2b2118);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_smithy_title), 0, 400, 22, 0xffe9a8, 0x4a2a00,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (function != null) {
			function.draw(g);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		tabLayout.draw(g);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			destroy();
		} else if (source == tabLayout && result.event == 0) {
			switchFunction(result.value);
		}
	}

	/** Whether the first visit's guide shows. */
	public boolean isGuideShow() {
		return FristGuide.getInstance().isShow(FristGuide.STEP_SMITHY);
	}

	/** The guide's arrow at (x, y); type 9 points at the list, 4 at a button. */
	public void drawGuide(Graphics g, int type, int x, int y) {
		if (isGuideShow()) {
			FristGuide.getInstance().draw(g, x, type == 9 ? y : y - 4);
		}
	}

	/** A step of the guide is done; the melt ends it. */
	public void setGuideFinish(int step) {
		if (step >= GUIDE_MELT_DONE && isGuideShow()) {
			FristGuide.getInstance().finish();
		}
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		if (function != null) {
			function.clean();
			function = null;
		}
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
		}
		WaitingShow.cancel();
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		tabLayout.pointerPressed(x, y);
		if (function != null) {
			function.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		tabLayout.pointerDragged(x, y);
		if (function != null) {
			function.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		tabLayout.pointerReleased(x, y);
		if (function != null) {
			function.pointerReleased(x, y);
		}
	}
}
