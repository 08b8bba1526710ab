/*
 * Keeps a vertical scroll offset for content taller than its draw area, with touch dragging, a
 * decaying fling speed, optional wrap-around auto scrolling and a drawn scroll bar with arrow
 * buttons. offset is zero or negative; while content is taller than the area it stays between
 * drawArea.h - contentHeight and 0. Drags shift it directly, release turns the last drag step into
 * a speed, and doing, called once per frame, decays and applies that speed. The inner button
 * layout turns taps on two arrow areas into flings and repeats them while held.
 */
package com.evrabex.window.control;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollControl extends Control implements IAbsoluteLayoutItem, IEventCallback{

    public static int MAX_SPEED = 30;
    public boolean hasScrollBar;
    public int contentHeight;
    public int scrollBarOffset;
    public boolean isBarVisible;

    protected boolean isPressed;
    protected int scrollX;
    protected int scrollHeight;
    public int beginY;
    public int gap;
    public int speed;
    public int offset;
    protected int tick;
    public Image imgScrollBar;
    public Rectangle drawArea;

    private int autoSpeed;
    public boolean isAutoSpeed;
    public int scrollBarHeight;

    public Rectangle scrollArea;
    public MyButton btnLayout;
    public ScrollControl(int x, int y, int w, int h, boolean hasScrollBar){
        drawArea = new Rectangle(x, y, w, h);
        scrollArea = new Rectangle();
        scrollArea.x = drawArea.x;
        scrollArea.y = drawArea.y;
        scrollArea.w = drawArea.w;
        scrollArea.h = drawArea.h;
        this.hasScrollBar = hasScrollBar;
        scrollBarOffset = 0;
        scrollHeight = h - 30;
        setScrollX(w);
        // Two 30x24 hot areas, one at the top and one 20 pixels above the bottom of the area, act
        // as arrows; getIndex shifts touches by scrollX so they line up with the bar column.
        btnLayout = new MyButton(null, this);
        btnLayout.addItem(drawArea.x, drawArea.y, 30, 24);
        btnLayout.addItem(drawArea.x, drawArea.y+drawArea.h-20, 30, 24);
        btnLayout.setIEventCallback(this);
    }

    public void calcEndTime(int v){
    }

    private int calcOffset(int to){
        int v = 0;
        if(drawArea.h < contentHeight){
            if(to < drawArea.h - contentHeight){
                v = drawArea.h - contentHeight;
            }else if(to > 0){
                v = 0;
            }else{
                v = 0;
            }
        }else{
            if(offset != 0){
                v = 0;
            }else{
                v = 0;
            }
        }
        return v;

    }
    /**
     * Picks a start speed whose decay covers about s pixels: doing lowers speed by one before each
     * step, so speed 20 moves 19+18+...+1 = 190. For drawArea.h 400, s is 200 and sqrt(400) gives
     * 20.
     */
    private int calcSpeedByS(int s){
        return (int)Math.sqrt(2.0 * s);
    }
    /**
     * Maps how far content is scrolled onto the free part of the track. Example: scrollHeight 370,
     * thumb 100, content 1000, area 400, offset -300 gives 270 * 300/600 = 135. Returns 0 when the
     * bar is hidden, which also avoids dividing by zero when content exactly fits.
     */
    protected int calcScrollBarOffset() {
        return (!hasScrollBar || !isBarVisible) ? 0
                : (int) ((scrollHeight - scrollBarHeight) * ((float) Math
                .abs(offset) / (contentHeight - drawArea.h)));
    }

    public void clean() {
        if (imgScrollBar != null) {
            imgScrollBar.recycle();
            imgScrollBar = null;
        }
    }

    private float getPercentage() {
        return (float) drawArea.h / contentHeight;
    }

    /**
     * Speed moves one step toward zero before it is applied, so a fling slows linearly; in auto
     * mode the auto speed takes over once the fling has died out.
     */
    public void doing() {
        if (speed > 0) {
            speed--;
        } else if (speed < 0) {
            speed++;
        }

        if (isAutoSpeed) {
            if (speed == 0) {
                setOffsetYByAuto(autoSpeed);
            } else {
                setOffsetY(speed);
            }
        } else {
            setOffsetY(speed);
        }
        calcScrollBarOffset();
        btnLayout.doing();

        // 在-10到11之间循环，用于箭头闪烁
        if (tick++ > 10) {
            tick = -10;
        }
    }

    public void draw(Graphics g) {
        if(hasScrollBar && isBarVisible){
            drawScrollBar(g);
        }
    }
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
    }

    protected void drawScrollBar(Graphics g) {
        int barX = drawArea.x + scrollX + 12;
        int barY = drawArea.y;

        boolean upVisible;
        boolean downVisible;

        // The up arrow changes frame while tick is negative and the view is not at the top, or
        // while speed is negative; the down arrow does the same for positive speed or more content
        // below.
        upVisible = (tick < 0) && offset != 0;
        HighGraphics.drawImage(g, imgScrollBar, barX,
                barY - 5, (speed < 0 || upVisible) ? 0 : 30, 0, 30, 24,
                Graphics.HCENTER);

        float percentage = getPercentage();
        // Thumb length is the visible share of the track, at least 15; e.g. 370 * 0.4 gives 148.
        // It is drawn as a 5-pixel top piece, a filled middle of length - 10 and a 5-pixel bottom
        // piece.
        scrollBarHeight = (int) (scrollHeight * percentage) > 15 ? (int) (percentage * scrollHeight)
                : 15;
        scrollBarOffset = calcScrollBarOffset();

        HighGraphics.drawImage(g, imgScrollBar, barX, barY + 15 + scrollBarOffset,
                65, 3, 10, 5, Graphics.HCENTER);
        HighGraphics.drawFillImage(g, imgScrollBar, barX - 5, barY + 15
                + scrollBarOffset + 5, 10, scrollBarHeight - 10, 65, 15, 10, 5);
        HighGraphics.drawImage(g, imgScrollBar, barX, barY + 15 + scrollBarOffset
                + scrollBarHeight - 5, 65, 48, 10, 5, Graphics.HCENTER);

        downVisible = (tick < 0) && (contentHeight + offset > drawArea.h);
        HighGraphics.drawImage(g, imgScrollBar, barX, barY + 5 + drawArea.h,
                (speed > 0 || downVisible) ? 30 : 0, 24, 30, 24, Graphics.BOTTOM | Graphics.HCENTER);

    }

    /**
     * Arrow taps give a fling sized by calcSpeedByS for half the area height: value 0 sets a
     * positive speed, raising offset toward 0 so earlier content comes into view, and value 1 sets
     * the opposite.
     */
    public void eventCallback(EventResult result, Object source) {
        if(result.event == 0){
            if(source == btnLayout){
                int v =calcSpeedByS(drawArea.h/2);
                switch(result.value){
                case 0:
                    setSpeed(v);
                    break;
                case 1:
                    setSpeed(-v);
                    break;
                }
                Debug.i("ScrollControl.setSpeed  v ="+v);
            }
        }
    }

    public int getAutoSpeed() {
        return autoSpeed;
    }

    public int getScrollX() {
        return scrollX;
    }

    /**
     * The bar is needed only when content is taller than the area; its image is loaded once and
     * kept. setOffsetY(0) reclamps the current offset against the new height.
     */
    public void initScroll(int contentHeight) {
        this.contentHeight = contentHeight;
        if (contentHeight <= drawArea.h) {
            isBarVisible = false;
        } else {
            isBarVisible = true;
        }

        if (hasScrollBar && isBarVisible) {
            if (imgScrollBar == null) {
                imgScrollBar = ImagesUtil.createImage(R.drawable.scroll_bar);
            }
        }
        setOffsetY(0);
    }

    public boolean isAutoSpeed() {
        return isAutoSpeed;
    }

    public boolean isCanPressed(int x, int y) {
        return Rectangle.isIn(x, y, scrollArea);
    }

    public boolean isStartDownload() {
        return offset <= drawArea.h - contentHeight && drawArea.h < contentHeight;
    }

    public void pointerDragged(int x, int y) {
        if (isPressed) {
            // beginY moves with each event, so every drag applies only the step since the last
            // one, and gap keeps that step for the release.
            gap = y - beginY;

            setOffsetY(gap);
            beginY = y;
        }
        btnLayout.pointerDragged(x, y);
    }

    public boolean pointerPressed(int x, int y) {
        if (isCanPressed(x, y)) {
            beginY = y;
            // A touch inside the scroll area stops any running fling; btnLayout and the base class
            // still receive every press.
            speed = 0;
            isPressed = true;
        }
        btnLayout.pointerPressed(x, y);
        return super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (isPressed) {
            // A release at the last y keeps the previous step in gap, so a flick still carries
            // speed; setSpeed then clears gap.
            if(y != beginY){
                gap = y - beginY;
            }
            setSpeed(gap);
        }
        btnLayout.pointerReleased(x, y);
        isPressed = false;
    }

    public void resumeScroll(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setAutoSpeed(int autoSpeed) {
        this.autoSpeed = autoSpeed;
    }
    public void setAutoSpeed(boolean isAutoSpeed){
        this.isAutoSpeed = isAutoSpeed;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setOffsetY(0);
    }

    /**
     * Adds offsetY and clamps. Example: area 400, content 1000, so the floor is -600; offset -590
     * plus -20 becomes -600 and speed stops. Reaching 0 also stops speed, and content that fits
     * always sits at 0.
     */
    protected void setOffsetY(int offsetY) {
        if (drawArea.h < contentHeight) {
            if(offset + offsetY < drawArea.h - contentHeight){
                speed = 0;
                offset = drawArea.h - contentHeight;
            }else if(offset + offsetY > 0){
                speed = 0;
                offset = 0;
            }else{
                offset = offset + offsetY;
            }
        } else {
            if (offset != 0) {
                offset = 0;
            }
        }
    }
    /**
     * Wraps instead of clamping, so content loops: moving down past drawArea.h jumps to
     * -contentHeight, moving up past -contentHeight jumps to drawArea.h. Nothing moves while a
     * finger is down.
     */
    protected void setOffsetYByAuto(int autoV){
        if(drawArea.h < contentHeight && isAutoSpeed && !isPressed){
            if(autoV > 0){
                if(offset + autoV > drawArea.h){
                    offset = -contentHeight;
                }else{
                    offset += autoV;
                }
            }else{
                if(offset + autoV < -contentHeight){
                    offset = drawArea.h;
                }else{
                    offset += autoV;
                }
            }
        }
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    private void setScrollTarget(int target) {
        calcOffset(target);
    }

    protected void setSpeed(int v) {
        // Clamps to plus or minus MAX_SPEED, e.g. 45 becomes 30, and clears gap so a later release
        // with no drag carries no stale step.
        speed = v > MAX_SPEED ? MAX_SPEED : v < -MAX_SPEED ? -MAX_SPEED : v;
        gap = 0;
    }

    public class MyButton extends ButtonLayout{
        private boolean isLongPressed;
        private long pressTime;
        private Point beginP = new Point();
        public MyButton(ILayoutBackground layoutBack,
                IAbsoluteLayoutItem layoutItem) {
            super(layoutBack, layoutItem);
        }
        /**
         * pressTime is 0 when idle, so the elapsed time is far above 2000 and nothing starts. Held
         * 300 to 2000 ms after a press, it enters long-press and restarts the clock; from 300 ms
         * after that, pressCallback runs on every call until release, since pressTime is not
         * renewed.
         */
        public void doing(){
            if(isLongPressed){
                if(System.currentTimeMillis() - pressTime > 300){
                    pressCallback();
                }
            }else{
                if(System.currentTimeMillis() - pressTime > 300 && System.currentTimeMillis() - pressTime < 2000){
                    isLongPressed = true;
                    pressTime = System.currentTimeMillis();
                    return;
                }
            }

        }
        public int getIndex(int x, int y) {
            return super.getIndex(x - ScrollControl.this.scrollX, y);
        }
        public void pointerDragged(int x, int y) {
            super.pointerDragged(x, y);
            if(isPressed){
                // Moving more than 5 pixels either way from the press point cancels the long
                // press.
                if(Math.abs(x - beginP.x) > 5 || Math.abs(y - beginP.y) > 5){
                    isLongPressed = false;
                    pressTime = 0;
                }
            }
        }
        public void pointerPressed(int x, int y) {
            super.pointerPressed(x, y);
            if(isPressed){
                if(selectedID > -1){
                    pressTime = System.currentTimeMillis();
                    beginP.x = x;
                    beginP.y = y;
                }
            }
        }
        public void pointerReleased(int x, int y) {
            super.pointerReleased(x, y);
            isLongPressed = false;
            pressTime = 0;
        }
    }
}
