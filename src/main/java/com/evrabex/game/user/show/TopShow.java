/*
 * Runs the top bar of buttons. Item 0 is the gift-bag button, then comes one button per entry
 * TopShowControl marks as shown, and last a comment button. For cooperate codes 499 and 876 there
 * is also a forum/feedback pair. Icons are painted through drawLayoutItem callbacks, pointer input
 * is forwarded to the layouts, and eventCallback opens the screen for the pressed item. doing
 * polls TopShowControl's flags and rebuilds the buttons through init, so item indexes stay tied to
 * actionLists.
 */
package com.evrabex.game.user.show;

import com.facebook.android.R;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.SortLimit;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.square.GiftBag;
import com.evrabex.game.square.GiftBagActivity;
import com.evrabex.game.square.activity.ActivityView;
import com.evrabex.game.square.activity.FirstPayAct;
import com.evrabex.game.square.activity.InvitedFridsAct;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.J2ABappstar;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TopShow extends Control implements IAbsoluteLayoutItem, IEventCallback {

	private Activity				activity;
	private Image					activity_font;										// 活动的标志
	private Image					icon_invited_frids;									// 邀请好友标志
	private Image					icon_first_pay;										// 首存标志
	private Image					imgPayVip;												// vip标志
	private Image					imgCommentBtn;											// 评论按钮
	private Image					icon_hd_qiandao;
	private ButtonLayout			btnLayout;
	private Image					ui_enter_forum;
	private Image					ui_feedback;
	private ButtonLayout			btnLayout_forum;
	private ArrayList<Byte>			actionLists;
	private ArrayList<SortLimit>	showLists;

	public TopShow(Activity activity, int x, int y) {
		this.activity = activity;
		activity_font = ImagesUtil.createImage(R.drawable.activity_font);
		icon_invited_frids = ImagesUtil.createImage(R.drawable.invited_title);
		icon_first_pay = ImagesUtil.createImage(R.drawable.icon_first_pay);
		imgPayVip = ImagesUtil.createImage(R.drawable.pay_vip_title);
		imgCommentBtn = ImagesUtil.createImage("tw", "upgrade_comment_btn");
		icon_hd_qiandao = ImagesUtil.createImage(R.drawable.icon_hd_qiandao);
		btnLayout = new ButtonLayout(null, this);
		// The draw area spans the whole 800x480 screen, so item coordinates are screen
		// coordinates.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 论坛与反馈按钮
		ui_enter_forum = ImagesUtil.createImage(R.drawable.ui_enter_forum);
		ui_feedback = ImagesUtil.createImage(R.drawable.ui_feedback);
		actionLists = new ArrayList<Byte>();
		showLists = new ArrayList<SortLimit>();
		// The forum layout exists only for these two codes. Every later use repeats the same
		// check, because btnLayout_forum stays null otherwise.
		if(Consts.getCooperate()== 499 ||  Consts.getCooperate()== 876){
			btnLayout_forum = new ButtonLayout(null, new IAbsoluteLayoutItem(){

				@Override
				public void drawLayoutItem(Graphics g, int layout, int x, int y, int w, int h, boolean focus) {
					if (layout == 0) {
						HighGraphics.drawImage(g, ui_enter_forum, w / 2 + x, y, 1);
					} else if (layout == 1 && Consts.getCooperate() == 499) {
						HighGraphics.drawImage(g, ui_feedback, w / 2 + x, y, 1);
					}
				}
				
			});
			// Item 0 at x 150 is the forum button and item 1 at x 214 is feedback. Both are always
			// added, but the feedback icon is only drawn for code 499.
			btnLayout_forum.addItem(150, 11, 64, 64);
			btnLayout_forum.addItem(214, 11, 64, 64);
			btnLayout_forum.setIEventCallback(this);
		}
		init();
	}

	@Override
	public void destroy() {
		// Every image is recycled here, so draw must not run after destroy.
		activity_font.recycle();
		activity_font = null;
		icon_invited_frids.recycle();
		icon_invited_frids = null;
		icon_first_pay.recycle();
		icon_first_pay = null;
		imgPayVip.recycle();
		imgPayVip = null;
		activity = null;
		icon_hd_qiandao.recycle();
		icon_hd_qiandao = null;
		ui_enter_forum.recycle();
		ui_enter_forum= null;
		ui_feedback.recycle();
		ui_feedback = null;
		imgCommentBtn.recycle();
		imgCommentBtn = null;
		actionLists.clear();
		btnLayout.removeALl();
		if(Consts.getCooperate()== 499  ||  Consts.getCooperate()== 876){
			btnLayout_forum.removeALl();
		}
	}

	@Override
	public void doing() {

		// getList triggers the rebuild. updateList only raises getList, so a state update rebuilds
		// on the following doing call.
		if (TopShowControl.getInstance().getList) {
			TopShowControl.getInstance().getList = false;
			init();
		}
		if (TopShowControl.getInstance().updateList) {
			TopShowControl.getInstance().updateList = false;
			TopShowControl.getInstance().getList = true;
		}
	}

	@Override
	public void draw(Graphics g) {
		btnLayout.draw(g);
		if(Consts.getCooperate()== 499  || Consts.getCooperate()== 876){
			btnLayout_forum.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int layout, int x, int y, int w, int h, boolean focus) {
		// Item 0, the gift button, has no icon drawn here.
		if (layout == 0) {
		} else if (layout == actionLists.size() + 1) {
			if (HeroData.getInstance().isCanComment()) {
				HighGraphics.drawImage(g, imgCommentBtn, x, y);
			}
		} else if (layout - 1 < actionLists.size()) {
			switch (actionLists.get(layout - 1)) {
				case TopShowControl.TYPE_TIMED_ACT:
					HighGraphics.drawImage(g, activity_font, w / 2 + x, y, 1);
					break;
				case TopShowControl.TYPE_FINEND_INVIT:
					HighGraphics.drawImage(g, icon_invited_frids, w / 2 + x, y, 1);
					break;
				case TopShowControl.TYPE_FIRST_CHARGE:
					HighGraphics.drawImage(g, icon_first_pay, w / 2 + x, y, 1);
					break;
				case TopShowControl.TYPE_VIP:
					HighGraphics.drawImage(g, imgPayVip, w / 2 + x, y, 1);
					break;
				case TopShowControl.TYPE_SIGNIN:
					HighGraphics.drawImage(g, icon_hd_qiandao, w / 2 + x, y, 1);
					break;

				default:
					break;
			}

		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		if(Consts.getCooperate()== 499  || Consts.getCooperate()== 876){
			btnLayout_forum.pointerDragged(x, y);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		if(Consts.getCooperate()== 499  || Consts.getCooperate()== 876){
			btnLayout_forum.pointerPressed(x, y);
		}
		// Presses reach both layouts whatever they hit, and the result comes from Control alone.
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		if(Consts.getCooperate()== 499  || Consts.getCooperate()== 876){
			btnLayout_forum.pointerReleased(x, y);
		}
	}

	@Override
	public void eventCallback(EventResult eventResult, Object data) {
		// data is the layout that fired. On the forum layout, value 0 opens the forum and any
		// other value opens feedback.
		if(data.equals(btnLayout_forum)){
			if(eventResult.value == 0){
				J2ABMIDletActivity.DEFAULT_ACTIVITY.ndEnterAppBBS();
			}else{
				J2ABMIDletActivity.DEFAULT_ACTIVITY.ndUserFeedback();
			}
		}else if (data.equals(btnLayout) && eventResult.event == 0) {
			if (eventResult.value == 0) {
				if (GiftBag.getInstance().checkLevel()) {
					// The gift-bag screen opens only when the level check passes and the gift
					// index does not exceed the maximum count.
					if (GiftBag.getInstance().index <= GiftBag.getInstance().getGiftMaxCount()) {
						activity.show(new GiftBagActivity());
					}
				}
			} else if (eventResult.value == actionLists.size() + 1) { // 评论

				if (HeroData.getInstance().isCanComment()) {
					// Opens commentUrl in the browser, marks the hero as having commented and
					// reports it to the server. After that, isCanComment decides whether the
					// button still draws.
					J2ABappstar.openBrowser(HeroData.getInstance().commentUrl);
					HeroData.getInstance().comment();
					ConnPool.getLoginHandler().reqComment();
				}
			} else if (eventResult.value - 1 < actionLists.size()) {

				switch (actionLists.get(eventResult.value - 1)) {
					case TopShowControl.TYPE_TIMED_ACT:
						activity.show(new ActivityView());
						break;
					case TopShowControl.TYPE_FINEND_INVIT:
						activity.show(new InvitedFridsAct());
						break;
					case TopShowControl.TYPE_FIRST_CHARGE:
						activity.show(new FirstPayAct());
						break;
					case TopShowControl.TYPE_VIP:
						activity.show(new TipActivity(new VipView(), this));
						break;
					case TopShowControl.TYPE_SIGNIN:
						activity.show(new MpView());
						break;

					default:
						break;
				}
			}

			// After any handled main-layout event, the registered listener receives EventResult(0)
			// with this bar as data.
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0), this);
			}
		}
	}

	public void init() {
		// Clears both lists and every button, then rebuilds them in index order: gift, actions,
		// comment.
		actionLists.clear();
		showLists.clear();
		btnLayout.removeALl();
		btnLayout.addItem(688, 0, 107, 100);// 礼包按钮

		if (TopShowControl.getInstance().getCanShowList() != null) {
			// showLists is replaced by the fresh filtered list, in priority order. Each entry's id
			// becomes the type switched on in drawLayoutItem and eventCallback.
			showLists = TopShowControl.getInstance().getCanShowList();
			for (int i = 0; i < showLists.size(); i++) {
				actionLists.add(showLists.get(i).id);
			}
		}
		for (int i = 0; i < actionLists.size(); i++) {
			// Action buttons grow leftward 80 pixels apart: i 0 at x 577, i 1 at 497, i 2 at 417.
			btnLayout.addItem((577 - i * 80), 11, 80, 80);// 按钮
		}

		// Added last, so the comment button's index is actionLists.size() + 1.
		btnLayout.addItem(177, 11, 77, 80);// 评论按钮

		// The gift button stays hidden while the newbie guide guides.
		btnLayout.setItemVisible(0, !NewhandGuide.getInstance().isGuiding());
	}

	public void setEventCallback(IEventCallback eventCallback) {
		// eventCallback is a field inherited from Control. It receives the notice sent after
		// main-layout clicks.
		this.eventCallback = eventCallback;
	}
}
