/*
 * Does no setup or drawing of its own. While SceneSelection's current scene has not passed its max
 * scene, doing watches the room handler's match flag, and when the match option is 0 it opens a
 * WaitBattleView flagged as first-time.
 */
package com.evrabex.game.firsttimelogin;

import com.evrabex.game.room.WaitBattleView;
import com.evrabex.net.ConnPool;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

public class FirstTimeView extends Activity {
    public void clear() {

    }

    @Override
    public void destroy() {
        clear();
        super.destroy();
    }

    @Override
    public void doing() {
        if (SceneSelection.getInstance().getCurrentScene() <= SceneSelection.getInstance().getMaxScene()) {
            if (ConnPool.getRoomHandler().matchHandlerEnable) {
                // Clearing the flag first means one match signal opens at most one wait view.
                ConnPool.getRoomHandler().matchHandlerEnable = false;
                if (ConnPool.getRoomHandler().matchOption == 0) {
                    show(new WaitBattleView(WaitBattleView.FLAG_FIRSTTIME));
                }
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void paint(Graphics g) {

    }
}
