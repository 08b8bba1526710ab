/*
 * Drives a back button drawn from one image and tracked through touch press, drag and release. A
 * press inside the bounds arms it, and drags while armed set selected to whether the point is
 * still inside. Release disarms it and calls the callback only if still selected, so sliding off
 * before lifting cancels. Press must come first, since drag and release do nothing unless armed.
 */
package com.evrabex.window.control;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackButton {

    private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);

    public int x;
    public int y;
    public int w;
    public int h;
    private boolean pressed;
    private boolean selected;
    private IEventCallback eventCallback;

    /**
     * w is half the image width, and draw passes w or 0 as the horizontal source offset, so the
     * image is split into two equal halves, the second used when selected. The default right edge
     * sits at x 800.
     */
    public BackButton() {
        w = as_back_btn.getWidth() / 2;
        h = as_back_btn.getHeight();
        x = 800 - w;
        y = 0;
    }

    public BackButton(int right, int top) {
        this();
        x = right - w;
        y = top;
    }

    private boolean isIn(int x, int y) {
        return Rectangle.isIn(x, y, this.x, this.y, w, h);
    }

    public void destroy() {
        as_back_btn.recycle();
        as_back_btn = null;
    }

    public void draw(Graphics g) {
        draw(g, x, y, selected);
    }

    public void draw(Graphics g, int x, int y, boolean selected) {
        HighGraphics.drawImage(g,
                as_back_btn,
                x,
                y,
                selected ? w : 0,
                0,
                w,
                h);
    }

    public boolean pointerDragged(int x, int y) {
        boolean handled = false;
        if (pressed) {
            selected = isIn(x, y);
            handled = true;
        }
        return handled;
    }

    public boolean pointerPressed(int x, int y) {
        boolean handled = false;
        if (isIn(x, y)) {
            pressed = true;
            selected = true;
            handled = true;
        }
        return handled;
    }

    /**
     * Returns true for any release that follows an accepted press, even a cancelled one, so
     * callers treat it as consumed.
     */
    public boolean pointerReleased(int x, int y) {
        boolean handled = false;
        if (pressed) {
            pressed = false;
            if (selected) {
                selected = false;
                if (eventCallback != null) {
                    eventCallback.eventCallback(new EventResult(1), this);
                }
            }
            handled = true;
        }
        return handled;
    }

    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }
}
