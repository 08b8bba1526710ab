/*
 * Spawns the soldiers a boss dispatches, read from a server packet. Step 0 waits until the boss's
 * command can break, then decodes the count and one GamePlayerVo per soldier from the packet in
 * order. Step 1 waits for every soldier animation to download, then adds the soldiers with a
 * DropCommand and ends the current monitor with option 2.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.adapter.Debug;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.SoldierRole;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;
import com.evrabex.resource.roleanimi.RoleAnimi;

public class BossDispatchTask extends Task {
    private Packet in;
    private int bossid;
    private byte step;
    private RoleAnimi[] animis;
    private BattleRole[] soldiers;

    public BossDispatchTask(Packet in) {
        Debug.i("BossDispatchTask.BossDispatchTask");
        this.in = in;
        // The boss id is read once at construction; the packet is kept for the soldier records
        // read in step 0.
        bossid = in.getId();
    }

    @Override
    public int getMonitorFlag() {
        return 8;
    }

    @Override
    public boolean doTask() {
        if (step == 0) {
            if (BattleRoles.getInstance().get(bossid).getCommand().canBreak()) {
                byte npccount = in.getOption();
                Debug.i("BossDispatchTask.doing npccount = " + npccount);
                soldiers = new BattleRole[npccount];
                animis = new RoleAnimi[npccount];
                for (int i = 0; i < npccount; i++) {
                    GamePlayerVo dispatchNpc = new GamePlayerVo(in);
                    // Each soldier's level is taken from the record's angle field.
                    short level=dispatchNpc.angle;
                    SoldierRole soldier = new SoldierRole(BattleController.getInstance().getMap(), dispatchNpc,level);
                    soldier.setEnemy(true);
                    Debug.i("BossDispatchTask.doing id = " + soldier.getID());
                    soldiers[i] = soldier;
                    animis[i] = soldier.getRoleAnimi();
                }
                step++;
            }
        } else if (step == 1) {
            // Returns false until all animations are downloaded; with a count of zero this passes
            // at once and the task ends with no soldiers added.
            for (int i = 0; i < animis.length; i++) {
                if (!animis[i].isDownloaded()) {
                    return false;
                }
            }
            for (int i = 0; i < animis.length; i++) {
                animis[i].init();
                soldiers[i].setCommand(new DropCommand(soldiers[i]));
                Debug.d("BossDispatchTask.doTask: x,y = " + soldiers[i].getMapX() + "," + soldiers[i].getMapY());
                BattleRoles.getInstance().addRole(soldiers[i]);
            }
            BattleController controller = BattleController.getInstance();
            // Hides the your-turn prompt before ending the monitor.
            BattleRoles.getInstance().setDrawYourturn(false);
            controller.getMonitor().setMonitorOption((byte) 2);
            controller.getMonitor().setOver(true);
            Debug.i("BossDispatchTask....over");
            return true;
        }
        return false;
    }
}
