/*
 * Runs the opening sequence of a battle as a monitor whose doing() is called repeatedly and
 * advances the step counter one phase at a time. The constructor preloads number images and sounds
 * and converts every role and element to screen coordinates. Outside guide mode it also sorts the
 * room's camera points by x and aims at the first. Normal play then shows the task text with a
 * typing effect, pans across the points, enables tasks, waits for them and for dialogs, plays the
 * start animation and hands over to WaitingNewRound. Guide mode takes a short path to GuideMonitor
 * instead.
 */
package com.evrabex.game.battle.monitor.gamestart;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.AnimiEffect;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.ITopEffect;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameStart extends Monitor {

    /**
     * 文字信息提示阶段
     */
    private String taskText;
    private Rectangle rect;
    /**
     * Phase counter shared by doing() and draw(): 0 setup, 1 text, 2 camera pan, 3 enable tasks, 4
     * wait then start the animation, 5 wait for it to end. doingGuide() reuses it for its own
     * steps 0 to 2.
     */
    private int step;
    /**
     * Number of taskText characters revealed so far; it keeps counting past the text length so the
     * full text stays on screen for a while.
     */
    private byte charCount;
    /**
     * 游戏开始动画播放阶段
     */
    private Image img;
    /**
     * Start animation added to Effects in step 4; step 5 polls it until it is over.
     */
    private ITopEffect effect;
    /**
     * Camera sub-phase inside step 2: 0 waits for the map, 1 holds the view.
     */
    private int cameraStep;
    /**
     * Index into sorted of the point the camera is aimed at; initCamera() reads it after each
     * increment.
     */
    private int cameraRoleIndex;
    private int cameraTick;
    /**
     * Camera points in ascending x order; only the non-guide paths build it and call initCamera().
     */
    private Point[] sorted;

    public GameStart(BattleController battle) {
        super(battle);
        Numbers.loadImgAnger();
        Numbers.loadImgCure();
        SoundManager.getInstance().loadEffect(R.raw.sfx_307);
        SoundManager.getInstance().loadSound(R.raw.sfx_301);

        BattleRoles roles = BattleRoles.getInstance();
        RoomHandler handler = ConnPool.getRoomHandler();
        if (!Guide.getInstance().isEnable()) {
            sorted = new Point[handler.gameCameraCount];
            for (int i = 0; i < handler.gameCameraCount; i++) {
                sorted[i] = new Point(handler.gameCameraX[i], handler.gameCameraY[i]);
            }
            // Bubble sort by x, ascending: length-1 passes, each over every adjacent pair. Points
            // with equal x keep their order because only a strictly greater x swaps. For x values
            // 300, 100, 200 the first pass gives 100, 200, 300 and the second changes nothing.
            for (int i = 0; i < sorted.length - 1; i++) {
                for (int j = 0; j < sorted.length - 1; j++) {
                    if (sorted[j].x > sorted[j + 1].x) {
                        Point temp = sorted[j];
                        sorted[j] = sorted[j + 1];
                        sorted[j + 1] = temp;
                    }
                }
            }
            // Aims at the first point now; with no points it returns false and leaves the camera
            // where it is.
            initCamera();
        }
        // Uses the map offset as it stands at construction to place roles and elements on screen.
        for (BattleRole role : roles.getRoles()) {
            role.toScreen(battle.getMap().getMapOffX(), battle.getMap().getMapOffY());
        }
        for (ElementRole role : Elements.getInstance().getRoles()) {
            role.toScreen(battle.getMap().getMapOffX(), battle.getMap().getMapOffY());
        }
        Debug.d("GameStart.....");
    }

    @Override
    public void doing() {
        if (Guide.getInstance().isEnable()) {
            doingGuide();
            return;
        }
        if (step == 0) {
            // Only battleType 0 has a text phase; other types add 2 and go straight to the camera
            // pan.
            if (BattleMap.battleType == 0) {
                taskText = ConnPool.getRoomHandler().gameTask2;
                int w = SimpleUtil.LARGE_FONT.stringWidth(taskText);
                // Centres the text on the point 400, 240: a 200-pixel-wide string starts at x 300.
                rect = new Rectangle(400 - w / 2, 240 - SimpleUtil.LARGE_FONT_HEIGHT / 2, w, SimpleUtil.LARGE_FONT_HEIGHT);
                step++;
            } else {
                step += 2;
            }
        } else if (step == 1) {
            // Reveals one more character per call, then holds the full text. For a 10-character
            // taskText, the text grows for 10 calls and step advances once charCount reaches 15.
            charCount++;
            if (charCount > taskText.length() + 4) {
                step++;
            }
        } else if (step == 2) {
            // cameraStep 0 waits for the map to report isSuccess(). cameraStep 1 then holds the
            // view: cameraTick counts 0 to 9, so ten calls pass before the next point.
            if (cameraStep == 0) {
                if (battle.getMap().isSuccess()) {
                    cameraStep++;
                    cameraTick = 0;
                }
            } else if (cameraStep == 1) {
                if (cameraTick > 8) {
                    cameraRoleIndex++;
                    if (initCamera()) {
                        cameraStep = 0;
                    } else {
                        step++;
                    }
                } else {
                    cameraTick++;
                }
            }
        } else if (step == 3) {
            // Lets queued tasks run; step 4 then waits for them to finish.
            Tasks.getInstance().setCanDo(true);
            step++;
        } else if (step == 4) {
            if (Tasks.getInstance().taskFinished(this)) {
                BattleRoles roles = BattleRoles.getInstance();
                // The animation starts only once no dialog is open and the roles allow a break.
                if (!roles.hasDialog() && roles.canBreak()) {
                    img = ImagesUtil.createImage(R.drawable.battle_gamestart);
                    AnimiInfo2 ai = new AnimiInfo2(R.raw.battle_gamestart);
                    AnimiPlayer player = new AnimiPlayer(ai, img);
                    player.setDuration(3);
                    // Placed at 400, 240, the same centre as the task text, with a duration of 3.
                    effect = new AnimiEffect(player, 400, 240);
                    Effects.getInstance().add(effect);
                    step++;
                }
            }
        } else if (step == 5) {
            if (effect.isOver()) {
                // change() installs the next monitor before destroy() releases the animation
                // image.
                change();
                destroy();
            }
        }
    }

    @Override
    public int getMonitorFlag() {
        return 1;
    }

    @Override
    public boolean canShowDialog() {
        // Holds dialogs back until the first doing() call has moved step off 0, in both normal and
        // guide mode.
        return step >= 1;
    }

    @Override
    public boolean dialogFocus() {
        // Dialogs take focus only outside guide mode.
        return !Guide.getInstance().isEnable();
    }

    @Override
    public void draw(Graphics g) {
        if (!Guide.getInstance().isEnable()) {
            if (step == 1) {
                HighGraphics.clipGame(g);
                int x = rect.x;
                int y = rect.y;
                // charCount can exceed the text length during the hold, so the prefix is capped at
                // the full text.
                String s = taskText.substring(0, Math.min(charCount, taskText.length()));
                g.setFont(SimpleUtil.LARGE_FONT);
                g.setColor(0x333333);
                // Four dark copies offset one pixel diagonally form an outline around the white
                // text drawn last.
                g.drawString(s, x - 1, y - 1, Graphics.LEFT | Graphics.TOP);
                g.drawString(s, x + 1, y - 1, Graphics.LEFT | Graphics.TOP);
                g.drawString(s, x - 1, y + 1, Graphics.LEFT | Graphics.TOP);
                g.drawString(s, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
                // Restores the small font for whatever draws next.
                g.setFont(SimpleUtil.SMALL_FONT);
            }
        }
    }

    private void change() {
        Debug.d("GameStart...ok");
        // Plays the start sound, then picks the next monitor: GuideMonitor with the assistant
        // option in guide mode, WaitingNewRound otherwise.
        SoundManager.getInstance().loadSound(R.raw.sfx_402);
        SoundManager.getInstance().playSound(R.raw.sfx_402, false);
        if (Guide.getInstance().isEnable()) {
            battle.setMonitor(new GuideMonitor(battle, GuideMonitor.OPTION_ASSISTANT));
        } else {
            battle.setMonitor(new WaitingNewRound(battle));
        }

    }

    @Override
    public void destroy() {
        // img exists only after step 4, hence the null check; clearing it makes a repeated call do
        // nothing.
        if (img != null) {
            img.recycle();
            img = null;
        }
    }

    /**
     * Aims the camera at sorted[cameraRoleIndex] and returns true, or returns false without moving
     * once the index is past the end; step 2 uses false to leave the pan.
     */
    private boolean initCamera() {
        if (cameraRoleIndex >= sorted.length) {
            return false;
        }
        battle.getMap().moveCamera(sorted[cameraRoleIndex].x, sorted[cameraRoleIndex].y, (byte) -1);
        return true;
    }

    /**
     * True when roles can break, no dialog is open and the tasks for this monitor are done; the
     * guide path waits on it.
     */
    private boolean check() {
        BattleRoles roles = BattleRoles.getInstance();
        return roles.canBreak() && Tasks.getInstance().taskFinished(this) && !roles.hasDialog();
    }

    private void doingGuide() {
        // Guide mode skips text and pan: it enables tasks, centres on the hero, waits for check(),
        // then calls change().
        if (step == 0) {
            Tasks.getInstance().setCanDo(true);
            battle.getMap().moveCamera(HeroRole.getInstance());
            step++;
        } else if (step == 1) {
            if (check()) {
                step++;
            }
        } else if (step == 2) {
            change();
        }
    }
}
