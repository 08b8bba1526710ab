package com.evrabex.game;

import com.facebook.android.R;
import com.evrabex.MainController;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.firsttimelogin.FirstTimeView;
import com.evrabex.game.firsttimelogin.SceneSelection;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.newhand.NewhandGuideServer;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.marry.MarrayMsgReceiveController;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.invite.InviteDoing;
import com.evrabex.window.control.invite.InviteMsgManager;
import com.evrabex.window.control.popbox.MessageBox;
import com.mf.lbs.MFLocation;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;

/**
 * The game after a role has logged in. Mode 0 enters the game as usual, mode 1 is a role's first
 * login, which starts with the tutorial. It shows one scene at a time, a controller of its own:
 * initFlag switches it (0 square, 1 battle, 2 room, 3 duplicate); whoever switches destroys the
 * scene left first. Each frame it also polls what can come in any scene (invites, marriage
 * invites, the bugle line).
 */
public class GameController extends Controller implements IEventCallback {

	public static final byte FLAG_SQUARE = 0;
	public static final byte FLAG_BATTLE = 1;
	public static final byte FLAG_ROOM = 2;
	public static final byte FLAG_DUPLICATE = 3;

	private static GameController instance;

	private byte mode;
	private byte flag = -1;
	private Controller currentController;
	/** The guide-over box may show (not during a battle). */
	private boolean canShowGuideOver = true;
	private boolean guideOverWaiting;
	private MessageBox guideOverMb;
	private NewhandGuide guide;
	/** The touch began on the invite button. */
	private boolean inviteTouch;
	/** The device's position last sent to the server. */
	private MFLocation sentLocation;

	public GameController(byte mode) {
		this.mode = mode;
		instance = this;
	}

	public static GameController getInstance() {
		return instance;
	}

	public byte getMode() {
		return mode;
	}

	public byte getFlag() {
		return flag;
	}

	/**
	 * The newbie guide, made the first time with where the role's guide stands (the task index
	 * that the login sent: 7 the end was reached, 8 it is over).
	 */
	public NewhandGuide getGuide() {
		if (guide == null) {
			int index = HeroData.getInstance().guideTaskIndex;
			NewhandGuide.guideOverStep = index >= 8 ? NewhandGuide.GUIDE_OVER_STEP_END
					: index == NewhandGuide.GUIDE_OVER_INDEX ? NewhandGuide.GUIDE_OVER_STEP_2 : 0;
			guide = NewhandGuide.getInstance();
		}
		return guide;
	}

	public Controller getCurrentController() {
		return currentController;
	}

	public void init() {
		if (EquipedItems.getInstance() == null) {
			EquipedItems.init(EquipedItems.EQUIP_COUNT);
		}
		// the role's skills, asked once in the game (whether one can be studied shows on the menu)
		if (!SkillArray.isReq) {
			ConnPool.getSkillHandler().reqSkillList();
		}
		if (mode == 1 && SceneSelection.getInstance().getCurrentScene() <= SceneSelection.getInstance().getMaxScene()) {
			// a first login waits for the tutorial battle's match
			currentController = new Controller() {
			};
			currentController.show(new FirstTimeView());
		} else {
			initFlag(FLAG_SQUARE);
		}
	}

	/** Shows the scene; the one before must have been destroyed by the caller. */
	public void initFlag(byte flag) {
		this.flag = flag;
		if (flag == FLAG_BATTLE && mode == 1) {
			// the tutorial battle is the first login's scene
			SceneSelection.getInstance().next();
		}
		switch (flag) {
		case FLAG_SQUARE:
			currentController = new CitySquare();
			break;
		case FLAG_ROOM:
			currentController = new RoomController();
			break;
		case FLAG_DUPLICATE:
			currentController = new DuplicateController();
			break;
		case FLAG_BATTLE:
			// the battle that WaitBattleView built and loaded
			currentController = BattleController.getInstance();
			break;
		}
		canShowGuideOver = flag != FLAG_BATTLE;
		// invitations are not taken during a battle: those waiting are refused
		if (flag == FLAG_BATTLE) {
			InviteMsgManager.getInstance().cleanAll();
		}
		InviteMsgManager.getInstance().setCanAdd(flag != FLAG_BATTLE);
		MarrayMsgReceiveController.getInstance().setOrderShow(flag != FLAG_BATTLE);
		BugleTips.getInstance().setView(flag != FLAG_BATTLE);
		currentController.init();
		MainController.getInstance().restoreTimeVal();
	}

