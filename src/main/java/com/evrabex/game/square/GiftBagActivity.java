/*
 * Shows the gift list for the current GiftBag stage in a scrolling grid, with one claim button,
 * over the previous screen. init either asks the ItemHandler for the list or reuses the cached
 * count. doing then polls the handler's reply flags every tick: it sizes the grid when the list
 * arrives, and after a claim it copies the next stage into the GiftBag singleton and closes.
 * Claiming is possible only while the current index is within the maximum count and the remaining
 * time is zero, and paint and the button drawer test the same condition.
 */
package com.evrabex.game.square;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GiftBagActivity extends Activity implements IEventCallback, IGridDraw {

	private ButtonLayout btnLayout;
	/**
	 * Only button index 0 is drawn. btn_2t_y holds two stacked frames, so press moves the source y
	 * down by one button height to the lower frame. The gray paint shows the button as unavailable
	 * whenever the claim condition fails.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean press) {
			switch (index) {
			case 0://领取礼品
				HighGraphics.drawImage(g, btn_bg_2t_1, x+w/2, y+h/2, Graphics.VCENTER | Graphics.HCENTER);
				if(GiftBag.getInstance().getCurIndex() <= GiftBag.getInstance().getGiftMaxCount()
						&& GiftBag.getInstance().getRemainTime() == 0){
					HighGraphics.drawImage(g, btn_2t_y, x, y, 0, press ? h : 0, w, h);
					HighGraphics.drawImage(g, g_text, x+w/2, y+h/2, Graphics.VCENTER | Graphics.HCENTER);
				}else{
					HighGraphics.drawImage(g, btn_2t_y, x, y, 0, press ? h : 0, w, h, UIUtil.getGrayPaint());
					HighGraphics.drawImage(g, g_text, x+w/2, y+h/2, Graphics.VCENTER | Graphics.HCENTER, UIUtil.getGrayPaint());
				}
				break;
			}
		}
	};
	

	private Image set_bg5 = ImagesUtil.createImage(R.drawable.set_bg5);
	private Image online_title = ImagesUtil.createImage(R.drawable.online_title);
	private Image online_text = ImagesUtil.createImage(R.drawable.online_text);
	private Image online_star = ImagesUtil.createImage(R.drawable.online_star);
	private Image gift_text_bg = ImagesUtil.createImage(R.drawable.gift_text_bg);
	private Image btn_bg_2t_1 = ImagesUtil.createImage(R.drawable.btn_bg_2t_1);
	private Image online_text1 = ImagesUtil.createImage(R.drawable.online_text1);
	private Image g_bg1 = ImagesUtil.createImage(R.drawable.g_bg1);
	private Image btn_2t_y = ImagesUtil.createImage(R.drawable.btn_2t_y);
	private Image g_text = ImagesUtil.createImage(R.drawable.g_text);
	private Image vip_re_bg_top = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
	
	private ScrollGrid scrollGrid;
	private ItemHandler itemHandler;
	private ItemInfoBox itemInfoBox;
	
	private Boxes boxes;
	
	public GiftBagActivity() {
		itemHandler = ConnPool.getItemHandler();
		// Cells are drawn through this activity's drawGrid and drawGridBackground, and selections
		// are reported to eventCallback.
		scrollGrid = new ScrollGrid(144, 140, 520, 168, 0, 81, 3, true);
		scrollGrid.setGridDraw(this);
		scrollGrid.setEventCallback(this);
		
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		
		boxes = new Boxes();
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();

	}
	
	public void back() {
		destroy();
	}
	
	/**
	 * Calls super.destroy, then recycles and nulls each image, then releases the grid and both box
	 * frames, so this instance must not paint afterwards. Back, the close button, a release
	 * outside the panel and a finished claim all end here.
	 */
	public void destroy() {
		super.destroy();
		set_bg5.recycle();
		set_bg5 = null;
		online_title.recycle();
		online_title = null;
		online_text.recycle();
		online_text = null;
		online_star.recycle();
		online_star = null;
		gift_text_bg.recycle();
		gift_text_bg = null;
		online_text1.recycle();
		online_text1 = null;
		g_bg1.recycle();
		g_bg1 = null;
		btn_2t_y.recycle();
		btn_2t_y = null;
		g_text.recycle();
		g_text = null;
		btn_bg_2t_1.recycle();
		btn_bg_2t_1 = null;
		vip_re_bg_top.recycle();
		vip_re_bg_top = null;
		scrollGrid.destroy();
		boxes.destroyBoxImg24();
		boxes.destroyBoxImg27();
	}
	
	public void doing() {
		parent.doing();
		scrollGrid.doing();
		// The handler raises giftInfoEnable when the list reply arrives. Clearing it here consumes
		// that reply once, and resumeCount sizes the grid from giftInfoOption.
		if(itemHandler.giftInfoEnable){
			WaitingShow.cancel();
			itemHandler.giftInfoEnable = false;
			scrollGrid.resumeCount(itemHandler.giftInfoOption);
		}
		// A finished claim stores the server's next index and remaining time in GiftBag. startTime
		// anchors the countdown to now, and the screen then closes.
		if(ConnPool.getItemHandler().reqGiftBagEnable){
			WaitingShow.cancel();
			ConnPool.getItemHandler().reqGiftBagEnable = false;
			GiftBag.getInstance().startCalculator = true;
			GiftBag.getInstance().index = ConnPool.getItemHandler().reqGiftBagOption;
			Debug.w("----get gift end:");
			GiftBag.getInstance().remainTime = ConnPool.getItemHandler().reqGiftRemainTime;
			Debug.w("index:" + GiftBag.getInstance().index + " remainTime:" + GiftBag.getInstance().remainTime);
			GiftBag.getInstance().startTime = System.currentTimeMillis();
			GiftBag.getInstance().specialShow = false;
			destroy();
		}
	}

	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		HighGraphics.clipGame(g);
		// Each link of giftList.get(index) is checked first, so cells past the end of the list, or
		// with missing item data, show only their background.
		if(itemHandler.giftList != null && index < itemHandler.giftList.size()
				&& itemHandler.giftList.get(index) != null
				&& itemHandler.giftList.get(index).getItemBase() != null
				&& itemHandler.giftList.get(index).getItemBase().getDi() != null){
			itemHandler.giftList.get(index).getItemBase().getDi().draw(g, x+44, y+41, Graphics.VCENTER | Graphics.HCENTER, true);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawImage(g, gift_text_bg, x+110, y+16, Graphics.HCENTER);
			HighGraphics.drawString(g, itemHandler.giftList.get(index).getItemBase().getName(), x+110, y+16, Graphics.HCENTER, 
					getItemStringColor(itemHandler.giftList.get(index).getItemBase().getQuality()));
			UIUtil.drawTraceString(g, "×"+itemHandler.giftList.get(index).getItemBase().getCount(), 0, x+88, y+47, 0xD3EDFC, 0x255F9F);
			g.setFont(SimpleUtil.SMALL_FONT);
			HighGraphics.drawImage(g, online_star, x+10, y+44);
		}
	}

	public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
		
		// g_bg1 stacks a normal and a selected state, and selected picks the lower half. The
		// second call draws another copy of the same half to the right of the first.
		HighGraphics.drawImage(g, g_bg1, x, y, 0, selected ? (g_bg1.getHeight()/2) : 0, g_bg1.getWidth(), g_bg1.getHeight()/2);
		HighGraphics.drawImageRotate(g, g_bg1, x+g_bg1.getWidth(), y, g_bg1.getWidth(), g_bg1.getHeight()/2, 0, selected ? (g_bg1.getHeight()/2) : 0, 2);
	
	}

	public void eventCallback(EventResult result, Object target) {
		if(target == scrollGrid){
			// The null check stops a second detail box from opening while one is shown. An index
			// of -1 means no cell is selected.
			if(itemInfoBox == null && scrollGrid.getSelectedIndex() != -1){
				itemInfoBox = new ItemInfoBox(itemHandler.giftList.get(scrollGrid.getSelectedIndex()));
				itemInfoBox.init(InfoBox.FLAG_NULL);
				show(new TipActivity(itemInfoBox, this));
			}
		}else if(target == itemInfoBox){
			// The detail box reports here when it closes, and nulling it lets the next selection
			// open a new box.
			itemInfoBox.destroy();
			itemInfoBox = null;
		}else if (target == btnLayout) {
			if(result.event == 0){
				switch (result.value) {
				case 0://领取
					if(GiftBag.getInstance().getCurIndex() <= GiftBag.getInstance().getGiftMaxCount()
							&& GiftBag.getInstance().getRemainTime() == 0){
						// Clearing the flag before sending means doing reacts only to the reply to
						// this request. The waiting indicator stays up until a reply cancels it.
						ConnPool.getItemHandler().reqGiftBagEnable = false;
						ConnPool.getItemHandler().reqGiftBagNext(GiftBag.getInstance().index);
						WaitingShow.show();
					}
					break;
				case 1://关闭
					destroy();
					break;
				}
			}
		}
	}
	
	/**
	 * Maps quality 1 to 5 to an ARGB text colour; for example, quality 3 gives 0xFF00FFFF. Any
	 * other quality returns 0.
	 */
	public int getItemStringColor(byte quality){
		int color = 0;
		switch (quality) {
		case 1:
			color = 0xFFFFFFFF;
			break;
		case 2:
			color = 0xFF00FF66;
			break;
		case 3:
			color = 0xFF00FFFF;
			break;
		case 4:
			color = 0xFFFF33FF;
			break;
		case 5:
			color = 0xFFFFFF00;
			break;
		}
		return color;
	}

	public void init() {
		// The button is as wide as btn_2t_y and half its height, which is one of its two frames.
		btnLayout.addItem(374, 326 , btn_2t_y.getWidth(), btn_2t_y.getHeight()/2);// 领取礼品
		// preIndex remembers the stage whose list was last fetched. If the current index differs,
		// the list is requested again and the grid is sized later in doing; otherwise the cached
		// count is reused at once.
		if(GiftBag.getInstance().getPreIndex() != GiftBag.getInstance().getCurIndex()){
			GiftBag.getInstance().setPreIndex(GiftBag.getInstance().getCurIndex());
			itemHandler.giftInfoEnable = false;
			itemHandler.reqGiftInfo();
			WaitingShow.show();
		}else{
			scrollGrid.resumeCount(itemHandler.giftInfoOption);
		}
	}

	/**
	 * Painted back to front, so the button and grid come last and sit on top.
	 */
	public void paint(Graphics g) {
		parent.paint(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 127);
		
		HighGraphics.drawImage(g, vip_re_bg_top, 117, 52);
		boxes.draw(g, Boxes.TYPE_BOX_24, 121, 92, 573, 290);
		boxes.draw(g, Boxes.TYPE_BOX_27, 130, 92, 548, 225);
		HighGraphics.drawImage(g, set_bg5, 333, 38);
		
		HighGraphics.drawImage(g, online_title, 400, 52, Graphics.HCENTER);
		if(GiftBag.getInstance().getCurIndex() <= GiftBag.getInstance().getGiftMaxCount()
				&& GiftBag.getInstance().getRemainTime() == 0){
			HighGraphics.drawImage(g, online_text, 400, 104, Graphics.HCENTER);
		}else{
			HighGraphics.drawImage(g, online_text1, 400, 104, Graphics.HCENTER);
		}
		btnLayout.draw(g);
		scrollGrid.draw(g);
	}
	
	public void pointerDragged(int x, int y) {
		scrollGrid.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		scrollGrid.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		// Only releases inside the panel (573 wide, 330 high, starting at 121, 52) reach the grid
		// and button. A release at (50, 200) lies left of x 121 and closes the screen.
		if(Rectangle.isIn(x, y, 121, 52, 573, 330)){
			scrollGrid.pointerReleased(x, y);
			btnLayout.pointerReleased(x, y);			
		}else{
			destroy();
		}
	}

}
