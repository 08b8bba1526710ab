package com.evrabex.game.square.subview;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.square.GiftBag;
import com.evrabex.game.square.SquareRole;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.newhand.NewhandGuideServer;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.shop.ShopView;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.game.user.show.TopShow;
import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The city square: the buildings and the people walking about (BuildingLayer), scrolled
 * sideways by dragging, with the top bar (TopShow and the gift button) and the menu at the bottom. A tap on an open building leads to its
 * feature. While the newbie guide points somewhere, only a tap there goes through, and it ends
 * the guide's task. Back asks whether to leave the game.
 */
public class CitySquareView extends Activity implements IEventCallback {

	/** The scroll when the square was left for a popup or a feature, null before the first time. */
	private static Integer	savedMapX;

	private BuildingLayer	layer;
	private int				mapOffX;
	private int				pressX;
	private int				pressOffX;
	private boolean			pressed;
	private SquareRole		heroRole;
	private MenuShow		menuShow;
	private TopShow			topShow;
	/** The gift button (TopShow's button 0 at 688,0): two frames side by side, normal and lit. */
	private Image			giftBtn;
	private NewhandGuide	guide;
	/** The touch went to the menu, or was let through by the guide, or swallowed by it. */
	private boolean			menuTouch;
	private boolean			guidePassed;
	private boolean			guideBlocked;
	private MessageBox		exitMb;

	public void init() {
		layer = new BuildingLayer(this);
		layer.setEventCallback(this);
		// The first time the square opens at the arena and the shop.
		mapOffX = savedMapX != null ? savedMapX : 300;
		layer.setMapOffX(mapOffX);
		RoleHandler roleHandler = ConnPool.getRoleHandler();
		roleHandler.squarePeopleEnable = false;
		roleHandler.reqSquarePeople();
		GiftBag.getInstance().reqState();
		// the guide first: the top bar asks it whether it guides
		guide = GameController.getInstance().getGuide();
		guide.setEventCallback(this);
		guide.init();
		menuShow = new MenuShow(this, 0, 480);
		ConnPool.getPushToClientHandler().reqTopList();
		topShow = new TopShow(this, 0, 0);
		giftBtn = ImagesUtil.createImage(R.drawable.gift_btn);
		// the buildings opened at the hero's level flicker, and the feature's pointer shows
		GiftBag.openShow = true;
		if (SLimitLevel.getInstance().checkEqual((byte) 10)) {
			FristGuide.getInstance().show(FristGuide.STEP_DUPLICATE);
		} else if (SLimitLevel.getInstance().checkEqual((byte) 13)) {
			FristGuide.getInstance().show(FristGuide.STEP_SMITHY);
		}
	}

	public int getMapOffX() {
		return mapOffX;
	}

	public BuildingLayer getLayer() {
		return layer;
	}

	public SquareRole getHeroRole() {
		return heroRole;
	}

	/** Keeps the scroll, so that the square comes back where it was. */
	public void recordMapX() {
		savedMapX = mapOffX;
	}

	/** The hero changed equipment: his figure in the square changes too. */
	public void setEquipDataKey(byte key, String equipKey) {
		if (heroRole != null) {
			heroRole.getAnimi().requestUpdatePos(key, equipKey);
		}
	}

	private void addPeople() {
		for (SquareRole r : layer.getRoles()) {
			r.destroy();
		}
		layer.getRoles().clear();
		layer.selectRole = null;
		heroRole = null;
		for (PeopleRoleData p : ConnPool.getRoleHandler().peopleRoleList) {
			SquareRole role;
			if (p.id == HeroData.getInstance().id) {
				// the hero starts in front of the arena
				role = new SquareRole(p, 700, 335);
				heroRole = role;
			} else if (SimpleUtil.getRnd(2) == 0) {
				// somewhere on the floor (GotoCommand's rectangles 6 and 7)
				role = new SquareRole(p, SimpleUtil.getRnd(402, 803), SimpleUtil.getRnd(323, 342));
			} else {
				role = new SquareRole(p, SimpleUtil.getRnd(804, 1083), SimpleUtil.getRnd(323, 372));
			}
			layer.getRoles().add(role);
		}
	}

	public void doing() {
		RoleHandler roleHandler = ConnPool.getRoleHandler();
		if (roleHandler.squarePeopleEnable) {
			roleHandler.squarePeopleEnable = false;
			addPeople();
		}
		layer.setMapOffX(mapOffX);
		layer.doing();
		Tips.getInstance().doing();
		GiftBag.getInstance().doing();
		menuShow.doing();
		topShow.doing();
	}

	public void paint(Graphics g) {
		layer.draw(g);
		Tips.getInstance().draw(g);
		menuShow.draw(g);
		topShow.draw(g);
		drawGiftBtn(g);
		guide.draw(g);
	}

