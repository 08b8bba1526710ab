/*
 * Runs the login menu over the drifting backdrop: an account field, a password field, a login
 * button and a forgot-password link, all slid into place by MenuAnimi. Pressing login sends the
 * request and shows the waiting mask. doing() then polls the login handler: an accepted login
 * (option 0) asks for the server list, and a refused one shows the error. When the list arrives
 * the menu slides shut, and MenuAnimi calls back with itself as source; only then are the
 * resources freed and ServerListView shown. The reset link hides the fields and opens ResetPass in
 * a TipActivity, and event 1 from ResetPass brings the fields back.
 */
package com.evrabex.welcome.main;

import com.facebook.android.R;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.ResetPass;
import com.evrabex.welcome.ServerListView;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The login menu: account and password, the login button and the opener of the password reset.
 * A login that the server accepts loads the server list, then the buttons close and the server
 * list opens over this menu.
 */
public class MainMenu extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** Set to have the server list ask the server for a fresh list. */
	public static boolean showServer;

	/** The server last chosen in the server list. */
	public static ServerVo directLoginServerVo;

	/**
	 * These indexes follow the order in which init() adds the buttons.
	 */
	private static final int BTN_LOGIN = 0;
	private static final int BTN_RESET = 1;

	private MMBgAnimi mmBgAnimi = new MMBgAnimi();
	private MenuAnimi menuAnimi = new MenuAnimi();
	private Boxes boxes = new Boxes();
	private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	private ButtonLayout btnLayout;
	private EditTextShow editAccount, editPassword;
	private LoginHandler loginHandler = ConnPool.getLoginHandler();
	private ResetPass resetPass;
	private boolean waitServerList;

	public MainMenu() {
		boxes.loadBoxPop2();
		btnLayout = new ButtonLayout(null, this);
		// The layout covers the whole 800 x 480 screen, and the buttons are placed in those
		// coordinates.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		menuAnimi.setIEventCallback(this);
	}

	public void init() {
		// Logins go to the login server; a screen that came back here may have left the game's.
		ConnPool.getGameConn().close();
		ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
		btnLayout.addItem(400 - btn_2t_green.getWidth() / 2, 300, btn_2t_green.getWidth(),
				btn_2t_green.getHeight() / 2);
		// The reset link is a plain 110 x 30 area; drawLayoutItem draws only its text.
		btnLayout.addItem(470, 350, 110, 30);
		editAccount = new EditTextShow("", new Rectangle(330, 170, 230, 36), 20);
		editPassword = new EditTextShow("", new Rectangle(330, 226, 230, 36), 20);
		// Only the password field masks its input.
		editPassword.setPassword();
		// Starts the slide-in; presses are ignored until it ends.
		menuAnimi.setCanStart();
	}

	private void clean() {
		mmBgAnimi.destroy();
		boxes.destroyBoxPop2();
		btn_2t_green.recycle();
		editAccount.destroy();
		editPassword.destroy();
	}

	public void destroy() {
		clean();
		super.destroy();
	}

	public void doing() {
		mmBgAnimi.doing();
		menuAnimi.doing();
		EditTextChangeCheck.getInstance().checkChange();
		// The flag is cleared before use, so one reply is acted on only once.
		if (loginHandler.loginEnable) {
			loginHandler.loginEnable = false;
			if (loginHandler.loginOption == 0) {
				// The server list is asked for next; the wait goes on until it comes.
				loginHandler.serverListEnable = false;
				loginHandler.reqServerList();
				waitServerList = true;
			} else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(loginHandler.loginError));
			}
		}
		// waitServerList stops a list reply that did not follow this menu's login from closing the
		// menu.
		if (waitServerList && loginHandler.serverListEnable) {
			loginHandler.serverListEnable = false;
			waitServerList = false;
			WaitingShow.cancel();
			// The close takes 8 frames (160 / 20). This menu then hears of it through
			// eventCallback, with menuAnimi as the source.
			menuAnimi.setClose();
		}
	}

	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		// dy runs from 160 down to 0 while the menu opens, so the box and labels rise together
		// with the buttons.
		int dy = menuAnimi.getUpdateY();
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 200, 130 + dy, 400, 270);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.login_account), 0, 320, 178 + dy,
				0xffffff, 0x1c3d63, Graphics.RIGHT | Graphics.TOP);
		UIUtil.drawTraceString(g, Strings.getString(R.string.login_password), 0, 320, 234 + dy,
				0xffffff, 0x1c3d63, Graphics.RIGHT | Graphics.TOP);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		// Only the drawing is shifted, and the hit areas stay at the resting places; this is why
		// presses wait for canPress().
		y += menuAnimi.getUpdateY();
		g.setFont(SimpleUtil.SMALL_FONT);
		if (index == BTN_LOGIN) {
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.login_btn), 0, x + w / 2,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffec, 0x27540f, Graphics.HCENTER | Graphics.TOP);
		} else {
			HighGraphics.drawString(g, Strings.getString(R.string.login_forget), x + w / 2,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER | Graphics.TOP,
					selected ? 0xffe600 : 0xffffff);
		}
	}

	public void eventCallback(EventResult result, Object source) {
		// A button press counts only when it comes from btnLayout with event 0 and the menu is
		// standing still.
		if (source == btnLayout && menuAnimi.canPress() && result.event == 0) {
			if (result.value == BTN_LOGIN) {
				loginHandler.loginEnable = false;
				loginHandler.reqLogin(editAccount.getInputStr(), editPassword.getInputStr());
				WaitingShow.show();
			} else if (result.value == BTN_RESET) {
				// The fields are hidden while the reset dialog is open and shown again when it
				// reports event 1.
				setEditVisible(false);
				resetPass = new ResetPass();
				show(new TipActivity(resetPass, this));
			}
		} else if (source == resetPass && result.event == 1) {
			// Event 1 from ResetPass closes the dialog and brings the fields back.
			resetPass.destroy();
			resetPass = null;
			setEditVisible(true);
		} else if (source == menuAnimi) {
			// Resources are freed only here, after the close slide, because paint draws the box
			// until the slide ends.
			clean();
			show(new ServerListView());
		}
	}

	private void setEditVisible(boolean visible) {
		editAccount.setVisible(visible);
		editPassword.setVisible(visible);
	}

	public void back() {
		// Back on the login menu quits the game.
		com.evrabex.MainMidlet.getInstance().quitGame();
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
}
