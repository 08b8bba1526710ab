/*
 * Draws the VIP privilege table from VipIntroData.vipPri as a scrolling list, one row per
 * privilege. Each row draws its title on the left, then nine 48-pixel cells through drawGrid. Row
 * 0 holds the level numbers and is drawn with outlined text. The constructor reads vipPri, so
 * VipIntroData.init must already have run; destroy releases the images and the list.
 */
package com.evrabex.game.user.vip.content;

import com.facebook.android.R;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipPrivilege extends VipContent{
	
	/**
	 * Width of the title column; the nine cells start right after it, so a row spans 92 + 9*48 =
	 * 524 pixels inside the 525-wide list.
	 */
	final static int PRI_W = 92;
	/**
	 * Row height, also used as each cell's height, so titles sit at y + 18 - 10 = y + 8.
	 */
	final static int REC_H = 36;
	
	private Image imgLine;
	private Image imgVipPriIcos;
	private Image imgVipLevelText;
	private RectList rect;
	public VipPrivilege(VipView vipView) {
		super(vipView);
		imgLine = ImagesUtil.createImage(R.drawable.hl_line);
		imgVipPriIcos = ImagesUtil.createImage(R.drawable.vip_pri_icos);
		imgVipLevelText = ImagesUtil.createImage(R.drawable.vip_level_text);
		
		// One row per vipPri entry, REC_H high, as drawLine draws it.
		rect = new RectList(drawRect.x + 26, drawRect.y + 144, 525, 180, VipIntroData.vipPri.length, REC_H);
		rect.setListDrawLine(new IListDrawLine() {
			@Override
			public void drawLine(Graphics g, int index, int x, int y,
					boolean isSelect) {
				int HalfPRI_W = PRI_W/2;
				// x + 216 + 46 = x + 262; the divider image below is drawn 20 further, at x + 282,
				// on the row's bottom edge.
				int LV_Next_W = x+216+HalfPRI_W;
				
				// The header row gets its own fill and outline colours, and every other title
				// shares a second pair.
				if(index == 0)
					UIUtil.drawTraceString(g, VipIntroData.vipPri[index][0], 0, x+5, REC_H/2+y-10, 0xfdf89a, 0x4c4125);
				else
					UIUtil.drawTraceString(g, VipIntroData.vipPri[index][0], 0, x+5, REC_H/2+y-10, 0xd0ecf8, 0x02376b);
				
				HighGraphics.drawImage(g, imgVipLine1, LV_Next_W+20, y+REC_H, 1);
				// Cell k shows column k+1, skipping column 0, which is the title; cell 0 starts at
				// x + 92 and cell 8 at x + 476.
				for(int i=0;i<9;i++)
					drawGrid(g, x+PRI_W+48*i, y, 48, REC_H, index, i+1);
			}
		});
	}
	
	/**
	 * Draws one cell: imgLine at its left edge with its bottom at y+h, then vipPri[i][j] centred
	 * at x + w/2, which is 24 px in for w = 48.
	 */
	private void drawGrid(Graphics g, int x, int y, int w, int h, int i, int j) {
		HighGraphics.drawImage(g, imgLine, x, y+h, 0, 0, 2, 25, 32);
		
		if(i > 0) {
			// Data rows switch to the smaller font and then set SMALL_FONT back, which assumes
			// SMALL_FONT was the active font on entry.
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, VipIntroData.vipPri[i][j], x+w/2, y+h/2-8, 1, 0xffffff);
			g.setFont(SimpleUtil.SMALL_FONT);
		} else
			UIUtil.drawTraceString(g, VipIntroData.vipPri[i][j], 0, x+w/2, y+h/2-10, 0xffffff, 0x40b0fc, 1);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// Each image is released and nulled, so drawGrid must not run after destroy, because it
		// draws imgLine.
		imgVipPriIcos.recycle();
		imgVipPriIcos = null;
		
		imgLine.recycle();
		imgLine = null;
		
		imgVipLevelText.recycle();
		imgVipLevelText = null;
		
		rect.destroy();
	}
	
	@Override
	public void doing() {
		super.doing();
		rect.doing();
	}
	
	@Override
	public void draw(Graphics g) {
		super.draw(g);
		rect.draw(g);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		rect.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// Unlike OpenVipSelf, the list gets the press before the parent; the result returned is
		// the parent's.
		rect.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		rect.pointerReleased(x, y);
	}
	
}
