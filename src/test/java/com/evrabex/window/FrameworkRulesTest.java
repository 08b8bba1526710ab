/*
 * Drives the screen framework directly, without a GameHost: Controllers and Activities, a hosted
 * InfoBox, the scrolling lists, TouchScroll, ItemsGrid, MultiText, Boxes and Numbers, fed pointer
 * events and doing() calls by hand, with results read from the owner callback or from bitmap
 * pixels. The owner callback records each EventResult and its source into two parallel lists, so
 * index i of events and of sources come from the same call. JUnit builds a new instance for each
 * test, so both lists start empty in every test.
 */
package com.evrabex.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.GameTestRunner;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchScroll;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.grid.ItemsGrid;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.list.RectLoopList;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The rules of the screen framework that every job rests on. */
@RunWith(GameTestRunner.class)
public class FrameworkRulesTest {

	private final ArrayList<EventResult> events = new ArrayList<EventResult>();
	private final ArrayList<Object> sources = new ArrayList<Object>();
	private final IEventCallback owner = new IEventCallback() {
		public void eventCallback(EventResult result, Object source) {
			events.add(result);
			sources.add(source);
		}
	};

	@Before
	public void setUp() {
		// Each test starts with a J2ABMIDletActivity that Robolectric has created, started and
		// resumed.
		Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
	}

	/**
	 * Counts its doing() calls, which shows which activity a frame actually ran.
	 */
	static class Counting extends Activity {
		int doings;

		public void doing() {
			doings++;
		}
	}

	@Test
	public void onlyTheTopActivityRunsAndDestroyGivesControlBack() {
		Controller c = new Controller() {
		};
		Counting root = new Counting();
		Counting child = new Counting();
		c.show(root);
		root.show(child);
		// With the child shown on the root, a frame runs only the child.
		c.doing();
		assertEquals(0, root.doings);
		assertEquals(1, child.doings);
		child.destroy();
		assertSame(root, root.getTop());
		c.doing();
		assertEquals(1, root.doings);
		// a waiting screen keeps the screen under it running
		root.show(new WaitingActivity());
		c.doing();
		// Two: the one frame after the child was destroyed and this one, under the waiting screen.
		assertEquals(2, root.doings);
	}

	@Test
	public void aHostedBoxReportsToItsOwnerAndClosesWithItsHost() {
		Controller c = new Controller() {
		};
		Counting root = new Counting();
		c.show(root);
		InfoBox box = new InfoBox();
		// The box spans x 252 to 548, so the buttons are centred at 252 + 74 = 326 (one quarter)
		// and 252 + 222 = 474 (three quarters); y 267 lies 33 px above the box's bottom at 300.
		box.setBoxRectangle(252, 100, 296, 200);
		box.init((byte) 7, (byte) 9);
		root.show(new TipActivity(box, owner));
		// the right button (centred at three quarters) pressed, then slid off: nothing
		c.pointerPressed(474, 267);
		// Sliding off the button before release cancels the press, so no event is reported.
		c.pointerDragged(100, 100);
		c.pointerReleased(100, 100);
		assertTrue(events.isEmpty());
		// the left button: its flag
		c.pointerPressed(326, 267);
		c.pointerReleased(326, 267);
		// The left button reports event 0 with value 7, the first byte given to init.
		assertEquals(0, events.get(0).event);
		assertEquals(7, events.get(0).value);
		assertSame(box, sources.get(0));
		// Destroying the box also closes the TipActivity hosting it, giving control back to the
		// root.
		box.destroy();
		assertSame(root, root.getTop());
	}

	@Test
	public void aListScrollsWithinItsContentAndATapGivesTheLineUnderIt() {
		// 20 lines of 40 px make 800 px of content in a 200 px view, so the offset can go no lower
		// than 200 - 800 = -600. Two drags of 190 px, each followed by 60 frames to settle, push
		// it to that limit.
		RectList list = new RectList(100, 100, 300, 200, 20, 40);
		list.resumeCount(20);
		list.setEventCallback(owner);
		for (int drag = 0; drag < 2; drag++) {
			list.pointerPressed(200, 290);
			for (int y = 280; y >= 100; y -= 20) {
				list.pointerDragged(200, y);
			}
			list.pointerReleased(200, 100);
			for (int i = 0; i < 60; i++) {
				list.doing();
			}
		}
		// 20 lines of 40 in a view of 200: the offset stops at -600
		assertEquals(-600, list.getScroll().offset);
		list.pointerPressed(200, 110);
		list.pointerReleased(200, 110);
		assertEquals(15, events.get(events.size() - 1).value);
	}

