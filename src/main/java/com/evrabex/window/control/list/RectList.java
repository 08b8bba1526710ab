/*
 * Draws a vertically scrolling list of fixed-height lines inside the ScrollControl's draw area and
 * turns touches into line selections. Each frame, doing() advances the scroll and recomputes the
 * visible range lineOff..lineEnd from scroll.offset. It also asks downloadMore for more rows when
 * the scroll says so, and downloadFinish() allows the next request. draw() paints only that range;
 * a line cut by the area's top or bottom edge is first rendered into a one-line off-screen image
 * and then partly copied. Press, drag and release share isPressed, pressID and selectedID, and a
 * release on the pressed line reports it through eventCallback.
 */
package com.evrabex.window.control.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.ScrollControl;
import com.evrabex.window.layout.ILayoutBackground;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RectList extends BaseList {
	protected ScrollControl scroll;
	protected Rectangle listArea;

	protected boolean isPressed;
	/**
	 * The line under the finger, or -1. After release, draw() shows it highlighted for one more
	 * frame and then clears it.
	 */
	protected short pressID;

	/**
	 * Set while a download-more request is outstanding, so reqAddMore() does not ask again until
	 * downloadFinish().
	 */
	protected boolean isDownloading;
	protected IListDownloadMore downloadMore;

	/**
	 * Exclusive end of the visible line range, whose start is lineOff; setTopAndBottom() sets
	 * both.
	 */
	protected short lineEnd;

	protected ILayoutBackground layoutBackground;

	protected Graphics bufferGraphics;
	protected Image bufferImage;
	protected Paint pClear;

	public RectList() {
		super(true, false, false);
	}

	public RectList(int x, int y, int w, int h, int maxVisiCount,
			int lineHeight) {
		this(x, y, w, h, maxVisiCount, lineHeight, true);
	}

	public RectList(int x, int y, int w, int h, int maxVisiCount,
			int lineHeight, boolean isAutoSpeed) {
		super(true, false, false);
		scroll = new ScrollControl(x, y, w, h, isAutoSpeed);
		initCount(maxVisiCount, lineHeight);
	}

	/**
	 * Erases the whole one-line buffer to transparent. pClear uses DST_OUT with an opaque colour,
	 * so every destination pixel it covers loses all alpha, and a previously drawn line cannot
	 * show through.
	 */
	protected void clearImageBuffer() {
		Canvas c = bufferGraphics.getCanvas();
		c.drawRect(0, 0, listArea.w, lineHeight, pClear);
	}

	@Override
	public void destroy() {
		if (bufferImage != null) {
			bufferImage.recycle();
			bufferImage = null;
		}
		scroll.clean();
	}

	@Override
	public void doing() {
		if (visible) {
			scroll.doing();
			setTopAndBottom();
			isMoveBottom();
		}
	}

	/**
	 * Stops the fling before asking for more rows, then blocks further requests until
	 * downloadFinish().
	 */
	private void reqAddMore() {
		if (!isDownloading && downloadMore != null) {
			scroll.speed = 0;
			downloadMore.downloadMoreList();
			isDownloading = true;
		}
	}

	private void isMoveBottom() {
		if (scroll.isStartDownload()) {
			reqAddMore();
		}
	}

	public void downloadFinish() {
		if (downloadMore != null) {
			isDownloading = false;
			downloadMore.downloadFinish();
		}
	}

	public void draw(Graphics g) {
		if (visible) {
			drawBackground(g);
			drawCaption(g);
			g.setClip(listArea.x, listArea.y + 20, listArea.w,
					listArea.h - 40);
			if (lineCount > 0) {
				for (int i = lineOff; (i < lineEnd && i < lineCount); i++) {
					int line_y = listY + i * lineHeight + scroll.offset;
					drawLine(g, i, listX, line_y, i == pressID);
					// Once the finger is up, the pressed line is drawn highlighted for this one
					// frame and then cleared.
					if(!isPressed && i == pressID){
						pressID = -1;
					}
				}
			}
			scroll.draw(g);
			// the clip is left whole, also when no line (which resets it) was drawn
			HighGraphics.clipGame(g);
		}
	}

	@Override
	protected void drawBackground(Graphics g) {
		if (layoutBackground != null) {
			layoutBackground.drawBackground(g, listArea.x, listArea.y,
					listArea.w, listArea.h);
		}
	}

	@Override
	protected void drawCaption(Graphics g) {
	}

	@Override
	protected void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		if (drawLine != null) {
			// A line entirely inside the area is drawn straight to the screen. A line cut by the
			// bottom or top edge goes through the buffer so that only its visible part is copied.
			if (Rectangle.isIn(x, y, listArea)
					&& Rectangle.isIn(x, y + lineHeight, listArea)) {
				HighGraphics.clipGame(g);
				drawLine.drawLine(g, index, x, y, selected);
			} else if (Rectangle.isIn(x, y, listArea)) {
				bufferGraphics.setClip(0, 0, 800, 480);
				clearImageBuffer();
				drawLine.drawLine(bufferGraphics, index, 0, 0, selected);
				// Copies from the buffer's top down to the area's bottom edge: with area y 100, h
				// 300 and a line at y 370, the height is 300 - 270 = 30.
				HighGraphics.drawImage(g, bufferImage, x, y, 0, 0, bufferImage
						.getWidth(), listArea.h - (y - listArea.y));
			} else if (Rectangle.isIn(x, y + lineHeight, listArea)) {
				bufferGraphics.setClip(0, 0, 800, 480);
				clearImageBuffer();
				drawLine.drawLine(bufferGraphics, index, 0, 0, selected);
				// The line's top is above the area, so its hidden rows are skipped. A line at y 80
				// of height 50 in an area at y 100 copies 30 rows, starting at source row 20, to y
				// 100.
				HighGraphics.drawImage(g, bufferImage, x, listArea.y, 0, listArea.y
					- y, bufferImage.getWidth(), y + lineHeight - listArea.y);
			}
		}
	}

	/**
	 * The sound plays only for a real line, but index -1 is still reported. A release after a
	 * cancelled press therefore reaches the callback with -1.
	 */
	protected void eventCallback(int index) {
		if (index > -1) {
			// 玩家选择的音效
			SoundManager.getInstance().playEffect(R.raw.sfx_001, false);
		}
		eventCallback.eventCallback(new EventResult(0, index), this);
	}

	/**
	 * Searches only the visible range, using the same line position as draw(), and returns -1 when
	 * the point is on no line.
	 */
	protected int getClickedIndex(int x, int y) {
		for (int i = lineOff; (i < lineEnd && i < lineCount); i++) {
			int lineY = listY + i * lineHeight + scroll.offset;
			if(Rectangle.isIn(x, y, listX, lineY, listArea.w, lineHeight)){
				return i;}
		}
		return -1;
	}

	public int getLineEnd() {
		return lineEnd;
	}

	public int getLineStart() {
		return lineOff;
	}

	public Rectangle getRectArea() {
		return listArea;
	}

	public ScrollControl getScroll() {
		return scroll;
	}

	/**
	 * Screen y of the selected line's top, including the current scroll offset.
	 */
	public int getSelectedLineY() {
		return listY + selectedID * lineHeight + scroll.offset;
	}

	/**
	 * The one-line buffer, as wide as the area, is created at most once, and only after lineCount
	 * has reached lineMax.
	 */
	protected void initBuffer(){
		if(lineCount >= lineMax && bufferImage == null){
			bufferImage = Image.createImage("RectList"+hashCode(),
					listArea.w, lineHeight);
			bufferGraphics = bufferImage.getGraphics();
			bufferGraphics.setFont(SimpleUtil.SMALL_FONT);
			pClear = new Paint();
			pClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			pClear.setColor(0xffffffff);
		}
	}

	/**
	 * Gives the scroll a content height of maxVisiCount lines and takes its draw area as the list
	 * area. maxLines counts lines that fit, rounded up: h 300 with lineHeight 70 gives 4. The list
	 * then starts at the top, with nothing selected and no download pending.
	 */
	public void initCount(int maxVisiCount, int lineHeight) {
		scroll.initScroll(maxVisiCount * lineHeight);
		listArea = scroll.drawArea;
		int maxLines = listArea.h % lineHeight > 0 ? listArea.h
				/ lineHeight + 1 : listArea.h / lineHeight;
		initPrams(maxVisiCount, listArea.x, listArea.y, lineHeight, maxLines);

		initBuffer();
		setTopAndBottom();
		isDownloading = false;
		scroll.offset = 0;
		selectedID = -1;
	}

	public void pointerDragged(int x, int y) {
		if (visible) {
			scroll.pointerDragged(x, y);
			if (isPressed) {
				// A drag under 5 pixels keeps tracking the line under the finger. A larger one
				// cancels both press and selection, and because pressID is then -1 the press stays
				// cancelled for the rest of the gesture.
				if (Math.abs(scroll.gap) < 5 && pressID > -1) {
					pressID = (short) getClickedIndex(x, y);
				} else {
					pressID = -1;
					selectedID = -1;
				}

			}
		}
	}

	public boolean pointerPressed(int x, int y) {
		if (visible) {
			scroll.pointerPressed(x, y);
			// Only presses the scroll accepts select a line. pressID and selectedID start equal,
			// so an undisturbed release fires the callback.
			if (scroll.isCanPressed(x, y)) {
				isPressed = true;
				pressID = (short) getClickedIndex(x, y);
				selectedID = pressID;
			}
		}
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (visible) {
			scroll.pointerReleased(x, y);
			// A release with no accepted press clears the selection.
			if(!isPressed){
				pressID = -1;
				selectedID = -1;
			}
			if (pressID == selectedID && eventCallback != null) {
				eventCallback(selectedID);
			}
			isPressed = false;
		}
	}
	
	/**
	 * Changes the line count without resetting the offset or the selection.
	 */
	public void resumeCount(int count) {
		scroll.initScroll(lineHeight * count);
		lineCount = (short) count;
		initBuffer();
	}

	public void setAutoSpeed(int speed) {
		scroll.setAutoSpeed(speed);
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setIsAutoSpeed(boolean isAutoSpeed) {
		scroll.setAutoSpeed(isAutoSpeed);
	}

	public void setLayoutBackground(ILayoutBackground layoutBackground) {
		this.layoutBackground = layoutBackground;
	}

	public void setListDownloadMore(IListDownloadMore downloadMore) {
		this.downloadMore = downloadMore;
	}

	public void setScroll(ScrollControl scroll) {
		this.scroll = scroll;
	}

	public void setScroll2Index(int index) {
		// Puts the line's top at the area's vertical middle: index 4, lineHeight 50 and h 300 give
		// -200 + 150 = -50.
		int delta = -index * lineHeight + scroll.drawArea.h / 2;
		scroll.setOffset(delta);
	}

	public void setScrollBarImage(Image image) {
		scroll.imgScrollBar = image;
	}

	protected void setTopAndBottom() {
		// Positive offsets count as zero. With lineHeight 50, h 300 and offset -120, lineOff is 2;
		// 420 / 50 = 8 with a remainder, so lineEnd is 9, capped at lineCount.
		int offsetY = Math.abs(scroll.offset);
		if (scroll.offset < 0) {
			lineOff = (short) (Math.abs(scroll.offset) / lineHeight);
		} else {
			lineOff = 0;
			offsetY = 0;
		}
		int lineNum = (listArea.h + offsetY) / lineHeight;
		lineEnd = (short) ((listArea.h + offsetY) % lineHeight > 0 ? lineNum + 1
				: lineNum);
		if (lineEnd > lineCount) {
			lineEnd = lineCount;
		}
	}
}
