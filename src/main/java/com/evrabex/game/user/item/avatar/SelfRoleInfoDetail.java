package com.evrabex.game.user.item.avatar;

/**
 * The hero's own picture. While it uploads (isUploading) the community screens take no touches
 * and show the upload sign.
 */
public class SelfRoleInfoDetail {

	public static boolean isUploading;
}
