/*
 * Applies a state change to a map element. Step 0 waits until no blocking dialog is shown.
 * Elements whose imgid is not 5 get setElementType and finish immediately. Elements with imgid 5
 * instead pan the camera to the eclipse position, wait for the pan, are removed, and then the task
 * holds 800 ms before finishing.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.map.MapDesc;
import com.evrabex.game.battle.role.BattleRoles;

public class ElementTask extends Task {

	private int elementid;
	private byte status;
	private short x;
	private short y;
	private int step;
	private CheckCamera check;
	private long time;

	public ElementTask(int elementid, byte status, short x, short y) {
		this.elementid = elementid;
		this.status = status;
		this.x = x;
		this.y = y;
		Debug.d("ElementTask...id = ",elementid,", status = " + status);
	}

	@Override
	public boolean doTask() {
		if (step == 0) {
			if (BattleRoles.getInstance().hasBlockDialog()) {
				Debug.d("ElementTask.doTask...block dialog");
				return false;
			}
			Debug.d("ElementTask.doTask: status = " + status + ",x=" + x + ",y=" + y);
			// The element must exist, because imgid is read without a null check.
			ElementRole role = Elements.getInstance().getRole(elementid);
			if (role.getElement().imgid != 5) {
				Elements.getInstance().setElementType(elementid, status, x, y);
				return true;
			} else {
				BattleController.getInstance().getMap().moveCamera(MapDesc.eclipseX, MapDesc.eclipseY, (byte) -1);
				check = new CheckCamera(500);
				step++;
			}
		} else if (step == 1) {
			if (check.check()) {
				ElementRole role = Elements.getInstance().getRole(elementid);
				Debug.d("ElementTask.remove....elementid = ", elementid);
				Elements.getInstance().remove(role);
				time = System.currentTimeMillis();
				step++;
			}
		} else if (step == 2) {
			if (System.currentTimeMillis() - time > 800) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		ElementRole role = Elements.getInstance().getRole(elementid);
		// A missing element falls back to 32768, the same flag used for non-weather elements.
		return role == null || role.getElement().elementType != Elements.TYPE_WEATHER ? 32768 : 2;
	}

}