	@Test
	public void richTextBreaksAtMarksAndWrapsAtTheWidth() {
		MultiText mt = MultiText.parse("<COL=0xff0000|紅字>後面/m第二行", SimpleUtil.SMALL_FONT, 400);
		assertEquals(2, mt.getLineCount());
		assertEquals(SimpleUtil.SMALL_FONT.stringWidth("紅字後面"), mt.getLineLength(0, SimpleUtil.SMALL_FONT));
		String longText = "一二三四五六七八九十一二三四五六七八九十";
		MultiText wrapped = MultiText.parse(longText, SimpleUtil.SMALL_FONT, SimpleUtil.SMALL_FONT.stringWidth("一二三四五"));
		assertEquals(5, wrapped.getLineCount());
		// the coloured part keeps its colour
		Bitmap b = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(b));
		g.setFont(SimpleUtil.SMALL_FONT);
		// Drawn with blue as the default colour, so finding a red pixel in the first two
		// characters' columns shows the tag's colour won.
		mt.drawLine(g, 0, 0, 0, 0x0000ff);
		boolean red = false;
		for (int x = 0; x < SimpleUtil.SMALL_FONT.stringWidth("紅字") && !red; x++) {
			for (int y = 0; y < 30 && !red; y++) {
				red = b.getPixel(x, y) == 0xffff0000;
			}
		}
		assertTrue(red);
		// a tag whose number doesn't read is left out, and the text after it stays
		MultiText bad = MultiText.parse("前<ID=x|1|名字>後<IMG=y|a>面<PROPS=x|1|2|道具>三", SimpleUtil.SMALL_FONT, 400);
		assertEquals(1, bad.getLineCount());
		assertEquals(SimpleUtil.SMALL_FONT.stringWidth("前後面三"), bad.getLineLength(0, SimpleUtil.SMALL_FONT));
	}

	@Test
	public void aLoopListSnapsToALineAndReportsItOnceStill() {
		RectLoopList list = new RectLoopList(100, 100, 300, 200, 5, 40, false);
		list.setEventCallback(owner);
		// 20 lines: a fling that ends 35 px short of its line, which it creeps to
		list.resumeCount(20);
		int[] ys = { 290, 275, 255, 235, 215, 195, 175, 155, 135, 115 };
		fling(list, ys);
		assertEquals(-400, list.getScroll().offset);
		assertEquals(1, events.size());
		assertEquals(10, events.get(0).value);
		// 3 lines, shorter than the view, still scroll between 0 and -80 and snap to a line
		list.resumeCount(3);
		list.getScroll().offset = 0;
		fling(list, new int[] { 200, 185, 170 });
		assertEquals(-80, list.getScroll().offset);
		assertEquals(2, events.get(events.size() - 1).value);
	}

	/**
	 * Presses at the first y, drags through the rest, releases at the last, then runs 100 frames
	 * so the list can settle and snap.
	 */
	private static void fling(RectLoopList list, int[] ys) {
		list.pointerPressed(200, ys[0]);
		for (int i = 1; i < ys.length; i++) {
			list.pointerDragged(200, ys[i]);
		}
		list.pointerReleased(200, ys[ys.length - 1]);
		for (int i = 0; i < 100; i++) {
			list.doing();
		}
	}

	@Test
	public void aShortContentStaysAtTheTopAndAnEmptyCellReportsNothing() {
		TouchScroll scroll = new TouchScroll(owner, 100, 100, 300, 200);
		// 120 px of content in a 200 px view leaves nothing to scroll, so the offset stays 0 on
		// every frame.
		scroll.resumeHeight(120);
		for (int i = 0; i < 3; i++) {
			scroll.doing();
			assertEquals(0, scroll.offset);
		}
		ItemsGrid grid = new ItemsGrid(new ItemsArray((short) 8, true), owner, 100, 100, 4, 2, 50, 50, 0);
		// (125, 125) is the centre of the first 50 px cell of a grid placed at (100, 100); the
		// test expects that cell to hold no item, so no event is reported.
		grid.pointerPressed(125, 125);
		grid.pointerReleased(125, 125);
		assertTrue(events.isEmpty());
	}

	@Test
	public void framesAndNumbersDrawFromTheirSheets() {
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(b));
		Boxes boxes = new Boxes();
		boxes.loadBoxPop();
		boxes.draw(g, (byte) 42, 100, 100, 300, 200);
		// The frame covers x 100 to 399 and y 100 to 299: pixels just inside its corners are
		// drawn, pixels just outside stay transparent.
		assertFalse(b.getPixel(101, 101) == 0);
		assertFalse(b.getPixel(398, 298) == 0);
		assertEquals(0, b.getPixel(99, 99));
		assertEquals(0, b.getPixel(401, 301));
		Numbers.loadImgRoomWaitNumber();
		// Numbers.draw returns the x where drawing ended: the three digits of 305 at 37 px each
		// end at 500 + 111 = 611, with a drawn pixel 2 px before that and none 2 px after.
		assertEquals(500 + 3 * 37, Numbers.draw(g, Numbers.TYPE_ROOM_WAIT, 305, 500, 20));
		assertFalse(b.getPixel(500 + 3 * 37 - 2, 30) == 0);
		assertEquals(0, b.getPixel(500 + 3 * 37 + 2, 30));
		// the message box's bottom-right corner comes from (59, 48) of its sheet
		Image sheet = Image.createImage("FrameworkRulesTest.msg", 83, 83);
		sheet.getBitmap().eraseColor(0xff0000ff);
		HighGraphics.fillRect(sheet.getGraphics(), 59, 48, 24, 11, 0xff0000);
		// Replacing imgBoxImgMsg swaps in a blue sheet whose only red is the patch at (59, 48), so
		// red in the box's corner can come from nothing but that patch.
		boxes.imgBoxImgMsg = sheet;
		boxes.draw(g, Boxes.TYPE_BOX_MSG, 100, 300, 200, 100);
		assertEquals(0xffff0000, b.getPixel(300 - 20, 400 - 20));
		// the hall battle frames have their images
		boxes.loadHallBattle();
		boxes.loadHallBatRole();
		boxes.draw(g, Boxes.TYPE_HALLBATTLE_BG, 500, 100, 100, 100);
		boxes.draw(g, Boxes.TYPE_HALLBATTLEROLE_BG, 650, 100, 100, 100);
		assertFalse(b.getPixel(501, 101) == 0);
		assertFalse(b.getPixel(651, 101) == 0);
		// Releases the two hall battle images loaded above.
		boxes.destroyHallBattle();
		boxes.destroyHallBatRole();
	}
}
