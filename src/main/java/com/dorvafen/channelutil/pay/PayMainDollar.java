/*
 * Shows five amount buttons from the pay_dollar UI layout and starts payment through the channel
 * chosen earlier. The chosen button's index is kept in the shared static PayMainView.dollarIndex,
 * which decides which button gets the pay_select overlay. On release, container.channelIndex picks
 * the path: 0 shows ChannelMOL, 1 calls the PayPal controller and 2 shows ChannelMo9.
 */
package com.dorvafen.channelutil.pay;

import com.facebook.android.R;
import com.dorvafen.channelutil.mo9.ChannelMo9;
import com.dorvafen.channelutil.mol.ChannelMOL;
import com.dorvafen.channelutil.paypal.PaypalController;
import com.evrabex.adapter.Debug;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PayMainDollar extends PayMainUI {
    
	  /**
	   * Five values, the same count as the amount buttons set up below.
	   */
	  public static final int[] DOLLAR = new int[] {5, 10, 20, 50, 99};
	
	private AbsoluteLayout layout;
	private Boxes boxes;
	private BarDraw barDraw;
	private Image imgPaySelect;
	protected PayMainDollar(PayMainView container, int offX, int offY) {
		super(container, offX, offY);
		
		ue = new UIEditor(R.raw.pay_dollar,this);
        ue.initImages(imgs.createImage(R.drawable.pay_font_money,R.drawable.pay_button,R.drawable.pay_dollar));
        
        // Values 0 to 4 follow the order the same widgets are added to layout, so a selected ID
        // can be matched against iw.value when drawing the overlay.
        ue.getImageWidget(4).value = 0;
        ue.getImageWidget(5).value = 1;
        ue.getImageWidget(6).value = 2;
        ue.getImageWidget(7).value = 3;
        ue.getImageWidget(8).value = 4;
        
        // dollarIndex is static and outlives this screen; an index above 4 would match no button,
        // so it goes back to the first one.
        if(PayMainView.dollarIndex > 4)
        	PayMainView.dollarIndex = 0;
        
        ue.setDrawImageWidget( new IDrawImageWidget() {
			@Override
			public void drawImageWidget(Graphics g, ImageWidget iw, int x, int y) {
				
				switch (iw.key) {
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					iw.draw(g, x, y);
					// Centres the pay_select image on the button whose value equals dollarIndex.
					if(PayMainView.dollarIndex == iw.value){
						HighGraphics.drawImage(g, imgPaySelect, x + iw.module.clipW/2 , y + iw.module.clipH/2, Graphics.HCENTER|Graphics.VCENTER);
						
					}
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
		
		layout =  new AbsoluteLayout(null, null);
		layout.setDrawRect(offX, offY, 1, 1);
		layout.addItem(ue.getImageWidget(4).getRectangle());
		layout.addItem(ue.getImageWidget(5).getRectangle());
		layout.addItem(ue.getImageWidget(6).getRectangle());
		layout.addItem(ue.getImageWidget(7).getRectangle());
		layout.addItem(ue.getImageWidget(8).getRectangle());
		
		imgPaySelect = imgs.createImage(R.drawable.pay_select);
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
		
		// Drags change the selection only after a press on a button; moving off every button keeps
		// the last index.
		if (layout.isPressed()) {
			layout.pointerDragged(x, y);
			if(layout.getSelectedID() != -1){
				PayMainView.dollarIndex = layout.getSelectedID();
			}
			return true;
		}
		return false;
		
	}
	
	
	@Override
	public boolean pointerPressed(int x, int y) {
		layout.pointerPressed(x, y);
		
		if (layout.isPressed() && layout.getSelectedID() != -1) {
			
			PayMainView.dollarIndex = layout.getSelectedID();
			return true;
		}
		return false;
	}
	
	

	@Override
	public boolean pointerReleased(int x, int y) {

		if (layout.isPressed()) {
		    layout.pointerReleased(x, y);
		    if(layout.getSelectedID() != -1){
		    	PayMainView.dollarIndex = layout.getSelectedID();
		    	
		    	Debug.d("PayMainDollar....dollarindex = " ,PayMainView.dollarIndex);
		    	// channelIndex was set on the channel screen; any other value only records the
		    	// amount and plays the sound.
		    	if(container.channelIndex == 0)
		    	{
		    		Debug.d("PayMainDollar....mol");
		    		container.show(new ChannelMOL());
		    	}
		    	else if(container.channelIndex == 1)
		    	{
		    		Debug.d("PayMainDollar....paypal");

		    		// PayPal is started through the shared controller initialised in
		    		// ChannelCommon.init rather than by showing a view.
		    		PaypalController.getInstance().pay();
		    	}
		    	else if(container.channelIndex == 2)
		    	{
		    		Debug.d("PayMainDollar....mo9");

		    		container.show(new ChannelMo9());
		    	}
		    	
		    	SoundManager.getInstance().playEffect(R.raw.sfx_001);
		    }
		    return true;
		}
		return false;
	}
	
	
	
}
