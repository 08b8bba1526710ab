/*
 * Draws the payment channel choices from the pay_channel UI layout and turns touches into a chosen
 * channel. The four image widgets with keys 3, 4, 5 and 7 form a layout whose selected index is
 * written to container.channelIndex. Releasing on 0, 1 or 2 calls container.showDollar, while 3
 * opens a three-entry popup. While the popup is open, isMenu routes every touch to layoutMenu, and
 * releasing on an entry passes its index to container.showMycard. destroy frees the bar and box
 * graphics loaded in the constructor.
 */
package com.dorvafen.channelutil.pay;

import com.facebook.android.R;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;

public class PayMainChannel extends PayMainUI implements ILayoutBackground, IAbsoluteLayoutItem {

	private AbsoluteLayout layout;
	private Boxes boxes;
	private BarDraw barDraw;
	
	private boolean isMenu;
	private AbsoluteLayout layoutMenu;
	/**
	 * One label per popup row; a row's index is both the mycardIndex given to showMycard and the
	 * key drawLayoutItem uses to pick its label.
	 */
	private final String[] MENUS = { "扣點", "儲值", "Billing" };
	/**
	 * Highlighted popup row; it is not reset, so it keeps its last value between openings of the
	 * popup.
	 */
	private int mycardIndex;
	
	public PayMainChannel(PayMainView container, int offX, int offY) {
		super(container, offX, offY);

		ue = new UIEditor(R.raw.pay_channel,this);
        ue.initImages(imgs.createImage(R.drawable.mo9, R.drawable.paypal,R.drawable.mol,R.drawable.pay_font_type,R.drawable.mycard));
        
        // Values 0 to 3 follow the order in which the same widgets are added to layout below.
        ue.getImageWidget(3).value = 0;
        ue.getImageWidget(4).value = 1;
        ue.getImageWidget(5).value = 2;
        ue.getImageWidget(7).value = 3;
        
        ue.setDrawImageWidget( new IDrawImageWidget() {
			@Override
			public void drawImageWidget(Graphics g, ImageWidget iw, int x, int y) {
				switch (iw.key) {
				case 3:
				case 4:
				case 5:
				case 7:
					iw.draw(g, x, y);
					break;
				default:
					iw.draw(g, x, y);
					break;
				}
			}
		});
        
        barDraw = new BarDraw();
        
        boxes = new Boxes();
		boxes.loadBoxPayBlue();
		boxes.loadBoxPayAlpha();
		boxes.loadBoxImg21();
		
		// Popup menu shown to the right of the MyCard entry
		layoutMenu = new AbsoluteLayout(this, this);
		// Places the popup 4 px right of widget 7, centred on it vertically. With three rows its
		// height is 44*3+10 = 142, so for an 84 px widget its top is (84-142)/2 = 29 px above the
		// widget's top.
		layoutMenu.setDrawRect(offX + ue.getImageWidget(7).x + ue.getImageWidget(7).module.clipW + 4, 
				offY + ue.getImageWidget(7).y + (ue.getImageWidget(7).module.clipH - (44*MENUS.length+10))/2, 100, 44*MENUS.length+10);
		// Rows are 40 px high, 92 wide, inset 4 px at the sides, and start at 7, 51 and 95, 44
		// apart.
		layoutMenu.addItem(4, 7, 100 - 8, 44 - 4);
		layoutMenu.addItem(4, 44 + 5 + 2, 100 - 8, 44 - 4);
		layoutMenu.addItem(4, 44 * 2 + 5 + 2, 100 - 8, 44 - 4);
		
		// Gets no background or item drawer and a 1x1 rect at the panel offset; in this class it
		// is only used for touch handling, while the UI editor does the drawing.
		layout =  new AbsoluteLayout(null, null);
		layout.setDrawRect(offX, offY, 1, 1);
		layout.addItem(ue.getImageWidget(3).getRectangle());
		layout.addItem(ue.getImageWidget(4).getRectangle());
		layout.addItem(ue.getImageWidget(5).getRectangle());
		layout.addItem(ue.getImageWidget(7).getRectangle());
		
	}

	
	public void destroy() {
		super.destroy();
		barDraw.destroy();
        barDraw = null;
        
        boxes.destoryBoxPayBlue();
		boxes.destoryPayAlpha();
		boxes.destroyBoxImg21();
		boxes = null;
	}
	
