package com.evrabex.game.battle.element;

import com.evrabex.data.room.ElementVo;
import com.evrabex.game.battle.map.MapDesc;

/**
 * The eclipse: while it is on the map no skill can be used (MapDesc.isEclipse()). Its centre is
 * where the camera goes when the server takes it away (ElementTask).
 */
public class EclipseElementRole extends ElementRole {

	public EclipseElementRole(ElementVo vo) {
		super(vo);
		MapDesc.setEclipse(true, vo.x + vo.w / 2, vo.y + vo.h / 2);
	}

	@Override
	public void destroy() {
		super.destroy();
		MapDesc.setEclipse(false, MapDesc.eclipseX, MapDesc.eclipseY);
	}
}
