package com.evrabex.game.square.marry;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.avatar.SmallAvatar;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.avatar.AvatarArray;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Popup for a received marriage invitation, with a countdown, the ring, accept and refuse buttons,
 * and the inviter's avatar.
 */
public class ReceiveMarryInviteBox extends PopBox implements IDrawUIEditor, IEventCallback {

	private UIEditor uiEditor;
	private ButtonLayout btnLayout;

	// btnLayout
	// 0 戒指
	// 1 同意
	// 2 拒绝
	// 3 邀请者的头像
	private IAbsoluteLayoutItem btn_drawLayoutItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean select) {
			switch (index) {
			case 0:
				// The background sheet holds two 82-pixel frames side by side, and the selected
				// frame starts at x 83.
				HighGraphics.drawImage(g, item_selected_bg_02, x + w / 2, y + h / 2, select ? 83 : 0, 0, 82, item_selected_bg_02.getHeight(), 3);
				if (weddingHandler.ringItemValue != null) {
					// item_q_type holds five equal rows, one per quality. Quality 1 uses row 0 and
					// quality 3 starts at 2 * (height / 5).
					HighGraphics.drawImage(g, item_q_type, x + w / 2, y + h / 2, 0, (weddingHandler.ringItemValue.getItemBase().getQuality() - 1) * (item_q_type.getHeight() / 5),
							item_q_type.getWidth(), item_q_type.getHeight() / 5, 3);
					weddingHandler.ringItemValue.getItemBase().di.draw(g, w / 2 + x, h / 2 + y, 3);
				}
				break;
			case 1:
				// The top half of the button image is the normal state and the bottom half is the
				// pressed state.
				HighGraphics.drawImage(g, btn_2t_green, x + w / 2, y + h / 2, 0, select ? (btn_2t_green.getHeight() / 2) : (0), btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2, 3);
				// s_text74 holds the accept label in its top half and the refuse label in its
				// bottom half.
				HighGraphics.drawImage(g, s_text74, x + w / 2, y + h / 2, 0, 0, s_text74.getWidth(), s_text74.getHeight() / 2, 3);
				break;
			case 2:
				HighGraphics.drawImage(g, btn_2t_red, x + w / 2, y + h / 2, 0, select ? (btn_2t_green.getHeight() / 2) : (0), btn_2t_green.getWidth(), btn_2t_green.getHeight() / 2, 3);
				HighGraphics.drawImage(g, s_text74, x + w / 2, y + h / 2, 0, s_text74.getHeight() / 2, s_text74.getWidth(), s_text74.getHeight() / 2, 3);
				break;
			case 3:
				smallAvatar.draw(g, w / 2 + x, h / 2 + y, false);
				break;
			}
		}
	};

	private Image ui_jh_letter = ImagesUtil.createImage(R.drawable.ui_jh_letter);
	private Image ui_jh_balloon1 = ImagesUtil.createImage(R.drawable.ui_jh_balloon1);
	private Image ui_jh_balloon2 = ImagesUtil.createImage(R.drawable.ui_jh_balloon2);
	private Image ui_jh_dear = ImagesUtil.createImage(R.drawable.ui_jh_dear);
	private Image ui_jh_xzzs = ImagesUtil.createImage(R.drawable.ui_jh_xzzs);
	private Image btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
	private Image btn_2t_red = ImagesUtil.createImage(R.drawable.btn_2t_red);
	private Image item_selected_bg_02 = ImagesUtil.createImage(R.drawable.item_selected_bg_02);
	private Image s_text74 = ImagesUtil.createImage(R.drawable.s_text74);
	private Image item_q_type = ImagesUtil.createImage(R.drawable.item_q_type);
	private Image avatar_man = ImagesUtil.createImage(R.drawable.avatar_man);
	private Image avatar_woman = ImagesUtil.createImage(R.drawable.avatar_woman);

	private WeddingHandler weddingHandler = ConnPool.getWeddingHandler();

	private long startTickTime;
	private int maxTime;

	private SmallAvatar smallAvatar;

	private ItemInfoBox itemInfoBox;

	public ReceiveMarryInviteBox() {
		setBoxRectangle(0, 0, 800, 480);

		uiEditor = new UIEditor("/ui/marry_invite_box", this);
		uiEditor.initImages(new Image[] { ui_jh_letter, ui_jh_balloon1, ui_jh_balloon2, ui_jh_dear, ui_jh_xzzs, });

		btnLayout = new ButtonLayout(null, btn_drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		startTickTime = System.currentTimeMillis();
		maxTime = weddingHandler.remainSeconds;

		// The add order fixes the button indexes that drawLayoutItem and eventCallback switch on:
		// widget 32 is index 0 (ring), 35 is 1 (accept), 36 is 2 (refuse) and 33 is 3 (inviter
		// avatar).
		btnLayout.addItem(uiEditor.getRectWidget(32).getRectangle());
		btnLayout.addItem(uiEditor.getRectWidget(35).getRectangle());
		btnLayout.addItem(uiEditor.getRectWidget(36).getRectangle());
		btnLayout.addItem(uiEditor.getRectWidget(33).getRectangle());

		// Clear any reply flags left over from earlier, so that doing() does not close this box
		// right away.
		weddingHandler.receiveInviteEnable = false;
		weddingHandler.cancelInviteEnable = false;

		// The inviter's avatar is built with the gender opposite to the hero's: hero gender 0
		// gives 1, any other value gives 0.
		smallAvatar = new SmallAvatar(weddingHandler.inviteId, (byte) (HeroData.getInstance().gender == 0 ? 1 : 0));
		AvatarArray.getInstance().put(smallAvatar.getAvatarBin());

		weddingHandler.cancelInviteEnable = false;
	}

	@Override
	public void destroy() {
		super.destroy();

		// All images are released together, so one null check keeps a second destroy from
		// recycling them again.
		if (ui_jh_letter != null) {
			ui_jh_letter.recycle();
			ui_jh_letter = null;
			ui_jh_balloon1.recycle();
			ui_jh_balloon1 = null;
			ui_jh_balloon2.recycle();
			ui_jh_balloon2 = null;
			ui_jh_dear.recycle();
			ui_jh_dear = null;
			ui_jh_xzzs.recycle();
			ui_jh_xzzs = null;
			btn_2t_green.recycle();
			btn_2t_green = null;
			btn_2t_red.recycle();
			btn_2t_red = null;
			item_selected_bg_02.recycle();
			item_selected_bg_02 = null;
			s_text74.recycle();
			s_text74 = null;
			item_q_type.recycle();
			item_q_type = null;
			avatar_man.recycle();
			avatar_man = null;
			avatar_woman.recycle();
			avatar_woman = null;
			smallAvatar.destroy();
		}
		btnLayout.removeALl();
	}

	@Override
	public void doing() {
		// The box closes once the countdown reaches zero or below.
		if (maxTime <= 0) {
			closeBox();
		}
		if (weddingHandler.receiveInviteEnable) {
			weddingHandler.receiveInviteEnable = false;
			closeBox();
		}
		if (weddingHandler.cancelInviteEnable) {
			weddingHandler.cancelInviteEnable = false;
			closeBox();
		}
		if (ConnPool.getRoleHandler().friendsDetailEnable) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			WaitingShow.cancel();
			// The detail panel opens only when the reply option is 0.
			if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
				activity.show(new TipActivity(new CRoleEActivity(200, 44, ConnPool.getRoleHandler().rDetData), this));
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		uiEditor.draw(g);
		btnLayout.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void drawUIEditor(Graphics g, short widgeId, int x, int y, short w, short h) {
		switch (widgeId) {
		// 自己名字
		case 29:
			HighGraphics.drawString(g, HeroData.getInstance().name, x, y, 0xffffff);
			break;
		// 表白文字
		case 30:
			MultiText mt = MultiText.parse(weddingHandler.loveContent, SimpleUtil.SMALL_FONT, w);
			mt.draw(g, x, y, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
			break;
		// 剩余时间
		case 31:
			// The countdown advances only while widget 31 is drawn, by at most one second per
			// frame once more than 1000 ms have passed since the last tick.
			if ((System.currentTimeMillis() - startTickTime) > 1000) {
				startTickTime = System.currentTimeMillis();
				maxTime--;
			}
			// Splits the remaining seconds for display, e.g. 125 gives 2 minutes and 5 seconds.
			int m = maxTime / 60;
			int s = maxTime % 60;
			g.setFont(SimpleUtil.SSMALL_FONT);
			String tip = Strings.format(R.string.wedding_tip5, m, s);
			HighGraphics.drawString(g, tip, x + w / 2, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, 0x8A350C);
			// Restore the small font, which the other widgets draw with.
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 34:
			HighGraphics.drawString(g, weddingHandler.inviteName, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2 + 2, Graphics.HCENTER, 0xffffff);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult res, Object source) {
		if (source == btnLayout) {
			if (res.event == 0) {
				int index = res.value;
				switch (index) {
				// 戒指
				case 0:
					if (weddingHandler.ringItemValue != null) {
						itemInfoBox = new ItemInfoBox(weddingHandler.ringItemValue);
						itemInfoBox.init(InfoBox.FLAG_NULL);
						activity.show(new TipActivity(itemInfoBox, this));
					}
					break;
				// 同意受邀
				case 1:
					// Clear the flag before sending, so only the reply to this request closes the
					// box in doing().
					weddingHandler.receiveInviteEnable = false;
					weddingHandler.reqReceiveInvite();
					break;
				// 拒绝
				case 2:
					weddingHandler.cancelInviteEnable = false;
					weddingHandler.reqCancelInvite();
					break;
				// 查看邀请者信息
				case 3:
					// The waiting indicator stays up until doing() sees the detail reply and
					// cancels it.
					ConnPool.getRoleHandler().friendsDetailEnable = false;
					ConnPool.getRoleHandler().reqFriendsDetail(weddingHandler.inviteId);
					WaitingShow.show();
					break;
				}
			}
		} else if (source == itemInfoBox) {
			// Called when the ring info box closes, so it is freed here.
			itemInfoBox.destroy();
			itemInfoBox = null;
		}
	}

}
