package com.evrabex.game.battle.skill;

import com.evrabex.resource.animi.BaseAnimiInfo;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Image;

/**
 * The skill effects of a battle (their animations and pictures, store 8), fetched while it loads;
 * the last pair is the hit effect.
 */
public class SkillRes {

	private static SkillRes instance;

	private DownloadAnimi[] animis = new DownloadAnimi[0];
	private DownloadImage[] images = new DownloadImage[0];

	private SkillRes() {
	}

	public static SkillRes getInstance() {
		if (instance == null) {
			instance = new SkillRes();
		}
		return instance;
	}

	public void setDownload(DownloadAnimi[] animis, DownloadImage[] images) {
		this.animis = animis;
		this.images = images;
	}

	/** One step of every download not done yet. */
	public void download() {
		for (DownloadAnimi a : animis) {
			a.download();
		}
		for (DownloadImage i : images) {
			i.download();
		}
	}

	/** 0..scale as the pairs arrive; scale exactly when all have. */
	public int getDownloadLength(int scale) {
		if (animis.length == 0) {
			return scale;
		}
		int n = 0;
		for (int i = 0; i < animis.length; i++) {
			if (animis[i].isDownloaded() && images[i].isDownloaded()) {
				n++;
			}
		}
		return n * scale / animis.length;
	}

	public int size() {
		return animis.length;
	}

	public BaseAnimiInfo getAnimi(int i) {
		return animis[i].getAnimi();
	}

	public Image getImage(int i) {
		return images[i].getImg();
	}

	/** The hit effect's pair (the last one). */
	public int getHitIndex() {
		return animis.length - 1;
	}

	public void destroy() {
		for (DownloadImage i : images) {
			i.destroy();
		}
		animis = new DownloadAnimi[0];
		images = new DownloadImage[0];
		instance = null;
	}
}
