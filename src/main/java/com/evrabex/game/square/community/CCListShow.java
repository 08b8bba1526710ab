/*
 * A panel that shows a scrollable list of players of one kind (online, friends, black list,
 * society or nearby), fetched page by page through the shared role handler, with a text box and a
 * button for searching by name. The constructor sends the first request. Each frame, doing()
 * checks the handler's per-request "Enable" flags, copies the newest batch from the handler's
 * peopleVoList into peopleList, updates the RectList row count and notifies the parent callback.
 * RectList calls drawLine for each row and downloadMoreList for further pages, and the button
 * layout calls drawLayoutItem and eventCallback.
 */
package com.evrabex.game.square.community;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCListShow extends Control implements IListDrawLine, IEventCallback, IAbsoluteLayoutItem, IListDownloadMore {
    /**
     * Index into peopleList of the highlighted row. It starts at 0, is set from the list
     * selection, and is reset to 0 after a search result arrives.
     */
    private int pressIndex;
    /**
     * Start time for the delay before doing() creates the edit box. reCreateEdit resets it.
     */
    private long showTime;
    /**
     * The list kind this panel shows, compared against the CInfoView state constants to choose
     * both the request and the row drawing.
     */
    private byte cState;
    /**
     * True while search results are shown. The button then draws c_text7, and the next press
     * reloads the normal list.
     */
    private boolean stateSearch;
    /**
     * Message drawn over the list at (100, 80). It is set from handler error texts or the
     * empty-search text, and emptied by reqInit.
     */
    private String tipStr;
    private EditTextShow editText;
    private Image c_list_bg;
    private Image c_sex;
    private Image btn_s_2t_y;
    private Image c_text6;
    private Image c_text7;
    private RectList rectList;
    private RoleHandler roleHandler;
    private ArrayList<PeopleVo> peopleList;
    private ButtonLayout btnLayout;
    private Boxes boxes;

    /**
     * Wires the list and button callbacks to this panel, then clears any old rows with reqInit
     * before init adds the button and requests the first page.
     */
    public CCListShow(byte state) {
        cState = state;
        c_list_bg = ImagesUtil.createImage(R.drawable.c_list_bg);
        c_sex = ImagesUtil.createImage(R.drawable.c_sex);
        btn_s_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
        c_text6 = ImagesUtil.createImage(R.drawable.c_text6);
        c_text7 = ImagesUtil.createImage(R.drawable.c_text7);
        roleHandler = ConnPool.getRoleHandler();
        peopleList = new ArrayList<PeopleVo>();
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        rectList = new RectList(88, 70, 260, 293, 0, 45);
        rectList.setListDrawLine(this);
        rectList.setEventCallback(this);
        rectList.setListDownloadMore(this);
        boxes = new Boxes();
        boxes.loadBoxImg21();
        reqInit();
        init(state);
        // Set after the requests, so the edit box appears in doing() a little over one second
        // after construction.
        showTime = System.currentTimeMillis();
    }

    private void init(byte state) {
        // The only button, index 0. Its height is half the image because the image holds two
        // states stacked, and drawLayoutItem picks the lower half when pressed.
        btnLayout.addItem(300, 376, btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2);
        reqList(state);
    }

    /**
     * Each request method clears its response flag first, so a flag left over from an earlier
     * response is not taken as this one's. The waiting indicator stays up until doing() sees the
     * flag set and cancels it.
     */
    private void reqAllRoleList(int page) {
        roleHandler.allRoleEnable = false;
        roleHandler.reqAllRoleList(page, (byte) 0);
        WaitingShow.show();
    }

    private void reqBlackList(int page) {
        roleHandler.blackLlistEnable = false;
        roleHandler.reqBlackList(page);
        WaitingShow.show();
    }

    private void reqFriendsList(int page) {
        roleHandler.friendsListEnable = false;
        roleHandler.reqFriendsList(page);
        WaitingShow.show();
    }

    /**
     * Paged lists start at page 1. The nearby list is requested without a page, and any other
     * state sends no request.
     */
    private void reqList(byte state) {
        switch (state) {
            case CInfoView.STATE_ONLINE:
                reqAllRoleList(1);
                break;
            case CInfoView.STATE_FRIENDS:
                reqFriendsList(1);
                break;
            case CInfoView.STATE_BLACK:
                reqBlackList(1);
                break;
            case CInfoView.STATE_SOCIATY:
                reqSociatyList(1);
                break;
            case CInfoView.STATE_NEARBY:
                reqNearbyList();
                break;
            default:
                break;
        }
    }

    private void reqNearbyList() {
        roleHandler.nearbyPlayersEnable = false;
        roleHandler.reqNearbyPlayers((byte) 0);
        WaitingShow.show();
    }


    private void reqSociatyList(int page) {
        roleHandler.selfSociatyListEnable = false;
        roleHandler.reqSelfScoiatyList(page);
        WaitingShow.show();
    }

    /**
     * Draws the row's level, then its name and its distance (nearby list) or location (other
     * lists), centred at x+100 and x+188 and vertically centred on the line height. The player's
     * own name is yellow whatever the press state; other rows are white when highlighted and dark
     * otherwise.
     */
    private void specialDraw(PeopleVo p, int x, int y, Graphics g, boolean press) {
        //等级
        ImagesUtil.drawRoleLevel(g, p.level, x + 24, y + 10);
        g.setFont(SimpleUtil.SSMALL_FONT);
        // Matches the hero by name, so p.name must not be null.
        if (p.name.equals(HeroData.getInstance().name)) {
            HighGraphics.drawString(g, p.name, x + 100, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, 0xffff00);
            HighGraphics.drawString(g, (cState == CInfoView.STATE_NEARBY) ? p.distance : p.location, x + 188, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, 0xffff00);
        } else {
            HighGraphics.drawString(g, p.name, x + 100, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, press ? 0xffffff : 0x1f1450);
            HighGraphics.drawString(g, (cState == CInfoView.STATE_NEARBY) ? p.distance : p.location, x + 188, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, press ? 0xffffff : 0x1f1450);
        }
        //性别
        g.setFont(SimpleUtil.SMALL_FONT);
        // The sex image holds two halves side by side: gender 1 takes the right half, and any
        // other value takes the left.
        HighGraphics.drawImage(g, c_sex, x + 225, y + rectList.getLineHeight() / 2, p.gender == 1 ? c_sex.getWidth() / 2 : 0, 0, c_sex.getWidth() / 2, c_sex.getHeight(), Graphics.VCENTER);
    }

    /**
     * Recycles every image and clears both row lists, including the handler's shared one, so the
     * panel must not be drawn after this.
     */
    public void destroy() {
        c_list_bg.recycle();
        c_list_bg = null;
        c_sex.recycle();
        c_sex = null;
        btn_s_2t_y.recycle();
        btn_s_2t_y = null;
        c_text6.recycle();
        c_text6 = null;
        c_text7.recycle();
        c_text7 = null;
        peopleList.clear();
        btnLayout.removeALl();
        roleHandler.peopleVoList.clear();
        if (editText != null) {
            editText.destroy();
            editText = null;
        }
        rectList.destroy();
        boxes.destroyBoxImg21();
    }

    /**
     * Removes only the edit box. doing() rebuilds it when editText is null and more than 1000 ms
     * have passed since showTime.
     */
    public void destroyEdit() {
        if (editText != null) {
            editText.destroy();
            editText = null;
        }
    }

    /**
     * Runs every frame. Each response block runs once per arrival, because it clears its own flag
     * before using the data.
     */
    public void doing() {
        if (editText == null) {
            if ((System.currentTimeMillis() - showTime) > 1000) {
                editText = new EditTextShow("", new Rectangle(130, 379, 160, 22), 10);
                editText.setHintStr(Strings.getString(R.string.login_create_tip), 0);
                editText.setBackGroundColor(0x1a568c);
            }
        }
        if (roleHandler.friendsListEnable) {
            WaitingShow.cancel();
            roleHandler.friendsListEnable = false;
            if (roleHandler.friendsListOption == 0) {
                // The handler list holds every page loaded so far, so only its last count entries
                // are new. For example, size 30 with count 10 gives start 20 and copies entries 20
                // to 29, so earlier pages are not added twice.
                int start = roleHandler.peopleVoList.size() - roleHandler.count;
                for (int i = 0; i < roleHandler.count; i++) {
                    peopleList.add(roleHandler.peopleVoList.get(start + i));
                }
                // The parent is notified only for the first page, so loading extra pages while
                // scrolling does not trigger it again.
                if (roleHandler.pageIndex == 1) {
                    if (eventCallback != null) {
                        eventCallback.eventCallback(new EventResult(0), this);
                    }
                }
                // Gives the list its new row count, then ends its pending "load more" state so it
                // can ask for the next page.
                rectList.resumeCount(peopleList.size());
                rectList.downloadFinish();
            } else if (roleHandler.friendsListOption == 1) {
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0), this);
                }
                tipStr = roleHandler.friendsListError;
            }
        }
        if (roleHandler.blackLlistEnable) {
            WaitingShow.cancel();
            roleHandler.blackLlistEnable = false;
            if (roleHandler.blackListOption == 0) {
                int start = roleHandler.peopleVoList.size() - roleHandler.count;
                for (int i = 0; i < roleHandler.count; i++) {
                    peopleList.add(roleHandler.peopleVoList.get(start + i));
                }
                if (roleHandler.pageIndex == 1) {
                    if (eventCallback != null) {
                        eventCallback.eventCallback(new EventResult(0), this);
                    }
                }
                rectList.resumeCount(peopleList.size());
                rectList.downloadFinish();
            } else if (roleHandler.blackListOption == 1) {
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0), this);
                }
            }
        }
        if (roleHandler.selfSociatyListEnable) {
            WaitingShow.cancel();
            roleHandler.selfSociatyListEnable = false;
            if (roleHandler.selfSociatyListOption == 0) {
                int start = roleHandler.peopleVoList.size() - roleHandler.count;
                for (int i = 0; i < roleHandler.count; i++) {
                    peopleList.add(roleHandler.peopleVoList.get(start + i));
                }
                if (roleHandler.pageIndex == 1) {
                    if (eventCallback != null) {
                        eventCallback.eventCallback(new EventResult(0), this);
                    }
                }
                rectList.resumeCount(peopleList.size());
                rectList.downloadFinish();
            } else if (roleHandler.selfSociatyListOption == 1) {
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0), this);
                }
                tipStr = roleHandler.selfSociatyListString;
            }
        }
        if (roleHandler.allRoleEnable) {
            WaitingShow.cancel();
            roleHandler.allRoleEnable = false;
            if (roleHandler.allRoleOption == 0) {
                int start = roleHandler.peopleVoList.size() - roleHandler.count;
                for (int i = 0; i < roleHandler.count; i++) {
                    peopleList.add(roleHandler.peopleVoList.get(start + i));
                }
                if (roleHandler.pageIndex == 1) {
                    if (eventCallback != null) {
                        eventCallback.eventCallback(new EventResult(0), this);
                    }
                }
                rectList.resumeCount(peopleList.size());
                rectList.downloadFinish();
            } else if (roleHandler.allRoleOption == 1) {
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0), this);
                }
                tipStr = roleHandler.allRoleStr;
            }
        }
        if (roleHandler.nearbyPlayersEnable) {
            WaitingShow.cancel();
            roleHandler.nearbyPlayersEnable = false;
            if (roleHandler.nearbyPlayersOption == 0) {
                // The nearby list comes in one unpaged response, so it copies from index 0 and
                // always notifies the parent.
                for (int i = 0; i < roleHandler.count; i++) {
                    peopleList.add(roleHandler.peopleVoList.get(i));
                }
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0), this);
                }
                rectList.resumeCount(peopleList.size());
                rectList.downloadFinish();
            } else if (roleHandler.nearbyPlayersOption == 1) {
                tipStr = roleHandler.allRoleStr;
            }
        }
        if (roleHandler.searchRoleEnable) {
            WaitingShow.cancel();
            roleHandler.searchRoleEnable = false;
            if (roleHandler.searchRoleOption == 0) {
                // An empty result shows the "no result" tip and leaves the list empty, because the
                // button press already cleared it through reqInit.
                if (roleHandler.peopleVoList.size() == 0) {
                    tipStr = Strings.getString(R.string.square_tip7);
                } else {
                    for (int i = 0; i < roleHandler.peopleVoList.size(); i++) {
                        peopleList.add(roleHandler.peopleVoList.get(i));
                    }
                    rectList.resumeCount(peopleList.size());
                    // Turns off paging so that scrolling to the end does not append pages of the
                    // normal list to the search results. Pressing the button again turns paging
                    // back on.
                    rectList.setListDownloadMore(null);
                }
                // Selects the first result, or no row at all when the list is empty, because
                // getSelectPelople checks the range.
                pressIndex = 0;
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0, 0), this);
                }
            }
        }
        // Called after the merges so the list works with the updated row count this same frame.
        rectList.doing();
    }

    public void downloadFinish() {
    }

    /**
     * Asks for the next page only while pageIndex < sumPage. For example, page 2 of 3 requests
     * page 3, and page 3 of 3 requests nothing. The nearby state has no case, so it never pages.
     */
    public void downloadMoreList() {
        switch (cState) {
            case CInfoView.STATE_ONLINE:
                if (roleHandler.pageIndex < roleHandler.sumPage) {
                    reqAllRoleList(roleHandler.pageIndex + 1);
                }
                break;
            case CInfoView.STATE_FRIENDS:
                if (roleHandler.pageIndex < roleHandler.sumPage) {
                    reqFriendsList(roleHandler.pageIndex + 1);
                }
                break;
            case CInfoView.STATE_BLACK:
                if (roleHandler.pageIndex < roleHandler.sumPage) {
                    reqBlackList(roleHandler.pageIndex + 1);
                }
                break;
            case CInfoView.STATE_SOCIATY:
                if (roleHandler.pageIndex < roleHandler.sumPage) {
                    reqSociatyList(roleHandler.pageIndex + 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the frame box, the rows, the button, and finally the tip on top of the list.
     */
    public void draw(Graphics g) {
        boxes.draw(g, Boxes.TYPE_BOX_21, 83, 65, 292, 308);
        rectList.draw(g);
        btnLayout.draw(g);
        HighGraphics.drawString(g, tipStr, 100, 80, 0);
    }

    /**
     * Handles index 0 only; case 0 falls into an empty default. Anchor 3 is HCENTER|VCENTER, so
     * the label is centred on the button. When searching, the label also switches halves on press.
     */
    public void drawLayoutItem(Graphics g, int index, int itemX, int itemY, int w, int h, boolean press) {
        switch (index) {
            case 0:
                HighGraphics.drawImage(g, btn_s_2t_y, itemX, itemY, 0, press ? h : 0, w, h);
                if (!stateSearch) {
                    HighGraphics.drawImage(g, c_text6, w / 2 + itemX, h / 2 + itemY, 3);
                } else {
                    HighGraphics.drawImage(g, c_text7, itemX + w / 2, itemY + h / 2, 0, press ? c_text7.getHeight() / 2 : 0, c_text7.getWidth(), c_text7.getHeight() / 2, 3);
                }
            default:
                break;
        }
    }

    /**
     * Indexes past the loaded rows draw nothing. Each row background is cut from c_list_bg in
     * three slices: a left cap, a stretched middle and a right cap.
     */
    public void drawLine(Graphics g, int index, int x, int y, boolean press) {
        int w = rectList.getRectArea().w;
        if (index < peopleList.size()) {
            // The highlighted row uses 43-pixel-high slices with 15-pixel caps. Other rows use
            // 35-pixel slices with 12-pixel caps, drawn 5 pixels lower. For example, with w 260
            // the highlighted middle spans 230 px from x+15, and its right cap starts at x+245.
            if (pressIndex == index) {
                // Outside the online list, offline players are drawn with the grey paint. The
                // online list always uses normal colours.
                if (cState != CInfoView.STATE_ONLINE) {
                    if (peopleList.get(index).online) {
                        HighGraphics.drawImage(g, c_list_bg, x, y + 1, 1, 1, 15, 43);
                        HighGraphics.drawFillImage(g, c_list_bg, x + 15, y + 1, w - 30, 43, 17, 1, 15, 43);
                        HighGraphics.drawImage(g, c_list_bg, x + w - 15, y + 1, 33, 1, 15, 43);
                    } else {
                        HighGraphics.drawImage(g, c_list_bg, x, y + 1, 1, 1, 15, 43, UIUtil.getGrayPaint());
                        HighGraphics.drawFillImage(g, c_list_bg, x + 15, y + 1, w - 30, 43, 17, 1, 15, 43, UIUtil.getGrayPaint());
                        HighGraphics.drawImage(g, c_list_bg, x + w - 15, y + 1, 33, 1, 15, 43, UIUtil.getGrayPaint());
                    }
                } else {
                    HighGraphics.drawImage(g, c_list_bg, x, y + 1, 1, 1, 15, 43);
                    HighGraphics.drawFillImage(g, c_list_bg, x + 15, y + 1, w - 30, 43, 17, 1, 15, 43);
                    HighGraphics.drawImage(g, c_list_bg, x + w - 15, y + 1, 33, 1, 15, 43);
                }
            } else {
                if (cState != CInfoView.STATE_ONLINE) {
                    if (peopleList.get(index).online) {
                        HighGraphics.drawImage(g, c_list_bg, x, y + 5, 4, 49, 12, 35);
                        HighGraphics.drawFillImage(g, c_list_bg, x + 12, y + 5, w - 24, 35, 17, 49, 15, 35);
                        HighGraphics.drawImage(g, c_list_bg, x + w - 12, y + 5, 33, 49, 12, 35);
                    } else {
                        HighGraphics.drawImage(g, c_list_bg, x, y + 5, 4, 49, 12, 35, UIUtil.getGrayPaint());
                        HighGraphics.drawFillImage(g, c_list_bg, x + 12, y + 5, w - 24, 35, 17, 49, 15, 35, UIUtil.getGrayPaint());
                        HighGraphics.drawImage(g, c_list_bg, x + w - 12, y + 5, 33, 49, 12, 35, UIUtil.getGrayPaint());
                    }
                } else {
                    HighGraphics.drawImage(g, c_list_bg, x, y + 5, 4, 49, 12, 35);
                    HighGraphics.drawFillImage(g, c_list_bg, x + 12, y + 5, w - 24, 35, 17, 49, 15, 35);
                    HighGraphics.drawImage(g, c_list_bg, x + w - 12, y + 5, 33, 49, 12, 35);
                }
            }
            // The highlight follows pressIndex rather than the press argument, so the selected row
            // stays highlighted after release.
            specialDraw(peopleList.get(index), x, y, g, pressIndex == index);
        }
    }

    /**
     * obj is compared with equals, so callers must pass a non-null source.
     */
    public void eventCallback(EventResult result, Object obj) {
        if (obj.equals(rectList)) {
            if (result.event == 0) {
                // A selection of -1 (no row) leaves pressIndex and the parent untouched.
                if (rectList.getSelectedIndex() != -1) {
                    pressIndex = rectList.getSelectedIndex();
                    if (eventCallback != null) {
                        eventCallback.eventCallback(new EventResult(0), this);
                    }

                }
            }
        } else if (obj.equals(btnLayout)) {
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        // The button toggles between search and list. An empty input only shows a
                        // message; a search clears the list first, and a second press reloads the
                        // list for cState from page 1, which pages again.
                        if (!stateSearch) {
                            // A missing edit box counts the same as empty input.
                            if (editText != null && !editText.getInputStr().equals("")) {
                                // Clearing the rows before sending means the search results
                                // replace the list instead of being appended to it.
                                reqInit();
                                roleHandler.reqSearchRole(cState, editText.getInputStr());
                                editText.setInputStr("");
                                stateSearch = true;
                            } else {
                                MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.login_create_tip)));
                            }
                        } else {
                            stateSearch = false;
                            // Clears the rows so the reloaded list restarts empty before the page
                            // 1 request goes out.
                            reqInit();
                            // the list pages again, as before the search
                            rectList.setListDownloadMore(this);
                            reqList(cState);
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns null when pressIndex is outside the loaded rows. For example, pressIndex 0 with an
     * empty list gives null.
     */
    public PeopleVo getSelectPelople() {
        if (pressIndex != -1 && pressIndex < peopleList.size()) {
            return peopleList.get(pressIndex);
        }
        return null;
    }

    public void pointerDragged(int x, int y) {
        rectList.pointerDragged(x, y);
        btnLayout.pointerDragged(x, y);
    }

    /**
     * Forwards the press to the list, the buttons and the edit box if it exists, then returns the
     * base control's result.
     */
    public boolean pointerPressed(int x, int y) {
        rectList.pointerPressed(x, y);
        btnLayout.pointerPressed(x, y);
        if (editText != null) {
            editText.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        rectList.pointerReleased(x, y);
        btnLayout.pointerReleased(x, y);
        if (editText != null) {
            editText.pointerReleased(x, y);
        }
    }

    /**
     * Only restarts the delay. A new box is built only if editText is null, so this is meant to
     * follow destroyEdit.
     */
    public void reCreateEdit() {
        showTime = System.currentTimeMillis();
    }

    /**
     * Clears the handler list together with peopleList. doing() reads new rows from the tail of
     * the handler list, so the two must start empty at the same time.
     */
    public void reqInit() {
        roleHandler.peopleVoList.clear();
        peopleList.clear();
        tipStr = "";
    }

    /**
     * Forwards only to the edit box. Before the first-second delay has created it, this call and
     * setVisible do nothing.
     */
    public void resume() {
        if (editText != null) {
            editText.resume();
        }
    }

    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setVisible(boolean visible) {
        if (editText != null) {
            editText.setVisible(visible);
        }
    }
}
