/*
 * Runs the role-creation screen: three buttons in a ButtonLayout pick a gender or send the create
 * request with the typed name, and doing() polls the role handler's flags every frame. A create
 * with option 0 is followed at once by a role-login request. A login with option 0 enters the game
 * in mode 0. Option 2 instead waits until the room handler reports a match with option 0, then
 * enters in mode 1. A failed create or login cancels the waiting mask and shows the server's
 * error. init() adds the buttons and creates the name field, so it comes before painting, input or
 * clean().
 */
package com.evrabex.welcome;

import com.facebook.android.R;
import com.evrabex.MainController;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.GameController;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Makes the first role of an account: a name and a gender. The new role logs in at once; its
 * first login goes on to the tutorial once the server has matched its first battle.
 */
public class CreateRoleView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * These indexes follow the order of addItem in init(), and ButtonLayout reports them as
	 * result.value.
	 */
	private static final int BTN_MALE = 0;
	private static final int BTN_FEMALE = 1;
	private static final int BTN_CREATE = 2;

	private MMBgAnimi mmBgAnimi = new MMBgAnimi();
	private Boxes boxes = new Boxes();
	private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	private ButtonLayout btnLayout;
	private EditTextShow editName;
	private RoleHandler roleHandler = ConnPool.getRoleHandler();
	/** 0 man, 1 woman. */
	private byte gender;
	private boolean entered;

	public CreateRoleView() {
		boxes.loadBoxPop2();
		btnLayout = new ButtonLayout(null, this);
		// The layout covers the whole 800 x 480 screen, and the buttons are placed in those
		// coordinates.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	public void init() {
		btnLayout.addItem(250, 150, 140, 60);
		btnLayout.addItem(410, 150, 140, 60);
		// Only half the green image's height is used, because the image holds two button states
		// stacked; drawLayoutItem shows the lower half while the button is selected.
		btnLayout.addItem(400 - btn_2t_green.getWidth() / 2, 320, btn_2t_green.getWidth(),
				btn_2t_green.getHeight() / 2);
		editName = new EditTextShow("", new Rectangle(330, 250, 220, 36), 12);
	}

	/**
	 * Runs on every way out (destroy, back and enter) and frees the images and the name field.
	 */
	private void clean() {
		mmBgAnimi.destroy();
		boxes.destroyBoxPop2();
		btn_2t_green.recycle();
		editName.destroy();
	}

	public void destroy() {
		clean();
		super.destroy();
	}

	public void back() {
		clean();
		// Closes the game connection before the login menu opens; that menu's init() opens it
		// again to the login server.
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}

	public void doing() {
		mmBgAnimi.doing();
		EditTextChangeCheck.getInstance().checkChange();
		// Each flag is cleared before it is acted on, so one reply is handled only once.
		if (roleHandler.createRoleEnable) {
			roleHandler.createRoleEnable = false;
			if (roleHandler.createRoleOption == 0) {
				roleHandler.roleLoginEnable = false;
				// roleLoginEnable is cleared before the request, so only the reply to this login
				// sets it again.
				roleHandler.reqRoleLogin(roleHandler.createRoleId);
			} else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.createRoleError));
			}
		}
		if (roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			if (roleHandler.roleLoginOption == 1) {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.roleLoginError));
			} else {
				// Any login option other than 1 tells the platform channel which server was
				// entered, if a channel is set.
				if (J2ABMIDletActivity.channel != null) {
					J2ABMIDletActivity.channel.enterGame(Consts.current_server_id + "");
				}
				// Option 2 does not enter here; the match check below handles it.
				if (roleHandler.roleLoginOption == 0) {
					enter((byte) 0);
				}
			}
		}
		// A first login waits for the match of the tutorial battle; the flag is left for the
		// tutorial to read.
		if (roleHandler.roleLoginOption == 2 && ConnPool.getRoomHandler().matchHandlerEnable
				&& ConnPool.getRoomHandler().matchOption == 0) {
			enter((byte) 1);
		}
	}

	/**
	 * The entered flag makes this run at most once. The match condition stays true on later
	 * frames, because matchHandlerEnable is not cleared here.
	 */
	private void enter(byte mode) {
		if (!entered) {
			entered = true;
			WaitingShow.cancel();
			clean();
			MainController.getInstance().show(new GameController(mode));
		}
	}

	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		// The 400 x 320 box at (200, 80) is centred on the 800-wide screen, and the title at x 400
		// is centred over it.
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 200, 80, 400, 320);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.create_role_title), 0, 400, 100,
				0xffe600, 0x4a2500, Graphics.HCENTER | Graphics.TOP);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.create_role_name), 0, 320, 258,
				0xffffff, 0x1c3d63, Graphics.RIGHT | Graphics.TOP);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		g.setFont(SimpleUtil.SMALL_FONT);
		if (index == BTN_CREATE) {
			// The source y is h when the button is selected, so the pressed half of the two-state
			// image is drawn.
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, selected ? h : 0, w, h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.create_role_btn), 0, x + w / 2,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffec, 0x27540f, Graphics.HCENTER | Graphics.TOP);
		} else {
			// The chosen gender is lit.
			boolean chosen = gender == (index == BTN_MALE ? 0 : 1);
			// gender 0 lights the male button, 1 the female one.
			HighGraphics.fillRect(g, x, y, w, h, chosen ? 0x2f7fc0 : 0x173a5c);
			HighGraphics.drawString(g, Strings.getString(index == BTN_MALE ? R.string.create_role_male
					: R.string.create_role_female), x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
					Graphics.HCENTER | Graphics.TOP, 0xffffff);
		}
	}

	public void eventCallback(EventResult result, Object source) {
		// Only event 0 is handled, and its value is the button index.
		if (result.event != 0) {
			return;
		}
		switch (result.value) {
		case BTN_MALE:
			gender = 0;
			break;
		case BTN_FEMALE:
			gender = 1;
			break;
		case BTN_CREATE:
			// The flag is cleared before the request, so doing() reacts only to this reply.
			roleHandler.createRoleEnable = false;
			roleHandler.reqCreateRole(editName.getInputStr(), gender);
			// The waiting mask stays up until doing() sees a failed reply or enter() cancels it.
			WaitingShow.show();
			break;
		}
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
