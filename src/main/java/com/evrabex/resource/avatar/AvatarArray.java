package com.evrabex.resource.avatar;

import com.evrabex.resource.download.DownloadImage;

import java.util.ArrayList;

/**
 * The roles' pictures fetched lately, by role id, so that a picture shown again is not fetched
 * again. The oldest is dropped past MAX_COUNT.
 */
public class AvatarArray {

	public static final int		MAX_COUNT	= 20;

	/** A role's picture, fetched from the server (DownloadImage) into the local store. */
	public static class AvatarBin {
		public final int			roleId;
		public final DownloadImage	di;

		public AvatarBin(int roleId, DownloadImage di) {
			this.roleId = roleId;
			this.di = di;
		}
	}

	private static AvatarArray		instance;

	private ArrayList<AvatarBin>	bins		= new ArrayList<AvatarBin>();

	public static AvatarArray getInstance() {
		if (instance == null) {
			instance = new AvatarArray();
		}
		return instance;
	}

	/** Keeps the picture (again the newest); a bin of the same role is replaced. */
	public void put(AvatarBin bin) {
		AvatarBin old = get(bin.roleId);
		if (old != null) {
			bins.remove(old);
		}
		bins.add(bin);
		if (bins.size() > MAX_COUNT) {
			bins.remove(0);
		}
	}

	/** The role's picture, null when not kept. */
	public AvatarBin get(int roleId) {
		for (AvatarBin b : bins) {
			if (b.roleId == roleId) {
				return b;
			}
		}
		return null;
	}
}
