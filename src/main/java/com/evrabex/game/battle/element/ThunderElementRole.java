package com.evrabex.game.battle.element;

import com.evrabex.data.room.ElementVo;
import com.evrabex.resource.ThunderRes;

/**
 * The thunder cloud: a bomb that flies through it calls down lightning where it lands, so the
 * strike's files are fetched with the cloud.
 */
public class ThunderElementRole extends ElementRole {

	public ThunderElementRole(ElementVo vo) {
		super(vo);
		ThunderRes.load();
	}

	@Override
	public boolean isDownloaded() {
		return super.isDownloaded() && ThunderRes.isDownloaded();
	}
}
