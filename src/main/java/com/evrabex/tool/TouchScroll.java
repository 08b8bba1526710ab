/*
 * Turns vertical pointer drags into scroll amounts sent to a callback, and draws a scroll bar on
 * the right edge of the area. A press records the start point, and each drag reports the step
 * since the last point and sets a clamped speed. After release, every doing() call reports a
 * decaying speed until the next press. offset is set from outside through updateOffset or the
 * public field; doing() clamps it to the content range and moves the thumb. With showInPage set,
 * drags and doing() report nothing, and the total drag distance is sent once, on release.
 */
package com.evrabex.tool;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TouchScroll {
	private static final int MAX_SPEED = 50;

	public int contentHeight;
	private Point lastPoint = new Point();
	private IEventCallback callback;
	private boolean pressed;
	private boolean released;
	private int speed;
	public boolean hasScrollBar;
	public Rectangle scrollArea;
	public int offset;
	private int tick;
	public int scrollBarOffset;
	private int scrollHeight;
	public boolean isBarVisible;
	public Image imgScrollBar;
	public boolean showInPage;
	private int showY;
	private int updateY;

	public TouchScroll(IEventCallback callback, int x, int y, int w, int h) {
		this(callback, x, y, w, h, true);
	}

	public TouchScroll(IEventCallback callback, int x, int y, int w, int h, boolean hasScrollBar) {
		this.callback = callback;
		this.hasScrollBar = hasScrollBar;
		scrollArea = new Rectangle(x, y, w, h);
		// Leaves 40 pixels of the area's height out of the bar track; for example, h=300 gives
		// 260.
		scrollHeight = h - 40;
	}

	protected void calcScrollBarOffset() {
		if (hasScrollBar && isBarVisible) {
			// Maps offset's share of the scrollable range onto the track, less 50 pixels. For
			// example, scrollHeight 260, contentHeight 600, area height 300 and offset 150 give
			// 210*0.5=105. isBarVisible is only true when the content is taller than the area, so
			// the divisor is positive here.
			scrollBarOffset = (int) ((scrollHeight - 50) * (Math.abs(offset) / (float) (contentHeight - scrollArea.h)));
		}
	}

	public void cancel() {
		speed = 0;
		pressed = false;
		released = false;
	}

	public void doing() {

		if (!showInPage) {
			// Speed moves one step toward zero per call, so a flick at 50 coasts for 50 calls.
			if (speed > 0) {
				speed--;
			} else if (speed < 0) {
				speed++;
			}

			// Inertia is reported only between a release and the next press, using the speed
			// already decayed in this call.
			if (released && !pressed) {
				EventResult result = new EventResult(0, speed);
				callback.eventCallback(result, this);
			}
		}
		// Hitting either end stops any inertia; content shorter than the area pins offset at 0.
		if (offset < 0) {
			offset = 0;
			speed = 0;
		} else if (offset > Math.max(0, contentHeight - scrollArea.h)) {
			offset = Math.max(0, contentHeight - scrollArea.h);
			speed = 0;
		}
		calcScrollBarOffset();
		// blink counter for the arrow highlight
		tick++;
		if (tick > 10) {
			tick = -10;
		}
	}

	public void draw(Graphics g) {
		if (hasScrollBar && isBarVisible) {
			drawScrollBar(g);
		}
	}

	protected void drawScrollBar(Graphics g) {
		int offsetX = 0;
		int offsetY = 0;

		offsetX = scrollArea.x + scrollArea.w;
		offsetY = scrollArea.y;

		boolean highlight = false;
		// The top arrow takes source x 0 while blinking with offset above 0, or while speed is
		// negative, and source x 30 otherwise.
		highlight = tick < 0 && offset != 0;
		HighGraphics.drawImage(g, imgScrollBar, offsetX, offsetY - 4, !highlight && speed >= 0 ? 30 : 0, 0, 30, 24,
				Graphics.HCENTER);
		HighGraphics.drawImage(g, imgScrollBar, offsetX, offsetY + 4 + 16, 82, 3, 11, 5, Graphics.HCENTER);
		HighGraphics.drawFillImage(g, imgScrollBar, offsetX - 5, offsetY + 4 + 16 + 5, 11, scrollHeight - 10, 82, 9,
				11, 7);
		// The bottom arrow takes source x 30 while blinking with content still below the view, or
		// while speed is positive, and 0 otherwise.
		highlight = tick < 0 && contentHeight - offset > scrollArea.h;
		HighGraphics.drawImage(g, imgScrollBar, offsetX, offsetY + 4 + scrollArea.h, !highlight && speed <= 0 ? 0 : 30,
				24, 30, 24, Graphics.BOTTOM | Graphics.HCENTER);
		HighGraphics.drawImage(g, imgScrollBar, offsetX, offsetY + scrollArea.h - 20, 82, 17, 11, 5,
				Graphics.BOTTOM | Graphics.HCENTER);
		HighGraphics.drawImage(g, imgScrollBar, offsetX, offsetY + 4 + 16 + 5 + 20 + scrollBarOffset, 62, 0, 15, 55,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void initHeight(int contentHeight) {
		resumeHeight(contentHeight);
		offset = 0;
	}

	public void pointerDragged(int x, int y) {
		if (pressed) {
			// The step since the previous event is positive when the pointer moves down. It goes
			// raw to the callback, while only the stored speed is limited to ±MAX_SPEED.
			int updateY = y - lastPoint.y;

			lastPoint.x = x;
			lastPoint.y = y;

			speed = updateY;
			if (speed > MAX_SPEED) {
				speed = MAX_SPEED;
			} else if (speed < -MAX_SPEED) {
				speed = -MAX_SPEED;
			}
			if (!showInPage) {
				EventResult result = new EventResult(0, updateY);
				callback.eventCallback(result, this);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		lastPoint.x = x;
		lastPoint.y = y;
		pressed = true;
		released = false;
		// showY keeps the press point so that release can report the whole drag distance in
		// showInPage mode.
		showY = y;
	}

	public boolean pointerReleased(int x, int y) {
		boolean rt = false;
		if (pressed) {
			rt = true;
			pressed = false;
			released = true;
			if (showInPage) {
				y = y - showY;
				EventResult result = new EventResult(0, y);
				callback.eventCallback(result, this);
			}
		}
		return rt;
	}

	public void resumeHeight(int contentHeight) {

		this.contentHeight = contentHeight;

		// The bar shows only when the content is taller than the area, and its image loads on the
		// first such call.
		if (contentHeight <= scrollArea.h) {
			isBarVisible = false;
		} else {
			isBarVisible = true;
		}
		if (hasScrollBar && isBarVisible && imgScrollBar == null) {
			imgScrollBar = ImagesUtil.createImage(R.drawable.scroll_bar);
		}
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setUpdateY(int updateY) {
		this.updateY = updateY;
	}

	public void updateOffset(int offset) {
		this.offset = offset;
	}

}
