/*
 * Draws the scrolling town square and routes touches on it: a background layer, the buildings,
 * foreground plants, bobbing stones, the ambassador and the player roles, all shifted left by
 * mapOffX. Each building is drawn in full when SLimitLevel.checkOpen passes for its id, and
 * through upgradeBtnAni's paint when it does not. Each frame doing() consumes reply flags on
 * RoleHandler and GiftBag, sorts and places roles, and advances the flicker and bobbing counters;
 * draw() then paints everything back to front. A touch goes first to the selected role, then to
 * the top role under the finger, and otherwise to the building hit boxes. A short release sends
 * EventResult(0, id) to eventCallback when the building is open, or posts a level-limit message
 * when it is not. Menu choices from the selected role come back through eventCallback() and start
 * detail, chat or friend requests, whose replies doing() picks up on later frames.
 */
package com.evrabex.game.square.subview;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.square.GiftBag;
import com.evrabex.game.square.SquareRole;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.square.subview.base.Ambassador;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.PicColorMatrixAni;
import com.evrabex.tool.ResSetting;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Building ids are shared by the hit tests, the SLimitLevel checks and the EventResult values: 1,
 * 8, 10, 13, 15, 17, 19, 27, plus 5 for the ambassador area, which has no level check.
 */
public class BuildingLayer extends Control implements IEventCallback {
    /**
     * Each *_bg is a building's base art and each *_hl its highlight, drawn just above and to the
     * left of the base and before it, so the base covers the highlight's middle.
     */
    private Image highladder_bg;
    private Image auction_bg;
    private Image shop_bg;
    private Image smithy_bg;
    private Image arena_bg;
    private Image herohall_bg;
    private Image blacktemple_bg;
    private Image blackstone;

    private Image auction_hl;
    private Image highladder_hl;
    private Image shop_hl;
    private Image smithy_hl;
    private Image blacktemple_hl;
    private Image herohall_hl;
    private Image arena_hl;
    private Image notice_bg;
    private Image notice_hl;
    private Image wedding_bg;
    private Image wedding_hl;
    private Image wedding_text;
    private Image wedding_text_gray;
    private Image s_text7;
    private Image sq_text;
    private Image town_front_plant_a;
    private Image town_front_plant_b;
    private Image town_front_rail;
    private Image town_front_grass_a;
    private Image town_front_grass_b;
    private Image town_front_grass_c;
    private Image town_front_plant_c;

    /**
     * Cached from ConnPool in the constructor; doing() polls its reply flags and eventCallback()
     * sends requests through it.
     */
    private RoleHandler roleHandler;
    /**
     * Owning view, used to show the role detail tip and the chat room and to call recordMapX
     * before the tip opens.
     */
    private CitySquareView activity;
    /** The role that a friend request from the menu went to. */
    private String friendName;

    /**
     * 当前按下的建筑物id，-1表示未按下
     */
    private byte pressIndex = -1;
    /**
     * Building id taken at press time. pointerDragged updates pressIndex but never this, so a
     * release only fires when pressIndex still equals it. For example, pressing on the arena gives
     * 8 and 8; dragging onto the shop makes pressIndex 1, and a release there does nothing;
     * dragging back onto the arena restores 8, and the release fires.
     */
    private byte currIndex = -1;

    /**
     * Kept in ascending mapY order by sort() on every doing() call, so later entries are drawn on
     * top and are the ones getMaxyRole prefers.
     */
    private ArrayList<SquareRole> roles;
    /**
     * Drawn first in draw(), at -mapOffX, behind every building.
     */
    private FrontLayer frontBg;
    /**
     * Label frames cut from sq_text. The English table has nine frames and the other has eighteen,
     * so the frame indexes used in draw() differ by region: the hero hall uses 8 or 16, the
     * auction 2 or 4.
     */
    private AnimiModules menuText;
    //大使
    private Ambassador ambassador;

    //未开启建筑的颜色动画
    private PicColorMatrixAni upgradeBtnAni;
    /**
     * The time of the last flicker step; it pairs with openTick.
     */
    private long openTime;
    //开启动画闪动
    private int openTick;

    /**
     * This is true on even, nonzero counts. openTick starts at 20 and drops by one each 500 ms or
     * more, so the highlight is on at 20, 18 … 2 and off at odd counts and at 0. That gives ten
     * flashes over about ten seconds.
     */
    private boolean canFlicker() {
        return openTick != 0 && openTick % 2 == 0;
    }

    /**
     * Bob offset for the black temple and the stones. It moves by one each doing() call, turns
     * back after passing 20 or -10, and so ranges over -11..21. It starts at 0 heading down
     * because up starts false.
     */
    private int btY;
    private boolean up;
    /**
     * Role whose menu is active. getSelectRole sets it from a pressed role, eventCallback() clears
     * it on a menu choice, and a swipe release clears it. draw() paints it last so its menu lies
     * over everything else.
     */
    public SquareRole selectRole;
    /**
     * Horizontal scroll in map pixels, subtracted from every map x. Only x scrolls; all y values
     * are used as given.
     */
    private int mapOffX;

