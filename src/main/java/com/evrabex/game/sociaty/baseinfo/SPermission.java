package com.evrabex.game.sociaty.baseinfo;

import com.facebook.android.R;
import com.evrabex.resource.Strings;

/**
 * The names of the guild ranks.
 */
public class SPermission {

	/** Rank 1 leader to 4 member; anything else has no name. */
	public static String getPermissionName(int permission) {
		String[] names = Strings.getStringArray(R.array.sociaty_permission);
		return permission >= 1 && permission <= names.length ? names[permission - 1] : "";
	}
}
