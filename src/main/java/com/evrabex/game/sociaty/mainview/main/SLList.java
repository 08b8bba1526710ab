/*
 * Shows guild members as a scrolling RectList whose rows this control draws itself, backed by the
 * member list held in the shared SociatyHandler. Construction loads images, clears that list and
 * sends a member-detail request while a waiting indicator shows. Each doing() call checks the
 * handler's flag; once it is set, the row count is refreshed and the list is sorted. Tapping a row
 * stores it as highlighted and reports SROption.ACTION_INFO with the row index to the registered
 * callback. Callers change the sort column with updateType and then call sort(), which moves the
 * player's own entry, when present, to the first row.
 */
package com.evrabex.game.sociaty.mainview.main;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.specialdraw.BarDraw;

import java.util.Collections;
import java.util.Comparator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SLList extends Control implements IListDrawLine, IEventCallback {
    /**
     * TYPE constants pick the key that sort() compares: TYPE_DEFAULT uses a fixed multi-key order
     * that ignores currPattern, and the others compare one numeric column.
     */
    public static final byte TYPE_DEFAULT = 0;
    public static final byte TYPE_LEVEL = 1;
    public static final byte TYPE_FIGHTING = 2;
    public static final byte TYPE_CONTRIBUTION = 3;
    public static final byte TYPE_OFFLINE = 4;

    /**
     * PATTERN_UP sorts the column ascending and PATTERN_DOWN descending; under PATTERN_DEFAULT the
     * column comparators return 0 for every pair, so the stable Collections.sort keeps the current
     * order.
     */
    public static final byte PATTERN_DEFAULT = 0;
    public static final byte PATTERN_UP = 1;
    public static final byte PATTERN_DOWN = 2;

    private Image s_bg1;
    private Image c_sex;
    private Image c_list_bg;
    private Image smithy_right_bg2;

    private SociatyHandler sociatyHandler;
    private RectList rectList;
    private BarDraw barDraw;

    /**
     * Index of the last tapped row, or -1 for none; drawLine highlights only this row.
     */
    private int pressIndex;

    /**
     * Suffix strings from resources; getOffLineTime appends entry 0, 1 or 2 to the count.
     */
    private String[] offlineTime;

    /**
     * Public and read by the comparators only while sort() runs, so a change shows only after the
     * next sort() call.
     */
    public byte currType;
    public byte currPattern;

    public SLList() {
        s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
        c_sex = ImagesUtil.createImage(R.drawable.c_sex);
        c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
        smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
        Numbers.loadImgRoleLevel();
        sociatyHandler = ConnPool.getSociatyHandler();
        rectList = new RectList(164, 153, 460, 270, 0, 45);
        // This control draws every row and receives the list's events, so both must be registered
        // before the list is used.
        rectList.setListDrawLine(this);
        rectList.setEventCallback(this);
        barDraw = new BarDraw();
        offlineTime = Strings.getStringArray(R.array.sociaty_offline);
        // Runs last because it needs sociatyHandler and rectList to exist.
        init();
    }

    // offTime is in hours; shown as hours, days or months
    private String getOffLineTime(int offTime) {
        String time = null;
        // Integer division truncates. For example, 5 gives "5" plus entry 0, 50 gives 50/24 = 2
        // plus entry 1, and 1000 gives 1000/720 = 1 plus entry 2.
        if (offTime < 24) {
            time = offTime + offlineTime[0];
        } else if (offTime >= 24 && offTime < 24 * 30) {
            time = offTime / 24 + offlineTime[1];
        } else {
            time = offTime / (24 * 30) + offlineTime[2];
        }
        return time;
    }

    private void init() {
        reqInit();
        reqSociatyRoleDetailInfo();
    }

    private void reqInit() {
        // Empties the shared list so no stale members are drawn while the reply is awaited, and -1
        // clears the highlight.
        sociatyHandler.sociatyDetailVosList.clear();
        pressIndex = -1;
    }

    private void reqSociatyRoleDetailInfo() {
        // The flag is cleared before sending, so doing() reacts only once it is set again after
        // this request.
        sociatyHandler.sociatyRoleDetailEnable = false;
        sociatyHandler.reqSociatyRoleDetailInfo();
        WaitingShow.show();
    }

    private void specialDraw(SociatyDetailVo vo, int px, int py, Graphics g, boolean isPress) {
        // The bar spans the list width and one line height; offline members get the gray paint.
        barDraw.drawListBar(g, px, py, rectList.getRectArea().w, rectList.getLineHeight(), isPress, vo.online ? null : UIUtil.getGrayPaint());
        g.setFont(SimpleUtil.SSMALL_FONT);
        // Pressed rows use white text. Other rows use black.
        HighGraphics.drawString(g, vo.name, px + 43, py + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isPress ? 0xffffff : 0);
        ImagesUtil.drawRoleLevel(g, vo.level, px + 108, py + 10);
        HighGraphics.drawString(g, SPermission.getPermissionName(vo.permission), px + 164, py + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isPress ? 0xffffff : 0);
        HighGraphics.drawString(g, "" + vo.fighting, px + 226, py + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isPress ? 0xffffff : 0);
        HighGraphics.drawString(g, "" + vo.contribution, px + 292, py + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isPress ? 0xffffff : 0);
        // c_sex holds two frames side by side. Gender 1 draws the right half and any other value
        // the left half.
        HighGraphics.drawImage(g, c_sex, px + 344, py + rectList.getLineHeight() / 2, vo.gender == 1 ? c_sex.getWidth() / 2 : 0, 0, c_sex.getWidth() / 2, c_sex.getHeight(), Graphics.VCENTER);
        HighGraphics.drawString(g, getOffLineTime(vo.offLine), px + 426, py + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, isPress ? 0xffffff : 0);
        // Restores the font the rest of the screen draws with.
        g.setFont(SimpleUtil.SMALL_FONT);
        // The separators sit between the text columns above, so moving a column means moving its
        // separator too.
        barDraw.drawIsolation(g, px + 82, rectList.getLineHeight() / 2 + py);
        barDraw.drawIsolation(g, px + 132, rectList.getLineHeight() / 2 + py);
        barDraw.drawIsolation(g, px + 192, rectList.getLineHeight() / 2 + py);
        barDraw.drawIsolation(g, px + 261, rectList.getLineHeight() / 2 + py);
        barDraw.drawIsolation(g, px + 326, rectList.getLineHeight() / 2 + py);
        barDraw.drawIsolation(g, px + 384, rectList.getLineHeight() / 2 + py);
    }

    private void updatePattern() {
        // Each call advances the pattern: UP (1) becomes DOWN (2), then 3 >= 3 resets both pattern
        // and type to default.
        currPattern++;
        if (currPattern >= 3) {
            currPattern = PATTERN_DEFAULT;
            currType = TYPE_DEFAULT;
        }
    }

    @Override
    public void destroy() {
        // The images are recycled and nulled, so draw() must not run after destroy() because it
        // dereferences smithy_right_bg2.
        s_bg1.recycle();
        s_bg1 = null;

        c_sex.recycle();
        c_sex = null;

        c_list_bg.recycle();
        c_list_bg = null;

        smithy_right_bg2.recycle();
        smithy_right_bg2 = null;
        rectList.destroy();
    }

    @Override
    public void doing() {
        // Only reply options 0, 2 and 3 resize and re-sort the list; any other option just hides
        // the waiting indicator.
        if (sociatyHandler.sociatyRoleDetailEnable) {
            WaitingShow.cancel();
            sociatyHandler.sociatyRoleDetailEnable = false;
            switch (sociatyHandler.sociatyRoleDetailOption) {
                case 0:
                case 2:
                case 3:
                    rectList.resumeCount(sociatyHandler.sociatyDetailVosList.size());
                    sort();
                    break;
            }
        }
        // The list animates every frame, whether or not a reply arrived.
        rectList.doing();
    }

    @Override
    public void draw(Graphics g) {
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the background is centered on (400,
        // 290).
        HighGraphics.drawImage(g, smithy_right_bg2, 400, 290, 3);
        rectList.draw(g);
    }

    @Override
    public void drawLine(Graphics g, int index, int lineMargin, int drawLineY, boolean isSelect) {
        // Guards against the list's row count being larger than the data, for example after
        // reqInit cleared the data.
        if (index < sociatyHandler.sociatyDetailVosList.size()) {
            SociatyDetailVo sociatyDetailVo = sociatyHandler.sociatyDetailVosList.get(index);
            specialDraw(sociatyDetailVo, lineMargin, drawLineY, g, pressIndex == index);
        }
    }

    @Override
    public void eventCallback(EventResult eventResult, Object source) {
        if (source.equals(rectList)) {
            if (eventResult.event == 0) {
                // A selected index of -1 means no row was hit, and that event is dropped.
                if (rectList.getSelectedIndex() != -1) {
                    pressIndex = rectList.getSelectedIndex();
                    if (eventCallback != null) {
                        // The row index travels as the event value, and the parent can read the
                        // member back with getSelectedVo.
                        eventCallback.eventCallback(new EventResult(SROption.ACTION_INFO, pressIndex), this);
                    }
                }
            }
        }
    }

    public byte getCurrPattern() {
        return currPattern;
    }

    public byte getCurrType() {
        return currType;
    }

    public int getLineY(int index) {
        // Ignores index and returns the Y of the list's current selection.
        return rectList.getSelectedLineY();
    }

    public SociatyDetailVo getSelectedVo(int index) {
        // No bounds check is done, so an index outside the list throws from List.get.
        return sociatyHandler.sociatyDetailVosList.get(index);
    }

    @Override
    public void pointerDragged(int px, int py) {
        rectList.pointerDragged(px, py);
    }

    @Override
    public boolean pointerPressed(int px, int py) {
        rectList.pointerPressed(px, py);
        // The list sees the press before the base Control handles it.
        return super.pointerPressed(px, py);
    }

    @Override
    public void pointerReleased(int px, int py) {
        rectList.pointerReleased(px, py);
    }

    public void resumeCount() {
        // Call this after the shared list changes outside doing(), so the row count matches the
        // data.
        rectList.resumeCount(sociatyHandler.sociatyDetailVosList.size());
    }

    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void sort() {
        // Online members come first, then lower permission values, then higher levels. For
        // example, with both online and equal permission, levels 30 and 20 sort as 30 then 20.
        if (currType == TYPE_DEFAULT) {
            Collections.sort(sociatyHandler.sociatyDetailVosList, new Comparator<SociatyDetailVo>() {
                @Override
                public int compare(SociatyDetailVo a, SociatyDetailVo b) {
                    if (a.online && !b.online) {
                        return -1;
                    } else if (!a.online && b.online) {
                        return 1;
                    } else if (a.permission > b.permission) {
                        return 1;
                    } else if (a.permission < b.permission) {
                        return -1;
                    } else if (a.level > b.level) {
                        return -1;
                    } else if (a.level < b.level) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (currType == TYPE_CONTRIBUTION) {
            Collections.sort(sociatyHandler.sociatyDetailVosList, new Comparator<SociatyDetailVo>() {
                @Override
                public int compare(SociatyDetailVo a, SociatyDetailVo b) {
                    // Ascending for PATTERN_UP and descending for PATTERN_DOWN; the fighting,
                    // level and offline comparators below follow the same scheme.
                    if (currPattern == PATTERN_UP) {
                        if (a.contribution < b.contribution) {
                            return -1;
                        } else if (a.contribution > b.contribution) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (currPattern == PATTERN_DOWN) {
                        if (a.contribution < b.contribution) {
                            return 1;
                        } else if (a.contribution > b.contribution) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
        } else if (currType == TYPE_FIGHTING) {
            Collections.sort(sociatyHandler.sociatyDetailVosList, new Comparator<SociatyDetailVo>() {
                @Override
                public int compare(SociatyDetailVo a, SociatyDetailVo b) {
                    if (currPattern == PATTERN_UP) {
                        if (a.fighting < b.fighting) {
                            return -1;
                        } else if (a.fighting > b.fighting) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (currPattern == PATTERN_DOWN) {
                        if (a.fighting < b.fighting) {
                            return 1;
                        } else if (a.fighting > b.fighting) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
        } else if (currType == TYPE_LEVEL) {
            Collections.sort(sociatyHandler.sociatyDetailVosList, new Comparator<SociatyDetailVo>() {
                @Override
                public int compare(SociatyDetailVo a, SociatyDetailVo b) {
                    if (currPattern == PATTERN_UP) {
                        if (a.level < b.level) {
                            return -1;
                        } else if (a.level > b.level) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (currPattern == PATTERN_DOWN) {
                        if (a.level < b.level) {
                            return 1;
                        } else if (a.level > b.level) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
        } else if (currType == TYPE_OFFLINE) {
            Collections.sort(sociatyHandler.sociatyDetailVosList, new Comparator<SociatyDetailVo>() {
                @Override
                public int compare(SociatyDetailVo a, SociatyDetailVo b) {
                    if (currPattern == PATTERN_UP) {
                        if (a.offLine < b.offLine) {
                            return -1;
                        } else if (a.offLine > b.offLine) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (currPattern == PATTERN_DOWN) {
                        if (a.offLine < b.offLine) {
                            return 1;
                        } else if (a.offLine > b.offLine) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
        }
        // The player's own entry always stays at the top
        SociatyDetailVo lead = null;
        // Only the first entry matching the hero's id is moved. With no match, the sorted order
        // stands.
        for (int i = 0; i < sociatyHandler.sociatyDetailVosList.size(); i++) {
            if (sociatyHandler.sociatyDetailVosList.get(i).id == HeroData.getInstance().id) {
                lead = sociatyHandler.sociatyDetailVosList.get(i);
                sociatyHandler.sociatyDetailVosList.remove(i);
                break;
            }
        }
        if (lead != null) {
            sociatyHandler.sociatyDetailVosList.add(0, lead);
        }
    }

    /**
     * Tapping the same column cycles its order, and a new column starts ascending. For example,
     * level three times in a row gives LEVEL/UP, LEVEL/DOWN, then DEFAULT/DEFAULT; sort() must be
     * called afterwards.
     */
    public void updateType(byte type) {
        if (currType == type) {
            updatePattern();
        } else {
            currType = type;
            currPattern = PATTERN_UP;
        }
    }
}