	/** Leaves the game for the login menu (quitting from the newbie guide). */
	public void returnLoginView() {
		if (currentController != null) {
			currentController.destroy();
			currentController = null;
		}
		destroy();
		// a hero data push read in the game is no answer to the next login
		ConnPool.getRoleHandler().roleLoginEnable = false;
		WelcomeController.getInstance().show(new MainMenu());
		MainController.getInstance().show(WelcomeController.getInstance());
	}

	/** The newbie guide is over: the box that says so shows once no battle is on. */
	public void showGuideOverMb() {
		guideOverWaiting = true;
	}

	public void setCanShowGuideOver(boolean canShowGuideOver) {
		this.canShowGuideOver = canShowGuideOver;
	}

	/** The screen on top of the current scene, null when it has none. */
	public Activity getTopActivity() {
		if (currentController == null || currentController.getActivity() == null) {
			return null;
		}
		return currentController.getActivity().getTop();
	}

	public void doing() {
		if (currentController != null) {
			currentController.doing();
		}
		Activity top = getTopActivity();
		MarrayMsgReceiveController.getInstance().doing(top);
		if (flag != FLAG_BATTLE) {
			InviteDoing.doing();
		}
		InviteMsgManager.getInstance().doing();
		InviteBtn.getInstance().doing();
		NewhandGuideServer.doing();
		BugleTips.getInstance().doing();
		// a position found goes to the server, which then lists the role to others nearby
		MFLocation location = J2ABMIDletActivity.DEFAULT_ACTIVITY.getLocationClient().getLocation();
		if (location != null && location != sentLocation && location.error == 0) {
			sentLocation = location;
			ConnPool.getRoleHandler().reqLocation(location.x, location.y);
		}
		if (guideOverWaiting && canShowGuideOver && flag == FLAG_SQUARE && top != null) {
			guideOverWaiting = false;
			guideOverMb = new MessageBox(this);
			guideOverMb.init(Strings.getString(R.string.guide_over), MessageBox.TYPE_TIP, 0xffffff);
			top.show(new TipActivity(guideOverMb, this));
		}
	}

	public void paint(Graphics g) {
		if (currentController != null) {
			currentController.paint(g);
		}
		BugleTips.getInstance().draw(g);
		if (flag != FLAG_BATTLE) {
			InviteBtn.getInstance().draw(g);
		}
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == guideOverMb) {
			guideOverMb.destroy();
			guideOverMb = null;
			NewhandGuide.getInstance().finishGuideOverMessageTip();
		}
	}

	/** The game is left: what belongs to the role's game goes with it. */
	public void destroy() {
		InviteMsgManager.getInstance().destroy();
		InviteBtn.getInstance().destroy();
		// the top bar's buttons are the role's: the next game asks for its own
		TopShowControl.getInstance().destroy();
		ConnPool.getPushToClientHandler().topListAsked = false;
		NewhandGuideServer.clean();
		SceneSelection.clean();
		SkillArray.getInstance().clean();
		if (guide != null) {
			guide.destroy();
			guide = null;
		}
		if (instance == this) {
			instance = null;
		}
	}

	public void resume() {
		if (currentController != null) {
			currentController.resume();
		}
	}

	public void keyPressed(int keyCode) {
		if (currentController != null) {
			currentController.keyPressed(keyCode);
		}
	}

	public void keyReleased(int keyCode) {
		if (currentController != null) {
			currentController.keyReleased(keyCode);
		}
	}

	public void pointerPressed(int x, int y) {
		inviteTouch = flag != FLAG_BATTLE && InviteBtn.getInstance().pointerPressed(x, y);
		if (inviteTouch) {
			return;
		}
		if (currentController != null) {
			currentController.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (inviteTouch) {
			return;
		}
		if (currentController != null) {
			currentController.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (inviteTouch) {
			inviteTouch = false;
			InviteBtn.getInstance().pointerReleased(x, y, getTopActivity());
			return;
		}
		if (currentController != null) {
			currentController.pointerReleased(x, y);
		}
	}
}
