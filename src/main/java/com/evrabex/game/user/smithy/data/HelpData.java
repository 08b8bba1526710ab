/*
 * Holds the smithy's help titles and texts as static strings, a title and a content for each help,
 * each read from the string resources once, when the class is first initialized.
 */
package com.evrabex.game.user.smithy.data;

import com.facebook.android.R;
import com.evrabex.resource.Strings;

/**
 * The smithy's help texts, a title and a content for each function.
 */
public class HelpData {

	/**
	 * Each pair below reads a title resource and its matching content resource; a text changed
	 * later needs the field reassigned.
	 */
	public static String	strengthHelpTitle	= Strings.getString(R.string.user_help_strength_title);
	public static String	strengthHelpContent	= Strings.getString(R.string.user_help_strength);
	public static String	inlayHelpTitle		= Strings.getString(R.string.user_help_inlay_title);
	public static String	inlayHelpContent	= Strings.getString(R.string.user_help_inlay);
	public static String	changeHelpTitle		= Strings.getString(R.string.user_help_change_title);
	public static String	changeHelpContent	= Strings.getString(R.string.user_help_change);
	/**
	 * The mel and app pairs keep their short names as they stand.
	 */
	public static String	melHelpTitle		= Strings.getString(R.string.user_help_mel_title);
	public static String	melHelpContent		= Strings.getString(R.string.user_help_mel);
	public static String	appHelpTitle		= Strings.getString(R.string.user_help_app_title);
	public static String	appHelpContent		= Strings.getString(R.string.user_help_app);
	public static String	shieldHelpTitle		= Strings.getString(R.string.user_help_shield_title);
	public static String	shieldHelpContent	= Strings.getString(R.string.user_help_shield);
	/**
	 * The login pair shares this holder with the smithy functions' pairs.
	 */
	public static String	loginHelpTitle		= Strings.getString(R.string.user_help_login_title);
	public static String	loginHelpContent	= Strings.getString(R.string.user_help_login);
}