	public void draw(Graphics g) {
		super.draw(g);
		// Drawn last, so the popup sits above the channel list.
		if(isMenu)
			layoutMenu.draw(g);
	}
	
	public void drawBackground(Graphics g, int gx, int gy, int gw, int gh) {
		boxes.draw(g, Boxes.TYPE_BOX_21, gx, gy, gw, gh);
	}
	
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch (key) {
		case 0:
			barDraw.draw(g, x, y, w, 3);
			break;
		case 1:
			boxes.draw(g, Boxes.TYPE_BOX_PAY_BLUE, x, y, w, h);
			break;
		case 2:
			boxes.draw(g, Boxes.TYPE_BOX_PAY_alpha, x, y, w, h);
			break;
		}
	}
	
	
	
	@Override
	public boolean pointerDragged(int x, int y) {
		// While the popup is open, drags only move its highlight and are always consumed.
		// Otherwise channelIndex follows the finger only after a press began on the list.
		if (isMenu) {
			layoutMenu.pointerDragged(x, y);
			if (layoutMenu.getSelectedID() != -1) {
				mycardIndex = layoutMenu.getSelectedID();
			}
			return true;
		}else {
			
			if (layout.isPressed()) {
				layout.pointerDragged(x, y);
				if(layout.getSelectedID() != -1){
					container.channelIndex = layout.getSelectedID();
				}
				return true;
			}	
		
		}
		
		return false;
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		
		if (isMenu) {
			layoutMenu.pointerPressed(x, y);
			if (layoutMenu.getSelectedID() != -1) {
				mycardIndex = layoutMenu.getSelectedID();
			}
			return true;
		}
		
		layout.pointerPressed(x, y);
	
		// A press that hits no item leaves channelIndex unchanged and returns false, so the event
		// is not consumed.
		if (layout.isPressed() && layout.getSelectedID() != -1) {
			container.channelIndex = layout.getSelectedID();
			return true;
		}
		return false;
	}
	
	
	@Override
	public boolean pointerReleased(int x, int y) {
		if (isMenu) {
			layoutMenu.pointerReleased(x, y);
			// Any release closes the popup, even one outside its rows; showMycard and the sound
			// run only when a row is selected.
			isMenu = false;
			
			if (layoutMenu.getSelectedID() != -1) {
				mycardIndex = layoutMenu.getSelectedID();
				container.showMycard(mycardIndex);
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
			}
			return true;
		}
		
		if (layout.isPressed()) {
		    layout.pointerReleased(x, y);
		    if(layout.getSelectedID() != -1){
		    	container.channelIndex = layout.getSelectedID();
		    	
		    	// Channels 0 to 2 go straight to showDollar; 3 instead opens the popup and stays
		    	// on this screen.
		    	if(container.channelIndex == 0)
		    	{
		    		container.showDollar();
		    	}else if(container.channelIndex == 1){
		    		container.showDollar();
		    	}else if(container.channelIndex == 2){
		    		container.showDollar();
		    	}else if(container.channelIndex == 3){
		    		isMenu = true;
		    	}
		    	
		    	SoundManager.getInstance().playEffect(R.raw.sfx_001);
		    }
		    return true;
		}
		return false;
	}

	@Override
	public void drawLayoutItem(Graphics g, int key, int x, int y, int w, int h,
			boolean item) {
		// The selected row fills blue 0x32c0fc and the others grey 0x666666. The label is centred,
		// its top offset by half the spare height above the small font.
		HighGraphics.fillRect(g, x, y, w, h, mycardIndex == key ? 0x32c0fc : 0x666666);
		HighGraphics.drawString(g, MENUS[key], x + w/2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT)/2, Graphics.HCENTER|Graphics.TOP, 0xffffff);
	}


	
	
}
