/*
 * Runs the hero's on-screen direction pad. The touch handlers turn a point around a fixed center
 * into a direction code: 0 is left, 1 is right, 2 is up, 3 is down and -1 is none. update() turns
 * the left and right codes into a MoveCommand or a facing change. doing() runs each frame: it
 * steps the shot angle for the up and down codes and ends a move once stopMove is set.
 * checkMoveSX() spends a horizontal travel budget that paintMpBar() shows, and tutorial flags from
 * Guide can block any direction and show tip messages.
 */
package com.evrabex.game.battle;

import com.facebook.android.R;
import com.evrabex.common.Point;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.RoleMotion;
import com.evrabex.game.battle.role.command.MoveCommand;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeroMove {
    /**
     * Horizontal travel budget in map pixels; once moveSX passes it, the hero can only turn, not
     * walk.
     */
    private static final int MOVE_SX_MAX = 200;
    /**
     * Radius of the dead zone around the pad center; touches inside it give direct = -1.
     */
    private static final byte R2 = 15;
    /**
     * Offsets from drawX and drawY to the pad center, giving (16+92, 337+68) = (108, 405).
     */
    private static final byte R1H = (byte) (46 * 2);
    private static final byte R1V = (byte) (34 * 2);
    /**
     * Outer radius of the pad; touches beyond it are ignored on press and cancel the direction on
     * drag.
     */
    private static final byte R1H_X = 51 * 2;
    private Image imgAngleButton;
    protected Image imgMpBar;
    private Point center1;
    private int drawX, drawY;
    /**
     * Current pad direction code, or -1 when the finger is in the dead zone, outside the pad or
     * blocked by the guide.
     */
    private byte direct;
    private HeroRole role;
    private long soundTime;
    /**
     * Set when the finger leaves a move direction; doing() then drops the move once the command
     * has run at least once.
     */
    private boolean stopMove;
    /**
     * moveSX is the horizontal distance spent since init(), and oldX is the map X it was last
     * measured from.
     */
    private int moveSX, oldX;
    private boolean moveUsedMpHalved;
    private AnimiPlayer animiAngleButton;
    private int angleFrameTick;
    /**
     * The hero's active MoveCommand, kept so later drags only redirect it instead of issuing a new
     * command.
     */
    private MoveCommand moveCommand;

    private BattleController battle;

    public HeroMove(BattleController battle, HeroRole role) {
        this.battle = battle;
        this.role = role;
        imgAngleButton = ImagesUtil.createImage(R.drawable.battle_anglebutton);
        imgMpBar = ImagesUtil.createImage("battle", "mpbar");
        animiAngleButton = new AnimiPlayer(new AnimiInfo(R.raw.battle_anglebutton));
        animiAngleButton.setImage(imgAngleButton);

        drawX = 16;
        drawY = 337;

        center1 = new Point(drawX + R1H, drawY + R1V);
        init();
    }

    private void strengthTip() {
        Effects.getInstance().add(new CenterTip(Strings.getString(R.string.battle_guide7)));
    }

    /**
     * Applies direct to the hero. A left or right code can only act when the current command can
     * be interrupted and the hero is alive.
     */
    private void update() {
        if (direct == 0 || direct == 1) {
            stopMove = false;
            if (!role.getCommand().canBreak() || role.isDead()) {
                return;
            }
            // Real movement happens only under the SelfAction monitor; under other monitors a
            // horizontal drag only turns the hero.
            if (battle.getMonitor() instanceof SelfAction) {
                // With the budget spent, the tip is shown and only the facing changes, through the
                // running command if there is one.
                if (moveSX > MOVE_SX_MAX) {
                    strengthTip();
                    if (moveCommand == null) {
                        role.setDirect(direct);
                    } else {
                        moveCommand.setDirect(direct);
                    }
                } else {
                    if (moveCommand == null) {
                        moveCommand = new MoveCommand(direct, role);
                        role.setCommand(moveCommand);
                    } else {
                        moveCommand.setDirect(direct);
                    }
                }
            } else {
                role.setDirect(direct);
            }
        } else if (moveCommand != null) {
            stopMove = true;
        }
    }

    /**
     * Adds the hero's horizontal travel since the last call to moveSX; tutorial maps never spend
     * the budget.
     */
    public void checkMoveSX() {
        if (Guide.getInstance().isEnable()) {
            return;
        }
        int newX = role.getMapX();
        if (newX == oldX) {
            return;
        }
        int dx = Math.abs(newX - oldX);
        // Travel is divided by 1.5 and truncated, so 9 pixels of travel spend 6 and 1 pixel spends
        // 0.
        if (moveUsedMpHalved) {
            // 移动消耗减半
            dx = (int) (dx / 1.5f);
        }
        moveSX += dx;
        oldX = newX;
        // Crossing 200 forces the hero to stand, but only if the current command can be
        // interrupted; otherwise it keeps running and a later call retries.
        if (moveSX > MOVE_SX_MAX) {
            strengthTip();
            if (role.getCommand().canBreak()) {
                moveCommand = null;
                role.setCommand(new StandCommand(role));
            }
        }
    }

    /**
     * Releases both images; imgAngleButton is also held by animiAngleButton, so paint() must not
     * run afterwards.
     */
    public void destroy() {
        imgAngleButton.recycle();
        imgAngleButton = null;
        imgMpBar.recycle();
        imgMpBar = null;
    }

    /**
     * Per-frame step: one angle unit per frame while up or down is held, then the deferred stop of
     * a move.
     */
    public void doing() {
        if (!pressed) { // 角度控制
            role.setAnglenumberAmplify(false);
        } else {
            if (direct == 2 || direct == 3) {
                int angle = role.getShotRelativeAngle();
                boolean change = false;
                if (direct == 3) {
                    // Down (3) raises the relative angle up to 45 - minAngle, and up (2) lowers it
                    // down to 45 - maxAngle; for example, minAngle 20 caps it at 25.
                    if (angle + 1 <= 90 - role.getMinAngle() - 45) {
                        change = true;
                        angle += 1;
                    }
                } else {
                    if (angle - 1 >= 90 - role.getMaxAngle() - 45) {
                        change = true;
                        angle -= 1;
                    }

                }
                role.setShotRelativeAngle(angle);
                if (change) {
                    // The tick sound plays at most once every 300 ms, even though the angle
                    // changes every frame.
                    if (System.currentTimeMillis() - soundTime > 300) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_303);
                        soundTime = System.currentTimeMillis();
                    }
                }
                // In the tutorial, reaching shot angle 40 releases the pad, turns off further
                // angle changes and hands control to a GuideMonitor.
                if (role.getShotAngle2() == 40 && Guide.getInstance().canChangeAngle) {
                    pressed = false;
                    direct = -1;
                    Guide.getInstance().canChangeAngle = false;
                    battle.setMonitor(new GuideMonitor(battle, GuideMonitor.OPTION_DONE_ANGLE));
                }
                role.setAnglenumberAmplify(true);
            } else {
                role.setAnglenumberAmplify(false);
            }
        }
        // The move is swapped for a StandCommand only if the hero is still running a MoveCommand,
        // so another command set in between is kept.
        if (stopMove && moveCommand != null && moveCommand.isDoingOnce()) {
            if (role.getCommand() instanceof MoveCommand) {
                role.setCommand(new StandCommand(role));
            }
            moveCommand = null;
            stopMove = false;
        }
    }

    /**
     * Takes the hero's current X as the new reference and restores the full travel budget.
     */
    public void init() {
        oldX = role.getMapX();
        moveSX = 0;
    }

    public boolean isMoveUsedMpHalved() {
        return moveUsedMpHalved;
    }

    /**
     * Draws the pad with the frame for the held direction: left 3, right 1, up 4, down 2, or 0
     * when idle.
     */
    public void paint(Graphics g) {
        HighGraphics.clipScreen(g);
        int frame = 0;
        if (pressed) {
            switch (direct) {
                case 0:
                    frame = 3;
                    break;
                case 1:
                    frame = 1;
                    break;
                case 2:
                    frame = 4;
                    break;
                case 3:
                    frame = 2;
                    break;
            }
        } else {
            if (Guide.getInstance().isEnable()) {
                if (Guide.getInstance().mapIndex == 1) {
                    // angleFrameTick cycles 0 to 5, and ticks 0 to 2 show the hint frame, so the
                    // hint blinks on for three paints and off for three.
                    angleFrameTick = (angleFrameTick + 1) % 6;
                    if (angleFrameTick / 3 == 0) {
                        if (Guide.getInstance().canMoveLeft) {
                            frame = 3;
                        } else if (Guide.getInstance().canMoveRight) {
                            frame = 1;
                        }
                    }
                } else {
                    angleFrameTick = (angleFrameTick + 1) % 6;
                    if (angleFrameTick / 3 == 0
                            && Guide.getInstance().upAngleSplash
                            && !Guide.getInstance().doneFirstMonster) {
                        frame = 4;
                    }
                }
            }
        }
        animiAngleButton.draw(g, center1.x, center1.y, frame, 0, battle.panelPaint);
    }

    /**
     * Draws the remaining-travel bar under the hero, hidden during the tutorial.
     */
    public void paintMpBar(Graphics g) {
        if (Guide.getInstance().isEnable()) {
            return;
        }
        // 绘制剩余移动力条
        int x = role.getScreenX() - 44;
        int y = role.getScreenY() + 20 + SimpleUtil.SMALL_FONT_HEIGHT;
        HighGraphics.drawImage(g, imgMpBar, x, y, 1, 1, 89, 8);
        int leftSX = MOVE_SX_MAX - moveSX;
        // The fill is scaled to the 89-pixel bar; for example, moveSX 100 leaves 100 * 89 / 200 =
        // 44 pixels.
        int width = leftSX * 89 / MOVE_SX_MAX;
        HighGraphics.drawImage(g, imgMpBar, x + 1, y + 1, 1, 10, width, 8);
    }

    private boolean pressed;

    /**
     * Re-reads the direction while a press is active and returns true whenever it is, so the drag
     * is consumed even outside the pad.
     */
    public boolean pointerDragged(int x, int y) {
        if (!pressed) {
            return false;
        }
        // Distances are tested with RoleMotion.greaterThan against squared radii, 102 * 102 for
        // the outer edge and 15 * 15 for the dead zone.
        if (RoleMotion.greaterThan(x, y, center1.x, center1.y, (R1H_X * R1H_X))) {
            // 大于有效区域
            direct = -1;
            update();
        } else if (RoleMotion.greaterThan(x, y, center1.x, center1.y, (R2 * R2))) {
            // 有效区域
            int dx = x - center1.x;
            int dy = y - center1.y;
            if (Math.abs(dx) > Math.abs(dy)) {
                // 左右
                if (dx > 0) {
                    if (Guide.getInstance().isEnable() && !Guide.getInstance().canMoveRight) {
                        direct = -1;
                    } else {
                        direct = 1;
                    }
                } else {
                    if (Guide.getInstance().isEnable() && !Guide.getInstance().canMoveLeft) {
                        direct = -1;
                    } else {
                        direct = 0;
                    }
                }
            } else {
                // 上下
                if (Guide.getInstance().isEnable() && !Guide.getInstance().canChangeAngle) {
                    direct = -1;
                } else {
                    if (dy > 0) {
                        direct = 3;
                    } else {
                        direct = 2;
                    }
                }
            }
            update();
        } else {
            // 无效区域
            direct = -1;
            update();
        }
        return true;
    }

    /**
     * Starts a pad press when the panel is shown; a press outside the outer radius returns false
     * so other handlers can take it.
     */
    public boolean pointerPressed(int x, int y) {
        if (!battle.showPanel) {
            return false;
        }
        if (RoleMotion.greaterThan(x, y, center1.x, center1.y, (R1H_X * R1H_X))) {
            // 大于有效区域
            return false;
        } else if (RoleMotion.greaterThan(x, y, center1.x, center1.y, (R2 * R2))) {
            Guide guide = Guide.getInstance();
            // At this tutorial stage, any press on the pad only shows a guide tip and is not
            // taken.
            if (guide.isEnable() && guide.mapIndex == 1 && guide.doneHat) {
                CenterTip centerTip;
                if (guide.monster1Visible) {
                    centerTip = new CenterTip(Strings.getString(R.string.battle_guide1));
                } else {
                    centerTip = new CenterTip(Strings.getString(R.string.battle_guide2));
                }
                Effects.getInstance().destroyTopEffects();
                Effects.getInstance().add(centerTip);
                return false;
            }
            // 有效区域
            int dx = x - center1.x;
            int dy = y - center1.y;
            if (Math.abs(dx) > Math.abs(dy)) {
                // 左右
                if (dx > 0) {
                    direct = 1;
                } else {
                    direct = 0;
                }
                // A horizontal direction blocked by the guide shows a stage-specific tip and
                // consumes the press without setting pressed.
                if (Guide.getInstance().isEnable()
                        && (direct == 0 && !Guide.getInstance().canMoveLeft || direct == 1 && !Guide.getInstance().canMoveRight)) {
                    direct = -1;
                    pressed = false;
                    if (guide.mapIndex == 1) {
                        CenterTip centerTip = new CenterTip(
                                Strings.getString(R.string.battle_guide3));
                        Effects.getInstance().destroyTopEffects();
                        Effects.getInstance().add(centerTip);
                        return true;
                    } else if (guide.mapIndex == 2 && guide.canChangeAngle && !guide.doneFirstMonster) {
                        CenterTip centerTip = new CenterTip(
                                Strings.getString(R.string.battle_guide4));
                        Effects.getInstance().destroyTopEffects();
                        Effects.getInstance().add(centerTip);
                        return true;
                    }
                    CenterTip centerTip = new CenterTip(Strings.getString(R.string.battle_guide5));
                    Effects.getInstance().destroyTopEffects();
                    Effects.getInstance().add(centerTip);
                    return true;
                }
            } else {
                // 上下
                boolean useAngle = true;
                // An angle lock buff or the guide can refuse the up and down directions; the press
                // then returns false and pressed stays unchanged.
                if (role.getStateBuff().isLockAngle()) {
                    // 角度被锁定
                    useAngle = false;
                }
                if (Guide.getInstance().isEnable() && !Guide.getInstance().canChangeAngle) {
                    useAngle = false;
                    if (guide.mapIndex == 1) {
                        CenterTip centerTip = new CenterTip(
                                Strings.getString(R.string.battle_guide6));
                        Effects.getInstance().destroyTopEffects();
                        Effects.getInstance().add(centerTip);
                    }
                }
                if (!useAngle) {
                    return false;
                }
                if (dy > 0) {
                    direct = 3;
                } else {
                    direct = 2;
                }
                // Touching the angle direction turns off the blinking up hint that paint() shows.
                guide.upAngleSplash = false;
            }
            update();
        } else {
            // 无效区域
            direct = -1;
        }
        // A press in the dead zone still counts as pressed, so a later drag into the ring can
        // choose a direction.
        pressed = true;
        return true;
    }

    /**
     * Returns whether a press was active and, if so, ends it so doing() can stop the move.
     */
    public boolean pointerReleased(int x, int y) {
        boolean touched = pressed;
        if (pressed) {
            stop();
        }
        return touched;
    }

    public void setMoveUsedMpHalved(boolean moveUsedMpHalved) {
        this.moveUsedMpHalved = moveUsedMpHalved;
    }

    public void setRole(HeroRole role) {
        this.role = role;
    }

    public void stop() {
        pressed = false;
        stopMove = true;
    }

}
