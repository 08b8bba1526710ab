/*
 * Pop-up action menu for one guild member: it dims the screen, frames a box titled with the
 * member's name and stacks four or five buttons from a ButtonLayout, with an optional SRMorOption
 * sub-panel. Button and sub-panel presses go upward as EventResult(ACTION_INFO, value) carrying
 * the pressed index. The ACTION_MOVEOUT button instead opens or closes the sub-panel. A release
 * outside both the box and the sub-panel sends EventResult(1). showFullAction is static, so the
 * last open or closed choice of the sub-panel carries over to later menus.
 */
package com.evrabex.game.sociaty.mainview.main;

import android.graphics.Canvas;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SROption extends Control implements IEventCallback {
    /**
     * ACTION_INFO through ACTION_MOVEOUT equal the button indices, which also select the label
     * module drawn on each button.
     */
    public static final byte ACTION_INFO = 0;
    public static final byte ACTION_MAIL = 1;
    public static final byte ACTION_FRIEND = 2;
    public static final byte ACTION_PRIVATE = 3;
    public static final byte ACTION_MOVEOUT = 4;
    public static final byte ACTION_DOWN = 6;
    public static final byte ACTION_UP = 5;

    /**
     * Static, so it is shared by every instance and kept between menus.
     */
    private static boolean showFullAction = true;
    private Rectangle rect;
    private Image btn_2t_wave;
    private Image s_text91;
    private Image activity_arrow;

    private ButtonLayout btnLayout;
    private AnimiModules menuTexts;
    private Boxes boxes;
    private BarDraw barDraw;
    private SociatyDetailVo sociatyDetailVo;
    private SRMorOption srMorOption;

    public SROption(SociatyDetailVo detailVo) {
        sociatyDetailVo = detailVo;
        rect = new Rectangle(200, 120, 139, 308);
        btn_2t_wave = ImagesUtil.createImage(R.drawable.btn_2t_wave);
        s_text91 = ImagesUtil.createImage(R.drawable.s_text91);
        activity_arrow = ImagesUtil.createImage(R.drawable.activity_arrow);
        // btnItem is a field initializer, so it is already set when the constructor body runs.
        btnLayout = new ButtonLayout(null, btnItem);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        menuTexts = new AnimiModules();
        menuTexts.img = s_text91;
        if (Region.isEn()) {
            // One module per button index into s_text91; the English set uses different sizes per
            // label.
            menuTexts.setModule(new short[][]{
                    {0, 0, 62, 24},
                    {0, 24, 57, 24},
                    {0, 48, 69, 24},
                    {0, 72, 50, 24},
                    {0, 96, 69, 35},
            });
        } else {
            menuTexts.setModule(new short[][]{
                    {0, 0, 52, 24},
                    {0, 24, 52, 24},
                    {0, 48, 52, 24},
                    {0, 72, 52, 24},
                    {0, 96, 52, 24},
            });
        }
        boxes = new Boxes();
        // Paired with destroyBoxPop2 in destroy().
        boxes.loadBoxPop2();
        barDraw = new BarDraw();
        init();
    }

    private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics g, int index, int px, int py, int dw, int dh, boolean pressed) {
            switch (index) {
                case ACTION_INFO:
                case ACTION_MAIL:
                case ACTION_FRIEND:
                case ACTION_PRIVATE:
                    // btn_2t_wave stacks two states, each dh tall: a pressed button draws the top
                    // half (y 0), otherwise the bottom half (y dh).
                    HighGraphics.drawImage(g, btn_2t_wave, px, py, 0, pressed ? 0 : dh, dw, dh);
                    break;
                case ACTION_MOVEOUT:
                    // The move-out button shows its top state while the sub-panel is open, plus an
                    // arrow scaled to 0.7 about (px + dw, py - 3). save and restore keep that
                    // scale from affecting later drawing.
                    HighGraphics.drawImage(g, btn_2t_wave, px, py, 0, srMorOption == null ? dh : 0, dw, dh);
                    if (srMorOption != null) {
                        Canvas canvas = g.getCanvas();
                        canvas.save();
                        canvas.scale(0.7f, 0.7f, px + dw, py - 3);
                        HighGraphics.drawImageRotate(g, activity_arrow, px + dw, py - 3, activity_arrow.getWidth() / 2, activity_arrow.getHeight(), activity_arrow.getWidth() / 2, 0, 2);
                        canvas.restore();
                    }
                    break;
            }
            menuTexts.drawModule(g, px + dw / 2, py + dh / 2, index, 3);
        }
    };

    private void init() {
        int btnCount = 4;
        // The fifth button needs the move-out or appoint right, and the player's own permission value must be
        // strictly lower than the target's.
        if ((SelfPermission.getInstance().canDo(SelfPermission.RIGHT_MOVEOUT) || SelfPermission.getInstance().canDo(SelfPermission.RIGHT_APPOINT)) && SelfPermission.getInstance().permission < sociatyDetailVo.permission) {
            btnCount += 1;
        }
        for (int i = 0; i < btnCount; i++) {
            // Buttons sit 50 px apart starting 54 px below the box top, each half the image height
            // because of the two stacked states.
            btnLayout.addItem(rect.x + 27, rect.y + 54 + i * 50, btn_2t_wave.getWidth(), btn_2t_wave.getHeight() / 2);
        }
        // The sub-panel opens at creation only when a fifth button exists and it was left open
        // last time.
        if (showFullAction && (btnCount == 5)) {
            srMorOption = new SRMorOption(sociatyDetailVo);
            srMorOption.setIEventCallback(this);
        }

    }

    @Override
    public void destroy() {
        btn_2t_wave.recycle();
        btn_2t_wave = null;
        s_text91.recycle();
        s_text91 = null;
        activity_arrow.recycle();
        activity_arrow = null;
        btnLayout.removeALl();
        if (srMorOption != null) {
            srMorOption.destroy();
            srMorOption = null;
        }
        barDraw.destroy();
        boxes.destroyBoxPop2();
    }

    @Override
    public void doing() {
        if (srMorOption != null) {
            srMorOption.doing();
        }
    }

    @Override
    public void draw(Graphics g) {
        // Dims the whole 800x480 screen behind the menu.
        UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0x00, 127);
        boxes.draw(g, Boxes.TYPE_BOX_POP2, rect.x, rect.y, rect.w, rect.h);
        barDraw.drawSbg7(g, rect.x + 12, rect.y + 12, 117);
        g.setFont(SimpleUtil.SSMALL_FONT);

        HighGraphics.drawString(g, sociatyDetailVo.name, rect.w / 2 + rect.x, rect.y + 15, Graphics.HCENTER, 0xffffff);
        g.setFont(SimpleUtil.SMALL_FONT);
        if (srMorOption != null) {
            // The sub-panel is drawn before the buttons, so the buttons paint over any overlap.
            srMorOption.draw(g);
        }

        btnLayout.draw(g);
    }

    @Override
    public void eventCallback(EventResult eventResult, Object source) {
        if (source.equals(btnLayout)) {
            if (eventResult.event == 0) {
                if ((eventResult.value != ACTION_MOVEOUT) && (eventCallback != null)) {
                    // The button index is passed as the value under the ACTION_INFO event.
                    eventCallback.eventCallback(new EventResult(ACTION_INFO, eventResult.value), this);
                } else {
                    // Flips the shared flag and creates or destroys the sub-panel, so the next
                    // menu opens in the same state.
                    showFullAction = !showFullAction;
                    if (srMorOption != null) {
                        srMorOption.destroy();
                        srMorOption = null;
                    } else {
                        srMorOption = new SRMorOption(sociatyDetailVo);
                        srMorOption.setIEventCallback(this);
                    }
                }
            }
        } else if (source == srMorOption) {
            if (eventResult.event == 0) {
                if (eventCallback != null) {
                    // Sub-panel picks are reported the same way as button picks, with this menu as
                    // the source.
                    eventCallback.eventCallback(new EventResult(ACTION_INFO, eventResult.value), this);
                }
            }
        }
    }

    public SociatyDetailVo getDetailVo() {
        return sociatyDetailVo;
    }

    @Override
    public void pointerDragged(int px, int py) {
        btnLayout.pointerDragged(px, py);
        if (srMorOption != null) {
            srMorOption.pointerDragged(px, py);
        }
    }

    @Override
    public boolean pointerPressed(int px, int py) {
        // Presses reach both the buttons and the sub-panel without hit testing, and only the
        // release is routed by position.
        btnLayout.pointerPressed(px, py);
        if (srMorOption != null) {
            srMorOption.pointerPressed(px, py);
        }
        return super.pointerPressed(px, py);
    }

    @Override
    public void pointerReleased(int px, int py) {
        // Releases inside the box go to the buttons, and those inside the sub-panel go to it.
        if (Rectangle.isIn(px, py, rect)) {
            btnLayout.pointerReleased(px, py);
        } else {
            if (srMorOption != null && Rectangle.isIn(px, py, srMorOption.getRect())) {
                srMorOption.pointerReleased(px, py);
            } else {
                // Any other release reports event 1, and there is no null check, so eventCallback
                // must be set before input arrives.
                eventCallback.eventCallback(new EventResult(1), this);
            }
        }
    }

    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }
}