	/** Whether the point is on a button of the top bar (laid out as TopShow.init does). */
	private boolean onTopShow(int x, int y) {
		if (!guide.isGuiding() && Rectangle.isIn(x, y, 688, 0, 107, 100)) {
			return true;
		}
		int n = TopShowControl.getInstance().getCanShowList().size();
		return Rectangle.isIn(x, y, 577 - (n - 1) * 80, 11, n * 80, 80) || Rectangle.isIn(x, y, 177, 11, 77, 80);
	}

	/** Shown while the guide doesn't guide: lit when a gift can be taken, else the time left. */
	private void drawGiftBtn(Graphics g) {
		if (guide.isGuiding() || !GiftBag.getInstance().checkLevel()
				|| GiftBag.getInstance().getCurIndex() > GiftBag.getInstance().getGiftMaxCount()) {
			return;
		}
		int w = giftBtn.getWidth() / 2;
		int remain = GiftBag.getInstance().getRemainTime();
		HighGraphics.drawImage(g, giftBtn, 688, 0, remain == 0 ? w : 0, 0, w, giftBtn.getHeight());
		g.setFont(SimpleUtil.SSMALL_FONT);
		String text = remain == 0 ? Strings.getString(R.string.gift_ready)
				: String.format("%02d:%02d", remain / 60, remain % 60);
		UIUtil.drawTraceString(g, text, 0, 688 + w / 2, 78, 0xffffff, 0x000000, Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void destroy() {
		super.destroy();
		recordMapX();
		layer.destroy();
		menuShow.destroy();
		topShow.destroy();
		giftBtn.recycle();
	}

	public void resume() {
		layer.resume();
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == layer && result.event == 0) {
			openBuilding(result.value);
		} else if (source == guide) {
			guidePassed = true;
		} else if (source == exitMb) {
			exitMb.destroy();
			exitMb = null;
			if (result.event == 0) {
				GameController.getInstance().returnLoginView();
			}
		}
	}

	public void back() {
		exitMb = new MessageBox(this);
		exitMb.initQuery(Strings.getString(R.string.window_exit));
		show(new TipActivity(exitMb, this));
	}

	/** Leads to the feature of the building. */
	private void openBuilding(int id) {
		recordMapX();
		switch (id) {
		case 1:
			show(new ShopView());
			break;
		case 13:
			show(new Smithy());
			break;
		case 17:
			show(new AuctionView());
			break;
		case 8:
			// 斗剑: the arena room
			leaveTo(GameController.FLAG_ROOM);
			break;
		case 10:
			// 黑庙: the duplicates
			leaveTo(GameController.FLAG_DUPLICATE);
			break;
		case 5:
			// 大使: a tip
			Tips.getInstance().showTip(nextTip());
			break;
		default:
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_coming)));
			break;
		}
	}

	private int tipIndex;

	private String nextTip() {
		String[] tips = ConnPool.getLoginHandler().tips;
		if (tips == null || tips.length == 0) {
			return Strings.getString(R.string.square_ambassador);
		}
		return tips[tipIndex++ % tips.length];
	}

	/** The square is left for another scene. */
	private void leaveTo(byte flag) {
		GameController.getInstance().getCurrentController().destroy();
		GameController.getInstance().initFlag(flag);
	}

	public void pointerPressed(int x, int y) {
		// the guide lets through only a tap on what it points at
		guideBlocked = false;
		if (guide.monopolizePressed()) {
			guidePassed = false;
			guide.pointerPressed(x, y);
			if (!guidePassed) {
				guideBlocked = true;
				return;
			}
		}
		topShow.pointerPressed(x, y);
		menuTouch = menuShow.pointerPressed(x, y) || onTopShow(x, y);
		if (menuTouch) {
			return;
		}
		pressX = x;
		pressOffX = mapOffX;
		pressed = true;
		layer.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (guideBlocked) {
			return;
		}
		if (menuTouch) {
			menuShow.pointerDragged(x, y);
			topShow.pointerDragged(x, y);
			return;
		}
		if (pressed && Math.abs(x - pressX) >= 20) {
			mapOffX = Math.max(0, Math.min(FrontLayer.MAP_WIDTH - 800, pressOffX - (x - pressX)));
			layer.setMapOffX(mapOffX);
		}
		layer.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (guideBlocked) {
			guideBlocked = false;
			return;
		}
		if (guidePassed) {
			// the pointed task is done: the server gives the next one
			guidePassed = false;
			guide.hideGuide();
			NewhandGuideServer.taskDone(guide.getCurGuideTaskIndex());
		}
		if (menuTouch) {
			menuTouch = false;
			menuShow.pointerReleased(x, y);
			topShow.pointerReleased(x, y);
			return;
		}
		pressed = false;
		layer.pointerReleased(x, y);
	}
}
