/*
 * Runs the auction house screen. init builds two tabs and a close button, asks the server for the
 * bag, and starts on a BuyControl. Each frame, doing polls text input and hands the frame to the
 * current control. paint draws the backdrop, title, gold, tabs, the control and then the close
 * button. Pointer events go to the tabs, then the close button, then the control. A tab change
 * destroys the current control before building the other kind, so the field holds exactly one live
 * control.
 */
package com.evrabex.game.user.auction;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.auction.control.AuctionControl;
import com.evrabex.game.user.auction.control.BuyControl;
import com.evrabex.game.user.auction.control.SellControl;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The auction house: a tab to browse and buy (BuyControl) and a tab of the role's own auctions
 * (SellControl). It reads the bag for selling; the close button or the back key leaves it.
 */
public class AuctionView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Indexes of the tabs, in the order init adds them; eventCallback opens the sell tab only for
	 * TAB_SELL and treats any other index as the buy tab.
	 */
	public static final int	TAB_BUY		= 0;
	public static final int	TAB_SELL	= 1;

	/**
	 * Replaced on every tab change, so a reference taken from getControl goes stale once the user
	 * switches tabs.
	 */
	private AuctionControl	control;
	private TabChange		tabs;
	private ButtonLayout	btnLayout;
	/**
	 * Holds the normal and pressed states side by side. Setting it to null in destroy also marks
	 * that the control and image have been released.
	 */
	private Image			imgClose;

	public void init() {
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		tabs = new TabChange(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				ImagesUtil.drawBtnMenu(g, x, y, w, h, selected);
				g.setFont(SimpleUtil.SMALL_FONT);
				UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_auction_tabs)[index], 0, x + w / 2,
						y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x1c3d63, Graphics.HCENTER);
			}
		});
		tabs.setDrawRect(0, 0, 800, 480);
		tabs.setIEventCallback(this);
		// The two tab rectangles; the order they are added gives them index 0 and 1, matching
		// TAB_BUY and TAB_SELL.
		tabs.addItem(40, 52, 110, 40);
		tabs.addItem(156, 52, 110, 40);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The button is half the image's width because the image holds both states; a
		// 100-pixel-wide image gives a 50-wide button at x = 800 - 50 - 6 = 744.
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		// Requests the bag contents once on opening; the reply is not read in this class.
		ConnPool.getItemHandler().reqBag();
		control = new BuyControl(this);
	}

	public AuctionControl getControl() {
		return control;
	}

	public void doing() {
		EditTextChangeCheck.getInstance().checkChange();
		// Cleared every frame while the screen is open, after the text check and before the
		// control runs.
		ConnPool.getItemHandler().bagEnable = false;
		control.doing();
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1d2a3a);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_auction_title), 0, 400, 12, 0xffffff, 0x16395c,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		ImagesUtil.drawWealth(g, 520, 60, 558, 60, 1, HeroData.getInstance().gold);
		tabs.draw(g);
		control.draw(g);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		// The source x offset picks the pressed half (right) or the normal half (left) of the
		// close image.
		HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
	}

	public void eventCallback(EventResult result, Object source) {
		// Event 0 is a selection and result.value is the tab index. The old control is destroyed
		// first so its list and item box are released before the new control's constructor sends
		// its own list request.
		if (source == tabs && result.event == 0) {
			control.destroy();
			control = result.value == TAB_SELL ? new SellControl(this) : new BuyControl(this);
		} else if (source == btnLayout && result.event == 0) {
			destroy();
		}
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		WaitingShow.cancel();
		// Makes a repeated destroy, such as from the back key after the close button, release the
		// control and recycle the image only once. super.destroy and WaitingShow.cancel still run
		// on each call.
		if (imgClose != null) {
			control.destroy();
			imgClose.recycle();
			imgClose = null;
		}
	}

	/**
	 * Every component sees every press; each one checks its own rectangles.
	 */
	public void pointerPressed(int x, int y) {
		tabs.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		control.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		tabs.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		control.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabs.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		control.pointerReleased(x, y);
	}
}
