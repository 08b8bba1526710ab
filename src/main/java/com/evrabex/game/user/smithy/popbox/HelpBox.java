/*
 * Scrollable help popup for one smithy topic, chosen by the type code passed in. The constructor
 * takes the title and body text from HelpData, wraps them with MultiText and sizes rect from their
 * line counts. init then builds a RectList below the title that calls back into drawLine for each
 * row, and doing, draw and the pointer handlers forward to that list. init must run before doing,
 * draw or the pointer handlers, because they use contentList without a null check.
 */
package com.evrabex.game.user.smithy.popbox;

import com.facebook.android.R;
import com.evrabex.game.user.smithy.data.HelpData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.BoxDraw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpBox extends BoxDraw implements IListDrawLine {
	
	public static final byte TYPE_STRENGTH				= 1;	//强化帮助
	public static final byte TYPE_INLAY					= 2;	//镶嵌帮助
	public static final byte TYPE_CHANGE				= 3;	//转换帮助
	public static final byte TYPE_MEL					= 4;	//熔炼帮助
	public static final byte TYPE_APPEND				= 5;	//神附帮助
	public static final byte TYPE_SHIELD				= 6;	//护盾帮助
	public static final byte TYPE_LOGINAWARD			= 7;	//登陆有奖帮助
	
	private Image imgHelpLine;
	
	private MultiText contentMt;
	private int titleHeight;
	private MultiText titleMt;
	
	private RectList contentList;

	private int width;

	public HelpBox(byte type) {
		super(null);
		
		// width is the wrap width for the body; the box, and the title's wrap width, are 20 pixels
		// wider.
		width = 290;
		
		imgHelpLine = ImagesUtil.createImage(R.drawable.smithy_help_line);
		
		initHelpInfo(type);
	}
	
	private void initHelpInfo(int type) {
		String title = "";
		String content = "";
		// An unknown type leaves both title and content as empty strings.
		switch (type) {
		case TYPE_STRENGTH:
			title = HelpData.strengthHelpTitle;
			content = HelpData.strengthHelpContent;
			break;
		case TYPE_INLAY:
			title = HelpData.inlayHelpTitle;
			content = HelpData.inlayHelpContent;
			break;
		case TYPE_CHANGE:
			title = HelpData.changeHelpTitle;
			content = HelpData.changeHelpContent;
			break;
		case TYPE_MEL:
			title = HelpData.melHelpTitle;
			content = HelpData.melHelpContent;
			break;
		case TYPE_APPEND:
			title = HelpData.appHelpTitle;
			content = HelpData.appHelpContent;
			break;
		case TYPE_SHIELD:
			title = HelpData.shieldHelpTitle;
			content = HelpData.shieldHelpContent;
			break;
		case TYPE_LOGINAWARD:
			title = HelpData.loginHelpTitle;
			content = HelpData.loginHelpContent;
			break;
		}
		
		// The seven-space prefix is part of the wrapped text, so it counts toward the width of the
		// first title line.
		titleMt = MultiText.parse("       " + title, SimpleUtil.SSMALL_FONT, width + 20);
		contentMt = MultiText.parse(content, SimpleUtil.SSMALL_FONT, width);
		
		// titleHeight leaves 20 pixels below the title lines, and the separator image is drawn 9
		// pixels above that end. Example: with a font height of 20 and 2 title lines, titleHeight
		// is 60.
		titleHeight = SimpleUtil.SSMALL_FONT_HEIGHT * titleMt.getLineCount() + 20;
		int contentMtHeight = SimpleUtil.SSMALL_FONT_HEIGHT * contentMt.getLineCount();

		rect.h = titleHeight + contentMtHeight;
		// The cap limits the box height; content beyond it is reached by scrolling the list, which
		// gets rect.h - titleHeight. Example: titleHeight 60 and 20 content lines of 20 pixels
		// give 460, capped to 380, leaving a 320-pixel list.
		if (rect.h > 380) {
			rect.h = 380;
		}
		
		rect.w = width + 20;
	}

	@Override
	protected void init() {
		// The list gets one row per wrapped content line, each SSMALL_FONT_HEIGHT tall, placed
		// right under the title area.
		contentList = new RectList(rect.x, rect.y + titleHeight,
				width, rect.h - titleHeight, contentMt.getLineCount() ,
				SimpleUtil.SSMALL_FONT_HEIGHT);
		contentList.setListDrawLine(this);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// contentList exists only after init has run.
		if (contentList != null) {
			contentList.destroy();
		}
		imgHelpLine.recycle();
		imgHelpLine = null;
	}
	
	@Override
	public void doing() {
		contentList.doing();
	}
	
	@Override
	public void draw(Graphics g) {
		HighGraphics.clipGame(g);
		
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Bold is switched on for the title only and turned off before the content is drawn.
		g.setTextBold(true);
		titleMt.draw(g, rect.x, rect.y, SimpleUtil.SSMALL_FONT_HEIGHT, 63231);
		g.setTextBold(false);
		
		
		HighGraphics.drawImage(g, imgHelpLine, rect.x + (rect.w / 2), rect.y + titleHeight - 9,
				Graphics.HCENTER);
		
		contentList.draw(g);
		// Leaves the font set to SMALL_FONT for whatever draws next.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void drawLine(Graphics g, int x, int y, int w, boolean focus) {
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Called by contentList for each row it draws; the text is always white and focus is
		// ignored.
		contentMt.drawLine(g, x, y, w, 16777215);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		contentList.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// The list sees the press first, but the return value comes from the base class alone.
		contentList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		contentList.pointerReleased(x, y);
	}
}
