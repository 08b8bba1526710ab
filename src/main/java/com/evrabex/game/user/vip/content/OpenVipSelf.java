/*
 * Shows the VIP intro text picked by the player's vipLevel in a scrolling list, and lets the
 * player ask the server to open a tier. resumeMt parses VipIntroData.vipIntro into a MultiText and
 * sets the list's row count to its line count. The constructor calls resumeMt once, and doing
 * calls it again whenever the item handler raises either VIP data flag. eventCall opens a
 * confirmation box, and eventCallback sends the open request once it is confirmed.
 */
package com.evrabex.game.user.vip.content;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

public class OpenVipSelf extends VipContent{
	
	/**
	 * Text the list draws, one line per row; resumeMt replaces it rather than editing it.
	 */
	protected MultiText mt;
	
	protected RectList rect;
	
	/**
	 * Index into VipData vips used for both the confirmation text and the request; this class sets
	 * it to 0 and never changes it.
	 */
	protected int selectVipIndex;
	
	public OpenVipSelf(VipView vipView) {
		super(vipView);
		mt = MultiText.parse("", SimpleUtil.SMALL_FONT, 0);
		
		// Starts with zero rows until resumeMt sets the real count. The area is 480 by 180, offset
		// 36, 144 from drawRect, with rows SMALL_FONT_HEIGHT high.
		rect = new RectList(drawRect.x + 36, drawRect.y + 144, 480, 180, 0, SimpleUtil.SMALL_FONT_HEIGHT, true);
		rect.setListDrawLine(new IListDrawLine() {
			
			@Override
			public void drawLine(Graphics g, int index, int x, int y, boolean isSelect) {
				// The row index is used directly as the line index of mt; every line is drawn
				// white and the selection flag is ignored.
				mt.drawLine(g, index, x, y, 0xffffff);
			}
		});
		
		selectVipIndex = 0;
		
		resumeMt();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		rect.destroy();
	}
	
	@Override
	public void doing() {
		super.doing();
		rect.doing();
		
		// Each flag is cleared before the rebuild, so one raise causes one resumeMt; if both flags
		// are set in the same tick, the text is rebuilt twice.
		if(ConnPool.getItemHandler().vipDataEnable) {
			ConnPool.getItemHandler().vipDataEnable = false;
			resumeMt();
		}
		if(ConnPool.getItemHandler().updateVipDataEnable) {
			ConnPool.getItemHandler().updateVipDataEnable = false;
			resumeMt();
		}
	}
	
	public void draw(Graphics g) {
		super.draw(g);
		
		HighGraphics.clipGame(g);
		
		// highest VIP level: show a tip instead of the intro list
		if(VipData.getInstance().vipLevel >=9 ){
			String str = Strings.getString(R.string.vip_tip1);
			// With the list area at drawRect.x+36, drawRect.y+144 and 480 by 180, the tip lands at
			// drawRect.x+276 across and drawRect.y+224 down, which is 10 px above the area's
			// centre.
			int x = rect.getRectArea().x;
			int anchor = 1;
			HighGraphics.drawString(g, str, x+rect.getRectArea().w/2, rect.getRectArea().y+rect.getRectArea().h/2-10,anchor, 0xfdf89a);
		}else {
			rect.draw(g);
		}
	}
	
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rect.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// The result comes from the parent alone, but the list still receives every press.
		boolean press = super.pointerPressed(x, y);
		rect.pointerPressed(x, y);
		return press;
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rect.pointerReleased(x, y);
	}
	
	@Override
	public void eventCallback(EventResult er, Object obj) {
		// Confirming opens the tier; either answer closes the box.
		if(er.event == 0) {
			reqOpenVip();
		}
		super.eventCallback(er, obj);
	}
	
	@Override
	public void eventCall(int event) {
		// Shows a confirmation box naming vips[selectVipIndex]. Confirming it sends reqOpenVip.
		if(selectVipIndex > -1) {
			mb = new MessageBox();
			mb.initQuery("确定开通"+VipData.getInstance().vips[selectVipIndex].name+"吗？");
			vipView.getActivity().show(new TipActivity(mb,this));
		}
	}
	
	
	public void reqOpenVip() {
		// Sends the id of the chosen tier, then shows the waiting indicator.
		ConnPool.getItemHandler().reqOpenVip(VipData.getInstance().vips[selectVipIndex].id, (byte)0, 0);
		WaitingShow.show();
	}

	public void resumeMt() {
		StringBuffer sb = new StringBuffer();
		// vipIntro has nine entries, indexes 0 to 8, so a level of 9 or more gets empty text
		// instead of an index error. For example, level 3 reads vipIntro[3], which is built from
		// vip_level_4; a negative level would still throw.
		if(VipData.getInstance().vipLevel < 9) {
			sb.append(VipIntroData.vipIntro[VipData.getInstance().vipLevel]);
		}
		// Wrapped at width 500 in SSMALL_FONT, while rows are spaced by SMALL_FONT_HEIGHT.
		mt = MultiText.parse(sb.toString(), SimpleUtil.SSMALL_FONT, 500);
		// The row count follows the line count, so the list scrolls over exactly the lines of the
		// new text.
		rect.resumeCount(mt.getLineCount());
	}
	
}
