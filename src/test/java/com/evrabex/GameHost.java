package com.evrabex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrabex.common.Consts;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Controller;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.server.GameServer;

/**
 * The host's side of a run: the stand-in server in this process, the game's activity under
 * Robolectric, and a player's input. A frame is one step of the main looper's clock plus a few
 * real milliseconds, so that the server's replies come in.
 */
public class GameHost {

	public GameServer server;
	public ActivityController<J2ABMIDletActivity> activity;

	/** The game's singletons, whose state a new process would not have. */
	private static final Class<?>[] SINGLETONS = { com.evrabex.net.ConnPool.class,
			com.evrabex.net.socket.WriteThread.class, com.evrabex.window.MessageManager.class,
			com.evrabex.window.WaitingShow.class, com.evrabex.common.DoingManager.class,
			MainController.class, com.evrabex.welcome.WelcomeController.class,
			com.evrabex.tool.EditTextChangeCheck.class, com.evrabex.resource.download.DownloadBins.class,
			com.evrabex.resource.ImagesUtil.class, com.evrabex.resource.TopMessage.class,
			com.evrabex.resource.BattleWaitAnim.class, com.evrabex.resource.ThunderRes.class,
			com.evrabex.resource.roleanimi.HeroAnimi.class, com.evrabex.resource.roleanimi.AssistantAnimi.class,
			com.evrabex.data.role.HeroData.class, com.evrabex.data.role.VipData.class,
			com.evrabex.data.item.BagItems.class, com.evrabex.data.skill.SkillArray.class,
			com.evrabex.data.invite.InvitePeopleList.class, com.evrabex.data.newhand.FristGuide.class,
			com.evrabex.game.GameController.class, com.evrabex.game.square.CitySquare.class,
			com.evrabex.game.square.subview.CitySquareView.class, com.evrabex.game.square.GiftBag.class,
			com.evrabex.game.square.gametips.Tips.class, com.evrabex.game.square.community.CRelation.class,
			com.evrabex.game.square.marry.MarrayMsgReceiveController.class,
			com.evrabex.game.user.ChatListStore.class, com.evrabex.game.user.chat.RecRoleLists.class,
			com.evrabex.game.user.chat.allbugle.BugleTips.class, com.evrabex.game.user.show.TopShowControl.class,
			com.evrabex.game.user.invite.InviteBtn.class, com.evrabex.window.control.invite.InviteMsgManager.class,
			com.evrabex.game.newhand.NewhandGuide.class, com.evrabex.game.newhand.NewhandGuideServer.class,
			com.evrabex.game.firsttimelogin.SceneSelection.class, com.evrabex.resource.avatar.AvatarArray.class,
			com.evrabex.game.user.item.avatar.SelfRoleInfoDetail.class,
			com.evrabex.tool.ResSetting.class,
			com.evrabex.game.battle.BattleController.class, com.evrabex.game.battle.BattleMessage.class,
			com.evrabex.game.battle.BattleTip.class, com.evrabex.game.battle.BottomMessage.class,
			com.evrabex.game.battle.role.BattleRoles.class, com.evrabex.game.battle.role.BattleRole.class,
			com.evrabex.game.battle.role.HeroRole.class, com.evrabex.game.battle.role.AngerEffect.class,
			com.evrabex.game.battle.element.Elements.class, com.evrabex.game.battle.effect.Effects.class,
			com.evrabex.game.battle.map.MapDesc.class, com.evrabex.game.battle.skill.SkillRes.class,
			com.evrabex.game.battle.task.Tasks.class, com.evrabex.game.battle.guide.Guide.class,
			com.evrabex.game.sociaty.baseinfo.SelfPermission.class, com.evrabex.game.duplicate.DuplicateController.class,
			com.evrabex.game.user.popbox.PayBox.class, com.evrabex.game.user.smithy.euqip.EquipList.class,
			com.evrabex.game.user.smithy.fuction.SmithyFunction.class, com.evrabex.game.sociaty.mainview.SCloud.class,
			com.evrabex.game.battle.skill.BattleSkills.class, com.evrabex.game.battle.skill.EquipedSkills.class,
			com.evrabex.game.battle.skill.BombSkill.class, com.evrabex.game.battle.skill.bomb.ParaSkill.class,
			com.evrabex.game.battle.skill.player.GuideSkill.class, com.evrabex.game.battle.skill.Skill.class };

