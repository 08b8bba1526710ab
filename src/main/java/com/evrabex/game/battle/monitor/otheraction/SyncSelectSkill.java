/*
 * Mirrors a skill choice made by the current player: once that role's command can break, the
 * camera centres on it and a battle message announces the skill. Other roles or a command that
 * cannot break return false and keep the task pending.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.facebook.android.R;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.monitor.response.Response;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.task.Task;
import com.evrabex.resource.Strings;

public class SyncSelectSkill extends Task {
    private int roleid;
    private byte skillid;
    private String skillname;

    public SyncSelectSkill(int roleid, byte skillid, String skillname) {
        this.roleid = roleid;
        this.skillid = skillid;
        this.skillname = skillname;
    }

    @Override
    public int getMonitorFlag() {
        return 8;
    }

    @Override
    public boolean doTask() {
        if (roleid == BattleRoles.getInstance().getCurrentPlayerID()) {
            BattleRole role = BattleRoles.getInstance().get(roleid);
            if (role.getCommand().canBreak()) {
                role.getMap().moveCamera(role);
                // Skill 1 starts effect 1, skill 2 only posts its message, and any other id starts
                // its own effect, enters skill selection and names the skill in the message.
                if (skillid == 1) {
                    role.initSkillEffect((byte) 1);
                    BattleMessage.getInstance().add(Strings.format(R.string.battle_useskill1, role.getName()));
                } else if (skillid == 2) {
                    BattleMessage.getInstance().add(Strings.format(R.string.battle_useskill2, role.getName()));
                } else {
                    role.initSkillEffect(skillid);
                    role.initSelectSkill();
                    BattleMessage.getInstance().add(Strings.format(R.string.battle_useskill3, role.getName(), skillname));
                    // Skill 6 additionally replaces the current monitor with a Response monitor.
                    if (skillid == 6) {
                        BattleController controller = BattleController.getInstance();
                        controller.setMonitor(new Response(controller));
                    }
                }
                return true;
            }
        }
        return false;
    }
}
