package com.evrabex.resource;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.region.Region;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures: drawables by id, and pictures by folder and name from the assets on
 * the class path (/assets/dir/name.png). Each image must be recycled by whoever created it.
 */
public class ImagesUtil {

	/** The background of a skill's name in battle (TriggerSkillTip); loadSelectSkill loads it. */
	public static Image imgSelectSkillTipBg;

	/** Small pictures that the draw methods below load when first drawn and keep. */
	private static Image imgChatBtn;
	private static Image imgBtnMenu;
	private static Image imgVip;
	private static Image imgWealth;

	public static Image createImage(int drawableId) {
		return Image.createImage(drawableId);
	}

	public static Image createImage(String dir, String name) {
		return Image.createImage(true, dir, name + ".png");
	}

	/**
	 * A bar stretched to w: the cap (capX, capY, capW, capH) on the left, the same cap mirrored on
	 * the right, and the middle part (midX, midY, midW, midH) repeated between them.
	 */
	public static void drawFillImage(Graphics g, Image img, int x, int y, int w, int h, int capX,
			int capY, int capW, int capH, int midX, int midY, int midW, int midH) {
		HighGraphics.drawImage(g, img, x, y, capX, capY, capW, capH);
		HighGraphics.drawFillImage(g, img, x + capW, y, w - capW * 2, h, midX, midY, midW, midH);
		HighGraphics.drawImageRotate(g, img, x + w - capW, y, capW, capH, capX, capY, 2);
	}

	public static void loadSelectSkill() {
		if (imgSelectSkillTipBg == null) {
			imgSelectSkillTipBg = createImage(R.drawable.battle_skill_tip_bg);
		}
	}

	public static void destroySelectSkill() {
		if (imgSelectSkillTipBg != null) {
			imgSelectSkillTipBg.recycle();
			imgSelectSkillTipBg = null;
		}
	}

	/** The chat button at the top-left corner of the room and battle screens (2, 2, 55x47). */
	public static void drawChatBtn(Graphics g) {
		if (imgChatBtn == null) {
			imgChatBtn = createImage(R.drawable.battle_chat_btn);
		}
		HighGraphics.drawImage(g, imgChatBtn, 2, 2);
	}

	/**
	 * A tab button stretched to w by h: the sheet holds the normal look over the selected one,
	 * each a cap, a middle repeated and the cap mirrored.
	 */
	public static void drawBtnMenu(Graphics g, int x, int y, int w, int h, boolean selected) {
		if (imgBtnMenu == null) {
			imgBtnMenu = createImage(R.drawable.btn_menu);
		}
		int half = imgBtnMenu.getHeight() / 2;
		int sy = selected ? half : 0;
		int sh = Math.min(h, half);
		drawFillImage(g, imgBtnMenu, x, y, w, h, 0, sy, 10, sh, 10, sy, imgBtnMenu.getWidth() - 20, sh);
	}

	/** The level's digits centred below (x, y), in the row of its tier: to 30, 60, 90, above. */
	public static void drawRoleLevel(Graphics g, int level, int x, int y) {
		Numbers.loadImgRoleLevel();
		byte type = level <= 30 ? Numbers.TYPE_ROLE_LEVEL1 : level <= 60 ? Numbers.TYPE_ROLE_LEVEL2
				: level <= 90 ? Numbers.TYPE_ROLE_LEVEL3 : Numbers.TYPE_ROLE_LEVEL4;
		Numbers.draw(g, type, level, x, y, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The VIP badge centred at (x, y) with the level at its lower right, scaled by (sx, sy) about
	 * that point; grey when the VIP has run out.
	 */
	public static void drawVipLevel(Graphics g, int x, int y, int vipLevel, boolean isVip, float sx, float sy) {
		if (imgVip == null) {
			imgVip = createImage(R.drawable.vip_badge);
		}
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.scale(sx, sy, x, y);
		Paint paint = isVip ? null : UIUtil.getGrayPaint();
		HighGraphics.drawImage(g, imgVip, x, y, Graphics.HCENTER | Graphics.VCENTER, paint);
		UIUtil.drawTraceString(g, String.valueOf(vipLevel), 0, x + imgVip.getWidth() / 2 - 4,
				y + imgVip.getHeight() / 2, isVip ? 0xffe187 : 0xc0c0c0, 0x000000, Graphics.RIGHT | Graphics.BOTTOM);
		canvas.restore();
	}

	/**
	 * Money: the icon at (iconX, iconY) and the amount at (numX, numY), both from the rows of the
	 * wealth sheet (see Numbers): kind 1 gold, 0 ticket.
	 */
	public static void drawWealth(Graphics g, int iconX, int iconY, int numX, int numY, int kind, int value) {
		if (imgWealth == null) {
			imgWealth = createImage(R.drawable.wealth_icos);
		}
		int row = kind == 1 ? 19 : 38;
		int digits = Region.isEn() ? 30 : 34;
		HighGraphics.drawImage(g, imgWealth, iconX, iconY, 0, row, 19, 19);
		String s = String.valueOf(Math.max(0, value));
		for (int i = 0; i < s.length(); i++) {
			HighGraphics.drawImage(g, imgWealth, numX + i * 10, numY, digits + 14 * (s.charAt(i) - '0'), row, 14, 19);
		}
	}
}
