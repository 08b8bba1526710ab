/*
 * Builds tap areas over the player entries in the versus strip and opens a ViewPlayer screen for a
 * selected one. init() rebuilds two parallel lists, one of player roles and one of their TouchRect
 * areas, at the same indexes. Each pointer handler gives the event to the first area that accepts
 * it and mirrors that area's selection onto the role.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.TouchRect;

import java.util.ArrayList;

public class PlayersTouch {
    private BattleController battle;
    private ArrayList<BattleRole> arrayRoles;
    private ArrayList<TouchRect> arrayTouchs;

    public PlayersTouch(BattleController battle) {
        this.battle = battle;
        arrayRoles = new ArrayList<BattleRole>();
        arrayTouchs = new ArrayList<TouchRect>();
        init();
    }

    public void init() {
        arrayRoles.clear();
        arrayTouchs.clear();
        // Enemy columns extend right from windCX + 57, 149 pixels apart when the battle type is 0
        // and 102 otherwise; allied columns extend left from windCX - 161, 102 pixels apart.
        int enemyStep = battle.getBattleType() == 0 ? 48 * 3 + 5 : 48 * 2 + 6;
        int tx1 = battle.getWindCX() - 57 - 104;
        int tx2 = battle.getWindCX() + 57;
        int tx;
        // Every role shown in the strip takes a column, but only PlayerRole entries get an area,
        // so a player's area stays over its own column.
        for (BattleRole role : BattleRoles.getInstance().getRoles()) {
            if (role.showVS()) {
                if (role.isEnemy()) {
                    tx = tx2;
                    tx2 = tx2 + enemyStep;
                } else {
                    tx = tx1;
                    tx1 = tx1 - 102;
                }
                if (role instanceof PlayerRole) {
                    arrayRoles.add(role);
                    TouchRect rect = new TouchRect(tx, 0, 102, 55, 1.0F);
                    arrayTouchs.add(rect);
                }
            }
        }
    }

    public boolean pointerDragged(int x, int y) {
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerDragged(x, y)) {
                arrayRoles.get(i).setVsSelected(arrayTouchs.get(i).isSelected());
                return true;
            }
        }
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerPressed(x, y)) {
                arrayRoles.get(i).setVsSelected(true);
                SoundManager.getInstance().playEffect(R.raw.sfx_001);
                return true;
            }
        }
        return false;
    }

    /**
     * The ViewPlayer screen opens only if the area is still selected when the finger lifts.
     */
    public boolean pointerReleased(int x, int y) {
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerReleased(x, y)) {
                arrayRoles.get(i).setVsSelected(arrayTouchs.get(i).isSelected());
                if (arrayTouchs.get(i).isSelected()) {
                    battle.setActivity(new ViewPlayer(battle, arrayRoles.get(i)));
                }
                return true;
            }
        }
        return false;
    }
}
