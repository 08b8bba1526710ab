/*
 * Runs the server-selection screen shown after account login, on a fixed 800 by 480 layout. The
 * constructor loads images and builds the top buttons, the zone tabs, the server list for the
 * default zone and the recommended list; init places the buttons and tabs and picks the help link.
 * Each tick, doing() polls the login, role and room handlers for finished replies and either shows
 * the next view, reports an error, or starts the menu close animation through setStateClose. When
 * that animation reports back, eventCallback moves to the view recorded in currState. Every route
 * away from this view goes through clean(), which recycles the images, so paint must not run
 * afterwards.
 */
package com.evrabex.welcome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;

import com.facebook.android.R;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.set.Setting;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.welcome.main.MenuAnimi;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessItem;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.J2ABappstar;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ServerListView extends Activity implements IEventCallback {
    private Image server_btn1;
    private Image server_btn2;
    private Image reg_text6;
    private Image server_btn3;
    private Image ui_fwq_dw01;
    private Image ui_fwq_word02;
    private Image ui_fwq_button03;
    private Image ui_fwq_button04;
    private Image ui_fwq_dw04;
    private Image ui_fwq_dw02;
    private Image ui_fwq_light01;
    private Image ui_fwq_word01;
    private Image ui_fwqxz_magic;
    private AnimiModules animiServerState;
    private AnimiModules animiServerState1;
    private ButtonLayout btnLayout;
    private TabChange tabChange;
    private ServerList serverList;
    private MMBgAnimi mmBgAnimi;
    private LoginHandler loginHandler;
    private RoleHandler roleHandler;
    private recommendServerList recommendServerList;
    private MenuAnimi menuAnimi;
    /**
     * Target chosen by setStateClose and read only when menuAnimi reports its close animation
     * finished.
     */
    private byte currState;
    private static final byte STATE_LOGIN = 0;
    private static final byte STATE_CREATE_ROLE = 1;
    private static final byte STATE_FIRST_IN = 2;
    private static final byte STATE_GAME = 3;

    /**
     * Draws the four top buttons by layout index; pressed buttons shrink to 90% about their
     * centre, but only while menuAnimi allows presses.
     */
    private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {

        @Override
        public void drawLayoutItem(Graphics graphics, int index, int x, int y, int w, int h,
                boolean pressed) {
            Canvas canvas = graphics.getCanvas();
            canvas.save();
            if (menuAnimi.canPress()) {
                canvas.scale(pressed ? 0.9f : 1.0f, pressed ? 0.9f : 1.0f, x + w / 2, y + h / 2);
            } else {
                canvas.scale(1.0f, 1.0f, x + w / 2, y + h / 2);
            }
            switch (index) {
                case 0:
                    HighGraphics.drawImage(graphics, server_btn1, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    HighGraphics.drawImage(graphics, server_btn2, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    // The two lower buttons follow menuAnimi's vertical offset so they move with
                    // the menu animation.
                    HighGraphics.drawImage(graphics, reg_text6, x + w / 2, y + h / 2 + menuAnimi.getUpdateY(), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:
                    HighGraphics.drawImage(graphics, server_btn3, x + w / 2, y + h / 2 + menuAnimi.getUpdateY(), Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
            // The restore pairs with the save above, so the scale never leaks into later drawing.
            canvas.restore();

        }
    };

    @Override
    public void init() {
        // Starts the menu animation; while it disallows presses, btnItem draws unscaled and
        // eventCallback ignores the buttons.
        menuAnimi.setCanStart();
        // The extra flag on the first button is false only when the DeNA channel is present.
        btnLayout.addItem(15, 20, server_btn1.getWidth(), server_btn1.getHeight(),
                J2ABMIDletActivity.channel == null || J2ABMIDletActivity.channel.getChannel_id() != Region.CHANNEL_DENA);
        // Button order fixes the index reported in eventCallback: 0 and 1 sit at the top corners,
        // 2 and 3 along the bottom.
        btnLayout.addItem(718, 20, server_btn2.getWidth(), server_btn2.getHeight());
        btnLayout.addItem(35, 398, reg_text6.getWidth(), reg_text6.getHeight());
        btnLayout.addItem(610, 398, server_btn3.getWidth(), server_btn3.getHeight());

        // One tab per zone, 113 pixels apart from x = 86; the third tab (i = 2) starts at 86 + 226
        // = 312.
        for (int i = 0; i < serverList.getServerCount(); i++) {
            tabChange.addItem(86 + i * 113, 68, 110, 38);
        }
        // The link is the channel's forum page for one channel, this package's store page for the
        // TW region when a channel exists, and a default site otherwise.
        if (J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel.getChannel_id() == Region.CHANNEL_DL) {
            url = "http://bbs.d.cn/topic_list_all_8899.html";
        } else if (J2ABMIDletActivity.channel != null && Region.CURRENT_REGION == Region.REGION_TW) {
            url = "https://play.google.com/store/apps/details?id="
                    + J2ABMIDletActivity.DEFAULT_ACTIVITY.getPackageName();
        } else {
            url = "http://www.gamestudio.example";
        }
    }

    /**
     * Tab cells use the pressed or normal tab image, then centre the zone name vertically using
     * the small font height.
     */
    private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {

        @Override
        public void drawLayoutItem(Graphics graphics, int index, int x, int y, int w, int h,
                boolean pressed) {
            if (pressed) {
                HighGraphics.drawImage(graphics, ui_fwq_button04, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                HighGraphics.drawImage(graphics, ui_fwq_button03, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // index is the tab index and is used directly as an index into serverListVos.
            HighGraphics.drawString(graphics, loginHandler.serverListVos.get(index).zoneName, x + w / 2,
                    y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, 0xffffff);
        }
    };
    /**
     * Set only while the version message box from doing() is open; eventCallback compares sources
     * against it, and it is nulled once answered.
     */
    private MessageBox versionBox;
    private Boxes boxes;
    private String url;

    public ServerListView() {
        server_btn1 = ImagesUtil.createImage(R.drawable.server_btn1);
        server_btn2 = ImagesUtil.createImage(R.drawable.server_btn2);
        reg_text6 = ImagesUtil.createImage(R.drawable.reg_text6);
        server_btn3 = ImagesUtil.createImage(R.drawable.server_btn3);

        ui_fwq_dw01 = ImagesUtil.createImage(R.drawable.ui_fwq_dw01);
        ui_fwq_word02 = ImagesUtil.createImage(R.drawable.ui_fwq_word02);
        ui_fwq_button03 = ImagesUtil.createImage(R.drawable.ui_fwq_button03);
        ui_fwq_button04 = ImagesUtil.createImage(R.drawable.ui_fwq_button04);
        ui_fwq_dw04 = ImagesUtil.createImage(R.drawable.ui_fwq_dw04);
        ui_fwq_dw02 = ImagesUtil.createImage(R.drawable.ui_fwq_dw02);

        ui_fwq_light01 = ImagesUtil.createImage(R.drawable.ui_fwq_light01);
        animiServerState = new AnimiModules();
        animiServerState.img = ui_fwq_light01;
        animiServerState.module = new short[][] { { 0, 0, 24, 24 }, { 0, 34, 24, 24 }, { 0, 66, 24, 24 },
                { 0, 101, 24, 24 }, };

        ui_fwq_word01 = ImagesUtil.createImage(R.drawable.ui_fwq_word01);
        animiServerState1 = new AnimiModules();
        animiServerState1.img = ui_fwq_word01;
        animiServerState1.module = new short[][] { { 0, 0, 63, 23 }, { 0, 28, 63, 23 }, { 0, 53, 63, 23 },
                { 0, 80, 63, 23 }, };

        ui_fwqxz_magic = ImagesUtil.createImage(R.drawable.ui_fwqxz_magic);

        btnLayout = new ButtonLayout(null, btnItem);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);

        tabChange = new TabChange(null, tabItem);
        tabChange.setDrawRect(0, 0, 800, 480);
        tabChange.setIEventCallback(this);

        loginHandler = ConnPool.getLoginHandler();

        roleHandler = ConnPool.getRoleHandler();

        // The list and the selected tab both start from the handler's default index, so the first
        // content shown matches the highlighted tab.
        serverList = new ServerList(loginHandler.defIndex);
        serverList.setIEventCallback(this);
        tabChange.setTabContent(serverList);
        tabChange.setSelectedID(loginHandler.defIndex);

        recommendServerList = new recommendServerList();
        recommendServerList.setIEventCallback(this);

        mmBgAnimi = new MMBgAnimi();
        mmBgAnimi.setIEventCallback(this);
        menuAnimi = new MenuAnimi();
        menuAnimi.setIEventCallback(this);
        boxes = new Boxes();
        boxes.loadBoxServerBg();
    }

    /**
     * Recycles every image and destroys the animated background, current server list and box
     * background; each caller leaves this view right after.
     */
    private void clean() {
        server_btn1.recycle();
        server_btn1 = null;
        server_btn2.recycle();
        server_btn2 = null;
        reg_text6.recycle();
        reg_text6 = null;
        server_btn3.recycle();
        server_btn3 = null;

        ui_fwq_dw01.recycle();
        ui_fwq_dw01 = null;
        ui_fwq_word02.recycle();
        ui_fwq_button03.recycle();
        ui_fwq_button03 = null;
        ui_fwq_button04.recycle();
        ui_fwq_button04 = null;
        ui_fwq_dw04.recycle();
        ui_fwq_dw04 = null;
        ui_fwq_dw02.recycle();
        ui_fwq_dw02 = null;

        ui_fwq_light01.recycle();
        ui_fwq_light01 = null;
        ui_fwq_word01.recycle();
        ui_fwq_word01 = null;
        ui_fwqxz_magic.recycle();
        ui_fwqxz_magic = null;

        mmBgAnimi.destroy();
        serverList.destroy();
        boxes.destroyBoxServerBg();
    }

    @Override
    public void paint(Graphics graphics) {
        mmBgAnimi.draw(graphics);
        // Paint goes back to front: background, shadow, frame, emblem, title, then the legend and
        // controls, with the recommended list drawn last so it sits on top.
        UIUtil.drawShadowFrame(graphics, 0, 0, 800, 480, 0, 51);
        boxes.draw(graphics, Boxes.TYPE_BOX_SERVER_BG, 80, 64, 646, 328);
        HighGraphics.drawImage(graphics, ui_fwqxz_magic, 403, 228, Graphics.HCENTER | Graphics.VCENTER);

        drawTitle(graphics);

        HighGraphics.drawImage(graphics, ui_fwq_dw04, 540, 90, Graphics.HCENTER);

        HighGraphics.drawImage(graphics, ui_fwq_dw02, 90, 342);
        // Four state-legend entries, 101 pixels apart; for i = 3 the light is centred at x = 424
        // and its label starts at x = 440.
        for (int i = 0; i < 4; i++) {
            animiServerState.drawModule(graphics, 121 + i * 101, 362, i, Graphics.VCENTER | Graphics.HCENTER);
            animiServerState1.drawModule(graphics, 137 + i * 101, 352, i);
        }

        btnLayout.draw(graphics);
        tabChange.draw(graphics);
        recommendServerList.draw(graphics);
    }

    private void drawTitle(Graphics graphics) {
        HighGraphics.drawImage(graphics, ui_fwq_dw01, 488, 18);
        // The same title piece is drawn again at x = 210 through drawImageRotate with transform
        // value 2, giving the second half of the title.
        HighGraphics.drawImageRotate(graphics, ui_fwq_dw01, 210, 18, ui_fwq_dw01.getWidth(), ui_fwq_dw01.getHeight(), 0,
                0, 2);
        HighGraphics.drawImage(graphics, ui_fwq_word02, 400, 26, Graphics.HCENTER);
    }

    @Override
    public void back() {
        clean();
        ConnPool.getGameConn().close();
        WelcomeController.getInstance().show(new MainMenu());
    }

    @Override
    public void destroy() {
        clean();
        Debug.w("ServerList destroy");
    }

    @Override
    public void doing() {

        // Animations advance first; the handler flags below are then read once per tick.
        mmBgAnimi.doing();
        menuAnimi.doing();
        recommendServerList.doing();
        tabChange.doing();

        // Each flag is cleared before it is handled so one server reply is acted on exactly once.
        if (loginHandler.roleListEnable) {
            loginHandler.roleListEnable = false;
            Debug.w("loginHandler.roleListOption:" + loginHandler.roleListOption);
            if (loginHandler.roleListOption == 0) {
                Debug.i("ServerListView.roleCount = " + loginHandler.roleVoList.size());
                // With a single role, the role login is requested straight away; roleLoginEnable
                // is cleared first so only the new reply is read below.
                if (loginHandler.roleCount == 1) {
                    roleHandler.roleLoginEnable = false;
                    roleHandler.reqRoleLogin(loginHandler.roleVoList.get(0).id);
                } else {
                    WaitingShow.cancel();
                    // The parent is captured before destroy(), and the role list view is shown on
                    // it.
                    Activity parent = this.getParent();
                    destroy();
                    parent.show(new RoleListView());
                }
            } else if (loginHandler.roleListOption == 1) {
                WaitingShow.cancel();
                setStateClose(STATE_CREATE_ROLE);
            } else if (loginHandler.roleListOption == 3) {
                WaitingShow.cancel();
                versionBox = new MessageBox();
                versionBox.init(loginHandler.roleListError, MessageBox.TYPE_OK, 63231);
                show(new TipActivity(versionBox, this));
            } else {
                WaitingShow.cancel();
                MessageManager.getInstance().addMessageItem(new MessItem(loginHandler.roleListError + ""));
            }
        }
        if (roleHandler.roleLoginEnable) {
            roleHandler.roleLoginEnable = false;
            WaitingShow.cancel();
            // Option 0 tells the channel the game server id and closes toward the game; option 2
            // only tells the channel and waits for the room handler reply below.
            if (roleHandler.roleLoginOption == 0) {

                if (J2ABMIDletActivity.channel != null)
                    J2ABMIDletActivity.channel.enterGame(Consts.current_server_id + "");
                setStateClose(STATE_GAME);
            } else if (roleHandler.roleLoginOption == 1) {
                MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.roleLoginError));
            } else if (roleHandler.roleLoginOption == 2) {
                if (J2ABMIDletActivity.channel != null)
                    J2ABMIDletActivity.channel.enterGame(Consts.current_server_id + "");
                Debug.w("从服务器列表进入状态2");
            }
        }
        // A successful room match after role login option 2 leads to the first-entry game state
        // instead of the normal one.
        if (ConnPool.getRoomHandler().matchHandlerEnable) {
            WaitingShow.cancel();
            if (ConnPool.getRoomHandler().matchOption == 0) {
                if (roleHandler.roleLoginOption == 2) {
                    setStateClose(STATE_FIRST_IN);
                }
            }
        }
        if (loginHandler.closeServerEnable) {
            WaitingShow.cancel();
            loginHandler.closeServerEnable = false;
        }
        // A server-list refresh asked for by the main menu is sent here, clearing the reply flag
        // first so a stale reply is not taken as the new one.
        if (MainMenu.showServer) {
            MainMenu.showServer = false;
            ConnPool.getLoginHandler().serverListEnable = false;
            ConnPool.getLoginHandler().reqServerList();
            Debug.d("渠道");
        }
        if (ConnPool.getLoginHandler().serverListEnable) {
            ConnPool.getLoginHandler().serverListEnable = false;

        }
    }

    /**
     * Only records the target; the move happens when menuAnimi calls back with event 0, after
     * clean().
     */
    private void setStateClose(byte status) {
        menuAnimi.setClose();
        currState = status;
        Debug.w("update MainMenuState --- ");
    }

    @Override
    public void eventCallback(EventResult result, Object source) {

        // Top buttons respond only to event 0 and only while menuAnimi allows presses, so taps
        // during the animations are ignored.
        if (source == btnLayout) {
            if (menuAnimi.canPress()) {
                if (result.event == 0) {
                    switch (result.value) {
                        case 0:
                            // Button 0 opens the channel's user panel when there is one, otherwise
                            // the url chosen in init(), in the stock browser activity, or in the
                            // device's own viewer where that browser is missing.
                            if (J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel.isHas_user()) {
                                J2ABMIDletActivity.channel.showUser();
                            } else {
                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                try {
                                    J2ABMIDletActivity.DEFAULT_ACTIVITY.startActivity(it);
                                } catch (ActivityNotFoundException e) {
                                    J2ABappstar.openBrowser(url);
                                }
                            }
                            break;
                        case 1:
                            show(new Setting(false));
                            break;
                        case 2:
                            // Button 2 returns to the main menu, but only after the close
                            // animation.
                            setStateClose(STATE_LOGIN);
                            break;
                        case 3:
                            reqLogin();
                            break;
                    }
                }
            }
        } else if (source == tabChange) {
            // A tab switch replaces the server list with one built for the tab's index, destroying
            // the old list first so its resources are released.
            if (result.event == 0) {
                serverList.destroy();
                serverList = new ServerList((byte) result.value);
                serverList.setIEventCallback(this);
                tabChange.setTabContent(serverList);

            }
        } else if (source == versionBox) {
            // The box is dropped on any event. On confirm, the update link opens when present, and
            // the main loop is stopped, except when the link fails to open: the player is told.
            versionBox.destroy();
            versionBox = null;
            if (result.event == 0) {
                // An empty link shows the failure tip yet still reaches the loop stop below; only
                // the failed-open case returns early.
                if (loginHandler.updateLinkStr.equals("")) {
                    MessageManager.getInstance()
                            .addMessageItem(new MessageItem(Strings.getString(R.string.login_link_failure)));
                } else {
                    try {
                        MainMidlet.getInstance().platformRequest(loginHandler.updateLinkStr);
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                        MessageManager.getInstance()
                                .addMessageItem(new MessageItem(Strings.getString(R.string.login_link_failure)));
                        return;
                    }
                }
                MainController.beRun = false;
            }

        } else if (source == menuAnimi) {
            // Event 0 here means the close animation ended; each target first releases this view's
            // images, then shows the next view.
            if (result.event == 0) {
                switch (currState) {
                    case STATE_LOGIN:
                        clean();
                        ConnPool.getGameConn().close();
                        WelcomeController.getInstance().show(new MainMenu());
                        break;
                    case STATE_CREATE_ROLE:
                        clean();
                        show(new CreateRoleView());
                        break;
                    case STATE_FIRST_IN:
                        clean();
                        Debug.w("准备进入新手引导");
                        // GameController gets 1 for the first-entry path and 0 for the normal game
                        // path.
                        MainController.getInstance().show(new GameController((byte) 1));
                        break;
                    case STATE_GAME:
                        clean();
                        Debug.w("从服务器列表进入状态0");
                        MainController.getInstance().show(new GameController((byte) 0));
                        break;
                }
            }
        } else if (source == recommendServerList) {
            if (result.event == 0) {
                // Value 0 from either list means a new selection there, so the other list's
                // selection is cleared and at most one is active; any other value starts login.
                if (result.value == 0) {
                    serverList.resetPressIndex();
                } else {
                    reqLogin();
                }
            }
        } else if (source == serverList) {
            if (result.event == 0) {
                if (result.value == 0) {
                    recommendServerList.resetPress();
                } else {
                    reqLogin();
                }
            }
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Touch input goes to the buttons, tabs and recommended list in the same order for each
        // phase; the server list gets no direct call here.
        btnLayout.pointerPressed(x, y);
        tabChange.pointerPressed(x, y);
        recommendServerList.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
        tabChange.pointerDragged(x, y);
        recommendServerList.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
        tabChange.pointerReleased(x, y);
        recommendServerList.pointerReleased(x, y);
    }

    private void reqLogin() {
        // Server choice follows a fixed order: a pressed entry in the zone list, then the
        // recommended button, then a recommended list entry; with none, a tip is shown and nothing
        // is sent.
        ServerVo server = null;
        if (serverList.getPressIndex() != -1) {
            server = loginHandler.serverListVos.get(tabChange.getSelectedID()).serverVos
                    .get(serverList.getPressIndex());
        } else if (recommendServerList.btnIsPressed()) {
            server = recommendServerList.getBtnServerVo();
        } else if (recommendServerList.getPressIndex() != -1) {
            server = recommendServerList.getRecommendList().get(recommendServerList.getPressIndex());
        } else {
            MessageManager.getInstance()
                    .addMessageItem(new MessageItem(Strings.getString(R.string.login_servertip1)));
            return;
        }

        // A server with a nonzero state is joined: the game connection is reopened to its host and
        // port, the server id and address are saved in Consts, and the role list is requested;
        // doing() handles the reply.
        if (server.state != 0) {
            // reqRolelist

            MainMenu.directLoginServerVo = server;

            ConnPool.getGameConn().close();
            ConnPool.getGameConn().openDirect(server.getHost() + ":" + server.port, false);
            Consts.current_server_id = server.serverID;
            Consts.curr_ip_port = server.getHost() + ":" + server.port;

            Debug.i("serverList.ip=" + server.getHost() + ":" + server.port);
            // The flag is cleared before the request so the reply read in doing() belongs to this
            // server.
            loginHandler.roleListEnable = false;
            loginHandler.reqRoleList(loginHandler.userId, loginHandler.loginToken);
            WaitingShow.show();
        } else {
            // reqCloseServer
            ConnPool.getGameConn().close();
            // A server with state 0 is not joined; the default address is used to ask for its
            // closed-server information instead.
            ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
            loginHandler.closeServerEnable = false;
            loginHandler.reqCloseServerInfo(server.serverID);
            WaitingShow.show();
        }

    }

}