	/**
	 * Gives the game's singletons the static state of a new process: every static field is
	 * cleared, then the class's static initializer runs again (GameTestRunner instruments the
	 * game's classes, so Robolectric keeps it as __staticInitializer__).
	 */
	private static void freshProcess() {
		for (Class<?> c : SINGLETONS) {
			try {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						f.set(null, zero(f.getType()));
					}
				}
				java.lang.reflect.Method init = c.getDeclaredMethod("__staticInitializer__");
				init.setAccessible(true);
				init.invoke(null);
			} catch (NoSuchMethodException e) {
				// no static initializer: the cleared fields are its state
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(c.getName(), e);
			}
		}
	}

	private static Object zero(Class<?> t) {
		if (!t.isPrimitive()) {
			return null;
		} else if (t == boolean.class) {
			return false;
		} else if (t == char.class) {
			return (char) 0;
		}
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0);
	}

	public GameHost start() throws IOException {
		freshProcess();
		String shared = System.getProperty("evrabex.server");
		if (shared != null) {
			// a running server that other starts share
			Consts.DEFAULT_IP = shared;
		} else {
			server = GameServer.start(0);
			Consts.DEFAULT_IP = "127.0.0.1:" + server.getPort();
			if (server.getMolPage() != null) {
				com.dorvafen.channelutil.mol.ChannelMOL.PAY_URL = server.getMolPage().getUrl();
			}
		}
		String at = System.getProperty("evrabex.location");
		if (at != null) {
			String[] latLon = at.split(",");
			locate(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
		}
		activity = Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
		return this;
	}

	/** The device's last known position in Android's location service (the network's), before the start. */
	public static void locate(double latitude, double longitude) {
		android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location l = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, l);
	}

	public void stop() {
		activity.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainCanvas.FRAME_TIME));
		}
	}

	/** Runs frames until the top screen is of the class, at most max frames; false if never. */
	public boolean waitFor(Class<?> screen, int max) {
		for (int i = 0; i < max; i++) {
			if (screen.isInstance(top())) {
				return true;
			}
			frames(1);
		}
		return screen.isInstance(top());
	}

	private void touch(int action, int x, int y) {
		View root = activity.get().getWindow().getDecorView();
		float sx = (float) MainCanvas.getInstance().getWidth() / HighGraphics.SCREEN_WIDTH;
		float sy = (float) MainCanvas.getInstance().getHeight() / HighGraphics.SCREEN_HEIGHT;
		int[] at = new int[2];
		MainCanvas.getInstance().getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x * sx, at[1] + y * sy, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap on an input field focuses it, as the device does. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		EditText edit = editAt(x, y);
		if (edit != null) {
			edit.requestFocus();
		}
		frames(2);
	}

	private EditText editAt(int x, int y) {
		float sx = (float) MainCanvas.getInstance().getWidth() / HighGraphics.SCREEN_WIDTH;
		float sy = (float) MainCanvas.getInstance().getHeight() / HighGraphics.SCREEN_HEIGHT;
		return editAt(MainCanvas.getInstance().getFrameLayout(), x * sx, y * sy);
	}

	/** The field at (x, y) of the group, in the group itself or in a layout within it. */
	private static EditText editAt(ViewGroup group, float x, float y) {
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View v = group.getChildAt(i);
			if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || x >= v.getRight() || y < v.getTop()
					|| y >= v.getBottom()) {
				continue;
			}
			if (v instanceof EditText) {
				return (EditText) v;
			} else if (v instanceof ViewGroup) {
				EditText edit = editAt((ViewGroup) v, x - v.getLeft(), y - v.getTop());
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** A finger put down at (x, y); release lifts it, frames later. */
	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
	}

	public void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** The SMS gateway: the message that the game sent last goes on to the server. */
	public void deliverSms() throws IOException {
		org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		if (sms.getLastSentTextMessageParams() != null) {
			GameServer.deliverSms(Consts.DEFAULT_IP, sms.getLastSentTextMessageParams().getText());
			sms.clearLastSentTextMessageParams();
		}
	}

	public void back() {
		activity.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** Types the text into the focused input field, wherever it sits. */
	public void type(String text) {
		View focused = MainCanvas.getInstance().getFrameLayout().findFocus();
		if (focused instanceof EditText) {
			((EditText) focused).setText(text);
		}
		frames(2);
	}

	/** The screen on top: the top activity of the shown controller, or the controller. */
	public Object top() {
		Controller c = MainController.getInstance().getController();
		if (c == null || c.getActivity() == null) {
			return c;
		}
		return c.getActivity().getTop();
	}

	/** What the player sees: the game's frame with the input fields over it. */
	public Bitmap screen() {
		View root = activity.get().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The text of the message on screen, null when none. */
	public String message() {
		try {
			java.lang.reflect.Field f = com.evrabex.window.MessageManager.class.getDeclaredField("current");
			f.setAccessible(true);
			Object item = f.get(com.evrabex.window.MessageManager.getInstance());
			if (item == null) {
				return null;
			}
			java.lang.reflect.Field t = com.evrabex.window.control.MessageItem.class.getDeclaredField("text");
			t.setAccessible(true);
			return (String) t.get(item);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs frames until a message shows, at most max frames. */
	public String waitMessage(int max) {
		for (int i = 0; i < max && message() == null; i++) {
			frames(1);
		}
		return message();
	}

	/** Logs in from the login menu. */
	public void login(String account, String password) {
		tap(440, 188);
		type(account);
		tap(440, 244);
		type(password);
		tap(400, 323);
	}

	/** The input fields on the screen. */
	public int editCount() {
		ViewGroup layout = MainCanvas.getInstance().getFrameLayout();
		int n = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof EditText) {
				n++;
			}
		}
		return n;
	}
}
