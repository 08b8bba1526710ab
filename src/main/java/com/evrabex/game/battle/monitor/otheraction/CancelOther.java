/*
 * Ends the current player's action when a skip is reported: the role is cleared of its skill
 * effect, made to stand, and the monitor ends with option 2 after a skip-round message naming the
 * role.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.task.Task;
import com.evrabex.resource.Strings;

public class CancelOther extends Task {
    private int roleid;

    public CancelOther(int roleid) {
        this.roleid = roleid;
        Debug.i("CancelOther.CancelOther................");
    }

    @Override
    public int getMonitorFlag() {
        return 8;
    }

    @Override
    public boolean doTask() {
        // A role id other than the current player's returns false on every call, as does a command
        // that cannot yet break, so the task is retried.
        if (roleid == BattleRoles.getInstance().getCurrentPlayerID()) {
            BattleRole role = BattleRoles.getInstance().getCurrentPlayer();
            if (role.getCommand().canBreak()) {
                role.clearSkillEffect();
                role.setCommand(new StandCommand(role));

                BattleRoles.getInstance().setDrawYourturn(false);
                BattleController.getInstance().getMonitor().setMonitorOption((byte) 2);
                BattleController.getInstance().getMonitor().setOver(true);
                BattleMessage.getInstance().add(Strings.format(R.string.battle_skipround, role.getNickName()));

                Debug.i("CancelOther:cancel other action");
                return true;
            }
        }
        return false;
    }
}
