/*
 * Abstract scrolling list that tracks a row count, a visible window (lineOff, lineMax) and an
 * optional cursor, selectedID. Subclasses draw the background, the caption and each row.
 * canSelected picks cursor movement over plain scrolling, and isPage makes the window jump a whole
 * page instead of one row. draw renders the rows in the window, and keyPressed moves the cursor
 * and window and reports confirm or back events through eventCallback. initPrams has to set
 * lineMax before any paging, because getCurrentPage and getTotalPage divide by it.
 */
package com.evrabex.window.control.list;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.AnimiArrow;
import com.evrabex.window.control.Control;

import javax.microedition.lcdui.Graphics;

public abstract class BaseList extends Control {

	private final String strNoinfo = Strings.getString(R.string.window_noinfo);
	/*** 列表起点X ***/
	protected short listX;
	/*** 列表起点Y ***/
	protected short listY;
	/*** 列表高度 ***/
	protected short listHeight;
	/*** 行高（像素） ***/
	protected short lineHeight = (short) SimpleUtil.SMALL_FONT_HEIGHT;
	/*** 列表行数 ***/
	protected short lineCount;
	/*** 当前列表单页数 ***/
	protected byte lineMax;
	/*** 列表偏移 ***/
	protected short lineOff;
	/*** 选中ID ***/
	protected short selectedID;
	/*** 是否支持选中 ***/
	protected boolean canSelected;
	/*** 是否分页 ***/
	protected boolean isPage;
	// 上下按钮控制页数
	protected boolean shortcutPage;

	protected IListDrawCaption drawCaption;
	protected IListDrawLine drawLine;
	/*** 上下方向箭头动画 ***/
	private AnimiArrow animiArrow = new AnimiArrow();

	protected BaseList(boolean canSelected, boolean isPage, boolean shortcutPage) {
		this.canSelected = canSelected;
		this.isPage = isPage;
		this.shortcutPage = shortcutPage;
	}

	/**
	 * Only the count grows; if the cursor was -1, as after deleteAll, the first added row becomes
	 * selected.
	 */
	public void addLine() {
		lineCount++;
		if (canSelected && selectedID == -1) {
			this.lineOff = 0;
			this.selectedID = 0;
		}
	}

	protected boolean canDrawDown() {
		return lineCount > 0 && lineOff + lineMax < lineCount;
	}

	protected boolean canDrawUp() {
		return lineCount > 0 && lineOff > 0;
	}

	public void deleteAll() {
		lineCount = 0;
		lineOff = 0;
		selectedID = -1;
	}

