package com.evrabex.game.user;

import android.telephony.SmsManager;

import com.facebook.android.R;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/**
 * Sends the game's SMS to the service number: the new password of a reset goes as the text
 * "RESET password"; the player is then told with the given message.
 */
public class SendSms {

	private static SendSms instance;

	public static SendSms getInstance() {
		if (instance == null) {
			instance = new SendSms();
		}
		return instance;
	}

	public void sendResetPassMsg(String pass, String tip) {
		SmsManager.getDefault().sendTextMessage(Strings.getString(R.string.sms_number), null,
				"RESET " + pass, null, null);
		MessageManager.getInstance().addMessageItem(new MessageItem(tip));
	}
}