    /**
     * draw() uses the new offset at once for buildings and scenery, but role screen positions only
     * follow on the next doing() call.
     */
    public void setMapOffX(int mapOffX) {
        this.mapOffX = mapOffX;
    }

    /**
     * Lets the owner set the press-time id that pointerReleased compares pressIndex against.
     */
    public void setCurIndex(byte index) {
        currIndex = index;
    }

    /**
     * Returns the selected role whatever x and y are. Failing that, it returns the role under the
     * point that comes last in roles, which after sort() is the one with the largest mapY and so
     * the one drawn on top. It returns null when no role rectangle holds the point.
     */
    private SquareRole getMaxyRole(int x, int y) {
        SquareRole role;
        // getSelectRole can adopt a pressed role here as a side effect, setting selectRole and
        // registering this object as its callback.
        if (getSelectRole() != null) {
            role = getSelectRole();
        } else {
            ArrayList<SquareRole> pressRoles = new ArrayList<SquareRole>();
            for (SquareRole r : roles) {
                if (Rectangle.isIn(x, y, r.getRect())) {
                    pressRoles.add(r);
                }
            }
            if (pressRoles.size() > 0) {//获取正确的selectRole
                // Last hit in the list means the top-most drawn role under the finger.
                role = pressRoles.get(pressRoles.size() - 1);
                pressRoles.clear();
            } else {
                role = null;
            }
        }
        return role;
    }

    /**
     * Bubble sort by ascending mapY. It swaps only on a strictly greater Y, so roles with equal Y
     * keep their order. Example with Y values [5,3,4]: when i=2, 5>3 gives [3,5,4], then 5>4 gives
     * [3,4,5]; when i=1 nothing moves.
     */
    private void sort() {
        SquareRole r0, r1;
        for (int i = roles.size() - 1; i >= 1; i--) {
            for (int j = 0; j < i; j++) {
                r0 = roles.get(j);
                r1 = roles.get(j + 1);
                if (r0.getMapY() > r1.getMapY()) {
                    // Removing r0 at j shifts r1 down into j, and reinserting r0 at j+1 puts it
                    // right after r1, which swaps the two neighbours.
                    roles.remove(j);
                    roles.add(j + 1, r0);
                }
            }
        }
    }

    /**
     * Loads all the art, picks the label frame table for the region, and sets up the ambassador
     * and the grey-out animation. It must run before draw(), which reads every image without a
     * null check.
     */
    public BuildingLayer(CitySquareView act) {
        activity = act;
        highladder_bg = ImagesUtil.createImage(R.drawable.highladder_bg);
        auction_bg = ImagesUtil.createImage(R.drawable.auction_bg);
        shop_bg = ImagesUtil.createImage(R.drawable.lshop_bg);
        smithy_bg = ImagesUtil.createImage(R.drawable.smithy_bg);
        arena_bg = ImagesUtil.createImage(R.drawable.arena_bg);
        herohall_bg = ImagesUtil.createImage(R.drawable.herohall_bg);
        blacktemple_bg = ImagesUtil.createImage(R.drawable.blacktemple_bg);
        blackstone = ImagesUtil.createImage(R.drawable.blackstone);
        auction_hl = ImagesUtil.createImage(R.drawable.auction_hl);
        highladder_hl = ImagesUtil.createImage(R.drawable.highladder_hl);
        shop_hl = ImagesUtil.createImage(R.drawable.shop_hl);
        smithy_hl = ImagesUtil.createImage(R.drawable.smithy_hl);
        blacktemple_hl = ImagesUtil.createImage(R.drawable.blacktemple_hl);
        herohall_hl = ImagesUtil.createImage(R.drawable.herohall_hl);
        arena_hl = ImagesUtil.createImage(R.drawable.arena_hl);
        notice_bg = ImagesUtil.createImage(R.drawable.notice_bg);
        notice_hl = ImagesUtil.createImage(R.drawable.notice_hl);
        wedding_bg = ImagesUtil.createImage(R.drawable.wedding_bg);
        wedding_hl = ImagesUtil.createImage(R.drawable.wedding_hl);
        wedding_text = ImagesUtil.createImage(R.drawable.wedding_text);
        wedding_text_gray = ImagesUtil.createImage(R.drawable.wedding_text_gray);
        s_text7 = ImagesUtil.createImage(R.drawable.s_text7);
        sq_text = ImagesUtil.createImage(R.drawable.sq_text);
        town_front_plant_a = ImagesUtil.createImage(R.drawable.town_front_plant_a);
        town_front_plant_b = ImagesUtil.createImage(R.drawable.town_front_plant_b);
        town_front_rail = ImagesUtil.createImage(R.drawable.town_front_rail);
        town_front_grass_a = ImagesUtil.createImage(R.drawable.town_front_grass_a);
        town_front_grass_b = ImagesUtil.createImage(R.drawable.town_front_grass_b);
        town_front_grass_c = ImagesUtil.createImage(R.drawable.town_front_grass_c);
        town_front_plant_c = ImagesUtil.createImage(R.drawable.town_front_plant_c);
        roleHandler = ConnPool.getRoleHandler();
        roles = new ArrayList<SquareRole>();
        frontBg = new FrontLayer();
        menuText = new AnimiModules();
        menuText.img = sq_text;
        if (Region.isEn()) {
            menuText.setModule(new short[][]{
                    new short[]{0, 0, 93, 46},
                    new short[]{0, 46, 103, 51},
                    new short[]{0, 97, 80, 49},
                    new short[]{0, 146, 112, 23},
                    new short[]{0, 181, 51, 23},
                    new short[]{0, 215, 80, 23},
                    new short[]{0, 247, 124, 43},
                    new short[]{0, 293, 59, 17},
                    new short[]{0, 316, 112, 24},
            });
        } else {
            menuText.setModule(new short[][]{
                    new short[]{0, 1, 66, 24},
                    new short[]{96, 1, 66, 24},
                    new short[]{0, 36, 66, 24},
                    new short[]{96, 36, 66, 24},
                    new short[]{0, 70, 66, 24},
                    new short[]{96, 70, 66, 24},
                    new short[]{0, 104, 66, 24},
                    new short[]{96, 104, 66, 24},
                    new short[]{0, 138, 52, 24},
                    new short[]{96, 138, 52, 24},

                    new short[]{0, 172, 86, 24},
                    new short[]{96, 172, 86, 24},
                    new short[]{0, 205, 66, 24},
                    new short[]{96, 205, 66, 24},
                    new short[]{0, 239, 66, 24},
                    new short[]{96, 239, 66, 24},
                    new short[]{0, 274, 66, 24},
                    new short[]{96, 274, 66, 24},
            });
        }
        ambassador = new Ambassador();
        // The animation is started and then given its initial paint, and draw() reads that paint
        // through getPaint() for every closed building.
        upgradeBtnAni = new PicColorMatrixAni(new int[][]{
                new int[]{0, -45}
        });
        upgradeBtnAni.start();
        upgradeBtnAni.initPaint(0);
    }

