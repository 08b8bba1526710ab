/*
 * Draws resizable framed boxes by cutting an atlas image into four corners, four edges and, for
 * some box types, a middle tile. Each atlas lives in its own field. A load method creates it only
 * while the field is null, and the matching destroy method recycles the image and nulls the field,
 * so a later load creates it again. draw takes a box type that is used directly as a row index
 * into both CORNERS and LINES, and it picks the atlas field; that atlas has to be loaded before
 * draw runs. Interiors are filled from the atlas, painted with a rectangle or shadow frame, or
 * left as they were.
 */
package com.evrabex.resource;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance holds the per-type atlases, all null until loaded; imgBoxDialog alone is static, so
 * it is shared by every instance through its static load and destroy pair.
 */
public class Boxes {
    /**
     * A null field means the atlas is not loaded; draw uses each field as it stands at call time
     * and never loads anything itself.
     */
    public Image imgBoxBag;
    private Image imgBoxBlack;
    public Image imgBoxDialog2;
    public Image imgBoxImg07;
    public Image imgBoxImg19;
    public Image imgBoxImg20;
    public Image imgBoxImg21;
    public Image imgBoxImg22;
    public Image imgBoxImg23;
    public Image imgBoxImg24;
    public Image imgBoxImg25;
    public Image imgBoxImg26;
    public Image imgBoxImg27;
    public Image imgBoxImg28;
    public Image imgBoxImg29;
    public Image imgBoxImg30;
    public Image imgBoxImg31;
    public Image imgBoxImg32;
    public Image imgBoxImg33;
    public Image imgBoxImgAs;
    public Image imgBoxImgAs1;
    public Image imgBoxImgAs2;
    public Image imgBoxImgMsg;
    public Image imgBoxImgq1;
    public Image imgBoxImgq3;
    public Image imgBoxPay;
    public Image imgBoxPop;
    public Image imgBoxPop2;
    public Image imgBoxQ4;
    public Image imgBoxQ5;
    public Image imgBoxQ6;
    public Image imgBoxQ7;
    public Image imgBoxQ8;
    /**
     * The private atlases are reached only through their load and destroy methods and through
     * draw.
     */
    private Image imgBoxRole;
    private Image imgHallBattRoleBg;
    private Image imgHallBattleBg;
    private Image imgListBg;
    private Image imgNoticeBg;
    public Image imgSociaViewBg;
    private Image imgchatbg;
    public Image imageBoxActivity;
    public Image imagePayBlue;
    public Image imagePayAlpha;
    /**
     * box_calendar, box_chat_1 and ui_fwq_frame01 follow the same null-means-unloaded rule and are
     * drawn for types 45, 44 and 68.
     */
    public Image box_calendar;
    public Image box_chat_1;
    public Image ui_fwq_frame01;

    /**
     * 框类型, 同时是 CORNERS 与 LINES 的下标
     */
    public static final byte TYPE_BOX_Q7 = 0;
    /**
     * The type values are not contiguous: 2, 7, 9, 15 to 21 and others have no constant, yet
     * CORNERS and LINES still hold a row at every index from 0 to 69, because draw uses the value
     * directly as the row index.
     */
    public static final byte TYPE_BOX_Q8 = 1;
    public static final byte TYPE_DIALOG2 = 3;
    public static final byte TYPE_DIALOG = 4;
    public static final byte TYPE_BOX_MSG = 5;
    public static final byte TYPE_CHAT_BG = 6;
    public static final byte TYPE_ROLE_BOX = 8;
    public static final byte TYPE_LIST_BG = 10;
    public static final byte TYPE_MESSAGEBOX_BG = 11;
    public static final byte TYPE_NOTICE_BG = 12;
    public static final byte TYPE_HALLBATTLE_BG = 13;
    public static final byte TYPE_HALLBATTLEROLE_BG = 14;
    /**
     * Each constant must equal the row of CORNERS and LINES that describes its atlas layout;
     * TYPE_BOX_07 uses row 22, whose corners are 29 px squares.
     */
    public static final byte TYPE_BOX_07 = 22;
    public static final byte TYPE_BOX_19 = 36;
    /**
     * Declared out of numeric order; the value 35, not the declaration position, selects the row.
     */
    public static final byte TYPE_BOX_Q1 = 35;
    public static final byte TYPE_BOX_20 = 37;
    public static final byte TYPE_BOX_AS = 39;
    public static final byte TYPE_BOX_AS1 = 40;
    public static final byte TYPE_BOX_AS2 = 41;
    public static final byte TYPE_BOX_POP = 42;
    public static final byte TYPE_BOX_Q3 = 43;
    public static final byte TYPE_BOX_CHAT1 = 44;
    public static final byte TYPE_BOX_CALENDAR = 45;
    public static final byte TYPE_BOX_21 = 46;
    public static final byte TYPE_BOX_22 = 47;
    public static final byte TYPE_BOX_23 = 48;
    public static final byte TYPE_BOX_24 = 49;
    public static final byte TYPE_BOX_25 = 50;
    public static final byte TYPE_BOX_26 = 51;
    public static final byte TYPE_BOX_27 = 52;
    public static final byte TYPE_BOX_28 = 53;
    public static final byte TYPE_BOX_POP2 = 54;
    public static final byte TYPE_BOX_BAG = 55;
    public static final byte TYPE_BOX_Q4 = 56;
    public static final byte TYPE_BOX_Q5 = 57;
    public static final byte TYPE_BOX_29 = 58;
    public static final byte TYPE_BOX_30 = 59;
    public static final byte TYPE_BOX_PAY = 60;
    public static final byte TYPE_BOX_31 = 61;
    public static final byte TYPE_BOX_32 = 62;
    public static final byte TYPE_BOX_ACTIVITY = 63;
    /**
     * TYPE_BOX_BLACK (65) and TYPE_BOX_Q6 (64) are listed out of order; as everywhere, the value
     * is the row used.
     */
    public static final byte TYPE_BOX_BLACK = 65;
    public static final byte TYPE_BOX_Q6 = 64;
    public static final byte TYPE_BOX_PAY_BLUE = 66;
    public static final byte TYPE_BOX_PAY_alpha = 67;
    public static final byte TYPE_BOX_17 = 33;
    /**
     * Row 68 has only four LINES entries, so the TYPE_BOX_SERVER_BG case in draw passes its middle
     * source region as literals instead of reading index 4.
     */
    public static final byte TYPE_BOX_SERVER_BG = 68;
    /**
     * Uses row 69, the last row of both tables; a new type needs a row at its own index in each
     * table.
     */
    public static final byte TYPE_BOX_33 = 69;

    /**
     * Creates the TYPE_CHAT_BG atlas (row 6, 20 px corners) only when none is held, so repeated
     * calls keep the existing image; destroyRoom releases it.
     */
    public void loadChatBg() {
        if (this.imgchatbg == null) {
            this.imgchatbg = ImagesUtil.createImage(R.drawable.img_chatbg);
        }
    }

    /**
     * Releases the message-box atlas and the chat background together, recycling each before
     * nulling it so that a later loadBoxImgMsg or loadChatBg creates a fresh image; a field that
     * is already null is skipped.
     */
    public void destroyRoom() {
        if (this.imgBoxImgMsg != null) {
            this.imgBoxImgMsg.recycle();
            this.imgBoxImgMsg = null;
        }
        if (this.imgchatbg != null) {
            this.imgchatbg.recycle();
            this.imgchatbg = null;
        }
    }

    /**
     * Every load method has this shape: the null check means it creates the image only on the
     * first call after construction or after the matching destroy, and later calls do nothing.
     * This one serves TYPE_DIALOG2 (row 3).
     */
    public void loadDialog2() {
        if (this.imgBoxDialog2 == null) {
            this.imgBoxDialog2 = ImagesUtil.createImage(R.drawable.box_dialog_02);
        }
    }

    /**
     * Every destroy method recycles before clearing, and the null check makes a second call, or a
     * call before any load, do nothing. Reload before the next TYPE_DIALOG2 draw.
     */
    public void destroyDialog2() {
        if (this.imgBoxDialog2 != null) {
            this.imgBoxDialog2.recycle();
            this.imgBoxDialog2 = null;
        }
    }

    /**
     * Static, unlike the other atlases, so one image serves every Boxes instance, and the
     * TYPE_DIALOG case reads it from whichever instance draws.
     */
    public static Image imgBoxDialog;

    /**
     * Static counterpart of the instance load methods; it fills the shared field whose corners
     * come from CORNERS row 4 at 36 by 32 px.
     */
    public static void loadDialog() {
        if (imgBoxDialog == null) {
            imgBoxDialog = ImagesUtil.createImage(R.drawable.img_boxdialog);
        }
    }

