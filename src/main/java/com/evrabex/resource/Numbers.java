/*
 * Draws whole numbers as digit glyphs cut from sprite-sheet images, with one byte type code per
 * on-screen style. Static Image fields hold the sheets: the load methods create them, and the
 * destroy methods recycle them and set them to null in groups. draw splits a number into digits in
 * the shared nums buffer and shifts the position for the anchor using getWidth and getHeight. It
 * then draws a sign glyph for some types, pads with zeros, and calls drawSingle for each digit,
 * which crops that digit's cell from the type's sheet. The matching load method must run before a
 * type is drawn, because drawSingle reads the image field directly.
 */
package com.evrabex.resource;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.region.Region;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Numbers {

	/**
	 * Type codes act as switch keys in draw, drawSingle, getWidth and getHeight; the values are
	 * not contiguous, and 8, 27 and 28 are not defined in this class.
	 */
	public static final byte TYPE_COUNTDOWN = 0;
	public static final byte TYPE_DAMAGE = 1;
	public static final byte TYPE_ROOM_WAIT = 2;
	public static final byte TYPE_MATCH_COUNTDOWN = 3;
	public static final byte TYPE_ROOM_LIST_ID = 4;// 房间列表的序号ID
	public static final byte TYPE_BOX_ROOM_ID = 5;// 威望宝箱的递增宝箱,计数1,2,3,4
	public static final byte TYPE_CURE = 6;
	public static final byte TYPE_ANGER = 7;// 怒气
	public static final byte TYPE_EQUIP_LEVEL = 9;// 装备等级
	public static final byte TYPE_WIND = 10;
	public static final byte TYPE_UPGRADE = 11;
	public static final byte TYPE_SKILL_LEVEL_BLACK = 12;// 排行榜武技等级
	public static final byte TYPE_ROLE_LEVEL1 = 13;// 角色 排行榜 修仙
	public static final byte TYPE_ROLE_LEVEL2 = 14;// 角色 排行榜 仙侠
	public static final byte TYPE_ROLE_LEVEL3 = 15;// 角色 排行榜 修罗
	public static final byte TYPE_HALL_D = 16;// 排行榜 等级里的等级数字
	public static final byte TYPE_HALL_H = 17;// 排行榜 已等级数字
	public static final byte TYPE_HALL_M = 18;// 排行榜 吗等级数字
	public static final byte TYPE_HLEADER_1 = 19;// 主城人物上面英雄第一排队名次
	public static final byte TYPE_SMITHY_STRENGTH_LEVEL = 20;// 铁匠铺强化等级数字
	public static final byte TYPE_ROLE_COIN = 21;// 角色铜板
	public static final byte TYPE_ROLE_GOLD = 22;// 角色元宝
	public static final byte TYPE_ROLE_GIFT = 23;// 角色礼券
	public static final byte TYPE_ROLE_HONOR = 24;// 角色荣誉
	public static final byte TYPE_TASK_EXP = 25;// 任务经验
	public static final byte TYPE_ROLE_CONTRIBUTION = 26;// 角色军团贡献
	public static final byte TYPE_ROLE_LEVEL4 = 30;// 角色 排行榜 傲天神脉
	public static final byte TYPE_EXP = 31;

	/**
	 * Each sheet field stays null until its load method runs, and goes back to null after a
	 * destroy method recycles it.
	 */
	private static Image imgCountdown;
	private static Image imgDamage;

	private static Image imgRoomWaitNumber;
	private static Image imgRoomNumber;

	private static Image imgRoomMatchNumber;

	private static Image imgCure;

	private static Image imgAnger;

	/**
	 * The plus glyph is shared by TYPE_CURE and TYPE_ANGER, so both loadImgCure and loadImgAnger
	 * load it only when it is null.
	 */
	private static Image img_plus;
	private static Image img_minus;

	private static Image imgEquipLevel;

	private static Image imgWindLevel;

	private static Image imgUpgrade;

	private static Image imgSkillLevelBlack;

	private static Image imgRoleLevel;
	private static Image imgRoleWealth;

	private static Image imgh_level_num_d;
	private static Image imgh_level_num_h;
	private static Image imgh_level_num_m;

	private static Image imgh_hleader_1;// 主城人物上面英雄第一排名次

	private static Image imgSmithyStrengthLevel;

	private static Image imgTaskExp;

	private static Image imgExp;

	/**
	 * This sheet is loaded by folder and file name rather than by drawable id, and draw gives its
	 * digits a diagonal offset.
	 */
	public final static byte TYPE_RedPacket_Count = 29;// 红包数量
	public static Image imgRedPacketNumber;

	/**
	 * Releases only the minus glyph and the damage digits; the plus glyph and the cure and anger
	 * sheets stay loaded.
	 */
	public static void destoryDamage() {
		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}
	}

	/**
	 * Countdown and wind sheets are left loaded here; destroyBattle2 releases them separately.
	 */
	public static void destroyBattle() {
		if (img_plus != null) {
			img_plus.recycle();
			img_plus = null;
		}
		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}
		if (imgCure != null) {
			imgCure.recycle();
			imgCure = null;
		}
		if (imgAnger != null) {
			imgAnger.recycle();
			imgAnger = null;
		}
	}

	public static void destroyBattle2() {
		if (imgCountdown != null) {
			imgCountdown.recycle();
			imgCountdown = null;
		}
		if (imgWindLevel != null) {
			imgWindLevel.recycle();
			imgWindLevel = null;
		}
	}

	public static void destroyHLeader1() {
		if (imgh_hleader_1 != null) {
			imgh_hleader_1.recycle();
			imgh_hleader_1 = null;
		}
	}

	/**
	 * Only the d sheet is null-checked, so this relies on loadHallLevelNum having loaded all three
	 * sheets together; after loadHallM alone it does nothing.
	 */
	public static void destroyHallLevelNum() {
		if (imgh_level_num_d != null) {
			imgh_level_num_d.recycle();
			imgh_level_num_d = null;
			imgh_level_num_h.recycle();
			imgh_level_num_h = null;
			imgh_level_num_m.recycle();
			imgh_level_num_m = null;
		}
	}

	public static void destroyRoom() {
		if (imgRoomWaitNumber != null) {
			imgRoomWaitNumber.recycle();
			imgRoomWaitNumber = null;
		}
		if (imgRoomMatchNumber != null) {
			imgRoomMatchNumber.recycle();
			imgRoomMatchNumber = null;
		}
		if (imgRoomNumber != null) {
			imgRoomNumber.recycle();
			imgRoomNumber = null;
		}
	}

	public static void destroyUpgrade() {
		if (imgUpgrade != null) {
			imgUpgrade.recycle();
			imgUpgrade = null;
		}
	}

	/**
	 * Scratch digit buffer shared by every draw call; digits are stored least significant first,
	 * and an int's absolute value needs at most 10 of the 15 slots.
	 */
	private static byte numCount;
	private static byte[] nums = new byte[15];

	/**
	 * Guarded loaders like this one skip reloading when the sheet exists; unguarded ones such as
	 * loadImgDamage create a new image on every call.
	 */
	public static void loadImgCountdown() {
		if (imgCountdown == null)
			imgCountdown = ImagesUtil.createImage(R.drawable.countdownnumber);
	}

	public static void loadImgDamage() {
		img_minus = ImagesUtil.createImage(R.drawable.img_minus);
		imgDamage = ImagesUtil.createImage(R.drawable.damagenumber);
	}

	public static void loadImgRoomWaitNumber() {
		imgRoomWaitNumber = ImagesUtil.createImage(R.drawable.room_wait_number);
	}

	public static void loadImgRoomListId() {
		imgRoomNumber = ImagesUtil.createImage(R.drawable.roomnumber);
	}

	public static void loadImgRoomMatchNumber() {
		imgRoomMatchNumber = ImagesUtil.createImage(R.drawable.roommatchnumber);
	}

	public static void loadImgCure() {
		if (imgCure == null)
			imgCure = ImagesUtil.createImage(R.drawable.curenumber);
		if (img_plus == null)
			img_plus = ImagesUtil.createImage(R.drawable.img_plus);
	}

	public static void loadImgAnger() {
		if (imgAnger == null)
			imgAnger = ImagesUtil.createImage(R.drawable.angernumber);
		if (img_plus == null)
			img_plus = ImagesUtil.createImage(R.drawable.img_plus);
	}

	public static void loadImgEquipLevel() {
		imgEquipLevel = ImagesUtil.createImage(R.drawable.equip_level);
	}

	public static void loadImgWind() {
		if (imgWindLevel == null)
			imgWindLevel = ImagesUtil.createImage(R.drawable.windnumber);
	}

	public static void loadImgUpgrade() {
		if (imgUpgrade == null)
			imgUpgrade = ImagesUtil.createImage(R.drawable.number_upgrade);
	}

	public static void loadSkillLevelBlack() {
		if (imgSkillLevelBlack == null)
			imgSkillLevelBlack = ImagesUtil.createImage(R.drawable.roomnumber2);
	}

	public static void loadImgRoleLevel() {
		if (imgRoleLevel == null)
			imgRoleLevel = ImagesUtil.createImage(R.drawable.levelnumber);
	}

	public static void loadHallLevelNum() {
		imgh_level_num_d = ImagesUtil.createImage(R.drawable.h_level_num_d);
		imgh_level_num_h = ImagesUtil.createImage(R.drawable.h_level_num_h);
		imgh_level_num_m = ImagesUtil.createImage(R.drawable.h_level_num_m);
	}

	public static void loadHallLeader1() {
		imgh_hleader_1 = ImagesUtil.createImage(R.drawable.imgh_hleader_1);
	}

	public static void loadSmithyStrengthLevel() {
		imgSmithyStrengthLevel = ImagesUtil
				.createImage(R.drawable.smithy_strength_num);
	}

	public static void loadRoleWealth() {
		imgRoleWealth = ImagesUtil.createImage(R.drawable.wealth_icos);
	}

	/**
	 * Loads just the m sheet, for screens that draw only TYPE_HALL_M.
	 */
	public static void loadHallM() {
		imgh_level_num_m = ImagesUtil.createImage(R.drawable.h_level_num_m);
	}

	public static void loadTaskExp() {
		imgTaskExp = ImagesUtil.createImage(R.drawable.task_exp_num);
	}

	public static void loadExp() {
		imgExp = ImagesUtil.createImage(R.drawable.ui_cw_smz);
	}

	/**
	 * Uses the folder-and-name form of createImage instead of a drawable resource id.
	 */
	public static void loadRedPacketNumbers() {
		if (imgRedPacketNumber == null)
			imgRedPacketNumber = ImagesUtil.createImage("marry", "ui_jh_num");
	}

	public static Image imgPetElementLevelNumber;
	public final static byte TYPE_PET_ELEMENT_LEVEL = 32;// 属性等级

	public static void loadPetLevelNumbers() {
		if (imgPetElementLevelNumber == null)
			imgPetElementLevelNumber = ImagesUtil.createImage(R.drawable.ui_cw_ysnum);
	}

	public static void destoryPetLevelNumbers() {
		if (imgPetElementLevelNumber != null) {
			imgPetElementLevelNumber.recycle();
			imgPetElementLevelNumber = null;
		}
	}

	/**
	 * Unlike the other destroy methods this is an instance method, so a Numbers object is needed
	 * to call it.
	 */
	public void destroyAll() {
		if (imgCountdown != null) {
			imgCountdown.recycle();
			imgCountdown = null;
		}
		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}
		if (imgRoomWaitNumber != null) {
			imgRoomWaitNumber.recycle();
			imgRoomWaitNumber = null;
		}
		if (imgRoomMatchNumber != null) {
			imgRoomMatchNumber.recycle();
			imgRoomMatchNumber = null;
		}
		if (imgRoomNumber != null) {
			imgRoomNumber.recycle();
			imgRoomNumber = null;
		}
		if (imgCure != null) {
			imgCure.recycle();
			imgCure = null;
		}
		if (imgAnger != null) {
			imgAnger.recycle();
			imgAnger = null;
		}
		if (img_plus != null) {
			img_plus.recycle();
			img_plus = null;
		}
		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgEquipLevel != null) {
			imgEquipLevel.recycle();
			imgEquipLevel = null;
		}
		if (imgWindLevel != null) {
			imgWindLevel.recycle();
			imgWindLevel = null;
		}
		if (imgUpgrade != null) {
			imgUpgrade.recycle();
			imgUpgrade = null;
		}
		if (imgSkillLevelBlack != null) {
			imgSkillLevelBlack.recycle();
			imgSkillLevelBlack = null;
		}
		if (imgRoleLevel != null) {
			imgRoleLevel.recycle();
			imgRoleLevel = null;
		}
		if (imgh_level_num_d != null) {
			imgh_level_num_d.recycle();
			imgh_level_num_d = null;
		}
		if (imgh_level_num_h != null) {
			imgh_level_num_h.recycle();
			imgh_level_num_h = null;
		}
		if (imgh_level_num_m != null) {
			imgh_level_num_m.recycle();
			imgh_level_num_m = null;
		}
		if (imgh_hleader_1 != null) {
			imgh_hleader_1.recycle();
			imgh_hleader_1 = null;
		}
		if (imgSmithyStrengthLevel != null) {
			imgSmithyStrengthLevel.recycle();
			imgSmithyStrengthLevel = null;
		}
		if (imgRoleWealth != null) {
			imgRoleWealth.recycle();
			imgRoleWealth = null;
		}
		if (imgTaskExp != null) {
			imgTaskExp.recycle();
			imgTaskExp = null;
		}
		if (imgExp != null) {
			imgExp.recycle();
			imgExp = null;
		}
		if (imgPetElementLevelNumber != null) {
			imgPetElementLevelNumber.recycle();
			imgPetElementLevelNumber = null;
		}
	}

	/**
	 * Shorter overloads default to a top-left anchor, no zero padding and a null paint.
	 */
	public static int draw(Graphics g, byte type, int num, int x, int y) {
		return draw(g, type, num, x, y, Graphics.TOP | Graphics.LEFT, 0, null);
	}

	public static int draw(Graphics g, byte type, int num, int x, int y,
			int anchor) {
		return draw(g, type, num, x, y, anchor, 0, null);
	}

	public static int draw(Graphics g, byte type, int num, int x, int y,
			int anchor, Paint paint) {
		return draw(g, type, num, x, y, anchor, 0, paint);
	}

	/**
	 * Returns the x just past the last digit so callers can chain more drawing. Example:
	 * TYPE_DAMAGE (w 32), num -305, x 200, RIGHT anchor: digits 5,0,3 give numCount 3, x becomes
	 * 200-96=104, the minus sits left of 104, digits land at 104, 136 and 168, and 200 is
	 * returned.
	 */
	public static int draw(Graphics g, byte type, int num, int x, int y,
			int anchor, int fillZero, Paint paint) {
		// 如果是负数取相反数
		num = Math.abs(num);
		// The do-while always stores at least one digit, so 0 draws as a single "0".
		numCount = 0;
		do {
			nums[numCount] = (byte) (num % 10);
			num /= 10;
			numCount++;
		} while (num != 0);
		int w = getWidth(type);
		// Offsets use the larger of digit count and fillZero so padded zeros count toward the
		// width; the sign glyph is not included.
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= (numCount > fillZero ? numCount : fillZero) * w;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= (numCount > fillZero ? numCount : fillZero) * w / 2;
		}
		// BOTTOM takes priority over VCENTER when both bits are set; the same holds for RIGHT over
		// HCENTER above.
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight(type);
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight(type) / 2;
		}
		// Sign glyphs are drawn to the left of x and 4 px lower, so the matching minus or plus
		// image must already be loaded.
		switch (type) {
		case TYPE_DAMAGE:
			HighGraphics.drawImage(g, img_minus, x - img_minus.getWidth(),
					y + 4, 0, 0, img_minus.getWidth(), img_minus.getHeight(),
					paint);
			break;
		case TYPE_CURE:
		case TYPE_ANGER:
			HighGraphics.drawImage(g, img_plus, x - img_plus.getWidth(), y + 4);
			break;
		}
		// Example: num 7 with fillZero 3 draws two zeros and then 7, each step advancing x by w.
		if (numCount < fillZero) {
			for (int i = 0; i < fillZero - numCount; i++) {
				drawSingle(g, type, 0, x, y, paint);
				x += w;
			}
		}
		// Iterates from the most significant digit. For red packets the offset uses the index from
		// the least significant end, so in 42 the 4 (i=1) shifts 5 px right and 7 px up while the
		// 2 (i=0) has no shift.
		for (int i = numCount - 1; i >= 0; i--) {
			if (type == TYPE_RedPacket_Count) {
				drawSingle(g, type, nums[i], x + i * 5, y - i * 7, paint);
			} else {
				drawSingle(g, type, nums[i], x, y, paint);
			}
			x += w;
		}
		return x;
	}

	public static void drawSingle(Graphics g, byte type, int num, int x, int y) {
		drawSingle(g, type, num, x, y, null);
	}

	/**
	 * num must be a single digit 0 to 9, because it selects a cell by multiplying the cell size.
	 * Example: TYPE_ROOM_LIST_ID digit 7 with w 23 crops source x 161 to 184.
	 */
	public static void drawSingle(Graphics g, byte type, int num, int x, int y,
			Paint paint) {
		int w = getWidth(type);
		int h = getHeight(type);

		// The wealth sheet's digit strip starts after an icon whose width differs by region, so
		// this offset is added to each source x.
		int iconX;
		if (Region.isEn()) {
			iconX = 30;
		} else {
			iconX = 34;
		}

		// Types without a case here, such as TYPE_BOX_ROOM_ID, draw nothing even though getWidth
		// and getHeight give them a size.
		switch (type) {
		// Source cells are 52 px apart but draw advances by 42 from getWidth, so adjacent
		// countdown digits overlap; each is also drawn 5 px left of x.
		case TYPE_COUNTDOWN:
			HighGraphics.drawImage(g, imgCountdown, x - 5, y, num * 52, 0, 52,
					h, paint);
			break;
		// Damage and cure cells are 40 px wide, but draw advances by 32, so these digits also
		// overlap.
		case TYPE_DAMAGE:
			HighGraphics.drawImage(g, imgDamage, x, y, num * 40, 0, 40, h,
					paint);
			break;
		case TYPE_ROOM_WAIT:
			HighGraphics.drawImage(g, imgRoomWaitNumber, x, y, w * num, 0, w, h);
			break;
		case TYPE_ROOM_LIST_ID:
			HighGraphics.drawImage(g, imgRoomNumber, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_MATCH_COUNTDOWN:
			HighGraphics
					.drawImage(g, imgRoomMatchNumber, x, y, w * num, 0, w, h,
							paint);
			break;
		case TYPE_CURE:
			HighGraphics.drawImage(g, imgCure, x, y, num * 40, 0, 40, h, paint);
			break;
		case TYPE_ANGER:
			HighGraphics.drawImage(g, imgAnger, x, y, w * num, 0, w, h, paint);
			break;
		case TYPE_EQUIP_LEVEL:
			HighGraphics
					.drawImage(g, imgEquipLevel, x, y, w * num, 0, w, h, paint);
			break;
		case TYPE_WIND:
			HighGraphics
					.drawImage(g, imgWindLevel, x, y, w * num, 0, w, h, paint);
			break;
		case TYPE_UPGRADE:
			HighGraphics
					.drawImage(g, imgUpgrade, x, y, w * num, 0, w, h, paint);
			break;
		// The pet sheet has two rows of five cells. Example: digit 7 with w 12 and h 15 crops from
		// (24, 15), the third cell of the second row.
		case TYPE_PET_ELEMENT_LEVEL:
			HighGraphics.drawImage(g, imgPetElementLevelNumber, x, y, num < 5 ? num * w
					: (num - 5) * w, num < 5 ? 0 : h, w, h, Graphics.TOP | Graphics.LEFT,
					paint);
			break;
		// The red packet sheet has two columns of five stacked cells. Example: digit 8 with w 17
		// and h 19 crops from (17, 57), the fourth cell of the right column.
		case TYPE_RedPacket_Count:
			if (num < 5) {
				HighGraphics.drawImage(g, imgRedPacketNumber, x, y, 0, num * h,
						w, h, Graphics.TOP | Graphics.LEFT, paint);
			} else {
				HighGraphics.drawImage(g, imgRedPacketNumber, x, y, w, (num - 5)
						* h, w, h, Graphics.TOP | Graphics.LEFT, paint);

			}
			break;
		case TYPE_SKILL_LEVEL_BLACK:
			HighGraphics.drawImage(g, imgSkillLevelBlack, x, y, w * num, 0, w,
					h, paint);
			break;
		// Role level rows start at y 0, 22, 44 and 66 for levels 1 to 4, with 19 px cells, while
		// getWidth's default of 15 sets how far draw advances per digit.
		case TYPE_ROLE_LEVEL1:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, 19 * num, 0, 19, h,
					paint);
			break;
		case TYPE_ROLE_LEVEL2:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, 19 * num, 22, 19, h,
					paint);
			break;
		case TYPE_ROLE_LEVEL3:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, 19 * num, 44, 19, h,
					paint);
			break;
		case TYPE_HALL_D:
			HighGraphics.drawImage(g, imgh_level_num_d, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HALL_H:
			HighGraphics.drawImage(g, imgh_level_num_h, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HALL_M:
			HighGraphics.drawImage(g, imgh_level_num_m, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HLEADER_1:
			HighGraphics.drawImage(g, imgh_hleader_1, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_SMITHY_STRENGTH_LEVEL:
			HighGraphics.drawImage(g, imgSmithyStrengthLevel, x, y, w * num, 0,
					w, h, paint);
			break;
		// Wealth rows are 19 px apart: coin 0, gold 19, gift 38, honor 57, contribution 76.
		// Example: English coin digit 3 crops from x 14*3+30=72 in 14 px cells, while draw
		// advances only 10.
		case TYPE_ROLE_COIN:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + iconX, 0,
					14, h, paint);
			break;
		case TYPE_ROLE_GOLD:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + iconX, 19,
					14, h, paint);
			break;
		case TYPE_ROLE_GIFT:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + iconX, 38,
					14, h, paint);
			break;
		case TYPE_ROLE_HONOR:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + iconX, 57,
					14, h, paint);
			break;
		// Task exp digits start 4 px down the sheet, after a region-dependent offset of 39 or 59.
		case TYPE_TASK_EXP:
			if (Region.isEn())
				HighGraphics.drawImage(g, imgTaskExp, x, y, w * num + 39, 4, w,
						h, paint);
			else
				HighGraphics.drawImage(g, imgTaskExp, x, y, w * num + 59, 4, w,
						h, paint);
			break;

		case TYPE_ROLE_CONTRIBUTION:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + iconX, 76,
					14, h, paint);
			break;
		case TYPE_ROLE_LEVEL4:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, 19 * num, 66, 19, h,
					paint);
			break;
		// TYPE_EXP reads imgRoleWealth's gold row with a fixed offset of 34 regardless of region,
		// so it needs loadRoleWealth rather than loadExp.
		case TYPE_EXP:
			HighGraphics.drawImage(g, imgRoleWealth, x, y, 14 * num + 34, 19,
					14, h, Graphics.TOP | Graphics.LEFT, paint);
			break;
		}
	}

	/**
	 * Listed types without their own value, such as the role levels, TYPE_HLEADER_1 and
	 * TYPE_SMITHY_STRENGTH_LEVEL, keep the default 22; unlisted types return 0, so BOTTOM and
	 * VCENTER anchors do not move them.
	 */
	public static int getHeight(int type) {
		int h = 22;
		switch (type) {
		case TYPE_COUNTDOWN:
			h = 58;
			break;
		case TYPE_DAMAGE:
			h = 41;
			break;
		case TYPE_ROOM_WAIT:
			h = 47;
			break;
		case TYPE_MATCH_COUNTDOWN:
			h = 31;
			break;
		case TYPE_ROOM_LIST_ID:
			h = 26;
			break;
		case TYPE_BOX_ROOM_ID:
			h = 44;
			break;
		case TYPE_CURE:
			h = 41;
			break;
		case TYPE_ANGER:
			h = 36;
			break;
		case TYPE_EQUIP_LEVEL:
			h = 30;
			break;
		case TYPE_WIND:
			h = 23;
			break;
		case TYPE_UPGRADE:
			h = 35;
			break;
		case TYPE_SKILL_LEVEL_BLACK:
			h = 24;
			break;
		case TYPE_ROLE_LEVEL1:
			break;
		case TYPE_ROLE_LEVEL2:
			break;
		case TYPE_ROLE_LEVEL3:
			break;
		case TYPE_HALL_D:
			h = 24;
			break;
		case TYPE_HALL_H:
			h = 24;
			break;
		case TYPE_HALL_M:
			h = 17;
			break;
		case TYPE_HLEADER_1:
			break;
		case TYPE_SMITHY_STRENGTH_LEVEL:
			break;
		case TYPE_ROLE_LEVEL4:
			break;
		case TYPE_ROLE_COIN:
		case TYPE_ROLE_GOLD:
		case TYPE_ROLE_GIFT:
		case TYPE_ROLE_HONOR:
			h = 19;
			break;
		case TYPE_ROLE_CONTRIBUTION:
			h = 19;
			break;
		case TYPE_RedPacket_Count:
			h = 19;
			break;
		case TYPE_TASK_EXP:
			h = 20;
			break;
		case TYPE_PET_ELEMENT_LEVEL:
			h = 15;
			break;
		case TYPE_EXP:
			h = 19;
			break;
		default:
			h = 0;
			break;
		}
		return h;
	}

	/**
	 * TYPE_WIND, the role levels and TYPE_TASK_EXP keep the default 15; unlisted types return 0,
	 * so draw would place all their digits at the same x.
	 */
	public static int getWidth(int type) {
		int w = 15;
		switch (type) {
		case TYPE_COUNTDOWN:
			w = 42;
			break;
		case TYPE_DAMAGE:
			w = 32;
			break;
		case TYPE_ROOM_WAIT:
			w = 37;
			break;
		case TYPE_MATCH_COUNTDOWN:
			w = 20;
			break;
		case TYPE_ROOM_LIST_ID:
			w = 23;
			break;
		case TYPE_BOX_ROOM_ID:
			w = 34;
			break;
		case TYPE_CURE:
			w = 32;
			break;
		case TYPE_ANGER:
			w = 17;
			break;
		case TYPE_EQUIP_LEVEL:
			w = 23;
			break;
		case TYPE_WIND:
			break;
		case TYPE_UPGRADE:
			w = 30;
			break;
		case TYPE_SKILL_LEVEL_BLACK:
			w = 20;
			break;
		case TYPE_ROLE_LEVEL1:
			break;
		case TYPE_ROLE_LEVEL2:
			break;
		case TYPE_ROLE_LEVEL3:
			break;
		case TYPE_HALL_D:
			w = 14;
			break;
		case TYPE_HALL_H:
			w = 14;
			break;
		case TYPE_HALL_M:
			w = 17;
			break;
		case TYPE_HLEADER_1:
			w = 16;
			break;
		case TYPE_SMITHY_STRENGTH_LEVEL:
			w = 20;
			break;
		case TYPE_ROLE_COIN:
		case TYPE_ROLE_GOLD:
		case TYPE_ROLE_GIFT:
		case TYPE_ROLE_HONOR:
			w = 10;
			break;
		case TYPE_ROLE_CONTRIBUTION:
			w = 10;
			break;
		case TYPE_EXP:
			w = 10;
			break;
		case TYPE_RedPacket_Count:
			w = 17;
			break;
		case TYPE_TASK_EXP:
			break;
		case TYPE_ROLE_LEVEL4:
			break;
		case TYPE_PET_ELEMENT_LEVEL:
			w = 12;
			break;
		default:
			w = 0;
			break;
		}
		return w;
	}
}