    /**
     * The highladder_bg check makes a second call do nothing, since all the images are loaded
     * together and nulled together. After the images are recycled, it destroys the ambassador, the
     * front layer and each role, then empties roles.
     */
    public void destroy() {
        if (highladder_bg != null) {
            highladder_bg.recycle();
            highladder_bg = null;
            auction_bg.recycle();
            auction_bg = null;
            shop_bg.recycle();
            shop_bg = null;
            smithy_bg.recycle();
            smithy_bg = null;
            arena_bg.recycle();
            arena_bg = null;
            herohall_bg.recycle();
            herohall_bg = null;
            blacktemple_bg.recycle();
            blacktemple_bg = null;
            blackstone.recycle();
            blackstone = null;
            auction_hl.recycle();
            auction_hl = null;
            highladder_hl.recycle();
            highladder_hl = null;
            shop_hl.recycle();
            shop_hl = null;
            smithy_hl.recycle();
            smithy_hl = null;
            blacktemple_hl.recycle();
            blacktemple_hl = null;
            herohall_hl.recycle();
            herohall_hl = null;
            arena_hl.recycle();
            arena_hl = null;
            notice_bg.recycle();
            notice_bg = null;
            notice_hl.recycle();
            notice_hl = null;
            wedding_bg.recycle();
            wedding_bg = null;
            wedding_hl.recycle();
            wedding_hl = null;
            wedding_text.recycle();
            wedding_text = null;
            wedding_text_gray.recycle();
            wedding_text_gray = null;
            s_text7.recycle();
            s_text7 = null;
            sq_text.recycle();
            sq_text = null;
            town_front_plant_a.recycle();
            town_front_plant_a = null;
            town_front_plant_b.recycle();
            town_front_plant_b = null;
            town_front_rail.recycle();
            town_front_rail = null;
            town_front_grass_a.recycle();
            town_front_grass_a = null;
            town_front_grass_b.recycle();
            town_front_grass_b = null;
            town_front_grass_c.recycle();
            town_front_grass_c = null;
            town_front_plant_c.recycle();
            town_front_plant_c = null;

            ambassador.destroy();
            frontBg.destroy();
            // Each role is destroyed before the list is cleared; clearing alone would leave their
            // own resources to them.
            for (SquareRole role : roles) {
                role.destroy();
            }
            roles.clear();

        }
    }