	/**
	 * Shrinks the count only; the row data belongs to the subclass. For example, with 4 rows,
	 * lineMax 3, paging, lineOff 3 and selectedID 3, the count becomes 3, selectedID becomes 2,
	 * and since 2 < 3 the window goes back to lineOff 0.
	 */
	public void deleteSelected() {
		if (lineCount > 0) {
			lineCount--;
			if (canSelected) {
				if (selectedID >= lineCount) {
					selectedID--;
					if (selectedID < lineOff) {
						if (isPage) {
							lineOff -= lineMax;
						} else {
							if (lineOff > 0) {
								lineOff--;
							}
						}
					}
				}
			} else {
				// Without a cursor, the window pulls back only when it now starts at or past the
				// last row.
				if (lineOff >= lineCount & lineCount > 0) {
					if (isPage) {
						lineOff -= lineMax;
					} else {
						lineOff--;
					}
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		drawBackground(g);
		drawCaption(g);
		if (lineCount > 0) {
			for (int i = lineOff; i < lineOff + lineMax; i++) {
				if (i < this.lineCount) {
					int ly = listY + (i - lineOff) * lineHeight;
					g.setColor(0xFFFFFF);
					// Each row starts from the full 800x480 clip, whatever clip earlier drawing
					// left behind.
					g.setClip(0, 0, 800, 480);
					drawLine(g, i, listX, ly, false);
				} else
					break;
			}
		} else {
			drawNone(g);
		}
	}

	protected abstract void drawBackground(Graphics g);

	protected abstract void drawCaption(Graphics g);

	// index 行号, x 起点X, y 起点Y, sel =  true 选中, sel = false 未选中
	protected abstract void drawLine(Graphics g, int index, int x, int y, boolean sel);
	protected void drawNone(Graphics g) {
		if (lineCount == 0) {
			UIUtil.drawTraceString(g, strNoinfo, 0, 400, 230, 0xffe600, 0, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public int getCurrentPage() {
		// Pages are 1-based: lineOff 6 with lineMax 3 gives page 3.
		return lineOff / lineMax + 1;
	}

	public int getCurrentY() {
		// Screen y of the selected row, measured from the window's top.
		return listY + (selectedID - lineOff) * lineHeight;
	}

	public short getLineCount() {
		return lineCount;
	}

	public short getLineHeight() {
		return lineHeight;
	}

	public byte getLineMax() {
		return lineMax;
	}

	public short getLineOff() {
		return lineOff;
	}

	public short getLineX() {
		return listX;
	}

	public short getLineY() {
		return listY;
	}

	public short getLinesHeight() {
		return listHeight;
	}

	public short getSelectedIndex() {
		return selectedID;
	}

	public int getTotalPage() {
		// Rounds up: 7 rows at 3 per page gives (7 + 2) / 3 = 3; 0 rows gives 0.
		return (lineCount + lineMax - 1) / lineMax;
	}

	/**
	 * Resets the window and cursor to the first row; values are cast to short and byte, so lineMax
	 * must fit in a byte.
	 */
	protected void initPrams(int lineCount, int listX, int listY, int lineHeight, int lineMax) {
		this.listX = (short) listX;
		this.listY = (short) listY;
		this.lineHeight = (short) lineHeight;
		this.lineOff = 0;
		this.selectedID = 0;
		this.lineCount = (short) lineCount;
		this.lineMax = (byte) lineMax;
		this.listHeight = (short) (lineHeight * lineMax);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Key 22 fires EventResult(1) and returns true even when the list is empty.
		if (keyCode == 22) {
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(1), this);
			}
			return true;
		}
		if (lineCount > 0) {
			// Keys 21 and 23 report the selected index as EventResult(0, selectedID) and stop
			// there.
			if (keyCode == 21 || keyCode == 23) {
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0, selectedID), this);
				}
				return true;
			} else if (keyCode == 1) {
				// Key 1 with the window scrolled: the cursor moves up inside the window, and at
				// the window's top it pages back or scrolls one row; for example, paging with
				// lineMax 3, lineOff 3 and selectedID 3 gives lineOff 0 and selectedID 2.
				if (lineOff > 0) {
					if (canSelected) {
						if (selectedID > lineOff) {
							selectedID--;
						} else if (selectedID == lineOff) {
							if (lineOff > 0) {
								if (isPage) {
									lineOff -= lineMax;
									selectedID--;
								} else {
									lineOff--;
									selectedID = lineOff;
								}
							}
						}
					} else {
						if (lineOff > 0) {
							if (isPage) {
								lineOff -= lineMax;
							} else {
								lineOff--;
							}
						}
					}
				} else if (lineOff == 0) {
					// At the very top the cursor wraps to the last row: with 7 rows and lineMax 3,
					// selectedID becomes 6, and lineOff becomes 6 when paging or 6 - 3 + 1 = 4
					// when scrolling by row.
					if (canSelected) {
						if (selectedID > lineOff) {
							selectedID--;
						} else if (selectedID == 0) {
							selectedID = (short) (lineCount - 1);
							if (isPage) {
								lineOff = (short) (selectedID - selectedID % lineMax);
							} else {
								lineOff = (short) (selectedID - lineMax + 1);
								if (lineOff < 0) {
									lineOff = 0;
								}
							}
						}
					} else {
						// Without a cursor, the window still wraps to the start of the last page,
						// and selectedID is set along the way.
						selectedID = (short) (lineCount - 1);
						lineOff = (short) (selectedID - selectedID % lineMax);
					}
				}
			} else if (keyCode == 6) {
				if (canSelected) {
					// Key 6 moves down inside the window; from the last row it wraps to the top,
					// and from the window's last row it pages or scrolls forward, or wraps if
					// nothing follows.
					if (selectedID < lineOff + lineMax - 1 && selectedID < (lineCount - 1)) {
						selectedID++;
					} else if (selectedID == (lineCount - 1)) {
						selectedID = 0;
						lineOff = 0;
					} else if (selectedID == lineOff + lineMax - 1) {
						if (lineOff + lineMax >= lineCount) {
							lineOff = 0;
							selectedID = 0;
						} else {
							if (isPage) {
								lineOff += lineMax;
								selectedID++;
							} else {
								lineOff++;
								selectedID++;
							}
						}
					}
				} else {
					// Without a cursor, scrolling happens only when there are more rows than fit,
					// and it wraps to the top once the last row is visible.
					if (lineMax < lineCount) {
						if (isPage) {
							if (lineOff + lineMax >= lineCount) {
								lineOff = 0;
							} else {
								lineOff += lineMax;
							}
						} else {
							if (lineOff + lineMax >= lineCount) {
								lineOff = 0;
							} else {
								lineOff++;
							}
						}
					}
				}
			} else if (keyCode == 2) {
				// Key 2 steps back a page, clamped at 0, and selects the window's first row; it
				// does this only with a cursor and more rows than fit.
				if (canSelected) {
					if (lineCount > lineMax) {
						if (lineOff > 0) {
							lineOff -= lineMax;
							if (lineOff < 0) {
								lineOff = 0;
							}
							selectedID = lineOff;
						}
					}
				}
			} else if (keyCode == 5) {
				// Key 5 steps forward a page only if that page has rows, and selects its first
				// row.
				if (canSelected) {
					if (lineCount > lineMax) {
						if (lineOff + lineMax < lineCount) {
							lineOff += lineMax;
							selectedID = lineOff;
						}
					}
				}
			}
		}
		// Keys that did not return above, including the movement keys 1, 6, 2 and 5, end here, and
		// the superclass decides the return value.
		return super.keyPressed(keyCode);
	}

	public void setListDrawCaption(IListDrawCaption drawCaption) {
		this.drawCaption = drawCaption;
	}

	public void setListDrawLine(IListDrawLine drawLine) {
		this.drawLine = drawLine;
	}

	public void setSelectedIndex(short index) {
		this.selectedID = index;
	}

}
