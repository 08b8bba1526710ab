/*
 * Shows the account's roles as a list of buttons and logs in with the one tapped. init copies the
 * role count and list from the login handler and must run before doing, which reads roleHandler. A
 * tap calls reqRoleLogin and opens a waiting screen. doing then polls roleHandler.roleLoginEnable:
 * option 0 tears down the welcome flow and starts the game, and any other option shows the
 * returned error in a message box. Item 0 goes back to the server list.
 */
package com.evrabex.welcome;

import com.facebook.android.R;
import com.evrabex.MainController;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleListView extends Activity implements IEventCallback,
		ILayoutBackground, IAbsoluteLayoutItem {

	private LoginHandler loginHandler;
	private MessageBox mb;
	private Image imgRoomBg;
	private Image imgRoleBtnList = ImagesUtil
		.createImage(R.drawable.server_btn_list);
	private Image imgBackText;

	private int roleCount;
	private int userId;
	private ArrayList<RoleVo> roleVoList;

	private RoleHandler roleHandler;

	private ButtonLayout btnLayout;

	public RoleListView() {
		btnLayout = new ButtonLayout(this, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	private void clean() {
		if (imgRoomBg != null) {
			imgRoomBg.recycle();
			imgRoomBg = null;
		}
		if (imgRoleBtnList != null) {
			imgRoleBtnList.recycle();
			imgRoleBtnList = null;
		}
	}

	private void initRoleList() {
		for (int i = 0; i < roleCount; i++) {
			// Each role gets a 424x84 button, with rows 112 pixels apart starting at y 130; for
			// example, the third role (i = 2) sits at y 354.
			btnLayout.addItem(188, i * 112 + 130, 424, 84);
		}
	}

	public void destroy() {
		clean();
		super.destroy();
	}

	public void doing() {
		// The flag is set when the role-login reply arrives; clearing it first makes each reply
		// handled once.
		if (roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			child.destroy();
			
			// Option 0 means success; the images are recycled before the welcome controller is
			// destroyed and the game controller is shown.
			if (roleHandler.roleLoginOption == 0) {
				clean();
				WelcomeController.getInstance().destroy();
				MainController.getInstance().show(new GameController((byte) 0));
			} else {
				mb = new MessageBox(this);
				mb.init(roleHandler.roleLoginError, MessageBox.TYPE_TIP,
						0xf6ff);
			}
		}
	}

	public void drawBackground(Graphics g, int x, int y, int w, int h) {
	}

	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h,
			boolean isSel) {
		switch (id) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		default:
			// Ids 0 to 2 are the back button and the two small buttons added in init, which draw
			// nothing here. Role buttons start at id 3, so id 3 shows roleVoList index 0.
			if (id > 2) {
				HighGraphics.drawImage(g, imgRoleBtnList, x, y, isSel ? w : 0, 0, w, h);
				HighGraphics.drawString(g, roleVoList.get(id - 3).name, x + 295,
						y + 24, Graphics.HCENTER, 0xffffff);
			}
		}
	}

	public void eventCallback(EventResult result, Object object) {
		// Event 1 drops the message box reference, so paint stops drawing it.
		if (result.event == 1) {
			mb = null;
		} else if (result.event == 0) {
			if (result.value == 0) {
				clean();
				show(new ServerListView());
			} else if (result.value > 2
					&& result.value - 3 < roleVoList.size()) {
				// The flag is cleared before sending, so doing reacts only to the reply for this
				// request.
				roleHandler.roleLoginEnable = false;
				roleHandler.reqRoleLogin(roleVoList.get(result.value - 3).id);
				show(new WaitingActivity());
			}
		}
	}

	public void init() {
		roleHandler = ConnPool.getRoleHandler();
		loginHandler = ConnPool.getLoginHandler();

		roleCount = loginHandler.roleCount;
		roleVoList = loginHandler.roleVoList;
		userId = loginHandler.userId;

		// The back button takes the top-right 123x67 corner, x = 800 - 123 = 677 for the 800-wide
		// draw area; the two 56x25 buttons become ids 1 and 2.
		btnLayout.addItem(btnLayout.getDrawRect().w - 123, 0, 123, 67);
		btnLayout.addItem(218, 104, 56, 25);
		btnLayout.addItem(464, 104, 56, 25);
		initRoleList();
	}

	public void paint(Graphics g) {
		HighGraphics.fillRect(g,0,0,800,480,0);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		btnLayout.draw(g);
		if (mb != null) {
			mb.draw(g);
		}
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

}
