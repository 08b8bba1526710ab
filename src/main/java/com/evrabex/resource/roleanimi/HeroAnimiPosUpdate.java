package com.evrabex.resource.roleanimi;

import com.evrabex.common.IDoing;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**
 * One equipment layer of a hero: downloads the key's animation and picture (store 14,
 * key.ani and key.png), then hands them to HeroAnimi.updatePos once. An empty key or download
 * false hands nothing but still marks the slot done.
 */
public class HeroAnimiPosUpdate implements IDoing {

	/** The store of the equipment layers. */
	public static final byte RMS_EQUIP = 14;

	private HeroAnimi hero;
	private byte equipType;
	private String key;
	private byte weaponFront;
	private boolean download;
	private DownloadAnimi da;
	private DownloadImage di;
	private boolean over;

	/** Puts on the key's layer in the slot, keeping the hero's weaponFront (the newbie guide). */
	public HeroAnimiPosUpdate(HeroAnimi hero, byte equipType, String key) {
		this(hero, equipType, key, hero.getEquip().weaponFront, true);
	}

	public HeroAnimiPosUpdate(HeroAnimi hero, byte equipType, String key, byte weaponFront, boolean download) {
		this.hero = hero;
		this.equipType = equipType;
		this.key = key;
		this.weaponFront = weaponFront;
		this.download = download;
		if (download && key != null && key.length() > 0) {
			da = new DownloadAnimi(RMS_EQUIP, key + ".ani");
			di = new DownloadImage(true, RMS_EQUIP, key + DownloadImage.EXTENSION_NAME);
		}
	}

	@Override
	public void doing() {
		if (over) {
			return;
		}
		if (da != null) {
			da.doing();
			di.doing();
			if (!da.isDownloaded() || !di.isDownloaded()) {
				return;
			}
			hero.updatePos(equipType, key, da.getAnimi(), di.getImg(), weaponFront, download);
		} else {
			hero.updatePos(equipType, key, null, null, weaponFront, download);
		}
		over = true;
	}

	@Override
	public boolean isDoingOver() {
		return over;
	}
}
