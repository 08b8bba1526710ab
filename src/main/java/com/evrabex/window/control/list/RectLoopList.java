/*
 * Turns the list into a picker whose lines pass a fixed centre slot, startY below the area top,
 * and come to rest with one line in that slot. LoopScrollControl replaces the scroll: speed drops
 * by one each frame, and at zero the offset creeps one pixel per frame toward targetOffset. The
 * offset is clamped to a range that ends at 0. On release, scroll() picks targetOffset, either a
 * tapped line or the line nearest to where a fling would stop, and sets a starting speed toward
 * it. doing() derives selectedID from the offset and fires the callback once the list rests on the
 * target.
 */
package com.evrabex.window.control.list;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.ScrollControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RectLoopList extends RectList {
	protected int startY;

	/** 滑动松开后,判断是否黏贴 */
	protected int targetOffset;
	/** 当前选择索引 */
	protected int targetID;
	protected boolean isCallback;

	public RectLoopList(int x, int y, int width, int height, int maxVisibleCount, int perLineHeight,
			boolean isAutoSpeed) {
		scroll = new LoopScrollControl(x, y, width, height, isAutoSpeed);
		initCount(maxVisibleCount, perLineHeight);
	}

	/** 滚动的加速度 */
	public int calSpeed(int stepSpeed) {
		// Smallest starting speed whose running sum covers the distance, capped at MAX_SPEED. For
		// 10 it adds 1, 2, 3 and 4 and returns 4; 0 gives 0, and the sign follows the input.
		int speed = 0, trend = stepSpeed > 0 ? 1 : -1, diff = trend * stepSpeed;
		while (diff > speed) {
			speed++;
			if (speed >= LoopScrollControl.MAX_SPEED) {
				speed = LoopScrollControl.MAX_SPEED;
			}
			diff -= speed;
		}
		return speed * trend;
	}


	/** 计算速度衰减 */
	protected int calcDistance(int speed) {
		// Distance covered by a speed that decays by one per step, 1 + 2 + ... + |speed|, with the
		// speed's sign: 4 gives 10.
		int distance = 0, trend = speed > 0 ? 1 : -1;
		for (int v = trend * speed; v > 0; v--) {
			distance += v;
		}
		return distance * trend;
	}

	/**
	 * 根据偏移值,计算当前显示项的索引
	 */
	protected int calcID(int offset) {
		// Rounds a non-negative offset to the nearest line, with exact halves going down: with
		// lineHeight 50, 130 gives 3 and 125 gives 2. Returns -1 for an empty list.
		return lineCount > 0 ? offset % lineHeight > lineHeight >> 1 ? offset / lineHeight + 1
				: offset / lineHeight : -1;
	}

	/**
	 * 自动滚动放手后,计算offset的目标值 根据放手时的惯性位置,自动计算最小的{@link #lineHeight}的倍数,即可无缝连接
	 */
	protected void calcTargetOffset(int speed) {
		// Every list with a line snaps, also one shorter than the visible area: the offset can move
		// between the limits below whatever the area's height.
		if (lineCount > 0) {
			// Predicts where the fling stops, then rounds its size to the nearest multiple of a
			// line. With lineHeight 50, offset -120 and speed -4, the stop is -130; its remainder
			// 30 exceeds 25, so it becomes -150.
			int targetValue = calcDistance(speed) + scroll.offset;
			int trend = targetValue > 0 ? 1 : -1;
			targetValue *= trend;
			if (targetValue % lineHeight > lineHeight >> 1) {
				targetValue += lineHeight - targetValue % lineHeight;
			} else {
				targetValue -= targetValue % lineHeight;
			}

			// Clamped to the same range setOffsetY allows; the log shows the value before
			// clamping.
			int maxOffset = -scroll.contentHeight + lineHeight;
			if (targetValue * trend <= maxOffset) {
				targetOffset = maxOffset;
			} else if (targetValue * trend >= 0) {
				targetOffset = 0;
			} else {
				targetOffset = targetValue * trend;
			}
			Debug.i("RectLoopList.targetOffset=" + targetValue * trend);
		}
	}

	/**
	 * 列表动画转到某项索引
	 * @param index 索引
	 */
	protected void calcTargetOffsetById(int index) {
		// Puts line index in the centre slot, since line i is drawn at listY + startY + i *
		// lineHeight + offset: index 3 with lineHeight 50 gives -150.
		targetOffset = -lineHeight * index;
	}

	public void doing() {
		super.doing();
		selectedID = (short) calcID(-scroll.offset);
		// The callback fires once, after the scroll has fully stopped on its target. It is re-armed
		// only on release.
		if (scroll.speed == 0 && scroll.offset == targetOffset && eventCallback != null && !isCallback && selectedID > -1) {
			eventCallback(selectedID);
			isCallback = true;
		}
	}

	/**
	 * Walks every line and leaves the position checks to drawLine, which draws only lines that
	 * touch the area.
	 */
	public void draw(Graphics g) {
		drawBackground(g);
		drawCaption(g);
		if (lineCount > 0) {
			for (int i = 0; i < lineCount; i++) {
				int line_y = listY + i * lineHeight + scroll.offset + startY;
				if (line_y + lineHeight > listY || line_y < listY) {
					drawLine(g, i, listX, line_y, i == selectedID);
				}
			}
		}
		scroll.draw(g);
	}

	protected void drawLine(Graphics g, int index, int x, int y, boolean selected) {
		if (drawLine != null) {
			if (Rectangle.isIn(x, y, listArea) && Rectangle.isIn(x, y + lineHeight, listArea)) {
				// The centre slot spans listArea.y + startY to that plus lineHeight. This line
				// crosses the slot's top edge, so its part inside the slot is drawn selected when
				// selectedID is this line or the one below, and its part above the slot is drawn
				// plain. With area y 100, startY 125, lineHeight 50 and a line at y 200, rows 200
				// to 225 are plain and rows 225 to 250 selected.
				if (y + lineHeight > listArea.y + startY
						&& y + lineHeight < listArea.y + startY + lineHeight) {
					// 第2行 头上半部
					bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
					clearImageBuffer();
					drawLine.drawLine(bufferGraphics, index, 0, 0, selectedID == index
							|| selectedID == index + 1);
					HighGraphics.drawImage(g, bufferImage, x, listArea.y + startY, 0, listArea.y
							+ startY - y, bufferImage.getWidth(), y + lineHeight - listArea.y - startY);

					// 1行 尾下半部
					bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
					clearImageBuffer();
					drawLine.drawLine(bufferGraphics, index, 0, 0, false);
					HighGraphics.drawImage(g, bufferImage, x, y, 0, 0, 
							bufferImage.getWidth(), listArea.y + startY - y);

				} else if (y > listArea.y + startY && y < listArea.y + startY + lineHeight) {
					// 第1行
					// 头处下半部
					bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
					// Mirror case: the line's top is inside the slot. Its upper part is selected
					// when selectedID is this line or the one above, and its part below the slot
					// is drawn plain.
					clearImageBuffer();
					drawLine.drawLine(bufferGraphics, index, 0, 0, selectedID == index
							|| selectedID == index - 1);
					HighGraphics.drawImage(g, bufferImage, x, y, 0, 0, bufferImage
							.getWidth(), listArea.y + startY + lineHeight - y);

					// 尾处 上半部
					bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
					clearImageBuffer();
					drawLine.drawLine(bufferGraphics, index, 0, 0, false);
					HighGraphics.drawImage(g, bufferImage, x, listArea.y + startY + lineHeight,
							0, listArea.y + startY + lineHeight - y, bufferImage.getWidth(), y - listArea.y
									- startY);

				} else {
					g.setClip(x, y, listArea.w, listArea.h);
					drawLine.drawLine(g, index, x, y, selected);
				}

			} else if (Rectangle.isIn(x, y, listArea)) {
				bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
				clearImageBuffer();
				drawLine.drawLine(bufferGraphics, index, 0, 0, selected);
				// The same partial copies as RectList, for lines cut by the area's bottom or top
				// edge.
				HighGraphics.drawImage(g, bufferImage, x, y, 0, 0, bufferImage
						.getWidth(), listArea.h + listArea.y - y);
			} else if (Rectangle.isIn(x, y + lineHeight, listArea)) {
				bufferGraphics.setClip(0, 0, listArea.w, listArea.h);
				clearImageBuffer();
				drawLine.drawLine(bufferGraphics, index, 0, 0, selected);
				HighGraphics.drawImage(g, bufferImage, x, listArea.y, 0, listArea.y
						- y, bufferImage.getWidth(), y + lineHeight - listArea.y);
			}
		}
	}

	/**
	 * Hit-tests every line, using the same startY-shifted position as draw().
	 */
	protected int getClickedIndex(int x, int y) {
		for (int i = 0; i < lineCount; i++) {
			int lineY = listY + i * lineHeight + scroll.offset + startY;
			if (Rectangle.isIn(x, y, listX, lineY, listArea.w, lineHeight)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void initBuffer(){
		// Each call with two or more lines creates a new buffer, so initCount and resumeCount each
		// replace it.
		if(lineCount > 1){// 头尾超出的两行
			bufferImage = Image.createImage("RectLoopList" + hashCode(), listArea.w,
					lineHeight);
			bufferGraphics = bufferImage.getGraphics();
			bufferGraphics.setFont(SimpleUtil.SMALL_FONT);
			pClear = new Paint();
			pClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			pClear.setColor(0xffffffff);
		}
	}

	/**
	 * Centres one line in the area: h 300 with lineHeight 50 gives startY 125. isCallback starts
	 * true, so no selection is reported until a release re-arms it.
	 */
	public void initCount(int maxVisibleCount, int perLineHeight) {
		super.initCount(maxVisibleCount, perLineHeight);
		if (maxVisibleCount > 0) {
			startY = (listArea.h - perLineHeight) / 2;
		}
		selectedID = (short) calcID(-scroll.offset);
		isCallback = true;
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (visible) {
			if (isPressed) {
				// While the finger is down, the target follows the drag. The creep in gotoTarget,
				// which runs whenever speed is zero, then has no old target to pull toward.
				targetOffset = scroll.offset + scroll.gap;
			}
		}
	}

	public boolean pointerPressed(int x, int y) {
		boolean result = super.pointerPressed(x, y);
		if (visible) {
			// Remembers the line under the press, so release can tell a tap from a drag.
			targetID = pressID;
		}
		return result;
	}

	/**
	 * Unlike the parent, release fires no callback. It picks the target and clears isCallback, so
	 * doing() reports the line once the list settles.
	 */
	public void pointerReleased(int x, int y) {
		if (visible) {
			scroll.pointerReleased(x, y);
			if (isPressed) {
				targetID = getClickedIndex(x, y);
				scroll(scroll.speed);
				isCallback = false;
			}
			isPressed = false;
		}
	}

	public void resumeCount(int lineCount) {
		super.resumeCount(lineCount);
		if (lineCount > 0) {
			startY = (listArea.h - lineHeight) / 2;
		}
		selectedID = (short) calcID(-scroll.offset);
		isCallback = true;
	}

	protected void scroll(int curSpeed) {
		// A tap is a release on the pressed line that is not already selected. A drag that
		// cancelled pressID, or a tap on the current line, snaps from the fling speed instead.
		if (targetID == pressID && targetID != selectedID && targetID > -1) {
			calcTargetOffsetById(targetID);
		} else {
			calcTargetOffset(curSpeed);
		}
		int distance = targetOffset - scroll.offset;
		// The starting speed covers part of the distance by decay, and gotoTarget's creep ends
		// exactly on targetOffset.
		scroll.speed = calSpeed(distance);
	}

	/** 无缝连接的列表 */
	protected class LoopScrollControl extends ScrollControl {

		public LoopScrollControl(int x, int y, int width, int height,
				boolean isAutoSpeed) {
			super(x, y, width, height, isAutoSpeed);
			// Sets the MAX_SPEED that calSpeed caps at.
			MAX_SPEED = 20;
		}

		@Override
		public void doing() {
			// Decay comes before the move, so a starting speed of 4 moves 3, 2 and 1 pixels. For a
			// distance of 10, the last 4 pixels are covered by the one-pixel creep.
			if (speed > 0) {
				speed--;
			} else if (speed < 0) {
				speed++;
			}

			gotoTarget(speed);

			calcScrollBarOffset();
			btnLayout.doing();
			if (tick++ > 10)
				tick = -10;
		}

		/**
		 * 设定方向,根据目标{@link #targetOffset}的值判定最终方向
		 */
		protected void gotoTarget(int speed) {
			// With no speed left, steps one pixel toward targetOffset and stops exactly on it.
			if (speed == 0) {
				if (offset > RectLoopList.this.targetOffset) {
					setOffsetY(-1);
				} else if (offset < RectLoopList.this.targetOffset) {
					setOffsetY(1);
				}
			} else {
				setOffsetY(speed);
			}
		}

		/** 移动偏移并限制在列表范围内 */
		@Override
		protected void setOffsetY(int speed) {
			// With contentHeight 500 and lineHeight 50 the offset stays within -450..0, and a move
			// past either end stops at the limit.
			int maxOffset = -contentHeight + RectLoopList.this.lineHeight;
			if (offset + speed <= maxOffset) {
				offset = maxOffset;
			} else if (offset + speed >= 0) {
				offset = 0;
			} else {
				offset += speed;
			}
		}
	}

}