    /**
     * Recycling here affects every instance, since they all read the same static field.
     */
    public static void destroyDialog() {
        if (imgBoxDialog != null) {
            imgBoxDialog.recycle();
            imgBoxDialog = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_POP (row 42, 35 px corners); draw paints its interior as a solid
     * rectangle inset by the same 35 px.
     */
    public void loadBoxPop() {
        if (this.imgBoxPop == null) {
            this.imgBoxPop = ImagesUtil.createImage(R.drawable.box_pop);
        }
    }

    /**
     * After this runs, TYPE_BOX_POP needs loadBoxPop again before the next draw.
     */
    public void destroyBoxPop() {
        if (this.imgBoxPop != null) {
            this.imgBoxPop.recycle();
            this.imgBoxPop = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_POP2 (row 54): 20 px corners, and its middle tile comes from LINES row 54
     * index 4 at source (21, 21), 20 by 20.
     */
    public void loadBoxPop2() {
        if (this.imgBoxPop2 == null) {
            this.imgBoxPop2 = ImagesUtil.createImage(R.drawable.box_pop2);
        }
    }

    public void destroyBoxPop2() {
        if (this.imgBoxPop2 != null) {
            this.imgBoxPop2.recycle();
            this.imgBoxPop2 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_Q8 (row 1), the 16 px layout traced through the worked example in draw.
     */
    public void loadBoxQ8() {
        if (this.imgBoxQ8 == null) {
            this.imgBoxQ8 = ImagesUtil.createImage(R.drawable.box_img_q8);
        }
    }

    public void destroyBoxQ8() {
        if (this.imgBoxQ8 != null) {
            this.imgBoxQ8.recycle();
            this.imgBoxQ8 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_Q7 (row 0): 23 px corners starting one pixel below the image top, and an
     * 18 by 18 middle tile at (25, 26).
     */
    public void loadBoxQ7() {
        if (this.imgBoxQ7 == null) {
            this.imgBoxQ7 = ImagesUtil.createImage(R.drawable.box_img_q7);
        }
    }

    public void destroyBoxQ7() {
        if (this.imgBoxQ7 != null) {
            this.imgBoxQ7.recycle();
            this.imgBoxQ7 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_Q6 (row 64), whose top corners and top edge have zero height, so its
     * frame has no top band; destroyBoxQ6 releases it.
     */
    public void loadBoxQ6() {
        if (this.imgBoxQ6 == null) {
            this.imgBoxQ6 = ImagesUtil.createImage(R.drawable.box_img_q6);
        }
    }

    /**
     * Releases the atlas drawn for TYPE_BOX_PAY_alpha (row 67).
     */
    public void destoryPayAlpha() {
        if (this.imagePayAlpha != null) {
            this.imagePayAlpha.recycle();
            this.imagePayAlpha = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_PAY_alpha: 15 px corners from row 67 and a 15 by 15 middle tile at (17,
     * 17).
     */
    public void loadBoxPayAlpha() {
        if (this.imagePayAlpha == null) {
            this.imagePayAlpha = ImagesUtil.createImage(R.drawable.pay_box_alpha);
        }
    }

    /**
     * Releases the TYPE_BOX_PAY_BLUE atlas loaded by loadBoxPayBlue.
     */
    public void destoryBoxPayBlue() {
        if (this.imagePayBlue != null) {
            this.imagePayBlue.recycle();
            this.imagePayBlue = null;
        }
    }

    /**
     * Row 66 gives this atlas 15 px corners, the first one at (6, 5) in the image, and a 20 by 20
     * middle tile at (22, 21).
     */
    public void loadBoxPayBlue() {
        if (this.imagePayBlue == null) {
            this.imagePayBlue = ImagesUtil.createImage(R.drawable.pay_box_blue);
        }
    }

    /**
     * Releases the TYPE_BOX_ACTIVITY atlas.
     */
    public void destoryBoxActivity() {
        if (this.imageBoxActivity != null) {
            this.imageBoxActivity.recycle();
            this.imageBoxActivity = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_ACTIVITY (row 63): 18 px corners and an 18 by 18 middle tile at (20, 20).
     */
    public void loadBoxActivity() {
        if (this.imageBoxActivity == null) {
            this.imageBoxActivity = ImagesUtil.createImage(R.drawable.box_activity);
        }
    }


    /**
     * Releases imgBoxBlack only; imgBoxImg30, loaded from the same drawable, is held and released
     * separately.
     */
    public void destoryBoxBlack() {
        if (this.imgBoxBlack != null) {
            this.imgBoxBlack.recycle();
            this.imgBoxBlack = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_BLACK (row 65); draw fills its interior black, inset 29 px horizontally
     * and 32 px vertically to match the 29 by 32 corners.
     */
    public void loadBoxBlack() {
        if (this.imgBoxBlack == null) {
            this.imgBoxBlack = ImagesUtil.createImage(R.drawable.box_black);
        }
    }

    /**
     * Releases the TYPE_LIST_BG atlas.
     */
    public void destroyListBg() {
        if (this.imgListBg != null) {
            this.imgListBg.recycle();
            this.imgListBg = null;
        }
    }

    /**
     * Atlas for TYPE_LIST_BG (row 10, 16 px corners).
     */
    public void loadListBg() {
        if (this.imgListBg == null) {
            this.imgListBg = ImagesUtil.createImage(R.drawable.listbg);
        }
    }

    /**
     * Atlas for TYPE_BOX_Q5 (row 57, 40 px corners); draw insets its solid interior by those 40
     * px.
     */
    public void loadBoxQ5() {
        if (this.imgBoxQ5 == null) {
            this.imgBoxQ5 = ImagesUtil.createImage(R.drawable.box_q5);
        }
    }

    /**
     * Releases the TYPE_BOX_PAY atlas.
     */
    public void destoryBoxPayImg() {
        if (this.imgBoxPay != null) {
            this.imgBoxPay.recycle();
            this.imgBoxPay = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_PAY (row 60): 20 px corners and a 20 by 20 middle tile at (22, 22).
     */
    public void loadBoxPayImg() {
        if (this.imgBoxPay == null) {
            this.imgBoxPay = ImagesUtil.createImage(R.drawable.box_pay);
        }
    }

    /**
     * Releases only the message-box atlas; destroyRoom releases it together with the chat
     * background.
     */
    public void destroyBoxImgMsg() {
        if (this.imgBoxImgMsg != null) {
            this.imgBoxImgMsg.recycle();
            this.imgBoxImgMsg = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_MSG (row 5, 24 px corners).
     */
    public void loadBoxImgMsg() {
        if (this.imgBoxImgMsg == null) {
            this.imgBoxImgMsg = ImagesUtil.createImage(R.drawable.box_img_msg);
        }
    }

    /**
     * Atlas for TYPE_BOX_Q3 (row 43, 35 px corners).
     */
    public void loadBoxImgQ3() {
        if (this.imgBoxImgq3 == null) {
            this.imgBoxImgq3 = ImagesUtil.createImage(R.drawable.box_img_q3);
        }
    }

    /**
     * Releases the TYPE_BOX_AS atlas.
     */
    public void destroyBoxImgAs() {
        if (this.imgBoxImgAs != null) {
            this.imgBoxImgAs.recycle();
            this.imgBoxImgAs = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_AS (row 39, 14 px corners).
     */
    public void loadBoxImgAs() {
        if (this.imgBoxImgAs == null) {
            this.imgBoxImgAs = ImagesUtil.createImage(R.drawable.box_img_as);
        }
    }

    /**
     * Releases the TYPE_BOX_19 atlas.
     */
    public void destroyBoxImg19() {
        if (this.imgBoxImg19 != null) {
            this.imgBoxImg19.recycle();
            this.imgBoxImg19 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_19 (row 36, 10 px corners).
     */
    public void loadBoxImg19() {
        if (this.imgBoxImg19 == null) {
            this.imgBoxImg19 = ImagesUtil.createImage(R.drawable.box_img_19);
        }
    }

    /**
     * Releases the TYPE_BOX_Q1 atlas.
     */
    public void destroyBoxImgq1() {
        if (this.imgBoxImgq1 != null) {
            this.imgBoxImgq1.recycle();
            this.imgBoxImgq1 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_Q1 (row 35): 20 px corners and a 20 by 20 middle tile at (25, 25).
     */
    public void loadBoxImgq1() {
        if (this.imgBoxImgq1 == null) {
            this.imgBoxImgq1 = ImagesUtil.createImage(R.drawable.box_img_q1);
        }
    }

    /**
     * Releases the TYPE_NOTICE_BG atlas.
     */
    public void destroyNoticeBg() {
        if (this.imgNoticeBg != null) {
            this.imgNoticeBg.recycle();
            this.imgNoticeBg = null;
        }
    }

    /**
     * Atlas for TYPE_NOTICE_BG (row 12); draw paints no interior for it.
     */
    public void loadNoticeBg() {
        if (this.imgNoticeBg == null) {
            this.imgNoticeBg = ImagesUtil.createImage(R.drawable.noticebg);
        }
    }

    /**
     * Releases the TYPE_ROLE_BOX atlas.
     */
    public void destroyRoleBox() {
        if (this.imgBoxRole != null) {
            this.imgBoxRole.recycle();
            this.imgBoxRole = null;
        }
    }

    /**
     * Atlas for TYPE_ROLE_BOX (row 8) with 36 px corners; draw insets its solid interior by 28 px,
     * and the corners, drawn afterwards, are laid over the outer 8 px of that fill.
     */
    public void loadRoleBox() {
        if (this.imgBoxRole == null) {
            this.imgBoxRole = ImagesUtil.createImage(R.drawable.box_role_02);
        }
    }

    /**
     * Releases imgSociaViewBg, the atlas that TYPE_MESSAGEBOX_BG draws from (row 11).
     */
    public void destroyMessageBoxBg() {
        if (this.imgSociaViewBg != null) {
            this.imgSociaViewBg.recycle();
            this.imgSociaViewBg = null;
        }
    }

    /**
     * Releases the TYPE_HALLBATTLEROLE_BG atlas.
     */
    public void destroyHallBatRole() {
        if (this.imgHallBattRoleBg != null) {
            this.imgHallBattRoleBg.recycle();
            this.imgHallBattRoleBg = null;
        }
    }

    /**
     * Atlas for TYPE_HALLBATTLEROLE_BG (row 14): 24 px corners, the first one at (3, 3).
     */
    public void loadHallBatRole() {
        if (this.imgHallBattRoleBg == null) {
            this.imgHallBattRoleBg = ImagesUtil.createImage(R.drawable.hallbattrolebg);
        }
    }

    /**
     * Releases the TYPE_HALLBATTLE_BG atlas.
     */
    public void destroyHallBattle() {
        if (this.imgHallBattleBg != null) {
            this.imgHallBattleBg.recycle();
            this.imgHallBattleBg = null;
        }
    }

    /**
     * Atlas for TYPE_HALLBATTLE_BG (row 13, 20 px corners).
     */
    public void loadHallBattle() {
        if (this.imgHallBattleBg == null) {
            this.imgHallBattleBg = ImagesUtil.createImage(R.drawable.hallbattlebg);
        }
    }


    /**
     * Releases the TYPE_BOX_Q6 atlas loaded by loadBoxQ6.
     */
    public void destroyBoxQ6() {
        if (this.imgBoxQ6 != null) {
            this.imgBoxQ6.recycle();
            this.imgBoxQ6 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_20 (row 37, 26 px corners); draw puts a shadow frame in the interior
     * inset by those 26 px.
     */
    public void loadBoxImg20() {
        if (this.imgBoxImg20 == null) {
            this.imgBoxImg20 = ImagesUtil.createImage(R.drawable.box_img_20);
        }
    }

    /**
     * Atlas for TYPE_BOX_21 (row 46, 18 px corners).
     */
    public void loadBoxImg21() {
        if (this.imgBoxImg21 == null) {
            this.imgBoxImg21 = ImagesUtil.createImage(R.drawable.box_img_21);
        }
    }

    public void destroyBoxImg21() {
        if (this.imgBoxImg21 != null) {
            this.imgBoxImg21.recycle();
            this.imgBoxImg21 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_33 (row 69, 32 px corners).
     */
    public void loadBoxImg33() {
        if (this.imgBoxImg33 == null) {
            this.imgBoxImg33 = ImagesUtil.createImage(R.drawable.box_img_33);
        }
    }

    public void destroyBoxImg33() {
        if (this.imgBoxImg33 != null) {
            this.imgBoxImg33.recycle();
            this.imgBoxImg33 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_32 (row 62, 14 px corners).
     */
    public void loadBoxImg32() {
        if (this.imgBoxImg32 == null) {
            this.imgBoxImg32 = ImagesUtil.createImage(R.drawable.box_img_32);
        }
    }

    public void destroyBoxImg32() {
        if (this.imgBoxImg32 != null) {
            this.imgBoxImg32.recycle();
            this.imgBoxImg32 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_31 (row 61, 10 px corners).
     */
    public void loadBoxImg31() {
        if (this.imgBoxImg31 == null) {
            this.imgBoxImg31 = ImagesUtil.createImage(R.drawable.box_img_31);
        }
    }

    public void destroyBoxImg31() {
        if (this.imgBoxImg31 != null) {
            this.imgBoxImg31.recycle();
            this.imgBoxImg31 = null;
        }
    }

    /**
     * Loads the same drawable as loadBoxBlack, but into imgBoxImg30, which draw uses for
     * TYPE_BOX_30 with row 59, whose corner sizes differ from row 65.
     */
    public void loadBoxImg30() {
        if (this.imgBoxImg30 == null) {
            this.imgBoxImg30 = ImagesUtil.createImage(R.drawable.box_black);
        }
    }

    public void destroyBoxImg30() {
        if (this.imgBoxImg30 != null) {
            this.imgBoxImg30.recycle();
            this.imgBoxImg30 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_29 (row 58), the layout with different corner sizes on each side.
     */
    public void loadBoxImg29() {
        if (this.imgBoxImg29 == null) {
            this.imgBoxImg29 = ImagesUtil.createImage(R.drawable.box_img_29);
        }
    }

    public void destroyBoxImg29() {
        if (this.imgBoxImg29 != null) {
            this.imgBoxImg29.recycle();
            this.imgBoxImg29 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_28 (row 53, 21 by 20 corners).
     */
    public void loadBoxImg28() {
        if (this.imgBoxImg28 == null) {
            this.imgBoxImg28 = ImagesUtil.createImage(R.drawable.box_img_28);
        }
    }

    public void destroyBoxImg28() {
        if (this.imgBoxImg28 != null) {
            this.imgBoxImg28.recycle();
            this.imgBoxImg28 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_27 (row 52, 25 by 27 corners).
     */
    public void loadBoxImg27() {
        if (this.imgBoxImg27 == null) {
            this.imgBoxImg27 = ImagesUtil.createImage(R.drawable.box_img_27);
        }
    }

    public void destroyBoxImg27() {
        if (this.imgBoxImg27 != null) {
            this.imgBoxImg27.recycle();
            this.imgBoxImg27 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_26 (row 51, 13 px corners).
     */
    public void loadBoxImg26() {
        if (this.imgBoxImg26 == null) {
            this.imgBoxImg26 = ImagesUtil.createImage(R.drawable.box_img_26);
        }
    }

    public void destroyBoxImg26() {
        if (this.imgBoxImg26 != null) {
            this.imgBoxImg26.recycle();
            this.imgBoxImg26 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_25 (row 50): zero-height top corners and 40 by 31 bottom corners, with a
     * middle tile from LINES index 4.
     */
    public void loadBoxImg25() {
        if (this.imgBoxImg25 == null) {
            this.imgBoxImg25 = ImagesUtil.createImage(R.drawable.box_img_25);
        }
    }

    public void destroyBoxImg25() {
        if (this.imgBoxImg25 != null) {
            this.imgBoxImg25.recycle();
            this.imgBoxImg25 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_24 (row 49), which also has zero-height top corners.
     */
    public void loadBoxImg24() {
        if (this.imgBoxImg24 == null) {
            this.imgBoxImg24 = ImagesUtil.createImage(R.drawable.box_img_24);
        }
    }

    public void destroyBoxImg24() {
        if (this.imgBoxImg24 != null) {
            this.imgBoxImg24.recycle();
            this.imgBoxImg24 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_23 (row 48): 14 px top corners and 14 by 13 bottom corners.
     */
    public void loadBoxImg23() {
        if (this.imgBoxImg23 == null) {
            this.imgBoxImg23 = ImagesUtil.createImage(R.drawable.box_img_23);
        }
    }

    public void destroyBoxImg23() {
        if (this.imgBoxImg23 != null) {
            this.imgBoxImg23.recycle();
            this.imgBoxImg23 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_22 (row 47, 30 px corners).
     */
    public void loadBoxImg22() {
        if (this.imgBoxImg22 == null) {
            this.imgBoxImg22 = ImagesUtil.createImage(R.drawable.box_img_22);
        }
    }

    public void destroyBoxImg22() {
        if (this.imgBoxImg22 != null) {
            this.imgBoxImg22.recycle();
            this.imgBoxImg22 = null;
        }

    }

    /**
     * Atlas for TYPE_BOX_07 (row 22, 29 px corners), the only type whose interior uses the alpha
     * argument of draw.
     */
    public void loadBoxImg07() {
        if (this.imgBoxImg07 == null) {
            this.imgBoxImg07 = ImagesUtil.createImage(R.drawable.box_img_07);
        }
    }

    public void destroyBoxImg07() {
        if (this.imgBoxImg07 != null) {
            this.imgBoxImg07.recycle();
            this.imgBoxImg07 = null;
        }

    }

    /**
     * Releases the TYPE_BOX_Q5 atlas loaded by loadBoxQ5.
     */
    public void destroyBoxQ5() {
        if (this.imgBoxQ5 != null) {
            this.imgBoxQ5.recycle();
            this.imgBoxQ5 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_Q4 (row 56): 20 px corners and a 20 by 20 middle tile at (21, 21).
     */
    public void loadBoxQ4() {
        if (this.imgBoxQ4 == null) {
            this.imgBoxQ4 = ImagesUtil.createImage(R.drawable.box_q4);
        }
    }

    public void destroyBoxQ4() {
        if (this.imgBoxQ4 != null) {
            this.imgBoxQ4.recycle();
            this.imgBoxQ4 = null;
        }
    }

    /**
     * Releases the TYPE_BOX_AS2 atlas.
     */
    public void destroyBoxImgAs2() {
        if (this.imgBoxImgAs2 != null) {
            this.imgBoxImgAs2.recycle();
            this.imgBoxImgAs2 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_AS2 (row 41, 38 px corners).
     */
    public void loadBoxImgAs2() {
        if (this.imgBoxImgAs2 == null) {
            this.imgBoxImgAs2 = ImagesUtil.createImage(R.drawable.box_img_as2);
        }
    }


    /**
     * Releases the TYPE_BOX_CALENDAR atlas.
     */
    public void destroyCalendar() {
        if (this.box_calendar != null) {
            this.box_calendar.recycle();
            this.box_calendar = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_CALENDAR (row 45, 26 px corners).
     */
    public void loadCalendar() {
        if (this.box_calendar == null) {
            this.box_calendar = ImagesUtil.createImage(R.drawable.box_img_calendar);
        }
    }

    /**
     * Releases the TYPE_BOX_CHAT1 atlas.
     */
    public void destroyChat1() {
        if (this.box_chat_1 != null) {
            this.box_chat_1.recycle();
            this.box_chat_1 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_CHAT1 (row 44, 12 px corners).
     */
    public void loadChat1() {
        if (this.box_chat_1 == null) {
            this.box_chat_1 = ImagesUtil.createImage(R.drawable.box_chat_1);
        }
    }

    /**
     * Releases the TYPE_BOX_AS1 atlas.
     */
    public void destroyBoxImgAs1() {
        if (this.imgBoxImgAs1 != null) {
            this.imgBoxImgAs1.recycle();
            this.imgBoxImgAs1 = null;
        }
    }


    /**
     * Atlas for TYPE_BOX_AS1 (row 40, 45 px corners).
     */
    public void loadBoxImgAs1() {
        if (this.imgBoxImgAs1 == null) {
            this.imgBoxImgAs1 = ImagesUtil.createImage(R.drawable.box_img_as1);
        }
    }

    /**
     * Atlas for TYPE_BOX_BAG (row 55), whose frame has zero-height top corners and 41 by 42 bottom
     * corners.
     */
    public void loadBoxBag() {
        if (this.imgBoxBag == null) {
            this.imgBoxBag = ImagesUtil.createImage(R.drawable.box_img_bag);
        }
    }

    /**
     * 清理背包内存
     */
    public void destroyBoxBag() {
        // Same recycle-then-null order as the other destroy methods, so loadBoxBag can recreate it
        // afterwards.
        if (imgBoxBag != null) {
            imgBoxBag.recycle();
            imgBoxBag = null;
        }
    }

    /**
     * Releases the TYPE_BOX_SERVER_BG atlas.
     */
    public void destroyBoxServerBg() {
        if (ui_fwq_frame01 != null) {
            ui_fwq_frame01.recycle();
            ui_fwq_frame01 = null;
        }
    }

    /**
     * Atlas for TYPE_BOX_SERVER_BG (row 68): a 19 px top-left corner and 18 px right and bottom
     * corners.
     */
    public void loadBoxServerBg() {
        if (this.ui_fwq_frame01 == null) {
            this.ui_fwq_frame01 = ImagesUtil.createImage(R.drawable.ui_fwq_frame01);
        }
    }

    /**
     * Shortcut that draws at alpha 255 with no Paint; only the TYPE_BOX_07 interior reads alpha,
     * and the null Paint reaches every corner and edge call.
     */
    public void draw(Graphics g, byte boxType, int x, int y, int w, int h) {
        draw(g, boxType, x, y, w, h, 255, null);
    }

    /**
     * Draws the box whose outer bounds are x, y, w, h in three stages: the type's interior, then
     * four corners pinned by anchors, then four edges laid between them, so the frame is drawn
     * over any interior that reaches under it. boxType must be 0 to 69 and its atlas field must be
     * loaded; paint goes to every corner and edge call and to three of the interior fills.
     */
    public void draw(Graphics g, byte boxType, int x, int y, int w, int h, int alpha, Paint paint) {
        // Every case in the switch assigns its own atlas field here.
        Image img = null;
        int[][] arrangement, clip;
        // Both lookups happen before the switch, so a boxType outside 0 to 69, including any
        // negative byte, throws ArrayIndexOutOfBoundsException before anything is drawn.
        arrangement = CORNERS[boxType];
        clip = LINES[boxType];
        // Atlas-filled cases take the middle source from clip index 4. They offset by the top-left
        // corner, shrink the width by both top corner widths and the height by the top-left and
        // top-right heights. Rectangle cases hard-code insets that mostly equal the row's corner
        // size.
        switch (boxType) {
            // Row 0 has 23 px corners, so for x = 0, y = 0, w = 100, h = 80 the middle covers (23,
            // 23), 54 by 34, from source (25, 26), 18 by 18.
            case TYPE_BOX_Q7:
                img = imgBoxQ7;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // Worked example with row 1 and x = 100, y = 50, w = 200, h = 120: the 16 px corners
            // put the middle at (116, 66), 200 - 32 = 168 wide and 120 - 32 = 88 tall, from source
            // (17, 17), 16 by 16.
            case TYPE_BOX_Q8:
                img = imgBoxQ8;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // Row 3 has 15 px corners and a 14 by 14 middle source at (16, 16); for w = 60 the
            // middle is 30 wide.
            case TYPE_DIALOG2:
                img = imgBoxDialog2;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // TYPE_DIALOG, TYPE_CHAT_BG, TYPE_NOTICE_BG and the three background types below only
            // choose the atlas; nothing is drawn inside the frame, so what is already on g there
            // stays visible.
            case TYPE_DIALOG:
                img = imgBoxDialog;
                break;
            // An inset of 24 on every side matches the 24 px corners of row 5; for w = 200, h =
            // 100 the rectangle is 152 by 52 at (x + 24, y + 24).
            case TYPE_BOX_MSG:
                img = imgBoxImgMsg;
                HighGraphics.fillRect(g, x + 24, y + 24, w - 48, h - 48, 0x203b);
                break;
            case TYPE_CHAT_BG:
                img = imgchatbg;
                break;
            // The inset is 28 on every side, smaller than row 8's 36 px corners.
            case TYPE_ROLE_BOX:
                img = imgBoxRole;
                HighGraphics.fillRect(g, x + 28, y + 28, w - 56, h - 56, 0x34c2f6);
                break;
            // The 16 px inset matches row 10; for w = 100 the fill is 68 wide.
            case TYPE_LIST_BG:
                img = imgListBg;
                HighGraphics.fillRect(g, x + 16, y + 16, w - 32, h - 32, 0x205f99);
                break;
            case TYPE_NOTICE_BG:
                img = imgNoticeBg;
                break;
            // The only case that reads alpha: the rectangle gets the caller's value, which is 255
            // when the 6-argument overload is used. The 29 px inset equals row 22's corner size.
            case TYPE_BOX_07:
                img = imgBoxImg07;
                HighGraphics.fillRect(g, x + 29, y + 29, w - 58, h - 58, alpha, 0x57bafe);
                break;
            // The 10 px inset equals row 36's corners.
            case TYPE_BOX_19:
                img = imgBoxImg19;
                HighGraphics.fillRect(g, x + 10, y + 10, w - 20, h - 20, 0x5597d3);
                break;
            // clipGame is applied to g before the shadow frame is drawn; the frame is inset by row
            // 37's 26 px corner size and gets two color arguments.
            case TYPE_BOX_20:
                img = imgBoxImg20;
                HighGraphics.clipGame(g);
                UIUtil.drawShadowFrame(g, x + 26, y + 26, w - 52, h - 52, 0x000000, 0x000085);
                break;
            // The 14 px inset equals row 39's corners.
            case TYPE_BOX_AS:
                img = imgBoxImgAs;
                HighGraphics.fillRect(g, x + 14, y + 14, w - 28, h - 28, 0x54afef);
                break;
            // The 45 px inset equals row 40's corners; for w = 200 the fill is 110 wide.
            case TYPE_BOX_AS1:
                img = imgBoxImgAs1;
                HighGraphics.fillRect(g, x + 45, y + 45, w - 90, h - 90, 0x39b6fe);
                break;
            // The 38 px inset equals row 41's corners.
            case TYPE_BOX_AS2:
                img = imgBoxImgAs2;
                HighGraphics.fillRect(g, x + 38, y + 38, w - 76, h - 76, 0x2e9fe7);
                break;
            // Row 35 has 20 px corners; the middle comes from source (25, 25), 20 by 20.
            case TYPE_BOX_Q1:
                img = imgBoxImgq1;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // The 35 px inset equals row 43's corners.
            case TYPE_BOX_Q3:
                img = imgBoxImgq3;
                HighGraphics.fillRect(g, x + 35, y + 35, w - 70, h - 70, 0x59bbff);
                break;
            // The 35 px inset equals row 42's corners.
            case TYPE_BOX_POP:
                img = imgBoxPop;
                HighGraphics.fillRect(g, x + 35, y + 35, w - 70, h - 70, 0x2e9fe7);
                break;
            // The same as the other atlas-filled cases, except that the Paint is also passed to
            // the middle fill, so it affects the interior as well as the frame.
            case TYPE_BOX_POP2:
                img = imgBoxPop2;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H], paint);
                break;
            // TYPE_MESSAGEBOX_BG, TYPE_HALLBATTLE_BG and TYPE_HALLBATTLEROLE_BG only choose the
            // atlas.
            case TYPE_MESSAGEBOX_BG:
                img = imgSociaViewBg;
                break;
            case TYPE_HALLBATTLE_BG:
                img = imgHallBattleBg;
                break;
            case TYPE_HALLBATTLEROLE_BG:
                img = imgHallBattRoleBg;
                break;
            // The 7-argument fillRect takes an extra value in the slot that TYPE_BOX_07 fills with
            // alpha; here that slot holds the literal 115 and the color is 0. The 12 px inset
            // matches row 44.
            case TYPE_BOX_CHAT1:
                img = box_chat_1;
                HighGraphics.fillRect(g, x + 12, y + 12, w - 24, h - 24, 115, 0x000000);
                break;
            // The 26 px inset equals row 45's corners.
            case TYPE_BOX_CALENDAR:
                img = box_calendar;
                HighGraphics.fillRect(g, x + 26, y + 26, w - 52, h - 52, 0xd0d0d2);
                break;
            // The 18 px inset equals row 46's corners.
            case TYPE_BOX_21:
                img = imgBoxImg21;
                HighGraphics.fillRect(g, x + 18, y + 18, w - 36, h - 36, 0x21619a);
                break;
            // The 30 px inset equals row 47's corners.
            case TYPE_BOX_22:
                img = imgBoxImg22;
                HighGraphics.fillRect(g, x + 30, y + 30, w - 60, h - 60, 0x39b6fe);
                break;
            // The width loses 14 + 14, and the height loses 27, which is the 14 px top corners
            // plus the 13 px bottom corners of row 48. The 120 is passed in the alpha slot.
            case TYPE_BOX_23:
                img = imgBoxImg23;
                HighGraphics.fillRect(g, x + 14, y + 14, w - 28, h - 27, 120, 0x000000);
                break;
            // Row 49's top corners and top edge have zero height, so the rectangle starts at y. It
            // is inset 32 from the left and 31 from the bottom, the bottom-left corner's width and
            // height, and its width is w - 60.
            case TYPE_BOX_24:
                img = imgBoxImg24;
                HighGraphics.fillRect(g, x + 32, y + 0, w - 60, h - 31, 0x95e2);
                break;
            // Row 50 also has zero-height top corners, so the middle is drawn from y; the 40 by 31
            // bottom corners give x + 40, w - 80 and h - 31. The Paint reaches this fill too.
            case TYPE_BOX_25:
                img = imgBoxImg25;
                HighGraphics.drawFillImage(g, img,
                        x + 40, y + 0,
                        w - 80, h - 31,
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H], paint);
                break;
            // The 13 px inset equals row 51's corners.
            case TYPE_BOX_26:
                img = imgBoxImg26;
                HighGraphics.fillRect(g, x + 13, y + 13, w - 26, h - 26, 0x085086);
                break;
            // Row 52's corners are 25 wide and 27 tall, which gives x + 25, y + 27, w - 50 and h -
            // 54.
            case TYPE_BOX_27:
                img = imgBoxImg27;
                HighGraphics.fillRect(g, x + 25, y + 27, w - 50, h - 54, 0x3f6a);
                break;
            // Row 53's corners are 21 by 20, which gives insets of 21 horizontally and 20
            // vertically on each side.
            case TYPE_BOX_28:
                img = imgBoxImg28;
                HighGraphics.fillRect(g, x + 21, y + 20, w - 42, h - 40, 0x0f78c2);
                break;
            // Row 55 has zero-height top corners and 41 by 42 bottom corners, so the rectangle
            // starts at y and is w - 82 wide and h - 42 tall.
            case TYPE_BOX_BAG:
                img = imgBoxBag;
                HighGraphics.fillRect(g, x + 41, y + 0, w - 82, h - 42, 0x085085);
                break;
            // Row 56 has 20 px corners; the middle comes from source (21, 21), 20 by 20.
            case TYPE_BOX_Q4:
                img = imgBoxQ4;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // The 40 px inset equals row 57's corners.
            case TYPE_BOX_Q5:
                img = imgBoxQ5;
                HighGraphics.fillRect(g, x + 40, y + 40, w - 80, h - 80, 0x2e9fe7);
                break;
            // Row 58 has uneven corners, 25 wide on the left, 27 on the right, 28 tall at the top
            // and 31 at the bottom; the insets add them pairwise, 25 + 27 = 52 and 28 + 31 = 59.
            // The 180 is passed in the alpha slot.
            case TYPE_BOX_29:
                img = imgBoxImg29;
                HighGraphics.fillRect(g, x + 25, y + 28, w - 52, h - 59, 180, 0x09589b);
                break;
            // Row 59's corners are 31 and 32 wide and 35 and 32 tall, which gives w - 63 and h -
            // 67; 0xc7 is passed in the alpha slot.
            case TYPE_BOX_30:
                img = imgBoxImg30;
                HighGraphics.fillRect(g, x + 31, y + 35, w - 63, h - 67, 0xc7, 0x000000);
                break;
            // Row 60 has 20 px corners; the middle comes from source (22, 22), 20 by 20.
            case TYPE_BOX_PAY:
                img = imgBoxPay;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // The 10 px inset matches row 61; 0x1c is passed in the alpha slot.
            case TYPE_BOX_31:
                img = imgBoxImg31;
                HighGraphics.fillRect(g, x + 10, y + 10, w - 20, h - 20, 0x1c, 0x00a5ff);
                break;
            // The 14 px inset matches row 62; 0x1c is passed in the alpha slot.
            case TYPE_BOX_32:
                img = imgBoxImg32;
                HighGraphics.fillRect(g, x + 14, y + 14, w - 28, h - 28, 0x1c, 0x000000);
                break;
            // Row 63 has 18 px corners; the middle comes from source (20, 20), 18 by 18.
            case TYPE_BOX_ACTIVITY:
                img = imageBoxActivity;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // Row 64 has zero-height top corners and 30 by 29 bottom corners, so the middle starts
            // at y, x + 30 and w - 60 clear both bottom corners, and h - 29 stops at the bottom
            // band. The middle source is LINES row 64 index 4 at (32, 1), 30 by 29, and the Paint
            // is passed through.
            case TYPE_BOX_Q6:
                img = imgBoxQ6;
                HighGraphics.drawFillImage(g, img,
                        x + 30, y + 0,
                        w - 60, h - 29,
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H], paint);
                break;
            // Row 65's 29 by 32 corners give the 29 px horizontal and 32 px vertical insets of the
            // black fill.
            case TYPE_BOX_BLACK:
                img = imgBoxBlack;
                HighGraphics.fillRect(g, x + 29, y + 32, w - 58, h - 64, 0x000000);
                break;
            // Row 66 has 15 px corners, the first one at (6, 5); the middle comes from source (22,
            // 21), 20 by 20.
            case TYPE_BOX_PAY_BLUE:
                img = imagePayBlue;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // Row 67 has 15 px corners; the middle comes from source (17, 17), 15 by 15.
            case TYPE_BOX_PAY_alpha:
                img = imagePayAlpha;
                HighGraphics.drawFillImage(g, img,
                        x + arrangement[LT][LINE_W], y + arrangement[LT][LINE_H],
                        w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                        h - arrangement[LT][LINE_H] - arrangement[RT][LINE_H],
                        clip[LINE_BOTTOM_LEFT][LINE_X],
                        clip[LINE_BOTTOM_LEFT][LINE_Y],
                        clip[LINE_BOTTOM_LEFT][LINE_W],
                        clip[LINE_BOTTOM_LEFT][LINE_H]);
                break;
            // The insets are literals: 0x13 (19) on the left and top, and w - 37 and h - 37, which
            // add row 68's 19 px top-left corner to its 18 px right and bottom corners. The middle
            // source is (20, 20), 20 by 20.
            case TYPE_BOX_SERVER_BG:
                img = ui_fwq_frame01;
                HighGraphics.drawFillImage(g, img,
                        x + 0x13, y + 0x13,
                        w - 0x25, h - 0x25,
                        0x14, 0x14,
                        0x14, 0x14);
                break;
            // Inset 14 on every side with 0x1c in the alpha slot; row 69's 32 px corners are drawn
            // over the outer part of this fill afterwards.
            case TYPE_BOX_33:
                img = imgBoxImg33;
                HighGraphics.fillRect(g, x + 14, y + 14, w - 28, h - 28, 0x1c, 0x000000);
                break;
        }
        // Corners come after the interior, so they are drawn over it. Each corner is cut from the
        // atlas at its entry's x, y, w, h; in the row 1 example the top-left corner is source (0,
        // 0), 16 by 16, placed with its top-left at (100, 50).
        HighGraphics.drawImage(g, img, x, y,
                arrangement[LT][LINE_X],
                arrangement[LT][LINE_Y],
                arrangement[LT][LINE_W],
                arrangement[LT][LINE_H],
                Graphics.LEFT | Graphics.TOP, paint);
        // RIGHT | TOP anchors the corner's right edge at x + w, so the corner occupies x + w -
        // width to x + w; for row 1 that is 284 to 300.
        HighGraphics.drawImage(g, img, x + w, y,
                arrangement[RT][LINE_X],
                arrangement[RT][LINE_Y],
                arrangement[RT][LINE_W],
                arrangement[RT][LINE_H],
                Graphics.RIGHT | Graphics.TOP, paint);
        // LEFT | BOTTOM puts the corner's bottom edge at y + h; row 1's source (0, 34) ends at 170
        // for y = 50, h = 120.
        HighGraphics.drawImage(g, img, x, y + h,
                arrangement[LB][LINE_X],
                arrangement[LB][LINE_Y],
                arrangement[LB][LINE_W],
                arrangement[LB][LINE_H],
                Graphics.LEFT | Graphics.BOTTOM, paint);
        // RIGHT | BOTTOM pins the last corner at (x + w, y + h), here (300, 170), with source (34,
        // 34).
        HighGraphics.drawImage(g, img, x + w, y + h,
                arrangement[RB][LINE_X],
                arrangement[RB][LINE_Y],
                arrangement[RB][LINE_W],
                arrangement[RB][LINE_H],
                Graphics.RIGHT | Graphics.BOTTOM, paint);
        // The top edge starts at x plus the top-left width and is w minus both top widths wide,
        // with its height from the top edge entry; row 1 gives (116, 50), 168 by 16, from source
        // (17, 0). The width goes negative when w is below the two widths (32 px for row 1). Rows
        // 49, 50, 55 and 64 have a zero-height top entry, so no top band appears.
        HighGraphics.drawFillImage(g, img,
                x + arrangement[LT][LINE_W], y,
                w - arrangement[LT][LINE_W] - arrangement[RT][LINE_W],
                clip[LINE_TOP][LINE_H],
                clip[LINE_TOP][LINE_X],
                clip[LINE_TOP][LINE_Y],
                clip[LINE_TOP][LINE_W],
                clip[LINE_TOP][LINE_H], paint);
        // The bottom edge is placed by its own height so that it ends at y + h, and it uses the
        // bottom corners' widths; row 1 gives (116, 154), 168 by 16.
        HighGraphics.drawFillImage(g, img,
                x + arrangement[LB][LINE_W], y + h - clip[LINE_BOTTOM][LINE_H],
                w - arrangement[LB][LINE_W] - arrangement[RB][LINE_W],
                clip[LINE_BOTTOM][LINE_H],
                clip[LINE_BOTTOM][LINE_X],
                clip[LINE_BOTTOM][LINE_Y],
                clip[LINE_BOTTOM][LINE_W],
                clip[LINE_BOTTOM][LINE_H], paint);
        // The left edge runs from below the top-left corner to above the bottom-left corner and is
        // as wide as the left edge entry; row 1 gives (100, 66), 16 by 88.
        HighGraphics.drawFillImage(g, img,
                x, y + arrangement[LT][LINE_H],
                clip[LINE_LEFT][LINE_W],
                h - arrangement[LT][LINE_H] - arrangement[LB][LINE_H],
                clip[LINE_LEFT][LINE_X],
                clip[LINE_LEFT][LINE_Y],
                clip[LINE_LEFT][LINE_W],
                clip[LINE_LEFT][LINE_H], paint);
        // The right edge is placed by its own width against x + w and uses the right-hand corner
        // heights; row 1 gives (284, 66), 16 by 88.
        HighGraphics.drawFillImage(g, img,
                x + w - clip[LINE_RIGHT][LINE_W], y + arrangement[RT][LINE_H],
                clip[LINE_RIGHT][LINE_W],
                h - arrangement[RT][LINE_H] - arrangement[RB][LINE_H],
                clip[LINE_RIGHT][LINE_X],
                clip[LINE_RIGHT][LINE_Y],
                clip[LINE_RIGHT][LINE_W],
                clip[LINE_RIGHT][LINE_H], paint);
    }

    // CORNERS 每个框内的角下标
    private static final int LT = 0;
    private static final int RT = 1;
    private static final int LB = 2;
    private static final int RB = 3;

    // 源区域内 x,y,w,h 的下标
    private static final int LINE_X = 0;
    /**
     * In a CORNERS entry, LINE_W and LINE_H are both the source size and the amount draw subtracts
     * when it places the neighbouring edges and the atlas-filled middle.
     */
    private static final int LINE_Y = 1;
    private static final int LINE_W = 2;
    private static final int LINE_H = 3;

    // LINES 每个框内的边下标, 4 为中间填充块
    private static final int LINE_TOP = 0;
    private static final int LINE_BOTTOM = 1;
    private static final int LINE_LEFT = 2;
    private static final int LINE_RIGHT = 3;
    /**
     * Only LINES rows with a fifth entry can serve the atlas-filled cases, because reading index 4
     * from a four-entry row throws ArrayIndexOutOfBoundsException. Every type drawn that way (rows
     * 0, 1, 3, 35, 50, 54, 56, 60, 63, 64, 66, 67) has five entries. CORNERS and LINES both hold
     * 70 rows, one for each index from 0 to 69.
     */
    private static final int LINE_BOTTOM_LEFT = 4;

    /**
     * 四个角落取值
     */
    private static final int[][][] CORNERS = new int[][][]{

            {{0x00, 0x01, 0x17, 0x17}, {0x30, 0x01, 0x17, 0x17}, {0x00, 0x30, 0x17, 0x17}, {0x30, 0x30, 0x17, 0x17}},
            {{0x00, 0x00, 0x10, 0x10}, {0x22, 0x00, 0x10, 0x10}, {0x00, 0x22, 0x10, 0x10}, {0x22, 0x22, 0x10, 0x10}},
            {{0x00, 0x36, 0xd2, 0x43}, {0x33, 0x04, 0x14, 0x14}, {0x1a, 0x1b, 0x14, 0x14}, {0x33, 0x1b, 0x14, 0x14}},
            {{0x00, 0x00, 0x0f, 0x0f}, {0x1f, 0x00, 0x0f, 0x0f}, {0x00, 0x1f, 0x0f, 0x0f}, {0x1f, 0x1f, 0x0f, 0x0f}},
            {{0x06, 0x05, 0x24, 0x20}, {0x30, 0x05, 0x24, 0x20}, {0x06, 0x2b, 0x24, 0x20}, {0x30, 0x2b, 0x24, 0x20}},
            {{0x00, 0x00, 0x18, 0x18}, {0x3b, 0x00, 0x18, 0x18}, {0x00, 0x30, 0x18, 0x18}, {0x3b, 0x30, 0x18, 0x18}},
            {{0x05, 0x07, 0x14, 0x14}, {0x1c, 0x07, 0x14, 0x14}, {0x05, 0x1d, 0x14, 0x14}, {0x1c, 0x1d, 0x14, 0x14}},
            {{0x07, 0x02, 0x14, 0x14}, {0x20, 0x02, 0x14, 0x14}, {0x07, 0x1a, 0x14, 0x14}, {0x20, 0x1a, 0x14, 0x14}},

            {{0x00, 0x00, 0x24, 0x24}, {0x5a, 0x00, 0x24, 0x24}, {0x00, 0x5b, 0x24, 0x24}, {0x5a, 0x5b, 0x24, 0x24}},
            {{0x03, 0x10, 0x14, 0x14}, {0x1b, 0x10, 0x14, 0x14}, {0x03, 0x27, 0x14, 0x14}, {0x1b, 0x27, 0x14, 0x14}},
            {{0x00, 0x00, 0x10, 0x10}, {0x22, 0x00, 0x10, 0x10}, {0x00, 0x22, 0x10, 0x10}, {0x22, 0x22, 0x10, 0x10}},
            {{0x03, 0x10, 0x14, 0x14}, {0x1b, 0x10, 0x14, 0x14}, {0x03, 0x27, 0x14, 0x14}, {0x1b, 0x27, 0x14, 0x14}},
            {{0x05, 0x12, 0x14, 0x14}, {0x22, 0x12, 0x14, 0x14}, {0x05, 0x2b, 0x14, 0x14}, {0x22, 0x2b, 0x14, 0x14}},
            {{0x04, 0x0d, 0x14, 0x14}, {0x1d, 0x0d, 0x14, 0x14}, {0x04, 0x24, 0x14, 0x14}, {0x1d, 0x24, 0x14, 0x14}},
            {{0x03, 0x03, 0x18, 0x18}, {0x1f, 0x03, 0x18, 0x18}, {0x03, 0x1f, 0x18, 0x18}, {0x1f, 0x1f, 0x18, 0x18}},
            {{0xfb, 0x11, 0x14, 0x14}, {0x111, 0x11, 0x14, 0x14}, {0xfb, 0x27, 0x14, 0x14}, {0x111, 0x27, 0x14, 0x14}},

            {{0x02, 0x0c, 0x14, 0x14}, {0x19, 0x0c, 0x14, 0x14}, {0x02, 0x22, 0x14, 0x14}, {0x19, 0x22, 0x14, 0x14}},
            {{0x02, 0x0d, 0x14, 0x14}, {0x19, 0x0d, 0x14, 0x14}, {0x02, 0x24, 0x14, 0x14}, {0x19, 0x24, 0x14, 0x14}},
            {{0x04, 0x36, 0x14, 0x14}, {0x1c, 0x36, 0x14, 0x14}, {0x04, 0x4d, 0x14, 0x14}, {0x1c, 0x4d, 0x14, 0x14}},
            {{0x02, 0x08, 0x14, 0x14}, {0x1a, 0x08, 0x14, 0x14}, {0x02, 0x20, 0x14, 0x14}, {0x1a, 0x20, 0x14, 0x14}},
            {{0x02, 0x10, 0x14, 0x14}, {0x19, 0x10, 0x14, 0x14}, {0x02, 0x27, 0x14, 0x14}, {0x19, 0x27, 0x14, 0x14}},
            {{0x02, 0x13, 0x1a, 0x1a}, {0x21, 0x13, 0x1a, 0x1a}, {0x02, 0x31, 0x1a, 0x1a}, {0x21, 0x31, 0x1a, 0x1a}},
            {{0x00, 0x00, 0x1d, 0x1d}, {0x3c, 0x00, 0x1d, 0x1d}, {0x00, 0x3c, 0x1d, 0x1d}, {0x3c, 0x3c, 0x1d, 0x1d}},
            {{0x09, 0x0f, 0x46, 0x14}, {0x57, 0x0f, 0x46, 0x14}, {0x18, 0x30, 0x14, 0x14}, {0x3b, 0x30, 0x14, 0x14}},

            {{0x09, 0x0b, 0x14, 0x14}, {0x27, 0x0b, 0x14, 0x14}, {0x09, 0x24, 0x14, 0x14}, {0x27, 0x24, 0x14, 0x14}},
            {{0x02, 0x05, 0x14, 0x14}, {0x1c, 0x05, 0x14, 0x14}, {0x02, 0x1d, 0x14, 0x14}, {0x1c, 0x1d, 0x14, 0x14}},
            {{0x05, 0x05, 0x14, 0x14}, {0x1d, 0x05, 0x14, 0x14}, {0x05, 0x1c, 0x14, 0x14}, {0x1d, 0x1c, 0x14, 0x14}},
            {{0x04, 0x03, 0x0f, 0x10}, {0x28, 0x03, 0x0f, 0x10}, {0x04, 0x29, 0x0f, 0x10}, {0x28, 0x29, 0x0f, 0x10}},
            {{0x02, 0x03, 0x10, 0x10}, {0x2c, 0x03, 0x10, 0x10}, {0x02, 0x2c, 0x10, 0x10}, {0x2c, 0x2c, 0x10, 0x10}},
            {{0x03, 0x03, 0x10, 0x10}, {0x2b, 0x03, 0x10, 0x10}, {0x03, 0x2b, 0x10, 0x10}, {0x2b, 0x2b, 0x10, 0x10}},
            {{0x01, 0x00, 0x12, 0x11}, {0x25, 0x00, 0x11, 0x11}, {0x01, 0x24, 0x12, 0x10}, {0x25, 0x24, 0x11, 0x10}},
            {{0x01, 0x00, 0x0c, 0x09}, {0x1c, 0x00, 0x0d, 0x09}, {0x01, 0x18, 0x0c, 0x0b}, {0x1c, 0x18, 0x0d, 0x0b}},

            {{0x00, 0x00, 0x0b, 0x09}, {0x19, 0x00, 0x0a, 0x09}, {0x00, 0x15, 0x0b, 0x0a}, {0x19, 0x15, 0x0a, 0x0a}},
            {{0x00, 0x00, 0x01, 0x01}, {0x00, 0x00, 0x01, 0x01}, {0x02, 0x1d, 0x14, 0x14}, {0x1c, 0x1d, 0x14, 0x14}},
            {{0x00, 0x00, 0x19, 0x19}, {0x34, 0x00, 0x19, 0x19}, {0x00, 0x34, 0x19, 0x19}, {0x34, 0x34, 0x19, 0x19}},
            {{0x00, 0x00, 0x14, 0x14}, {0x32, 0x00, 0x14, 0x14}, {0x00, 0x32, 0x14, 0x14}, {0x32, 0x32, 0x14, 0x14}},
            {{0x00, 0x00, 0x0a, 0x0a}, {0x16, 0x00, 0x0a, 0x0a}, {0x00, 0x16, 0x0a, 0x0a}, {0x16, 0x16, 0x0a, 0x0a}},
            {{0x00, 0x00, 0x1a, 0x1a}, {0x36, 0x00, 0x1a, 0x1a}, {0x00, 0x36, 0x1a, 0x1a}, {0x36, 0x36, 0x1a, 0x1a}},
            {{0x04, 0x04, 0x10, 0x10}, {0x28, 0x04, 0x10, 0x10}, {0x04, 0x28, 0x10, 0x10}, {0x28, 0x28, 0x10, 0x10}},
            {{0x00, 0x00, 0x0e, 0x0e}, {0x1e, 0x00, 0x0e, 0x0e}, {0x00, 0x1e, 0x0e, 0x0e}, {0x1e, 0x1e, 0x0e, 0x0e}},

            {{0x00, 0x00, 0x2d, 0x2d}, {0x1ac, 0x00, 0x2d, 0x2d}, {0x00, 0x106, 0x2d, 0x2d}, {0x1ac, 0x106, 0x2d, 0x2d}},
            {{0x00, 0x00, 0x26, 0x26}, {0xde, 0x00, 0x26, 0x26}, {0x00, 0x13f, 0x26, 0x26}, {0xde, 0x13f, 0x26, 0x26}},
            {{0x00, 0x00, 0x23, 0x23}, {0x48, 0x00, 0x23, 0x23}, {0x00, 0x48, 0x23, 0x23}, {0x48, 0x48, 0x23, 0x23}},
            {{0x00, 0x00, 0x23, 0x23}, {0x48, 0x00, 0x23, 0x23}, {0x00, 0x48, 0x23, 0x23}, {0x48, 0x48, 0x23, 0x23}},
            {{0x00, 0x00, 0x0c, 0x0c}, {0x1a, 0x00, 0x0c, 0x0c}, {0x00, 0x1a, 0x0c, 0x0c}, {0x1a, 0x1a, 0x0c, 0x0c}},
            {{0x00, 0x00, 0x1a, 0x1a}, {0x36, 0x00, 0x1a, 0x1a}, {0x00, 0x36, 0x1a, 0x1a}, {0x36, 0x36, 0x1a, 0x1a}},
            {{0x00, 0x00, 0x12, 0x12}, {0x26, 0x00, 0x12, 0x12}, {0x00, 0x26, 0x12, 0x12}, {0x26, 0x26, 0x12, 0x12}},
            {{0x00, 0x00, 0x1e, 0x1e}, {0x3b, 0x00, 0x1e, 0x1e}, {0x00, 0x3a, 0x1e, 0x1e}, {0x3b, 0x3a, 0x1e, 0x1e}},

            {{0x03, 0x1c, 0x0e, 0x0e}, {0x20, 0x1c, 0x0e, 0x0e}, {0x03, 0x39, 0x0e, 0x0d}, {0x20, 0x39, 0x0e, 0x0d}},
            {{0x02, 0x00, 0x20, 0x00}, {0x41, 0x00, 0x1d, 0x00}, {0x02, 0x1d, 0x20, 0x1f}, {0x41, 0x1d, 0x1d, 0x1f}},
            {{0x02, 0x00, 0x20, 0x00}, {0x41, 0x00, 0x1d, 0x00}, {0x00, 0x15, 0x28, 0x1f}, {0x49, 0x15, 0x28, 0x1f}},
            {{0x00, 0x00, 0x0d, 0x0d}, {0x19, 0x00, 0x0d, 0x0d}, {0x00, 0x1b, 0x0d, 0x0d}, {0x19, 0x1b, 0x0d, 0x0d}},
            {{0x00, 0x00, 0x19, 0x1b}, {0x32, 0x00, 0x19, 0x1b}, {0x00, 0x2e, 0x19, 0x1b}, {0x32, 0x2e, 0x19, 0x1b}},
            {{0x01, 0x01, 0x15, 0x14}, {0x2d, 0x01, 0x15, 0x14}, {0x01, 0x2a, 0x15, 0x14}, {0x2d, 0x2a, 0x15, 0x14}},
            {{0x00, 0x00, 0x14, 0x14}, {0x2a, 0x00, 0x14, 0x14}, {0x00, 0x2a, 0x14, 0x14}, {0x2a, 0x2a, 0x14, 0x14}},
            {{0x00, 0x00, 0x20, 0x00}, {0x00, 0x00, 0x1d, 0x00}, {0x00, 0x21, 0x29, 0x2a}, {0x51, 0x21, 0x29, 0x2a}},

            {{0x00, 0x00, 0x14, 0x14}, {0x2a, 0x00, 0x14, 0x14}, {0x00, 0x2a, 0x14, 0x14}, {0x2a, 0x2a, 0x14, 0x14}},
            {{0x00, 0x00, 0x28, 0x28}, {0x52, 0x00, 0x28, 0x28}, {0x00, 0x52, 0x28, 0x28}, {0x52, 0x52, 0x28, 0x28}},
            {{0x04, 0x03, 0x19, 0x1c}, {0x3b, 0x03, 0x1b, 0x1c}, {0x04, 0x39, 0x19, 0x1f}, {0x3b, 0x39, 0x1b, 0x1f}},
            {{0x00, 0x00, 0x1f, 0x23}, {0x38, 0x00, 0x20, 0x23}, {0x00, 0x3b, 0x1f, 0x20}, {0x38, 0x3b, 0x20, 0x20}},
            {{0x01, 0x01, 0x14, 0x14}, {0x2b, 0x01, 0x14, 0x14}, {0x01, 0x2b, 0x14, 0x14}, {0x2b, 0x2b, 0x14, 0x14}},
            {{0x01, 0x01, 0x0a, 0x0a}, {0x17, 0x01, 0x0a, 0x0a}, {0x01, 0x17, 0x0a, 0x0a}, {0x17, 0x17, 0x0a, 0x0a}},
            {{0x02, 0x02, 0x0e, 0x0e}, {0x21, 0x02, 0x0e, 0x0e}, {0x02, 0x21, 0x0e, 0x0e}, {0x21, 0x21, 0x0e, 0x0e}},
            {{0x01, 0x01, 0x12, 0x12}, {0x27, 0x01, 0x12, 0x12}, {0x01, 0x27, 0x12, 0x12}, {0x27, 0x27, 0x12, 0x12}},

            {{0x02, 0x00, 0x20, 0x00}, {0x41, 0x00, 0x1d, 0x00}, {0x00, 0x22, 0x1e, 0x1d}, {0x3f, 0x22, 0x1e, 0x1d}},
            {{0x02, 0x03, 0x1d, 0x20}, {0x38, 0x03, 0x1d, 0x20}, {0x02, 0x3b, 0x1d, 0x20}, {0x38, 0x3b, 0x1d, 0x20}},
            {{0x06, 0x05, 0x0f, 0x0f}, {0x2b, 0x05, 0x0f, 0x0f}, {0x06, 0x2a, 0x0f, 0x0f}, {0x2b, 0x2a, 0x0f, 0x0f}},
            {{0x01, 0x01, 0x0f, 0x0f}, {0x21, 0x01, 0x0f, 0x0f}, {0x01, 0x21, 0x0f, 0x0f}, {0x21, 0x21, 0x0f, 0x0f}},
            {{0x00, 0x00, 0x13, 0x13}, {0x29, 0x00, 0x12, 0x13}, {0x00, 0x29, 0x13, 0x12}, {0x29, 0x29, 0x12, 0x12}},
            {{0x00, 0x00, 0x20, 0x20}, {0x42, 0x00, 0x20, 0x20}, {0x00, 0x42, 0x20, 0x20}, {0x42, 0x42, 0x20, 0x20}},

    };
    //上, 下, 左, 右四条边及中间填充块的源区域
    //x,y,w,h
    private static final int[][][] LINES = new int[][][]{

            {{0x19, 0x01, 0x14, 0x17}, {0x19, 0x30, 0x14, 0x17}, {0x00, 0x19, 0x17, 0x13}, {0x30, 0x19, 0x17, 0x13}, {0x19, 0x1a, 0x12, 0x12}},
            {{0x11, 0x00, 0x10, 0x10}, {0x11, 0x22, 0x10, 0x10}, {0x00, 0x11, 0x10, 0x10}, {0x22, 0x11, 0x10, 0x10}, {0x11, 0x11, 0x10, 0x10}},
            {{0xc6, 0x06, 0x14, 0x14}, {0xc6, 0x32, 0x14, 0x14}, {0xab, 0x1c, 0x14, 0x14}, {0xe1, 0x1c, 0x14, 0x14}},
            {{0x10, 0x00, 0x0e, 0x0f}, {0x10, 0x1f, 0x0e, 0x0f}, {0x00, 0x10, 0x0f, 0x0e}, {0x1f, 0x10, 0x0f, 0x0e}, {0x10, 0x10, 0x0e, 0x0e}},
            {{0x81, 0x08, 0x24, 0x21}, {0x81, 0x54, 0x24, 0x21}, {0x59, 0x2e, 0x24, 0x21}, {0xa9, 0x2e, 0x24, 0x21}},
            {{0x19, 0x00, 0x21, 0x18}, {0x19, 0x30, 0x21, 0x18}, {0x00, 0x19, 0x18, 0x16}, {0x3b, 0x19, 0x18, 0x16}},
            {{0x3a, 0x0e, 0x14, 0x02}, {0x3a, 0x29, 0x14, 0x02}, {0x35, 0x12, 0x02, 0x14}, {0x50, 0x12, 0x02, 0x14}},
            {{0x4d, 0x04, 0x14, 0x14}, {0x4d, 0x32, 0x14, 0x14}, {0x37, 0x1b, 0x14, 0x14}, {0x63, 0x1b, 0x14, 0x14}, {0x13, 0x33, 0x14, 0x14}},

            {{0x25, 0x00, 0x34, 0x24}, {0x25, 0x5b, 0x34, 0x24}, {0x00, 0x25, 0x24, 0x35}, {0x5a, 0x25, 0x24, 0x35}},
            {{0x4b, 0x03, 0x14, 0x14}, {0x4b, 0x31, 0x14, 0x14}, {0x34, 0x1a, 0x14, 0x14}, {0x62, 0x1a, 0x14, 0x14}},
            {{0x11, 0x00, 0x10, 0x10}, {0x11, 0x22, 0x10, 0x10}, {0x00, 0x11, 0x10, 0x10}, {0x22, 0x11, 0x10, 0x10}},
            {{0x4b, 0x03, 0x14, 0x14}, {0x4b, 0x31, 0x14, 0x14}, {0x34, 0x1a, 0x14, 0x14}, {0x62, 0x1a, 0x14, 0x14}},
            {{0x5e, 0x07, 0x14, 0x14}, {0x5e, 0x39, 0x14, 0x14}, {0x43, 0x1f, 0x14, 0x14}, {0x79, 0x1f, 0x14, 0x14}},
            {{0x52, 0x05, 0x14, 0x14}, {0x52, 0x31, 0x14, 0x14}, {0x37, 0x1b, 0x14, 0x14}, {0x6d, 0x1b, 0x14, 0x14}},
            {{0x42, 0x0d, 0x18, 0x02}, {0x42, 0x2f, 0x18, 0x02}, {0x3c, 0x13, 0x02, 0x18}, {0x5e, 0x13, 0x02, 0x18}},
            {{0x143, 0x04, 0x14, 0x14}, {0x143, 0x34, 0x14, 0x14}, {0x12d, 0x1c, 0x14, 0x14}, {0x159, 0x1c, 0x14, 0x14}},

            {{0x48, 0x02, 0x14, 0x14}, {0x48, 0x30, 0x14, 0x14}, {0x32, 0x19, 0x14, 0x14}, {0x5e, 0x19, 0x14, 0x14}},
            {{0x48, 0x02, 0x14, 0x14}, {0x48, 0x30, 0x14, 0x14}, {0x32, 0x19, 0x14, 0x14}, {0x5e, 0x19, 0x14, 0x14}, {0x30, 0x33, 0x14, 0x14}},
            {{0x4e, 0x37, 0x14, 0x14}, {0x4e, 0x65, 0x14, 0x14}, {0x38, 0x4e, 0x14, 0x14}, {0x64, 0x4e, 0x14, 0x14}, {0x34, 0x66, 0x14, 0x14}},
            {{0x48, 0x02, 0x14, 0x14}, {0x48, 0x30, 0x14, 0x14}, {0x32, 0x19, 0x14, 0x14}, {0x5e, 0x19, 0x14, 0x14}, {0x30, 0x33, 0x14, 0x14}},
            {{0x49, 0x04, 0x14, 0x14}, {0x49, 0x30, 0x14, 0x14}, {0x33, 0x1a, 0x14, 0x14}, {0x5f, 0x1a, 0x14, 0x14}, {0x31, 0x33, 0x14, 0x14}},
            {{0x5e, 0x05, 0x1a, 0x1a}, {0x5e, 0x41, 0x1a, 0x1a}, {0x40, 0x23, 0x1a, 0x1a}, {0x7c, 0x23, 0x1a, 0x1a}, {0x3f, 0x42, 0x1a, 0x1a}},
            {{0x1e, 0x00, 0x1d, 0x1d}, {0x1e, 0x3c, 0x1d, 0x1d}, {0x00, 0x1e, 0x1d, 0x1d}, {0x3c, 0x1e, 0x1d, 0x1d}},
            {{0x82, 0x2a, 0x0a, 0x14}, {0x95, 0x2e, 0x0a, 0x14}, {0x61, 0x28, 0x14, 0x0a}, {0x61, 0x3a, 0x14, 0x0a}},

            {{0x58, 0x09, 0x14, 0x14}, {0x58, 0x24, 0x14, 0x14}, {0x3f, 0x15, 0x14, 0x14}, {0x72, 0x13, 0x14, 0x14}},
            {{0x4b, 0x04, 0x14, 0x14}, {0x4b, 0x1c, 0x14, 0x14}, {0x33, 0x10, 0x14, 0x14}, {0x62, 0x0d, 0x14, 0x14}},
            {{0x36, 0x05, 0x14, 0x14}, {0x36, 0x1c, 0x14, 0x14}, {0x4e, 0x1c, 0x14, 0x14}, {0x4e, 0x06, 0x14, 0x14}},
            {{0x16, 0x03, 0x0f, 0x10}, {0x16, 0x29, 0x0f, 0x10}, {0x04, 0x16, 0x0f, 0x10}, {0x28, 0x16, 0x0f, 0x10}},
            {{0x17, 0x03, 0x10, 0x10}, {0x17, 0x2c, 0x10, 0x10}, {0x02, 0x18, 0x10, 0x10}, {0x2c, 0x18, 0x10, 0x10}},
            {{0x17, 0x03, 0x10, 0x10}, {0x17, 0x2b, 0x10, 0x10}, {0x03, 0x17, 0x10, 0x10}, {0x2b, 0x17, 0x10, 0x10}},
            {{0x14, 0x00, 0x10, 0x11}, {0x14, 0x24, 0x10, 0x10}, {0x01, 0x12, 0x12, 0x11}, {0x25, 0x12, 0x11, 0x11}},
            {{0x0e, 0x00, 0x0d, 0x09}, {0x0e, 0x18, 0x0d, 0x0b}, {0x01, 0x0a, 0x0c, 0x0d}, {0x1c, 0x0a, 0x0d, 0x0d}},

            {{0x0c, 0x00, 0x0c, 0x09}, {0x0c, 0x15, 0x0c, 0x0a}, {0x00, 0x0a, 0x0b, 0x0a}, {0x19, 0x0a, 0x0a, 0x0a}},
            {{0x00, 0x00, 0x01, 0x01}, {0x4b, 0x1c, 0x14, 0x14}, {0x33, 0x10, 0x14, 0x14}, {0x62, 0x0d, 0x14, 0x14}},
            {{0x1a, 0x00, 0x19, 0x19}, {0x1a, 0x34, 0x19, 0x19}, {0x00, 0x1a, 0x19, 0x19}, {0x34, 0x1a, 0x19, 0x19}},
            {{0x19, 0x00, 0x14, 0x14}, {0x19, 0x32, 0x14, 0x14}, {0x00, 0x19, 0x14, 0x14}, {0x32, 0x19, 0x14, 0x14}, {0x19, 0x19, 0x14, 0x14}},
            {{0x0b, 0x00, 0x0a, 0x0a}, {0x0b, 0x16, 0x0a, 0x0a}, {0x00, 0x0b, 0x0a, 0x0a}, {0x16, 0x0b, 0x0a, 0x0a}},
            {{0x1b, 0x00, 0x1a, 0x1a}, {0x1b, 0x36, 0x1a, 0x1a}, {0x00, 0x1b, 0x1a, 0x1a}, {0x36, 0x1b, 0x1a, 0x1a}},
            {{0x16, 0x04, 0x10, 0x10}, {0x16, 0x28, 0x10, 0x10}, {0x04, 0x16, 0x10, 0x10}, {0x28, 0x16, 0x10, 0x10}},
            {{0x0f, 0x00, 0x0e, 0x0e}, {0x0f, 0x1e, 0x0e, 0x0e}, {0x00, 0x0f, 0x0e, 0x0e}, {0x1e, 0x0f, 0x0e, 0x0e}},

            {{0x2e, 0x00, 0x17d, 0x2d}, {0x2e, 0x106, 0x17d, 0x2d}, {0x00, 0x2e, 0x2d, 0xd7}, {0x1ac, 0x2e, 0x2d, 0xd7}},
            {{0x27, 0x00, 0xb6, 0x26}, {0x27, 0x13f, 0xb6, 0x26}, {0x00, 0x27, 0x26, 0x117}, {0xde, 0x27, 0x26, 0x117}},
            {{0x24, 0x00, 0x23, 0x23}, {0x24, 0x48, 0x23, 0x23}, {0x00, 0x24, 0x23, 0x23}, {0x48, 0x24, 0x23, 0x23}},
            {{0x24, 0x00, 0x23, 0x23}, {0x24, 0x48, 0x23, 0x23}, {0x00, 0x24, 0x23, 0x23}, {0x48, 0x24, 0x23, 0x23}},
            {{0x0d, 0x00, 0x0c, 0x0c}, {0x0d, 0x1a, 0x0c, 0x0c}, {0x00, 0x0d, 0x0c, 0x0c}, {0x1a, 0x0d, 0x0c, 0x0c}},
            {{0x1b, 0x00, 0x1a, 0x1a}, {0x1b, 0x36, 0x1a, 0x1a}, {0x00, 0x1b, 0x1a, 0x1a}, {0x36, 0x1b, 0x1a, 0x1a}},
            {{0x13, 0x00, 0x12, 0x12}, {0x13, 0x26, 0x12, 0x12}, {0x00, 0x13, 0x12, 0x12}, {0x26, 0x13, 0x12, 0x12}},
            {{0x1f, 0x00, 0x1b, 0x1e}, {0x1f, 0x3a, 0x1b, 0x1e}, {0x00, 0x1f, 0x1e, 0x1a}, {0x3b, 0x1f, 0x1e, 0x1a}},

            {{0x12, 0x1c, 0x0d, 0x0e}, {0x12, 0x39, 0x0d, 0x0d}, {0x03, 0x2b, 0x0e, 0x0d}, {0x20, 0x2b, 0x0e, 0x0d}},
            {{0x02, 0x1d, 0x20, 0x00}, {0x23, 0x1d, 0x1d, 0x1f}, {0x02, 0x00, 0x20, 0x1c}, {0x41, 0x00, 0x1d, 0x1c}},
            {{0x02, 0x1d, 0x20, 0x00}, {0x29, 0x15, 0x1e, 0x1f}, {0x00, 0x00, 0x28, 0x14}, {0x49, 0x00, 0x28, 0x14}, {0x29, 0x00, 0x1e, 0x14}},
            {{0x0e, 0x00, 0x0a, 0x0d}, {0x0e, 0x1b, 0x0a, 0x0d}, {0x00, 0x0e, 0x0d, 0x0c}, {0x19, 0x0e, 0x0d, 0x0c}},
            {{0x1c, 0x00, 0x15, 0x1b}, {0x1c, 0x2e, 0x15, 0x1b}, {0x00, 0x1c, 0x19, 0x11}, {0x32, 0x1c, 0x19, 0x11}},
            {{0x17, 0x01, 0x15, 0x14}, {0x17, 0x2a, 0x15, 0x14}, {0x01, 0x18, 0x15, 0x11}, {0x2d, 0x18, 0x15, 0x11}},
            {{0x15, 0x00, 0x14, 0x14}, {0x15, 0x2a, 0x14, 0x14}, {0x00, 0x15, 0x14, 0x14}, {0x2a, 0x15, 0x14, 0x14}, {0x15, 0x15, 0x14, 0x14}},
            {{0x00, 0x00, 0x20, 0x00}, {0x2a, 0x21, 0x24, 0x2a}, {0x00, 0x00, 0x29, 0x20}, {0x51, 0x00, 0x29, 0x20}},

            {{0x15, 0x00, 0x14, 0x14}, {0x15, 0x2a, 0x14, 0x14}, {0x00, 0x15, 0x14, 0x14}, {0x2a, 0x15, 0x14, 0x14}, {0x15, 0x15, 0x14, 0x14}},
            {{0x29, 0x00, 0x28, 0x28}, {0x29, 0x52, 0x28, 0x28}, {0x00, 0x29, 0x28, 0x28}, {0x52, 0x29, 0x28, 0x28}},
            {{0x1e, 0x03, 0x1c, 0x1c}, {0x1e, 0x39, 0x1c, 0x1f}, {0x04, 0x20, 0x19, 0x18}, {0x3b, 0x20, 0x1b, 0x18}},
            {{0x20, 0x00, 0x17, 0x23}, {0x20, 0x3b, 0x17, 0x20}, {0x00, 0x24, 0x1f, 0x16}, {0x38, 0x24, 0x20, 0x16}},
            {{0x16, 0x01, 0x14, 0x14}, {0x16, 0x2b, 0x14, 0x14}, {0x01, 0x16, 0x14, 0x14}, {0x2b, 0x16, 0x14, 0x14}, {0x16, 0x16, 0x14, 0x14}},
            {{0x0c, 0x01, 0x0a, 0x0a}, {0x0c, 0x17, 0x0a, 0x0a}, {0x01, 0x0c, 0x0a, 0x0a}, {0x17, 0x0c, 0x0a, 0x0a}},
            {{0x11, 0x02, 0x0f, 0x0e}, {0x11, 0x21, 0x0f, 0x0e}, {0x02, 0x11, 0x0e, 0x0f}, {0x21, 0x11, 0x0e, 0x0f}},
            {{0x14, 0x01, 0x12, 0x12}, {0x14, 0x27, 0x12, 0x12}, {0x01, 0x14, 0x12, 0x12}, {0x27, 0x14, 0x12, 0x12}, {0x14, 0x14, 0x12, 0x12}},

            {{0x15, 0x00, 0x14, 0x00}, {0x20, 0x22, 0x1e, 0x1d}, {0x00, 0x01, 0x1e, 0x1d}, {0x3f, 0x01, 0x1e, 0x1d}, {0x20, 0x01, 0x1e, 0x1d}},
            {{0x20, 0x03, 0x17, 0x20}, {0x20, 0x3b, 0x17, 0x20}, {0x02, 0x24, 0x1d, 0x16}, {0x38, 0x24, 0x1d, 0x16}},
            {{0x16, 0x05, 0x14, 0x0f}, {0x16, 0x2a, 0x14, 0x0f}, {0x06, 0x15, 0x0f, 0x14}, {0x2b, 0x15, 0x0f, 0x14}, {0x16, 0x15, 0x14, 0x14}},
            {{0x11, 0x01, 0x0f, 0x0f}, {0x11, 0x21, 0x0f, 0x0f}, {0x01, 0x11, 0x0f, 0x0f}, {0x21, 0x11, 0x0f, 0x0f}, {0x11, 0x11, 0x0f, 0x0f}},
            {{0x14, 0x00, 0x14, 0x13}, {0x14, 0x29, 0x14, 0x12}, {0x00, 0x14, 0x13, 0x14}, {0x29, 0x14, 0x12, 0x14}},
            {{0x21, 0x00, 0x20, 0x20}, {0x21, 0x42, 0x20, 0x20}, {0x00, 0x21, 0x20, 0x20}, {0x42, 0x21, 0x20, 0x20}},

    };

}
