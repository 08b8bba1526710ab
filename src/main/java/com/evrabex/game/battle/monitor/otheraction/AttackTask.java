/*
 * Applies a decoded action once the battle is quiet: doTask() waits until no blocking dialog is
 * open and every effect has finished. It then hands the action to the current monitor, which it
 * casts to OtherAction, sets option 1 and marks it over. setAction() must be called first;
 * PrepareAttackTask does so. Returning false keeps the task pending for another call.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Task;

import java.util.ArrayList;

public class AttackTask extends Task {
    /**
     * Set by PrepareAttackTask before doTask() runs; the role, option and skills all come from it.
     */
    private ActionType action;

    public AttackTask() {
        Debug.i("AttackTask.AttackTask....");
    }

    @Override
    public int getMonitorFlag() {
        return 8;
    }

    @Override
    public boolean doTask() {
        BattleRoles roles = BattleRoles.getInstance();
        if (!roles.hasBlockDialog() && Effects.getInstance().isFinished()) {
            BattleRole role = action.getRole();
            // Java matches OPTION_SHOOT to its own case even though it follows default; every
            // other non-item option takes default.
            switch (action.getOption()) {
                case ActionType.OPTION_ITEM: {
                    OtherAction monitor = (OtherAction) BattleController.getInstance().getMonitor();
                    monitor.setMonitorOption((byte) 1);
                    monitor.setAction(action);
                    monitor.setOver(true);
                    Debug.i("AttackTask.doing UseItem....");
                    return true;
                }
                default:
                    // Waits for a breakable command, then forces the role to stand before its
                    // skills are registered.
                    if (role.getCommand().canBreak()) {
                        Debug.i("AttackTask.doing default");
                        role.setCommand(new StandCommand(role));
                        ArrayList<Skill> skillList = action.getSkill();
                        BattleSkills.getInstance().setSkillList(skillList);
                        OtherAction monitor = (OtherAction) BattleController.getInstance().getMonitor();
                        monitor.setMonitorOption((byte) 1);
                        monitor.setAction(action);
                        monitor.setOver(true);
                        role.clearSkillEffect();
                        return true;
                    }
                    break;
                case ActionType.OPTION_SHOOT:
                    // Shooting also needs more than 500 ms since the role last walked: last walk
                    // at 1000 and now 1400 waits, now 1501 proceeds. The role then turns to face
                    // the first skill's direction.
                    if (role.getCommand().canBreak() && System.currentTimeMillis() - role.getLastWalkTime() > 500) {
                        ArrayList<Skill> skillList = action.getSkill();
                        role.setDirect(skillList.get(0).getDirect());
                        BattleSkills.getInstance().setSkillList(skillList);
                        OtherAction monitor = (OtherAction) BattleController.getInstance().getMonitor();
                        monitor.setMonitorOption((byte) 1);
                        monitor.setAction(action);
                        monitor.setOver(true);
                        role.clearSkillEffect();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }
}
