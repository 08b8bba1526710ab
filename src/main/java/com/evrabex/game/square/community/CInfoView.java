/*
 * A full-screen community view: a column of five tabs on the left picks a people list, and a
 * detail panel on the right shows the person picked in that list. Picking someone calls
 * reqDetailInfo, which sends a request through roleHandler and shows a waiting indicator. doing()
 * then polls roleHandler.friendsDetailEnable each frame; when the reply is usable it asks
 * CRelation for the relation, and CRelation's callback rebuilds the panel with the fetched data.
 * The constructor loads images and widgets, init() must follow it to create the tabs and back
 * button, and destroy() releases them all. While SelfRoleInfoDetail.isUploading is set, pointer
 * input is dropped and an upload overlay is drawn.
 */
package com.evrabex.game.square.community;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.item.avatar.SelfRoleInfoDetail;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.specialdraw.UploadPicDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CInfoView extends Activity implements IEventCallback, IAbsoluteLayoutItem {
	/**
	 * These codes go into currentState and stateList and are passed to CCListShow; tab order comes
	 * from init(), not from these values.
	 */
	public static final byte STATE_ONLINE = 1;// 在线
	public static final byte STATE_FRIENDS = 2;// 好友
	public static final byte STATE_BLACK = 3;// 黑名单
	public static final byte STATE_SOCIATY = 4;// 同一军团
	public static final byte STATE_NEARBY = 5;// 附近英雄
	/**
	 * Static flag, set at the end of the constructor and cleared in destroy().
	 */
	public static boolean isOpen = false;
	private Image as_back_btn;
	private Image btn_bg2_09;
	private Image c_text1;
	private Image c_text5;
	private Image c_text4;
	private Image c_bg2;
	private Image c_bg3;

	private TabChange tabChange;
	private ButtonLayout btnLayout;
	private MenuShow menuShow;
	private ActivityBg activityBg;
	private RoleHandler roleHandler;
	/**
	 * The tab whose list ccListShow currently holds; each tab switch replaces it, together with
	 * the list.
	 */
	private byte currentState;
	private CCListShow ccListShow;
	private CRoleEShow cRoleEShow;
	private AnimiModules tabText;
	private Boxes boxes;
	/**
	 * Maps a tab index to its state code; tabChange reports the index in result.value, which is
	 * used to look up this list.
	 */
	private ArrayList<Byte> stateList;
	private UploadPicDraw uploadDraw;
	
	/**
	 * Draws one tab button. The background takes a w-wide frame of btn_bg2_09 at source x 0 when
	 * selected, otherwise at x w. Tab 1 has its label in c_text4, so tabText modules are shifted
	 * for later tabs: tab 3 uses module 4 when selected and 5 when not.
	 */
	private IAbsoluteLayoutItem baseItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int id, int x, int y, int w,
				int h, boolean isSelect) {
			HighGraphics.drawImageRotate(g, btn_bg2_09, x, y, w, h, isSelect
					? 0
					: w, 0, 2);
			if (id == 0) {
				tabText.drawModule(g, x + w / 2, y + h / 2 - 4, (isSelect
						? id * 2
						: id * 2 + 1), Graphics.HCENTER | Graphics.VCENTER);
			} else if (id == 1) {
				// c_text4 holds two labels side by side; a selected tab shows the right half, an
				// unselected one the left half.
				HighGraphics.drawImage(g, c_text4, x + w / 2, y + h / 2 - 4,
						isSelect ? c_text4.getWidth() / 2 : 0, 0, c_text4.getWidth() / 2,
						c_text4.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
			} else {
				tabText.drawModule(g, x + w / 2, y + h / 2 - 4, (isSelect
						? (id - 1) * 2
						: (id - 1) * 2 + 1), Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}
	};

	/**
	 * communityType should be a STATE_* code; it picks the list shown first.
	 */
	public CInfoView(byte communityType) {
		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		btn_bg2_09 = ImagesUtil.createImage(R.drawable.btn_bg2_09);
		c_text1 = ImagesUtil.createImage(R.drawable.c_text1);
		c_text5 = ImagesUtil.createImage(R.drawable.c_text5);
		c_text4 = ImagesUtil.createImage(R.drawable.c_text4);
		c_bg2 = ImagesUtil.createImage(R.drawable.c_bg2);
		c_bg3 = ImagesUtil.createImage(R.drawable.c_bg3);

		// Both layouts hit-test and draw over the whole 800x480 screen.
		tabChange = new TabChange(null, baseItem);
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		menuShow = new MenuShow(this, 0, 480);
		activityBg = new ActivityBg();
		roleHandler = ConnPool.getRoleHandler();
		currentState = communityType;
		ccListShow = new CCListShow(currentState);
		ccListShow.setEventCallback(this);
		// The panel starts empty, with no role data and RELATION_NONE, until a person's details
		// arrive.
		cRoleEShow = new CRoleEShow(382, 40, null, RoleHandler.RELATION_NONE, this);
		cRoleEShow.init(false);
		cRoleEShow.setEventCallback(this);
		tabText = new AnimiModules();
		tabText.img = c_text1;
		// Label crop tables differ by region because the label image has a different layout for
		// each language.
		if (Region.isEn()) {
			tabText.setModule(new short[][] { { 0, 0, 64, 39 }, { 60, 0, 64, 39 }, { 0, 40, 64, 39 },
					{ 60, 40, 64, 39 }, { 0, 80, 64, 39 }, { 60, 80, 64, 39 }, { 0, 118, 64, 41 },
					{ 60, 118, 64, 41 } });
		} else {
			tabText.setModule(new short[][] { { 0, 0, 50, 38 }, { 50, 0, 50, 38 }, { 0, 39, 50, 40 },
					{ 50, 39, 50, 40 }, { 0, 124, 50, 39 }, { 50, 124, 50, 39 }, { 0, 79, 50, 45 },
					{ 50, 79, 50, 45 } });
		}
		boxes = new Boxes();
		boxes.loadBoxPop();
		Numbers.loadImgRoleLevel();
		stateList = new ArrayList<Byte>();
		uploadDraw = new UploadPicDraw();
		isOpen = true;
	}

	/**
	 * The flag is cleared before the request, so doing() reacts only to the reply to this request;
	 * the waiting indicator stays up until doing() sees the flag again.
	 */
	private void reqDetailInfo(int id) {
		roleHandler.friendsDetailEnable = false;
		roleHandler.reqFriendsDetail(id);
		WaitingShow.show();
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		// Each image is recycled and nulled, so the view must not be painted after this.
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;
		btn_bg2_09.recycle();
		btn_bg2_09 = null;
		c_text1.recycle();
		c_text1 = null;
		c_text5.recycle();
		c_text5 = null;
		c_text4.recycle();
		c_text4 = null;
		c_bg2.recycle();
		c_bg2 = null;
		c_bg3.recycle();
		c_bg3 = null;
		menuShow.destroy();
		ccListShow.destroy();
		cRoleEShow.destroy();
		activityBg.destroy();
		tabChange.removeALl();
		btnLayout.removeALl();
		boxes.destroyBoxPop();
		uploadDraw.destroy();
		isOpen = false;
		Debug.w("CInfoView destroy");
	}

	public void destroyEdit() {
		ccListShow.destroyEdit();
	}

	@Override
	public void show(Activity activity) {
		// the native search field would stay over the screen opened from the community
		destroyEdit();
		super.show(activity);
	}

	@Override
	public void doing() {
		// Runs once per frame: children first, then the detail reply is polled, then CRelation and
		// the text-change check are ticked.
		tabChange.doing();
		menuShow.doing();
		if (child != null) {
			// only the chat runs the community beneath it: the field is back a second after it closes
			reCreateEdit();
		}
		ccListShow.doing();
		cRoleEShow.doing();
		if (roleHandler.friendsDetailEnable) {
			WaitingShow.cancel();
			roleHandler.friendsDetailEnable = false;

			// Option 0 with data goes on to the relation request; option 1 shows the error text
			// from the server; any other value only clears the flag and the indicator.
			if (roleHandler.friendsDetailOption == 0) {
				if (roleHandler.rDetData != null) {
					// The reply comes back through eventCallback in the CRelation branch;
					// CRelation.doing() is called at the end of every frame here.
					CRelation.getInstance().reqRelation(roleHandler.rDetData.id);
					CRelation.getInstance().setIEventCallback(this);
				}
			} else if (roleHandler.friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(roleHandler.friendsDetailError));
			}
		}
		CRelation.getInstance().doing();
		EditTextChangeCheck.getInstance().checkChange();
	}

	/**
	 * Draws the back button. as_back_btn holds two w-wide frames, and the pressed look uses the
	 * second.
	 */
	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h,
			boolean isSelect) {
		switch (id) {
			case 0 :
				HighGraphics
						.drawImage(g, as_back_btn, x, y, isSelect ? w : 0, 0, w, h);
				break;
		}
	}

	/**
	 * Each source is matched in turn; event 0 is the only event handled.
	 */
	@Override
	public void eventCallback(EventResult result, Object sourceObject) {
		if (sourceObject.equals(tabChange)) {
			if (result.event == 0) {
				// Picking the tab that is already active does nothing. Picking the nearby tab
				// while HeroData.lbsOpen is false shows a tip and keeps the current list.
				if (currentState != stateList.get(result.value)) {
					if (stateList.get(result.value) == STATE_NEARBY && !HeroData.getInstance().lbsOpen) {
						MessageManager.getInstance().addMessageItem(
								new MessageItem(Strings.getString(R.string.square_tip11)));
					} else {
						currentState = stateList.get(result.value);
						ccListShow.destroy();
						ccListShow = null;
						ccListShow = new CCListShow(currentState);
						ccListShow.setEventCallback(this);
					}
				}
			}
		} else if (sourceObject.equals(btnLayout)) {
			if (result.event == 0) {
				destroy();
			}
		} else if (sourceObject.equals(ccListShow)) {
			// With a selected person, their details are requested; with none, the panel is reset
			// to its empty state.
			if (result.event == 0) {
				if (ccListShow.getSelectPelople() != null) {
					reqDetailInfo(ccListShow.getSelectPelople().id);
				} else {
					cRoleEShow.destroy();
					cRoleEShow = null;
					cRoleEShow = new CRoleEShow(382, 40, null, RoleHandler.RELATION_NONE, this);
					cRoleEShow.init(false);
					cRoleEShow.setEventCallback(this);
				}
			}
		} else if (sourceObject.equals(cRoleEShow)) {
			// The panel's event is acted on only when its value equals the active tab; the list
			// for that tab is then rebuilt and, if the new list has a selection, its details are
			// requested again.
			if (result.event == 0&&currentState==result.value) {
				ccListShow.destroy();
				ccListShow = null;
				ccListShow = new CCListShow(currentState);
				ccListShow.setEventCallback(this);
				if (ccListShow.getSelectPelople() != null) {
					Debug.w("id:" + ccListShow.getSelectPelople().id
							+ " name:" + ccListShow.getSelectPelople().name);
					reqDetailInfo(ccListShow.getSelectPelople().id);
				}
			}
		} else if(sourceObject==CRelation.getInstance()){
			if (result.event == 0) {
				if (cRoleEShow != null) {
					cRoleEShow.destroy();
					cRoleEShow = null;
				}
				cRoleEShow = new CRoleEShow(382, 40, roleHandler.rDetData,
						CRelation.getInstance().getCurRelation(), this);
				if (currentState == STATE_ONLINE) {
					cRoleEShow.init(true);
				} else {
					cRoleEShow.init(false);
				}
				cRoleEShow.setEventCallback(this);
			}
		}
	}

	/**
	 * The order of adds sets the tab order: online at index 0, nearby at 1, friends at 2, guild at
	 * 3, blacklist at 4. This must match baseItem and paint, which treat index 1 as the c_text4
	 * label. Tabs sit at x 20, y 60 + 60*i, so index 4 lands at y 300.
	 */
	@Override
	public void init() {
		// 初始化选项卡
		stateList.add(Byte.valueOf(STATE_ONLINE));
		stateList.add(Byte.valueOf(STATE_NEARBY));
		stateList.add(Byte.valueOf(STATE_FRIENDS));
		stateList.add(Byte.valueOf(STATE_SOCIATY));
		stateList.add(Byte.valueOf(STATE_BLACK));
		for (int i = 0; i < stateList.size(); i++) {
			tabChange.addItem(20, i * 60 + 60, btn_bg2_09.getWidth() / 2,
					btn_bg2_09.getHeight());
		}
		// x = 800 minus one frame width puts the button flush with the right screen edge.
		btnLayout.addItem(800 - as_back_btn.getWidth() / 2, 0, as_back_btn
				.getWidth() / 2, as_back_btn.getHeight());
	}

	/**
	 * Layers are painted back to front in this order.
	 */
	@Override
	public void paint(Graphics g) {
		activityBg.draw(g);
		HighGraphics.drawImage(g, c_text5, 16, 12);
		boxes.draw(g, Boxes.TYPE_BOX_POP, 13, 56, 372, 359);
		// A bar 204 pixels wide at y 377: an 11-pixel left cap at x 90, a tiled middle 182 wide
		// starting at x 101, and a right cap at x 283.
		HighGraphics.drawImage(g, c_bg2, 90, 377, 1, 2, 11, 26);
		HighGraphics.drawFillImage(g, c_bg2, 90 + 11, 377, 204 - 22, 26, 13, 2, 13,
				26);
		HighGraphics.drawImage(g, c_bg2, 90 + 204 - 11, 377, 27, 2, 11, 26);
		HighGraphics.drawImage(g, c_bg3, 95, 375);
		tabChange.draw(g);
		ccListShow.draw(g);
		// The selected tab is drawn again after the list so that it sits on top, always using the
		// selected frame (source x 0).
		HighGraphics.drawImageRotate(g, btn_bg2_09, 20, tabChange.getSelectedID() * 60
				+ 60, btn_bg2_09.getWidth() / 2, btn_bg2_09.getHeight(), 0, 0,
				2);
		// The label choice repeats baseItem's rule for a selected tab.
		if (tabChange.getSelectedID() == 0) {
			tabText.drawModule(g, 20 + btn_bg2_09.getWidth() / 2 / 2,
					tabChange.getSelectedID() * 60 + 60 + btn_bg2_09.getHeight() / 2
							- 4, tabChange.getSelectedID() * 2, Graphics.HCENTER
							| Graphics.VCENTER);
		} else if (tabChange.getSelectedID() == 1) {
			HighGraphics.drawImage(g, c_text4, 20 + btn_bg2_09.getWidth() / 2 / 2,
					tabChange.getSelectedID() * 60 + 60 + btn_bg2_09.getHeight() / 2
							- 4, c_text4.getWidth() / 2, 0, c_text4.getWidth() / 2,
					c_text4.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
		} else {
			tabText.drawModule(g, 20 + btn_bg2_09.getWidth() / 2 / 2,
					tabChange.getSelectedID() * 60 + 60 + btn_bg2_09.getHeight()
							/ 2 - 4, (tabChange.getSelectedID() - 1) * 2, Graphics.HCENTER
							| Graphics.VCENTER);
		}
		cRoleEShow.draw(g);
		btnLayout.draw(g);
		menuShow.draw(g);
		// The upload overlay is drawn last so it covers everything else.
		if(SelfRoleInfoDetail.isUploading){
			uploadDraw.drawUploading(g);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// While an upload is running, drag, press and release events are all ignored.
		if(!SelfRoleInfoDetail.isUploading){
		tabChange.pointerDragged(x, y);
		menuShow.pointerDragged(x, y);
		ccListShow.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		cRoleEShow.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(!SelfRoleInfoDetail.isUploading){
		tabChange.pointerPressed(x, y);
		menuShow.pointerPressed(x, y);
		ccListShow.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		cRoleEShow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(!SelfRoleInfoDetail.isUploading){
		tabChange.pointerReleased(x, y);
		menuShow.pointerReleased(x, y);
		ccListShow.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		cRoleEShow.pointerReleased(x, y);
		}
	}

	public void reCreateEdit() {
		ccListShow.reCreateEdit();
	}

	@Override
	public void resume() {
		super.resume();
		// cRoleEShow is only null for a moment while eventCallback replaces it.
		if (cRoleEShow != null) {
			cRoleEShow.resume();
		}
		ccListShow.resume();
	}
}