    /**
     * Called once per frame before draw(). It consumes reply flags, lays out the roles, then
     * advances the flicker counter, the bobbing offset and the ambassador.
     */
    @Override
    public void doing() {
        // The answer to a friend request from a role's menu.
        if (ConnPool.getRoleHandler().makeFriendsEnable) {
            // The flag is cleared before the message is posted, so each reply shows only one
            // message. Option 0 formats the added text with the friendName saved when the request
            // was sent; any other option shows the handler's error text.
            ConnPool.getRoleHandler().makeFriendsEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.makeFriendsOption == 0
                    ? Strings.format(R.string.square_friend_added, friendName) : roleHandler.makeFriendsError));
        }
        // Detail reply. Option 0 with data opens the role card inside a TipActivity that calls
        // back to this object, option 1 posts the error text, and any other option is consumed
        // without any visible effect.
        if (roleHandler.friendsDetailEnable) {
            roleHandler.friendsDetailEnable = false;
            if (roleHandler.friendsDetailOption == 0) {
                if (roleHandler.rDetData != null) {
                    activity.recordMapX();
                    activity.show(new TipActivity(new CRoleEActivity(200, 54,
                            roleHandler.rDetData), this));
                }
            } else if (roleHandler.friendsDetailOption == 1) {
                MessageManager.getInstance().addMessageItem(
                        new MessageItem(roleHandler.friendsDetailError));
            }
        }
        // Sorting comes before placement, so this frame's draw order and the next hit tests both
        // follow the current Y values.
        sort();
        for (SquareRole r : roles) {
            // Screen x is map x minus the scroll, while screen y is map y unchanged.
            r.setScreenX(r.getMapX() - mapOffX);
            r.setScreenY(r.getMapY());
            r.doing();
        }
        // At most one step per call, however long the gap was, so a stalled frame slows the
        // flicker rather than skipping phases.
        if (openTick > 0 && System.currentTimeMillis() - openTime > 500) {
            openTime = System.currentTimeMillis();
            openTick--;
        }
        // GiftBag.openShow is a one-shot static flag. Consuming it restarts the flicker at 20 with
        // a fresh timestamp, and because it comes after the decrement, the count is still 20 at
        // the end of that frame.
        if (GiftBag.openShow) {
            GiftBag.openShow = false;
            openTime = System.currentTimeMillis();
            openTick = 20;
        }
        // btY rises by one per call until it passes 20 and falls until it passes -10, so a full
        // swing takes 64 calls.
        if (up) {
            btY++;
            if (btY > 20)
                up = false;
        } else {
            btY--;
            if (btY < -10)
                up = true;
        }
        ambassador.doing();
    }

    /**
     * Painting order sets the layering: front layer, back plants, upper buildings, smithy guide,
     * foreground plants, rail and grass, ambassador, unselected roles, then the black temple with
     * its stones and guide, and the selected role last.
     */
    @Override
    public void draw(Graphics g) {
        frontBg.draw(g, -mapOffX);
        HighGraphics.drawImage(g, town_front_plant_c, 280 - mapOffX, 220);
        HighGraphics.drawImage(g, town_front_plant_b, 300 - mapOffX, 250);
        HighGraphics.drawImage(g, town_front_plant_c, 678 - mapOffX, 237);
        HighGraphics.drawImage(g, town_front_plant_c, 890 - mapOffX, 237);
        HighGraphics.drawImage(g, town_front_plant_c, 1318 - mapOffX, 242);
        // && binds tighter than ||, so the highlight shows when the building is pressed, or when
        // the second test holds during a flicker phase: as for every building, only a hall opened
        // at the hero's level flickers.
        if (SLimitLevel.getInstance().checkOpen((byte) 19)) {// LEVEL 19
            if (pressIndex == 19
                    || SLimitLevel.getInstance().checkEqual((byte) 19)
                    && canFlicker())
                HighGraphics.drawImage(g, herohall_hl, 536 - mapOffX, 104);
            // The base is drawn after the highlight, so only the highlight's edge shows around it.
            HighGraphics.drawImage(g, herohall_bg, 556 - mapOffX, 124);
            if (Region.isEn()) {
                // English labels use frame 8 with an extra argument of 3, while other regions use
                // frame 16 at a different x.
                menuText.drawModule(g, 620 - mapOffX, 180, 8, 3);
            } else {
                menuText.drawModule(g, 573 - mapOffX, 180, 16);
            }
        } else {
            // Closed state: the base and label go through upgradeBtnAni's paint, and no highlight
            // is drawn even while pressed.
            HighGraphics.drawImage(g, herohall_bg, 556 - mapOffX, 124, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 620 - mapOffX, 180, 8, 3,
                        upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 573 - mapOffX, 180, 16,
                        20, upgradeBtnAni.getPaint());
            }
        }

        if (SLimitLevel.getInstance().checkOpen((byte) 15))// LEVEL 15
        {
            if (pressIndex == 15
                    || SLimitLevel.getInstance().checkEqual((byte) 15)
                    && canFlicker())
                HighGraphics.drawImage(g, highladder_hl, 968 - mapOffX, 16);
            HighGraphics.drawImage(g, highladder_bg, 983 - mapOffX, 36);
            if (Region.isEn()) {
                HighGraphics.drawImage(g, s_text7, 1051 - mapOffX, 100 + 20, 3);
            } else {
                HighGraphics.drawImage(g, s_text7, 1026 - mapOffX, 100 + 20);
            }
        } else {
            HighGraphics.drawImage(g, highladder_bg, 988 - mapOffX, 36, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                HighGraphics.drawImage(g, s_text7, 1051 - mapOffX, 100 + 20, 3, upgradeBtnAni.getPaint());
            } else {
                HighGraphics.drawImage(g, s_text7, 1030 - mapOffX, 120, 4, upgradeBtnAni.getPaint());
            }
        }

        if (SLimitLevel.getInstance().checkOpen((byte) 17))// LEVEL 17
        {
            if (pressIndex == 17
                    || SLimitLevel.getInstance().checkEqual((byte) 17)
                    && canFlicker())
                HighGraphics.drawImage(g, auction_hl, 132 - mapOffX, 108);
            HighGraphics.drawImage(g, auction_bg, 152 - mapOffX, 128);
            if (Region.isEn()) {
                menuText.drawModule(g, 250 - mapOffX, 192 + 20, 2, 3);
            } else {
                menuText.drawModule(g, 210 - mapOffX, 192 + 20, 4);
            }
        } else {
            HighGraphics.drawImage(g, auction_bg, 152 - mapOffX, 128, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 250 - mapOffX, 192 + 20, 2, 3,
                        upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 210 - mapOffX, 192 + 20, 4,
                        20, upgradeBtnAni.getPaint());
            }
        }
        // The wedding hall gets its label from its own wedding_text image instead of a menuText
        // frame.
        if (SLimitLevel.getInstance().checkOpen((byte) 27))// LEVEL 27
        {
            if (pressIndex == 27
                    || SLimitLevel.getInstance().checkEqual((byte) 27)
                    && canFlicker())
                HighGraphics.drawImage(g, wedding_hl, -22 - mapOffX, 57);
            HighGraphics.drawImage(g, wedding_bg, -22 - mapOffX, 69);
            HighGraphics.drawImage(g, wedding_text, 10 - mapOffX, 152 + 20);
        } else {
            HighGraphics.drawImage(g, wedding_bg, -22 - mapOffX, 69, 20, upgradeBtnAni.getPaint());
            HighGraphics.drawImage(g, wedding_text, 10 - mapOffX, 152 + 20, 20, upgradeBtnAni.getPaint());
        }

        // Id 1 is the building drawn with shop_bg and shop_hl; like the others, its highlight
        // needs pressIndex 1 or the flicker test.
        if (SLimitLevel.getInstance().checkOpen((byte) 1))//LEVEL 1
        {
            if (pressIndex == 1
                    || SLimitLevel.getInstance().checkEqual((byte) 1)
                    && canFlicker())
                HighGraphics.drawImage(g, shop_hl, 340 - mapOffX, 62);
            HighGraphics.drawImage(g, shop_bg, 365 - mapOffX, 82);
            if (Region.isEn()) {
                menuText.drawModule(g, 465 - mapOffX, 186 + 20, 4, 3);
            } else {
                menuText.drawModule(g, 435 - mapOffX, 186 + 20, 8);
            }
        } else {
            HighGraphics.drawImage(g, shop_bg, 365 - mapOffX, 82, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 465 - mapOffX, 186 + 20, 4, 3,
                        upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 435 - mapOffX, 186 + 20, 8,
                        20, upgradeBtnAni.getPaint());
            }
        }
        if (SLimitLevel.getInstance().checkOpen((byte) 8))//LEVEL 8
        {
            if (pressIndex == 8
                    || SLimitLevel.getInstance().checkEqual((byte) 8)
                    && canFlicker())
                HighGraphics.drawImage(g, arena_hl, 695 - mapOffX, 52);
            HighGraphics.drawImage(g, arena_bg, 715 - mapOffX, 72);
            if (Region.isEn()) {
                menuText.drawModule(g, 840 - mapOffX, 182 + 20, 7, 3);
            } else {
                menuText.drawModule(g, 810 - mapOffX, 182 + 20, 14);
            }
        } else {
            HighGraphics.drawImage(g, arena_bg, 715 - mapOffX, 72, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 840 - mapOffX, 182 + 20, 7, 3,
                        upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 810 - mapOffX, 182 + 20, 14,
                        20, upgradeBtnAni.getPaint());
            }
        }
        if (SLimitLevel.getInstance().checkOpen((byte) 13)) //LEVEL 13
        {
            if (pressIndex == 13
                    || SLimitLevel.getInstance().checkEqual((byte) 13)
                    && canFlicker())
                HighGraphics.drawImage(g, smithy_hl, 1060 - mapOffX, 110);
            HighGraphics.drawImage(g, smithy_bg, 1080 - mapOffX, 130);
            if (Region.isEn()) {
                menuText.drawModule(g, 1205 - mapOffX, 210 + 20, 1, 3);
            } else {
                menuText.drawModule(g, 1170 - mapOffX, 210 + 20, 2);
            }
        } else {
            HighGraphics.drawImage(g, smithy_bg, 1080 - mapOffX, 130, 4, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 1205 - mapOffX, 210 + 20, 1, 3,
                        upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 1170 - mapOffX, 210 + 20, 2,
                        20, upgradeBtnAni.getPaint());
            }
        }
        // The guide marker is centred on the smithy base using half of smithy_bg's width, at the
        // base's top edge, 130.
        if (FristGuide.getInstance().isShow(FristGuide.STEP_SMITHY)) {
            FristGuide.getInstance().draw(g, 1080 - mapOffX + smithy_bg.getWidth() / 2, 130);
        }

        HighGraphics.drawImage(g, town_front_plant_a, -mapOffX, 247);
        // Scaling about the image's own top-left corner shrinks it to 70% in place. The restore is
        // needed, or every later draw this frame would stay scaled.
        g.getCanvas().save();
        g.getCanvas().scale(0.7f, 0.7f, 654 - mapOffX, 260);
        HighGraphics.drawImage(g, town_front_plant_b, 654 - mapOffX, 260);
        g.getCanvas().restore();
        HighGraphics.drawImage(g, town_front_plant_b, 1296 - mapOffX, 280);
        HighGraphics.drawImage(g, town_front_rail, 703 - mapOffX, 280);
        HighGraphics.drawImage(g, town_front_grass_a, 967 - mapOffX, 274);
        HighGraphics.drawImage(g, town_front_grass_b, 1086 - mapOffX, 302);
        HighGraphics.drawImage(g, town_front_grass_c, 1255 - mapOffX, 314);
        ambassador.draw(g, 1410 - mapOffX);
        // At performance level 3 roles are neither drawn nor tried by the hit tests; the selected
        // role is skipped here and drawn later at 566.
        if (ResSetting.getInstance().getPerformance() != 3) {
            for (SquareRole r : roles) {
                if (r != selectRole)
                    r.draw(g);
            }
        }
        // Drawn before the black temple, so the temple covers it.
        HighGraphics.drawImage(g, blackstone, 951 - mapOffX, 420);
        if (SLimitLevel.getInstance().checkOpen((byte) 10))//LEVEL 10
        {
            if (pressIndex == 10
                    || SLimitLevel.getInstance().checkEqual((byte) 10)
                    && canFlicker())
                HighGraphics.drawImage(g, blacktemple_hl, 546 - mapOffX, 338 + btY);
            HighGraphics.drawImage(g, blacktemple_bg, 566 - mapOffX, 358 + btY);
            if (Region.isEn()) {
                menuText.drawModule(g, 595 - mapOffX, 330, 5);
            } else {
                menuText.drawModule(g, 595 - mapOffX, 330, 10);
            }
        } else {
            HighGraphics.drawImage(g, blacktemple_bg, 566 - mapOffX, 358, 20, upgradeBtnAni.getPaint());
            if (Region.isEn()) {
                menuText.drawModule(g, 595 - mapOffX, 330, 5,
                        1, upgradeBtnAni.getPaint());
            } else {
                menuText.drawModule(g, 595 - mapOffX, 330, 10,
                        20, upgradeBtnAni.getPaint());
            }
        }
        // The guide marker for this step is centred on the black temple base, 45 px above its top.
        if (FristGuide.getInstance().isShow(FristGuide.STEP_DUPLICATE)) {
            FristGuide.getInstance().draw(g, 566 - mapOffX + blacktemple_bg.getWidth() / 2, 313);
        }

        // The stones bob at 2/3 and 1/3 of btY for a depth effect, with integer division
        // truncating toward zero: at btY 21 they shift 14 and 7, and at -11 they shift -7 and -3.
        HighGraphics.drawImage(g, blackstone, 738 - mapOffX, 365 + btY * 2 / 3);
        HighGraphics.drawImage(g, blackstone, 499 - mapOffX, 374 + btY * 2 / 3);
        g.getCanvas().save();
        // Scaling to 60% about the stone's own position shrinks it in place; restore ends the
        // scaling before the next stone.
        g.getCanvas().scale(0.6f, 0.6f, 543 - mapOffX, 397 + btY / 3);
        HighGraphics.drawImage(g, blackstone, 543 - mapOffX, 397 + btY / 3);
        g.getCanvas().restore();
        g.getCanvas().save();
        g.getCanvas().scale(0.6f, 0.6f, 720 - mapOffX, 383 + btY / 3);
        HighGraphics.drawImage(g, blackstone, 720 - mapOffX, 383 + btY / 3);
        g.getCanvas().restore();


        // The selected role goes last so its menu covers the temple and stones.
        if (ResSetting.getInstance().getPerformance() != 3 && selectRole != null)
            selectRole.draw(g);
    }

    /**
     * pointer dragged event
     */
    public void pointerDragged(int x, int y) {
        // The selected role gets the drag first, then the top role under the finger unless
        // performance is 3. Only when neither takes it does the building hit test run.
        if (selectRole == null || !selectRole.pointerDragged(x, y)) {
            if (ResSetting.getInstance().getPerformance() == 3
                    || (getMaxyRole(x, y) == null || !getMaxyRole(x, y).pointerDragged(x, y))) {
                // Boxes are tested in a fixed order and the first match wins where they overlap.
                // Reading the last four arguments as left, top, width and height, a point at x
                // 550, y 200 with no scroll lies in both the shop box and the hero hall box, and
                // gets shop id 1. Leaving every box sets -1, which drops the highlight.
                if (Rectangle.isIn(x, y, 546 - mapOffX, 338, 192, 156)) {
                    // 黑庙
                    pressIndex = 10;
                } else if (Rectangle.isIn(x, y, 695 - mapOffX, 52, 311, 282)) {
                    // 斗剑
                    pressIndex = 8;
                } else if (Rectangle.isIn(x, y, 340 - mapOffX, 62, 227, 278)) {
                    pressIndex = 1;
                } else if (Rectangle.isIn(x, y, 1060 - mapOffX, 110, 266, 237)) {
                    pressIndex = 13;
                } else if (Rectangle.isIn(x, y, 132 - mapOffX, 108, 213, 218)) {
                    pressIndex = 17;
                } else if (Rectangle.isIn(x, y, 0 - mapOffX, 108, 213, 218)) {
                    pressIndex = 27;
                } else if (Rectangle.isIn(x, y, 536 - mapOffX, 104, 179, 204)) {
                    pressIndex = 19;
                } else if (Rectangle.isIn(x, y, 968 - mapOffX, 16, 174, 298)) {
                    // 高手榜
                    pressIndex = 15;
                } else if (Rectangle.isIn(x, y, 1380 - mapOffX, 258, 60, 100)) {
                    // Id 5 marks the ambassador area near the ambassador's draw x of 1410.
                    pressIndex = 5;
                } else {
                    pressIndex = -1;
                }
            }
        }
    }

    /**
     * X of the last press; pointerReleased compares against it to tell a tap from a swipe.
     */
    private int startX;

    /**
     * Returns true when a role took the press; otherwise it records the building id and returns
     * what the parent Control makes of the press.
     */
    public boolean pointerPressed(int x, int y) {
        startX = x;
        boolean handled;
        if (selectRole != null && selectRole.pointerPressed(x, y)) {
            handled = true;
        } else if (ResSetting.getInstance().getPerformance() == 3
                || getMaxyRole(x, y) == null
                || !getMaxyRole(x, y).pointerPressed(x, y)) {

            // Unlike pointerDragged there is no fallback to -1 here, so a press outside every box
            // keeps the current pressIndex, which is normally -1 after the previous release.
            if (Rectangle.isIn(x, y, 546 - mapOffX, 338, 192, 156)) {
                // 黑庙
                pressIndex = 10;
            } else if (Rectangle.isIn(x, y, 695 - mapOffX, 52, 311, 282)) {
                // 斗剑
                pressIndex = 8;
            } else if (Rectangle.isIn(x, y, 340 - mapOffX, 62, 227, 278)) {
                pressIndex = 1;
            } else if (Rectangle.isIn(x, y, 1060 - mapOffX, 110, 266, 237)) {
                pressIndex = 13;
            } else if (Rectangle.isIn(x, y, 132 - mapOffX, 108, 213, 218)) {
                pressIndex = 17;
            } else if (Rectangle.isIn(x, y, 0 - mapOffX, 108, 213, 218)) {
                pressIndex = 27;
            } else if (Rectangle.isIn(x, y, 536 - mapOffX, 104, 179, 204)) {
                pressIndex = 19;
            } else if (Rectangle.isIn(x, y, 968 - mapOffX, 16, 174, 298)) {
                // 高手榜
                pressIndex = 15;
            } else if (Rectangle.isIn(x, y, 1380 - mapOffX, 258, 60, 100)) {
                pressIndex = 5;
            }
            // Fixes the press-time id that a later release must still match.
            currIndex = pressIndex;
            handled = super.pointerPressed(x, y);
        } else {
            handled = true;
        }

        return handled;
    }

    /**
     * A release that reaches the end of the method clears both indexes, even when no event fired.
     */
    public void pointerReleased(int x, int y) {

        // Only horizontal travel counts: with startX 100, a release at 115 moves 15 and is a tap,
        // while one at 125 is a swipe; vertical movement is ignored.
        if (Math.abs(x - startX) < 20) {
            if (selectRole != null && selectRole.pointerReleased(x, y)) {
                // The early returns here and at 656 skip the reset at the end of the method; the
                // next press sets both indexes again.
                return;
            }
            if (ResSetting.getInstance().getPerformance() != 3
                    && getMaxyRole(x, y) != null
                    && getMaxyRole(x, y).pointerReleased(x, y)) {
                return;
            }

            // A building fires only when the release lands in its box and pressIndex still equals
            // currIndex. An open building sends EventResult(0, id) using the same id that was
            // passed to SLimitLevel; otherwise square_tip31 is posted, formatted with the required
            // level from getLimitLevel for that id.
            if (Rectangle.isIn(x, y, 546 - mapOffX, 338, 192, 156)
                    && pressIndex == currIndex ) {
                // 黑庙
                if (SLimitLevel.getInstance().checkOpen((byte) 10)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            10), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 10))));
                }
            } else if (Rectangle.isIn(x, y, 695 - mapOffX, 52, 311, 282)
                    && pressIndex == currIndex ) {
                // 斗剑
                if (SLimitLevel.getInstance().checkOpen((byte) 8)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            8), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 8))));
                }
            } else if (Rectangle.isIn(x, y, 340 - mapOffX, 62, 227, 278)
                    && pressIndex == currIndex ) {
                if (SLimitLevel.getInstance().checkOpen((byte) 1)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            1), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 1))));
                }
            } else if (Rectangle.isIn(x, y, 1060 - mapOffX, 110, 266, 237)
                    && pressIndex == currIndex ) {
                if (SLimitLevel.getInstance().checkOpen((byte) 13)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            13), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 13))));
                }
            } else if (Rectangle.isIn(x, y, 132 - mapOffX, 108, 213, 218)
                    && pressIndex == currIndex ) {
                if (SLimitLevel.getInstance().checkOpen((byte) 17)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            17), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 17))));
                }
            } else if (Rectangle.isIn(x, y, 0 - mapOffX, 108, 213, 218)
                    && pressIndex == currIndex ) {
                // 婚礼
                if (SLimitLevel.getInstance().checkOpen((byte) 27))
                    eventCallback.eventCallback(new EventResult(0,
                            27), this);
                else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 27))));
                }
            } else if (Rectangle.isIn(x, y, 536 - mapOffX, 104, 179, 204)
                    && pressIndex == currIndex ) {
                // 英雄堂
                if (SLimitLevel.getInstance().checkOpen((byte) 19)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            19), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 19))));
                }
            } else if (Rectangle.isIn(x, y, 968 - mapOffX, 16, 174, 298)
                    && pressIndex == currIndex ) {
                // 高手榜
                if (SLimitLevel.getInstance().checkOpen((byte) 15)
                        && eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(0,
                            15), this);
                } else {
                    MessageManager.getInstance().addMessageItem(
                            new MessageItem(Strings.format(
                                    R.string.square_tip31, SLimitLevel
                                    .getInstance().getLimitLevel(
                                            (byte) 15))));
                }
            } else if (Rectangle.isIn(x, y, 1380 - mapOffX, 258, 60, 100)
                    && pressIndex == currIndex ) {
                // 大使
                if (eventCallback != null)
                    eventCallback.eventCallback(new EventResult(0, 5), this);
            }
        } else if (selectRole != null) {
            // A swipe closes the selected role's menu and clears every role's own state, so no
            // role stays pressed for getSelectRole to adopt again.
            selectRole.clear();
            selectRole = null;
            for (SquareRole r : roles)
                r.clear();
        }
        // Clearing both indexes ends the press highlight.
        pressIndex = -1;
        currIndex = -1;
    }

    /**
     * Reacts only to events from the selected role. The id and name are read before selectRole is
     * cleared, because the branches need them afterwards. Any event from that role clears the
     * selection, but only event 0 with values 0, 1 or 2 starts an action.
     */
    public void eventCallback(EventResult result, Object sender) {
        if (sender == selectRole) {
            int roleId = selectRole.id;
            String name = selectRole.name;
            selectRole = null;
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        // Clearing the flag before the request means doing() acts on the reply to
                        // this request rather than on an old flag.
                        roleHandler.friendsDetailEnable = false;
                        roleHandler.reqFriendsDetail(roleId);
                        break;
                    case 1:
                        activity.show(new ChatRoom(name));
                        break;
                    case 2:
                        // friendName is kept so that doing() can name the role in the success
                        // message when the reply arrives.
                        ConnPool.getRoleHandler().makeFriendsEnable = false;
                        ConnPool.getRoleHandler().reqMakeFriends(roleId);
                        friendName = name;
                        break;
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy: entries the caller adds are sorted, placed, drawn and
     * hit-tested from the next frame on.
     */
    public ArrayList<SquareRole> getRoles() {
        return roles;
    }

    /**
     * When nothing is selected, it adopts the first role flagged isPressed, the one with the
     * lowest mapY after sort(), and registers this object so that role's menu choices reach
     * eventCallback(). It returns null if no role is pressed.
     */
    public SquareRole getSelectRole() {
        if (selectRole == null) {
            for (SquareRole squareRole : roles) {
                if (squareRole.isPressed) {
                    selectRole = squareRole;
                    selectRole.setEventCallback(this);
                    return selectRole;
                }
            }
            return null;
        } else {
            return selectRole;
        }
    }

    /**
     * 复位
     */
    public void resume() {
        // Clears only the building press state; selectRole and the roles are left as they are.
        pressIndex = -1;
        currIndex = -1;
    }

    /**
     * The listener set here receives the EventResult(0, id) sent by pointerReleased for building
     * and ambassador taps.
     */
    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }
}
