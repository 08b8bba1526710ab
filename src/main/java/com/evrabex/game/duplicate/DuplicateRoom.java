package com.evrabex.game.duplicate;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.Mainland;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.room.JoinRoom;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.popbox.DuplicateSelect;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.invite.InviteFriendBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The duplicate room: the chosen duplicate, pass and difficulty and the room's players. Select
 * opens DuplicateSelect, start asks the server to start the battle (the battle side then matches,
 * and the wait for the battle shows), leave leaves the room for the square. A duplicate newly chosen or newly opened comes in colour
 * (DupBuildAni). After a won pass the room goes on to the next one, or to a duplicate just opened.
 */
public class DuplicateRoom extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	public static final int	BTN_SELECT	= 0;
	public static final int	BTN_START	= 1;
	public static final int	BTN_LEAVE	= 2;
	public static final int	BTN_INVITE	= 3;

	private PveHandler		pve			= ConnPool.getPveHandler();
	private ButtonLayout	btnLayout;
	private Image			imgBtn;
	private DuplicateSelect	selectBox;
	private boolean			ready;
	private boolean			starting;
	private DupBuildAni		buildAni		= new DupBuildAni();
	private int				shownDup;
	/** Where the room goes on to once its data is back (findGoOn); 0: it stays. */
	private int				goOnDup, goOnPass, goOnDif;

	public void init() {
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_green);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		for (int i = 0; i < 3; i++) {
			btnLayout.addItem(150 + i * 190, 400, 120, 46);
		}
		btnLayout.addItem(520, 314, 120, 46);
		pve.dupDataEnable = false;
		pve.roomEnable = false;
		ConnPool.getRoomHandler().matchHandlerEnable = false;
		findGoOn();
		pve.reqDupData();
		pve.reqRoom();
		WaitingShow.show();
	}

	/**
	 * After a won pass (MainlandDatas.isWin) the room goes on to the pass after it, after the last
	 * one to the first of the next difficulty when that has opened; else to a duplicate that has
	 * just opened (MainlandDatas.finishPass). Read from the data as the server's pushes left it,
	 * before the room asks for it again.
	 */
	private void findGoOn() {
		MainlandDatas md = MainlandDatas.getInstance();
		Mainland land = md.getLandData(0);
		JoinRoom played = ConnPool.getRoomHandler().joinRoom;
		PassData won = land != null && md.isWin ? md.getPassDataByID(played.passId) : null;
		md.isWin = false;
		if (won != null) {
			// the won pass's duplicate and its place there
			int[] at = md.getPassInLandIndex(won.index);
			DuplicateData dd = md.getLandData(at[0]).dupArray.getDupData(at[1]);
			int dif = played.dupDif;
			dd.setLastSelIndex(dif, at[2]);
			dd.nextPass(dif);
			if (dd.lastSelPass[dif] == 0 && dd.unlockMaxDif > dif) {
				dif++;
			}
			goOnDup = dd.id;
			goOnPass = dd.getSelectedPass(dif).id;
			goOnDif = dif;
		} else if (land != null && land.hasFristOpenDup()) {
			for (int i = 0; i < land.size; i++) {
				DuplicateData dd = land.dupArray.getDupData(i);
				if (dd.isFristOpen) {
					goOnDup = dd.id;
					goOnPass = dd.getSelectedPass(DuplicateData.DIF_1).id;
					goOnDif = DuplicateData.DIF_1;
					break;
				}
			}
		}
	}

	/** The room's duplicate; the default one until one is chosen. */
	public DuplicateData getDup() {
		DuplicateData dd = MainlandDatas.getInstance().getDupDataByID(pve.roomDupId);
		return dd == null ? MainlandDatas.getInstance().defaultDup : dd;
	}

	public PassData getPass() {
		return MainlandDatas.getInstance().getPassDataByID(pve.roomPassId);
	}

	public DuplicateSelect getSelectBox() {
		return selectBox;
	}

	/** The colour animation of the duplicate's picture is over. */
	public boolean isBuilt() {
		return buildAni.isPlayerOver();
	}

	public boolean isStarting() {
		return starting;
	}

	public void doing() {
		if (pve.dupDataEnable) {
			pve.dupDataEnable = false;
			MainlandDatas.getInstance().loadDupIcon();
		}
		if (pve.roomEnable) {
			pve.roomEnable = false;
			WaitingShow.cancel();
			ready = pve.roomOption == 0 || ready;
			if (ready && goOnDup > 0) {
				DuplicateData dd = MainlandDatas.getInstance().getDupDataByID(goOnDup);
				PassData pass = MainlandDatas.getInstance().getPassDataByID(goOnPass);
				goOnDup = 0;
				if (dd != null && pass != null && pass.unlock[goOnDif]) {
					DuplicateController.getInstance().changeDup(dd, pass, (byte) goOnDif);
				}
			}
		}
		DuplicateData dd = getDup();
		if (ready && dd.id != shownDup || dd.isFristOpen) {
			dd.isFristOpen = false;
			shownDup = dd.id;
			buildAni.start();
		}
		buildAni.nextFrame();
		if (pve.startEnable) {
			pve.startEnable = false;
			WaitingShow.cancel();
			starting = pve.startOption == 0;
		}
		// the battle side matched the start: the wait for the battle
		if (ConnPool.getRoomHandler().matchHandlerEnable) {
			ConnPool.getRoomHandler().matchHandlerEnable = false;
			if (ConnPool.getRoomHandler().matchOption == 0) {
				starting = false;
				show(new WaitBattleView(WaitBattleView.FLAG_DUPLICATE));
			}
		}
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x231a2e);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_dup_title), 0, 400, 14, 0xffffff, 0x3b1d5c,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (ready) {
			DuplicateData dd = getDup();
			UIUtil.drawShadowFrame(g, 60, 70, 330, 300, 0, 120);
			if (dd.id > 0) {
				dd.drawIcon(g, 0, 225, 170, true, buildAni.getPaint());
				HighGraphics.drawString(g, dd.name, 225, 250, Graphics.HCENTER, 0xffe14a);
				PassData pass = getPass();
				if (pass != null) {
					HighGraphics.drawString(g, String.format(Strings.getString(R.string.user_dup_pass),
							pass.id % 100) + "  " + MainlandDatas.getDifStr(pve.roomDif), 225, 290, Graphics.HCENTER,
							0xffffff);
				}
			} else {
				HighGraphics.drawString(g, Strings.getString(R.string.room_dup_select), 225, 200, Graphics.HCENTER,
						0xffffff);
			}
			UIUtil.drawShadowFrame(g, 420, 70, 320, 300, 0, 120);
			for (int i = 0; i < ConnPool.getRoomHandler().players.size(); i++) {
				GamePlayerVo p = ConnPool.getRoomHandler().players.get(i);
				HighGraphics.drawString(g, p.name, 440, 90 + i * 40, Graphics.LEFT, 0xffffff);
				ImagesUtil.drawRoleLevel(g, p.level, 680, 90 + i * 40);
			}
		}
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_dup_btns)[index], 0, x + w / 2,
				y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x1f4a12, Graphics.HCENTER);
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == selectBox) {
			selectBox.destroy();
			selectBox = null;
		} else if (source instanceof InviteFriendBox) {
			((InviteFriendBox) source).destroy();
		} else if (source == btnLayout && result.event == 0 && ready) {
			switch (result.value) {
			case BTN_SELECT:
				selectBox = new DuplicateSelect(getDup(), getPass(), pve.roomDif);
				show(new TipActivity(selectBox, this));
				break;
			case BTN_START:
				pve.reqStart();
				WaitingShow.show();
				break;
			case BTN_LEAVE:
				pve.reqLeave();
				GameController.getInstance().getCurrentController().destroy();
				GameController.getInstance().initFlag(GameController.FLAG_SQUARE);
				break;
			case BTN_INVITE:
				show(new TipActivity(new InviteFriendBox(), this));
				break;
			}
		}
	}

	public void back() {
		eventCallback(new EventResult(0, BTN_LEAVE), btnLayout);
	}

	public void destroy() {
		super.destroy();
		WaitingShow.cancel();
		if (imgBtn != null) {
			imgBtn.recycle();
			imgBtn = null;
			MainlandDatas.getInstance().destroyDupIcon();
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
