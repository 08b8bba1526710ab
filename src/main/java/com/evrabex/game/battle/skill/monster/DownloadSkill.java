/*
 * Base for skills that wait on up to two animation and image downloads. isDownloaded ignores any
 * null slot and is true only when every set slot is ready. destroy releases the images and clears
 * their fields, so a repeated destroy skips them.
 */
package com.evrabex.game.battle.skill.monster;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.resource.download.DownloadBaseAnimi;
import com.evrabex.resource.download.DownloadImage;

public abstract class DownloadSkill extends Skill {
	
	protected DownloadBaseAnimi da;
	protected DownloadImage di;
	
	protected DownloadBaseAnimi da2;
	protected DownloadImage di2;
	
	public DownloadSkill(BattleRole role, byte skillType, byte attackType) {
		super(role, skillType,attackType);
	}

	@Override
	public void destroy() {
		super.destroy();
		if(di != null){
			di.destroy();
			di = null;
		}
		if(di2 != null){
			di2.destroy();
			di2 = null;
		}
	}
	
	public boolean isDownloaded(){
		if(da != null){
			if(!da.isDownloaded()) return false;
		}
		if(da2 != null){
			if(!da2.isDownloaded()) return false;
		}
		if(di != null){
			if(!di.isDownloaded()) return false;
		}
		if(di2 != null){
			if(!di2.isDownloaded()) return false;
		}
		return true;
	}
}
