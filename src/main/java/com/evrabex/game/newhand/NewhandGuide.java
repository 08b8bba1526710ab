/*
 * Shows a singleton newbie tutorial as an animated arrow over screen rectangles, and forwards taps
 * inside the current rectangle to the registered event callback. The task index picks a row of
 * guideRect, or of finishRects once the task is finished, and guideStep picks the rectangle within
 * that row. The constructor restores the task index and finished flag from HeroData and the static
 * guideOverStep, then skips the tutorial when it is over or the hero is level 7 or higher. Arrow
 * drawing and target taps need isGuiding, guideOpen and guideVisible all set. overGuide records
 * how far the tutorial has finished and reports that step through the role handler.
 */
package com.evrabex.game.newhand;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NewhandGuide extends Control implements IEventCallback {
    public static final int TASE_ID_1 = 1;
    public static final int TASE_ID_2 = 2;
    public static final int TASE_ID_3 = 22;
    public static final int TASE_ID_4 = 5;
    public static final int TASE_ID_CHANGE_WEAPON = 4;
    public static final int TASE_ID_BATTLE_2 = 8;
    public static final int TASE_ID_EMAIL = 502;
    public static final int TASE_ID_ARENA_WIN_1 = 534;
    /**
     * Task indexes, each one a row of guideRect; GUIDE_OVER_INDEX equals guideRect's row count, so
     * indexes 7 and 8 have no targets.
     */
    public static final byte GUIDE_OPEN_ARENA = 0;
    public static final byte GUIDE_TASK_ARENA_BATTLE = 1;
    public static final byte GUIDE_TASK_EQUIP_CLOTHES = 2;
    public static final byte GUIDE_TASK_ARENA_BATTLE_2 = 3;
    public static final byte GUIDE_TASK_EQUIP_WEAPON = 4;
    public static final byte GUIDE_TASK_STUDY_SKILL = 5;
    public static final byte GUIDE_TASK_DUPLICATE_BATTLE = 6;
    public static final byte GUIDE_OVER_INDEX = 7;
    public static final byte GUIDE_TASK_EMAIL = 8;
    /**
     * A step above 0 marks the tutorial as over; STEP_1 has value 0, so it counts as not over.
     */
    public static final byte GUIDE_OVER_STEP_1 = 0;
    public static final byte GUIDE_OVER_STEP_2 = 1;
    public static final byte GUIDE_OVER_STEP_3 = 2;
    public static final byte GUIDE_OVER_STEP_END = 10;
    /**
     * Static, so these outlive an instance until destroy resets them.
     */
    public static boolean guideOver;
    public static byte guideOverStep;
    /**
     * Action numbers for the arrow animation: pointing down at a target or pointing sideways.
     */
    private static byte ACTION_VERTICAL;
    private static byte ACTION_HORIZONTAL;
    private static NewhandGuide instance;
    /**
     * One row per task, one tap target per step, in screen pixels; draw's edge checks treat the
     * screen as 800 wide.
     */
    private static final Rectangle[][] guideRect;
    /**
     * Targets used once a task is finished; the row for task 6 is empty, so pointerPressed's
     * length check ignores every tap there.
     */
    private static final Rectangle[][] finishRects;
    private Image imgGuideArrow;
    private AnimiPlayer guideArrow;
    private Rectangle[] currentGuideRects;
    private int curGuideTaskIndex;
    private int guideStep;
    private int curDrawAction;
    private boolean guideOpen;
    private boolean guideVisible;
    private boolean guideTaskFinish;
    private boolean isGuiding;
    private MessageBox quitMb;

    static {
        NewhandGuide.ACTION_VERTICAL = 1;
        NewhandGuide.ACTION_HORIZONTAL = 3;
        guideRect = new Rectangle[][]{{new Rectangle(710, 410, 76, 70), new Rectangle(570, 165, 65, 64), new Rectangle(463, 60, 100, 100), new Rectangle(712, -13, 100, 100)}, {new Rectangle(320, 52, 311, 282), new Rectangle(660, 281, 107, 108), new Rectangle(639, 273, 123, 123), new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(622, 410, 76, 70), new Rectangle(457, 153, 62, 62), new Rectangle(242, 365, 73, 45), new Rectangle(712, -13, 100, 100), new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47), new Rectangle(639, 273, 123, 123), new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(622, 410, 76, 70), new Rectangle(365, 330, 124, 47), new Rectangle(242, 365, 73, 45), new Rectangle(712, -13, 100, 100), new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(622, 410, 76, 70), new Rectangle(232, 135, 94, 84), new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(712, -13, 100, 100), new Rectangle(175, 338, 192, 156), new Rectangle(660, 281, 107, 108), new Rectangle(40, 65, 282, 133), new Rectangle(358, 374, 82, 43), new Rectangle(628, 268, 123, 123)}};
        finishRects = new Rectangle[][]{{new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, {new Rectangle(710, 410, 76, 70), new Rectangle(365, 330, 124, 47)}, new Rectangle[0]};
    }

    public NewhandGuide() {
        imgGuideArrow = ImagesUtil.createImage("user", "jiantou");
        guideArrow = new AnimiPlayer(new AnimiInfo2("/user/jiantou"));
        guideArrow.setImage(imgGuideArrow);
        guideArrow.setDuration(2);
        // Saved progress is the starting point; the checks below can override it.
        curGuideTaskIndex = HeroData.getInstance().guideTaskIndex;
        guideTaskFinish = HeroData.getInstance().curGuideTaskFinish;
        NewhandGuide.guideOver = (NewhandGuide.guideOverStep > 0);
        // Steps 1 and 2 move to index 7 and END moves to 8; step 0 keeps the saved index.
        switch (NewhandGuide.guideOverStep) {
            case GUIDE_OVER_STEP_2:
            case GUIDE_OVER_STEP_3: {
                curGuideTaskIndex = GUIDE_OVER_INDEX;
                break;
            }
            case GUIDE_OVER_STEP_END: {
                curGuideTaskIndex = 8;
                break;
            }
        }
        // Any other nonzero step with a tutorial index still pending jumps past the tutorial and
        // reports END.
        if (NewhandGuide.guideOver && curGuideTaskIndex < GUIDE_OVER_INDEX) {
            curGuideTaskIndex = 8;
            this.overGuide(GUIDE_OVER_STEP_END);
        }
        if (HeroData.getInstance().level >= 7) {
            if (curGuideTaskIndex < 8) {
                curGuideTaskIndex = 8;
                this.overGuide(GUIDE_OVER_STEP_END);
            }
        }
        // A saved task 1 that was not finished restarts from task 0.
        if (curGuideTaskIndex == 1) {
            if (!guideTaskFinish) {
                curGuideTaskIndex = 0;
            }
        }
        // For index 7 or 8 no row exists, so currentGuideRects stays null and taps are ignored.
        setGuideTaskIndex(curGuideTaskIndex);
        setGuideStep(0);
        if (guideTaskFinish) {
            goToFinishTaskGuide();
        }
        curDrawAction = ACTION_VERTICAL;
        guideArrow.setCurrentAction(curDrawAction);
        // Hands this instance to NewhandGuideServer after all state is set.
        NewhandGuideServer.init(this);
        Debug.w("NewhandGuide  curGuideTaskIndex = " + curGuideTaskIndex + " guideTaskFinish=" + guideTaskFinish + "  guideOver=" + NewhandGuide.guideOver + "  guideOverStep=" + NewhandGuide.guideOverStep);
    }

    /**
     * Only the rectangle's centre and the mirror flag affect the drawing.
     */
    private void drawRect(final Graphics g, final Rectangle rectangle, final int step, final int arrowWidth, final boolean hMirror) {
        guideArrow.draw(g, rectangle.x + rectangle.w / 2, rectangle.y + rectangle.h / 2, hMirror, 0);
    }

    /**
     * Built lazily; after destroy the next call builds a fresh guide from HeroData.
     */
    public static NewhandGuide getInstance() {
        if (NewhandGuide.instance == null) {
            NewhandGuide.instance = new NewhandGuide();
        }
        return NewhandGuide.instance;
    }

    /**
     * Does nothing once the tutorial is over, so the arrow stays hidden.
     */
    public void beginGuiding() {
        if (!isGuideOver()) {
            isGuiding = true;
        }
        Debug.i("NewhandGuide  beginGuiding");
    }

    public void closeGuide() {
        guideOpen = false;
    }

    @Override
    public void destroy() {
        // Resetting the static over state means the next instance starts with guideOverStep 0.
        imgGuideArrow.recycle();
        imgGuideArrow = null;
        NewhandGuide.guideOver = false;
        NewhandGuide.guideOverStep = 0;
        NewhandGuide.instance = null;
    }

    @Override
    public void draw(final Graphics g) {
        if (isGuiding && guideOpen && guideVisible) {
            guideArrow.nextFrame();
            final Rectangle rectangle = currentGuideRects[guideStep];
            byte curAction;
            boolean hMirror;
            // The orientation keeps the arrow on screen. For (712,-13,100,100) the centre x is
            // 762, and 762+60 > 800 with y < 70 gives horizontal, unmirrored. For (710,410,76,70)
            // the centre is 748, 808 > 800 and y is 410, which gives vertical, mirrored.
            if (rectangle.x + rectangle.w / 2 < 60) {
                if (rectangle.y < 70) {
                    curAction = NewhandGuide.ACTION_HORIZONTAL;
                    hMirror = true;
                } else {
                    curAction = NewhandGuide.ACTION_VERTICAL;
                    hMirror = false;
                }
            } else if (rectangle.x + rectangle.w / 2 + 60 > 800) {
                if (rectangle.y < 70) {
                    curAction = NewhandGuide.ACTION_HORIZONTAL;
                    hMirror = false;
                } else {
                    curAction = NewhandGuide.ACTION_VERTICAL;
                    hMirror = true;
                }
            } else if (rectangle.y < 70) {
                curAction = NewhandGuide.ACTION_HORIZONTAL;
                hMirror = false;
            } else {
                curAction = NewhandGuide.ACTION_VERTICAL;
                hMirror = false;
            }
            // Sets the action only when it changes, not on every frame.
            if (curAction != curDrawAction) {
                guideArrow.setCurrentAction(curDrawAction = curAction);
                Debug.i("NewHandGuide set curAction = " + curDrawAction);
            }
            drawRect(g, rectangle, guideStep, 120, hMirror);
        }
    }

    /**
     * Draws at a given point whatever the guide's flags are.
     */
    public void draw(final Graphics g, final int x, final int y) {
        guideArrow.nextFrame();
        guideArrow.draw(g, x, y);
    }

    public void endGuiding() {
        isGuiding = false;
        hideGuide();
        closeGuide();
        Debug.i("NewhandGuide  endGuiding");
    }

    @Override
    public void eventCallback(final EventResult eventResult, final Object source) {
        switch (eventResult.event) {
            case 0: {
                quitMb.destroy();
                quitMb = null;
                GameController.getInstance().returnLoginView();
                break;
            }
            default: {
                quitMb.destroy();
                quitMb = null;
            }
        }
    }

    public void finishGuideOverMessageTip() {
        overGuide(GUIDE_OVER_STEP_3);
    }

    public int getCurGuideTaskIndex() {
        return curGuideTaskIndex;
    }

    public int getGuideStep() {
        return guideStep;
    }

    /**
     * Indexes past finishRects keep the previous rectangles, but the step still resets to 0.
     */
    public void goToFinishTaskGuide() {
        if (curGuideTaskIndex < NewhandGuide.finishRects.length) {
            currentGuideRects = NewhandGuide.finishRects[curGuideTaskIndex];
        }
        guideStep = 0;
    }

    public void hideGuide() {
        guideVisible = false;
    }

    /**
     * Only tasks 0 to 3 start guiding here.
     */
    public void init() {
        if (curGuideTaskIndex < 4) {
            beginGuiding();
            openGuide();
            showGuide();
        }
    }

    public boolean isGuideOver() {
        return NewhandGuide.guideOver;
    }

    public boolean isGuideTaskFinish() {
        return guideTaskFinish;
    }

    public boolean isGuiding() {
        return isGuiding;
    }

    /**
     * Taps are claimed while guiding and open, even when the arrow is hidden.
     */
    public boolean monopolizePressed() {
        return isGuiding && guideOpen;
    }

    /**
     * draw reads currentGuideRects[guideStep] with no bound check, so callers must keep the step
     * inside the row while the guide is shown.
     */
    public void nextStep() {
        ++guideStep;
    }

    /**
     * From 6 to 7 this reports STEP_2 and shows the guide-over message box. From 7 to 8 it reports
     * END. guideRect has no row 7, so task 6's rectangles stay loaded.
     */
    public void nextTaskIndex() {
        ++curGuideTaskIndex;
        guideStep = 0;
        setGuideTaskIndex(curGuideTaskIndex);
        guideTaskFinish = false;
        if (curGuideTaskIndex >= 8) {
            this.overGuide(GUIDE_OVER_STEP_END);
        } else if (curGuideTaskIndex >= GUIDE_OVER_INDEX) {
            this.overGuide(GUIDE_OVER_STEP_2);
            GameController.getInstance().showGuideOverMb();
        }
        Debug.i("NewhandGuide  nextTaskIndex=" + curGuideTaskIndex);
    }

    public void openGuide() {
        guideOpen = true;
    }

    /**
     * A step of 0 clears guideOver; every call sends the step to the server.
     */
    public void overGuide(final byte guideOverStep) {
        NewhandGuide.guideOverStep = guideOverStep;
        NewhandGuide.guideOver = (NewhandGuide.guideOverStep > 0);
        ConnPool.getRoleHandler().reqGuideOver(guideOverStep);
    }

    @Override
    public boolean pointerPressed(final int x, final int y) {
        if (quitMb != null) {
            quitMb.pointerPressed(x, y);
            quitMb.pointerReleased(x, y);
        } else if (isGuiding && guideOpen && guideVisible && currentGuideRects != null && guideStep < currentGuideRects.length && Rectangle.isIn(x, y, currentGuideRects[guideStep])) {
            eventCallback.eventCallback(new EventResult(0), this);
        }
        return super.pointerPressed(x, y);
    }

    /**
     * This guide is the box's callback, so the answer arrives in eventCallback.
     */
    public void quitGame() {
        quitMb = new MessageBox(this);
        quitMb.initQuery(Strings.getString(R.string.window_exit));
    }

    /**
     * Restarts the current task at step 0 without touching isGuiding.
     */
    public void resumeCurrentGuide() {
        guideStep = 0;
        openGuide();
        showGuide();
    }

    public void setCurGuideTaskFinish(final boolean guideTaskFinish) {
        this.guideTaskFinish = guideTaskFinish;
        Debug.i("FristGuide  setCurGuideTaskFinish=" + guideTaskFinish);
    }

    public void setEventCallback(final IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setGuideStep(final int guideStep) {
        this.guideStep = guideStep;
    }

    /**
     * An index past guideRect keeps the previous rectangles.
     */
    public void setGuideTaskIndex(final int curGuideTaskIndex) {
        this.curGuideTaskIndex = curGuideTaskIndex;
        if (this.curGuideTaskIndex < NewhandGuide.guideRect.length) {
            currentGuideRects = NewhandGuide.guideRect[this.curGuideTaskIndex];
        }
    }

    /**
     * Writes into the static table, so the change lasts for later instances. A step outside the
     * row throws ArrayIndexOutOfBoundsException.
     */
    public void setRect(final int taskIndex, final int stepIndex, final Rectangle rectangle) {
        if (taskIndex == curGuideTaskIndex) {
            NewhandGuide.guideRect[taskIndex][stepIndex] = rectangle;
        }
    }

    public void showGuide() {
        guideVisible = true;
    }
}
