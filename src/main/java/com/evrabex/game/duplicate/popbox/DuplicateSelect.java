/*
 * Shows a popup for choosing a duplicate entry from land 0, one of four difficulties and one of
 * four passes, then entering the chosen entry through DuplicateController. The scrolling grid, the
 * pass row and the difficulty-and-enter row all report back to eventCallback, which updates the
 * three shared selections: selectDup, selectPass and dupDif. initDupDif keeps dupDif within what
 * the selected entry has unlocked, and it swaps selectPass for another pass when the current one
 * is locked at that difficulty. The constructor loads the images and boxes before init builds the
 * controls, and destroy releases them again.
 */
package com.evrabex.game.duplicate.popbox;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.array.DupArray;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DuplicateSelect extends PopBox implements IGridDraw, IEventCallback, IAbsoluteLayoutItem {

    private DuplicateData selectDup;
    private PassData selectPass;
    private byte dupDif;
    private Image imgDupListBg, imgDupNew, imgBtnBg, imgDupSel, imgDupDfSelText, imgDupIn, imgDupSelIcos,
            imgDupSelTitleBg, imgDupSelTitle, imgDupPassNum, imgDupPassText;
    private ScrollGrid dupList;
    private MessageBox mb;
    private ButtonLayout btnLayout, passSelLayout;
    /**
     * Only land 0's entries are listed, and the grid's item count is fixed from this array's size
     * when initBtn runs.
     */
    private DupArray dupArray = MainlandDatas.getInstance().getLandData(0).dupArray;

    /**
     * selectDup must be non-null, because init reads selectDup.id straight away. Registering with
     * NewhandGuide lets the guide drive the enter step through eventCallback.
     */
    public DuplicateSelect(DuplicateData selectDup, PassData selectPass, byte dupDif) {
        super();
        this.selectDup = selectDup;
        this.selectPass = selectPass;
        this.dupDif = dupDif;
        imgDupListBg = ImagesUtil.createImage(R.drawable.dup_sel_list_bg);
        imgDupNew = ImagesUtil.createImage(R.drawable.dup_new);
        imgBtnBg = ImagesUtil.createImage(R.drawable.btn_2t_green);
        imgDupSel = ImagesUtil.createImage(R.drawable.dup_sel_a);
        imgDupDfSelText = ImagesUtil.createImage(R.drawable.dup_sel_text);
        imgDupIn = ImagesUtil.createImage(R.drawable.btn_text_ok_cancel);
        imgDupSelIcos = ImagesUtil.createImage(R.drawable.dup_select_icos);
        imgDupSelTitleBg = ImagesUtil.createImage(R.drawable.dup_sel_top);
        imgDupSelTitle = ImagesUtil.createImage(R.drawable.dup_select);
        imgDupPassNum = ImagesUtil.createImage(R.drawable.dup_pass_num);
        imgDupPassText = ImagesUtil.createImage(R.drawable.dup_pass_text);
        boxes.loadBoxPop2();
        boxes.loadBoxQ4();
        init();
        NewhandGuide.getInstance().setEventCallback(this);
    }

    /**
     * Builds the popup as usual and then queues a message item with the given text.
     */
    public DuplicateSelect(DuplicateData selectDup, PassData selectPass, byte dupDif, String message) {
        this(selectDup, selectPass, dupDif);
        MessageManager.getInstance().addMessageItem(new MessageItem(message));
    }

    /**
     * Clamps the requested difficulty to at most unlockMaxDif and raises 0 to 1. With unlockMaxDif
     * 3, a request of 4 becomes 3, 2 stays 2 and 0 becomes 1. Difficulties are 1-based, and dupDif
     * indexes each pass's unlock array directly. If the kept pass is locked at the new difficulty,
     * the entry's own pass choice replaces it.
     */
    private void initDupDif(byte dif) {
        if (dif > selectDup.unlockMaxDif) this.dupDif = selectDup.unlockMaxDif;
        else {
            this.dupDif = dif;
            if (this.dupDif == 0) this.dupDif = 1;
        }
        if (selectPass != null && !selectPass.unlock[dupDif]) {
            selectPass = selectDup.getSelectedPass(dupDif);
        }
    }

    /**
     * An index past the array is ignored. A locked entry leaves the selection unchanged and shows
     * its unlock level. An unlocked entry becomes selected, dupDif is re-clamped against its
     * limits, and its selected pass always replaces the previous one.
     */
    private void initSelectDup(int index) {
        if (index < dupArray.getSize()) {
            DuplicateData dupData = dupArray.getDupData(index);
            if (dupData.unlock) {
                selectDup = dupArray.getDupData(index);
                initDupDif(dupDif);
                selectPass = selectDup.getSelectedPass(dupDif);
            } else {
                MessageManager.getInstance().addMessageItem(
                        new MessageItem(String.format(
                                Strings.getString(R.string.room_dup_open_level),
                                dupData.unlockLevel)));
            }
        }
    }

    /**
     * Does nothing while the default entry is selected. A single-player entry in a room holding
     * more than one player first shows a query box, whose answer comes back through eventCallback
     * with mb as the source. Otherwise the popup closes before changing to the chosen entry, pass
     * and difficulty.
     */
    private void selectDup() {
        if (selectDup.id != MainlandDatas.getInstance().defaultDup.id) {
            if (selectDup.isSingle && ConnPool.getRoomHandler().players.size() > 1) {
                mb = new MessageBox();
                mb.initQuery(Strings.getString(R.string.room_dup_select_tip_2));
                activity.show(new TipActivity(mb, this));
            } else {
                closeBox();
                DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
            }
        }
    }

    /**
     * Each image is recycled and nulled, so any draw after this would fail. The two box types
     * loaded in the constructor are released in reverse order.
     */
    public void destroy() {
        super.destroy();
        imgDupListBg.recycle();
        imgDupListBg = null;
        imgDupNew.recycle();
        imgDupNew = null;
        imgBtnBg.recycle();
        imgBtnBg = null;
        imgDupSel.recycle();
        imgDupSel = null;
        imgDupIn.recycle();
        imgDupIn = null;
        imgDupDfSelText.recycle();
        imgDupDfSelText = null;
        imgDupSelIcos.recycle();
        imgDupSelIcos = null;
        imgDupSelTitle.recycle();
        imgDupSelTitle = null;
        imgDupPassNum.recycle();
        imgDupPassNum = null;
        imgDupPassText.recycle();
        imgDupPassText = null;
        imgDupSelTitleBg.recycle();
        imgDupSelTitleBg = null;
        dupList.destroy();
        boxes.destroyBoxQ4();
        boxes.destroyBoxPop2();
    }

    /**
     * Only the scrolling grid has per-frame work.
     */
    public void doing() {
        dupList.doing();
    }

    /**
     * The controls are drawn after super.draw, so they sit on top of the frame. The difficulty and
     * enter row comes last.
     */
    public void draw(Graphics g) {
        super.draw(g);
        dupList.draw(g);
        passSelLayout.draw(g);
        btnLayout.draw(g);
    }

    /**
     * The frame is laid out from the top down: the title, a 436x136 panel behind the grid, then
     * two 46-high panels. The first panel holds the pass row, added at y 205, and the second holds
     * the difficulty row, at y 275. Each panel gets a header strip and an icon cut from a 76x21
     * sprite sheet. The pass panel uses the icon's row 0, and the difficulty panel uses row 21.
     */
    protected void drawBackground(Graphics g) {
        super.drawBackground(g);
        boxes.draw(g, Boxes.TYPE_BOX_POP2, rectX, rectY, rectW, rectH);
        HighGraphics.drawImage(g, imgDupSelTitle, rectX + rectW / 2, rectY + 16, 3);
        boxes.draw(g, Boxes.TYPE_BOX_Q4, rectX + 15, rectY + 34, 436, 136);
        boxes.draw(g, Boxes.TYPE_BOX_Q4, rectX + 15, rectY + 196, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 15, rectY + 179);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 65, rectY + 191, 0, 0, 76, 21, 3);
        boxes.draw(g, Boxes.TYPE_BOX_Q4, rectX + 15, rectY + 266, 436, 46);
        HighGraphics.drawImage(g, imgDupSelTitleBg, rectX + 15, rectY + 249);
        HighGraphics.drawImage(g, imgDupSelIcos, rectX + 65, rectY + 261, 0, 21, 76, 21, 3);
    }

    public void drawGridBackground(Graphics g, boolean isFocus, int index, int itemX, int itemY) {
    }

    /**
     * Shifts the cell origin by 72,35 to its centre, since anchor 3 is HCENTER|VCENTER. The
     * selected entry is always drawn in the focused frame, which is the second 152-wide frame of
     * the list background, even when it lacks focus. Locked entries are drawn with the gray paint,
     * and single-player entries get a suffix after their name.
     */
    public void drawGrid(Graphics g, boolean isFocus, int index, int itemX, int itemY) {
        itemX += 72;
        itemY += 35;// 偏移
        if (index < dupArray.getSize()) {
            DuplicateData dupData = dupArray.getDupData(index);
            isFocus = selectDup != null && selectDup.id == dupData.id ? true : isFocus;
            dupData.drawIcon(g, 1, itemX, itemY, true, dupData.unlock ? null : UIUtil.getGrayPaint());
            HighGraphics.drawImage(g, imgDupListBg, itemX, itemY, isFocus ? 152 : 0, 0, 152, 70, 3,
                    dupData.unlock ? null : UIUtil.getGrayPaint());
            HighGraphics.drawString(g, dupData.name + (dupData.isSingle ? "(" +
                    Strings.getString(R.string.dup_single) + ")" : ""), itemX, itemY - 25, Graphics.HCENTER, 0);
            if (dupData.isFristOpen) {
            }
        }
    }

    /**
     * Draws btnLayout's items, because btnLayout uses this object as its item drawer. Indexes 0 to
     * 3 are difficulties and index 4 is the enter button. Nothing is drawn while selectDup is
     * null.
     */
    public void drawLayoutItem(Graphics g, int index, int transX, int transY, int w, int h, boolean focus) {
        if (selectDup != null) {
            // Index i stands for difficulty i+1, so the highlight checks dupDif == index + 1. With
            // unlockMaxDif 2, indexes 0 and 1 are drawn normally and indexes 2 and 3 are grayed.
            if (index < 4) {// 难度选择
                int j = 0;
                if (dupDif == index + 1 || focus) {
                    j = 1;
                }
                boolean isUnlock = selectDup.unlockMaxDif > index;
                HighGraphics.drawImage(g, imgDupSel, transX + w / 2, transY + h / 2, 0, j != 0 ? 35
                        : 0, w, h, 3, isUnlock ? null : UIUtil.getGrayPaint());
                // The difficulty labels come from one strip with one frame per index. Frames are
                // 57 wide in English and 73 wide otherwise, and the highlighted row starts at y
                // 21.
                if (Region.isEn()) {
                    HighGraphics.drawImage(g, imgDupDfSelText, transX + w / 2, transY + h / 2,
                            index * 57, j != 0 ? 21 : 0, 57, 20, 3, isUnlock ? null : UIUtil.getGrayPaint());
                } else {
                    HighGraphics.drawImage(g, imgDupDfSelText, transX + w / 2, transY + h / 2,
                            index * 73, j != 0 ? 21 : 0, 73, 20, 3, isUnlock ? null : UIUtil.getGrayPaint());
                }
            } else {// 开启
                // The first-time guide marker is drawn 35 pixels above the enter button while that
                // guide step is showing.
                if (FristGuide.getInstance().isShow(FristGuide.STEP_DUPLICATE)) {
                    FristGuide.getInstance().draw(g, transX + w / 2, transY - 35);
                }
                // The button background stacks two states vertically: the top half is normal and
                // the bottom half is focused. Both the background and the label are grayed when
                // the selected entry is locked.
                HighGraphics.drawImage(g, imgBtnBg, transX + w / 2, transY + h / 2, 0, focus ? imgBtnBg.getHeight() / 2 : 0,
                        imgBtnBg.getWidth(), imgBtnBg.getHeight() / 2, 3, selectDup.unlock ? null : UIUtil.getGrayPaint());
                HighGraphics.drawImage(g, imgDupIn, transX + w / 2, transY + h / 2, 0,
                        focus ? 26 : 0, 56, 26, 3, selectDup.unlock ? null : UIUtil.getGrayPaint());
            }
        }
    }

    /**
     * Only event 0 is handled, and it is routed by the control that raised it.
     */
    public void eventCallback(EventResult result, Object source) {
        if (result.event == 0) {
            if (source == btnLayout) {
                // Button values 0 to 3 pick difficulty value+1, but only when the entry is
                // unlocked and value < unlockMaxDif. A locked difficulty shows a tip naming it.
                // Value 4 tries to enter.
                if (result.value > -1 && result.value < 4) {// 选择难度
                    if (selectDup != null && selectDup.unlock) {
                        if (result.value < selectDup.unlockMaxDif) {
                            if (result.value > -1) {
                                initDupDif((byte) (result.value + 1));// 从第一难度开始
                            }
                        } else {
                            MessageManager.getInstance().addMessageItem(new MessageItem(
                                    String.format(
                                            Strings.getString(R.string.room_dup_select_tip_1),
                                            MainlandDatas.getDifStr(result.value + 1))));
                        }
                    }
                } else if (result.value == 4) {// 开启地图
                    selectDup();
                }
            } else if (source == mb) {
                closeBox();
                DuplicateController.getInstance().changeDup(selectDup, selectPass, dupDif);
            } else if (source == passSelLayout) {// 选择关卡
                // A pass is accepted only if its index is below passSize and it is unlocked at the
                // current dupDif. Otherwise a tip is shown and selectPass stays as it was.
                if (selectDup != null) {
                    if (result.value > -1 && result.value < selectDup.passSize) {
                        if (selectDup.passArray.getPassData(result.value).unlock[dupDif]) {
                            selectPass = selectDup.passArray.getPassData(result.value);
                        } else {
                            MessageManager.getInstance().addMessageItem(
                                    new MessageItem(Strings.getString(R.string.room_start_tip_2)));
                        }
                    }
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.getString(R.string.room_dup_select)));
                }
            } else if (source == dupList) {// 选择地图
                if (result.value > -1) {
                    initSelectDup(result.value);
                }
            } else if (source == NewhandGuide.getInstance()) {
                int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
                int step = NewhandGuide.getInstance().getGuideStep();
                Debug.i("DuplicateRoom index=" + index + "  step=" + step);
                if (index == NewhandGuide.GUIDE_TASK_DUPLICATE_BATTLE && step == 4) {
                    selectDup();
                    NewhandGuide.getInstance().nextStep();
                }
            }
        }
    }

    /**
     * Centres a 464x372 rectangle on the point 400,240, which gives rectX 168 and rectY 54. An id
     * below 1 shows a selection tip and tries to select the first entry. If that entry is locked,
     * the selection stays as passed in.
     */
    protected void init() {
        rectW = 464;
        rectH = 372;
        rectX = 400 - rectW / 2;
        rectY = 240 - rectH / 2;
        initBtn();
        if (selectDup.id < 1) {
            MessageManager.getInstance().addMessageItem(
                    new MessageItem(Strings.getString(R.string.room_dup_select)));
            initSelectDup(0);
        }
    }

    /**
     * The controls are created here with positions taken from rect, so init must set rect first.
     */
    protected void initBtn() {
        dupList = new ScrollGrid(rectX + 19, rectY + 39, 417, 122, dupArray.getSize(),
                60, 3, false);
        dupList.setEventCallback(this);
        dupList.setGridDraw(this);
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
        btnLayout.setIEventCallback(this);
        // Pass buttons use this drawer. A pass is highlighted when it is the selected pass or has
        // focus, and it is grayed when locked at the current dupDif. Nothing is drawn while no
        // entry or no pass is selected.
        passSelLayout = new ButtonLayout(null, new IAbsoluteLayoutItem() {
            public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
                if (selectDup != null && selectPass != null) {
                    if (index < selectDup.passSize) {
                        PassData passData = selectDup.passArray.getPassData(index);
                        int j = 0;
                        if (passData.id == selectPass.id || focus) {
                            j = 1;
                        }
                        HighGraphics.drawImage(g, imgDupSel, x + w / 2, y + h / 2, 0,
                                j != 0 ? 35 : 0, w, h, 3,
                                passData.unlock[dupDif] ? null : UIUtil.getGrayPaint());
                        // In English, the word is right-aligned to x+46 (anchor 10 is
                        // RIGHT|VCENTER) and the numeral is left-aligned from there (anchor 6 is
                        // LEFT|VCENTER). Each of the four numerals has its own source offset and
                        // width in the strip, and the highlighted numerals start at row 40.
                        if (Region.isEn()) {
                            HighGraphics.drawImage(g, imgDupPassText, x + 46, y + h / 2, 0,
                                    j != 0 ? 42 : 0, 40, 21, 10, passData.unlock[dupDif] ? null
                                            : UIUtil.getGrayPaint());
                            switch (index) {
                                case 0:
                                    HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 1,
                                            1, j != 0 ? 40 : 0, 28, 18, 6, passData.unlock[dupDif] ? null
                                                    : UIUtil
                                                    .getGrayPaint()
                                    );
                                    break;
                                case 1:
                                    HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 1,
                                            29, j != 0 ? 40 : 0, 27, 18, 6, passData.unlock[dupDif] ? null
                                                    : UIUtil
                                                    .getGrayPaint()
                                    );
                                    break;
                                case 2:
                                    HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 2,
                                            56, j != 0 ? 40 : 0, 36, 18, 6, passData.unlock[dupDif] ? null
                                                    : UIUtil
                                                    .getGrayPaint()
                                    );
                                    break;
                                case 3:
                                    HighGraphics.drawImage(g, imgDupPassNum, x + 46, y + h / 2 + 2,
                                            92, j != 0 ? 40 : 0, 31, 18, 6, passData.unlock[dupDif] ? null
                                                    : UIUtil
                                                    .getGrayPaint()
                                    );
                                    break;
                            }
                        } else {
                            // Outside English, the numerals are equal 22-wide frames at index*22,
                            // drawn just left of the word's right edge at x+56.
                            HighGraphics.drawImage(g, imgDupPassText, x + 56, y + h / 2, 0,
                                    j != 0 ? 42 : 0, 40, 21, 10, passData.unlock[dupDif] ? null
                                            : UIUtil.getGrayPaint());
                            HighGraphics.drawImage(g, imgDupPassNum, x + 53, y + h / 2,
                                    index * 22, j != 0 ? 39 : 0, 22, 19, 6, passData.unlock[dupDif] ? null
                                            : UIUtil
                                            .getGrayPaint()
                            );
                        }
                    }
                }
            }
        });
        passSelLayout.setDrawRect(rectX, rectY, rectW, rectH);
        passSelLayout.setIEventCallback(this);
        // 难度选择
        for (int i = 0; i < 4; i++) {
            // Adds items 0 to 3 at x 54, 149, 244 and 339, each 89 wide with 6-pixel gaps. Their
            // indexes are the values eventCallback receives.
            btnLayout.addItem(54 + i * 95, 275, 89, 35);
        }
        // 关卡选择
        for (int i = 0; i < 4; i++) {
            // Adds pass items 0 to 3 with the same spacing, in the upper panel.
            passSelLayout.addItem(54 + i * 95, 205, 89, 35);
        }
        // 开启
        btnLayout.addItem(rectW / 2 - 41, rectH - 53, 82, 43);
    }

    /**
     * Pointer input reaches every control before the base popup, regardless of where the pointer
     * is.
     */
    public void pointerDragged(int x, int y) {
        dupList.pointerDragged(x, y);
        passSelLayout.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
        super.pointerDragged(x, y);
    }

    /**
     * Each control sees the press, but only the base popup's result is returned.
     */
    public boolean pointerPressed(int x, int y) {
        dupList.pointerPressed(x, y);
        passSelLayout.pointerPressed(x, y);
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    /**
     * Releases are the point where the controls raise their events, which in turn reach
     * eventCallback.
     */
    public void pointerReleased(int x, int y) {
        dupList.pointerReleased(x, y);
        passSelLayout.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
        super.pointerReleased(x, y);
    }

}
