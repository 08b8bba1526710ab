/*
 * Checks one-shot flags on ConnPool's room and sociaty handlers and turns each raised flag into UI
 * work: it queues an incoming room invite, switches to the room or duplicate screen after an
 * invite answer, posts result messages and shows the invite button. Each flag is cleared before
 * its data is used, so one raising is acted on once. clean stops and unloads the town sound and
 * destroys the current controller, and the code always calls it just before
 * GameController.initFlag switches screens. Between the two handler groups it also lets
 * InvitePeopleList advance.
 */
package com.evrabex.window.control.invite;

import com.facebook.android.R;
import com.evrabex.MainCanvas;
import com.evrabex.adapter.Debug;
import com.evrabex.data.invite.InvitePeopleList;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

public class InviteDoing {
	private static void clean() {
		SoundManager.getInstance().stopSound(R.raw.town);
		SoundManager.getInstance().unloadSound(R.raw.town);
		GameController.getInstance().getCurrentController().destroy();
	}

	public static void doing() {
		if (ConnPool.getRoomHandler().senderHandlerEnable) {
			ConnPool.getRoomHandler().senderHandlerEnable = false;
			// addBox returns false when the manager is not accepting invites, and in that case it
			// has already refused this one; the button and tips change only for a queued invite.
			if (InviteMsgManager.getInstance().addBox(new InviteMessage(ConnPool.getRoomHandler().inviteMV))) {
				// 如果是可用状态
				InviteBtn.getInstance().setCurrType(InviteBtn.TYPE_ROOM);
				InviteBtn.getInstance().play();
				Tips.getInstance().closeTips();
			}
		}
		if (ConnPool.getRoomHandler().resInvitedEnable) {
			ConnPool.getRoomHandler().resInvitedEnable = false;
			Debug.i("InviteDoing" + "  resInvitedModel=" + ConnPool.getRoomHandler().resInvitedModel + " resInvitedModel" + ConnPool.getRoomHandler().resInvitedModel);
			// resSenderOption 0 means go to the invited room and 1 means show resMessage; any
			// other value only clears the flag.
			if (ConnPool.getRoomHandler().resSenderOption == 0) {
				MainCanvas.getInstance().cleanInputAndEdit();
				// 【邀请确定】 进入未在游戏中.
				if (RoomInfo.isRoomInArena(ConnPool.getRoomHandler().resInvitedModel)) {
					// If a RoomController is already current, nothing is torn down or rebuilt.
					if (!(GameController.getInstance().getCurrentController() instanceof RoomController)) {
						clean();
						GameController.getInstance().initFlag(GameController.FLAG_ROOM);
					}
				} else if (ConnPool.getRoomHandler().resInvitedModel == RoomInfo.MODE_DUPLICATE) {
					// Same guard for the duplicate mode: the screen switches only when a
					// DuplicateController is not already current.
					if (!(GameController.getInstance().getCurrentController() instanceof DuplicateController)) {
						clean();
						GameController.getInstance().initFlag(GameController.FLAG_DUPLICATE);
					}
				}
			} else if (ConnPool.getRoomHandler().resSenderOption == 1) {
				// 【邀请失败】
				MessageManager.getInstance().addMessageItem(new MessageItem(ConnPool.getRoomHandler().resMessage));
			}
		}

		// the answers to the hero's own invitations, which wait their time in InvitePeopleList
		InvitePeopleList.getInstace().doing();
		if (ConnPool.getRoomHandler().inviteFriendEnable) {
			ConnPool.getRoomHandler().inviteFriendEnable = false;
			// Option 0 shows the localized sent text; any other option shows the error string the
			// handler supplied.
			MessageManager.getInstance().addMessageItem(new MessageItem(ConnPool.getRoomHandler().inviteFriendOption == 0
					? Strings.getString(R.string.invite_friend_sent) : ConnPool.getRoomHandler().inviteFriendError));
		}
		if (ConnPool.getSociatyHandler().receiveJoinSociatyEnable) {
			ConnPool.getSociatyHandler().receiveJoinSociatyEnable = false;
			Debug.w("准备创建公会相关邀请按钮");
			// A sociaty join request reuses the same invite button with the sociaty type, closing
			// tips just as the room invite path does.
			InviteBtn.getInstance().setCurrType(InviteBtn.TYPE_SOCIATY);
			InviteBtn.getInstance().play();
			Tips.getInstance().closeTips();
		}
	}
}
