package com.evrabex.resource;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**
 * The files of a thunder strike (ThunderSkill), shared by every strike: the crater's hole and vein
 * pictures (store 15, as a meteorite's), the lightning and its blast (store 8, skill effects).
 * load() before a strike can happen, e.g. with the map's thunder element; a strike takes them as
 * they are, so they must have arrived (isDownloaded()).
 */
public class ThunderRes {

	public static DownloadImage diBombHole;
	public static DownloadImage diBombVein;
	public static DownloadImage diLightEffect;
	public static DownloadImage diLightBombEffect;
	public static DownloadAnimi daLightEffect;
	public static DownloadAnimi daLightBombEffect;

	/** Queues the downloads once; again after clean(). */
	public static void load() {
		if (diBombHole != null) {
			return;
		}
		diBombHole = new DownloadImage((byte) 15, "2_hole.png");
		diBombVein = new DownloadImage((byte) 15, "2_vein.png");
		diLightEffect = new DownloadImage((byte) 8, "thunder_light.png");
		diLightBombEffect = new DownloadImage((byte) 8, "thunder_bomb.png");
		daLightEffect = new DownloadAnimi((byte) 8, "thunder_light.ani");
		daLightBombEffect = new DownloadAnimi((byte) 8, "thunder_bomb.ani");
		DoingManager.getInstance().put(diBombHole);
		DoingManager.getInstance().put(diBombVein);
		DoingManager.getInstance().put(diLightEffect);
		DoingManager.getInstance().put(diLightBombEffect);
		DoingManager.getInstance().put(daLightEffect);
		DoingManager.getInstance().put(daLightBombEffect);
	}

	public static boolean isDownloaded() {
		return diBombHole != null && diBombHole.isDownloaded() && diBombVein.isDownloaded()
				&& diLightEffect.isDownloaded() && diLightBombEffect.isDownloaded()
				&& daLightEffect.isDownloaded() && daLightBombEffect.isDownloaded();
	}

	public static void clean() {
		if (diBombHole != null) {
			diBombHole.destroy();
			diBombVein.destroy();
			diLightEffect.destroy();
			diLightBombEffect.destroy();
		}
		diBombHole = diBombVein = diLightEffect = diLightBombEffect = null;
		daLightEffect = daLightBombEffect = null;
	}
}
