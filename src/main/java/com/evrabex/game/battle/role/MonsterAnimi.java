package com.evrabex.game.battle.role;

import com.evrabex.common.DoingManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.roleanimi.RoleAnimi;

/**
 * A monster's look: one animation downloaded from store 16 (<key>.ani and <key>.png), whose
 * actions are the role's flags (0 stand, 1 hurt, 2 walk, 3 fall, 4 dead, 5 win, 7 attack); a flag
 * it has no action for shows action 0.
 */
public class MonsterAnimi extends RoleAnimi {

	private DownloadAnimi da;
	private DownloadImage di;
	private int actionCount;

	public MonsterAnimi(String key) {
		da = new DownloadAnimi((byte) 16, key + ".ani");
		di = new DownloadImage(true, (byte) 16, key + ".png");
		DoingManager.getInstance().put(da);
		DoingManager.getInstance().put(di);
	}

	@Override
	public void destroy() {
		di.destroy();
	}

	@Override
	public int getRealAction(byte flag) {
		return flag >= 0 && flag < actionCount ? flag : 0;
	}

	@Override
	public void init() {
		if (player == null) {
			player = new AnimiPlayer(da.getAnimi(), di.getImg());
			actionCount = da.getAnimi().getActionCount();
			player.setCurrentAction(getRealAction(flag));
			setDuration();
		}
	}

	@Override
	public boolean isDownloaded() {
		return da.isDownloaded() && di.isDownloaded();
	}

	@Override
	public void setFlag(byte flag) {
		if (this.flag != flag) {
			this.flag = flag;
			if (player != null) {
				player.setCurrentAction(getRealAction(flag));
				setDuration();
			}
		}
	}
}
