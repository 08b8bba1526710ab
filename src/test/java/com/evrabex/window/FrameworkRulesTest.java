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
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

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
		Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
	}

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
		assertEquals(2, root.doings);
	}

	@Test
	public void aHostedBoxReportsToItsOwnerAndClosesWithItsHost() {
		Controller c = new Controller() {
		};
		Counting root = new Counting();
		c.show(root);
		InfoBox box = new InfoBox();
		box.setBoxRectangle(252, 100, 296, 200);
		box.init((byte) 7, (byte) 9);
		root.show(new TipActivity(box, owner));
		// the right button (centred at three quarters) pressed, then slid off: nothing
		c.pointerPressed(474, 267);
		c.pointerDragged(100, 100);
		c.pointerReleased(100, 100);
		assertTrue(events.isEmpty());
		// the left button: its flag
		c.pointerPressed(326, 267);
		c.pointerReleased(326, 267);
		assertEquals(0, events.get(0).event);
		assertEquals(7, events.get(0).value);
		assertSame(box, sources.get(0));
		box.destroy();
		assertSame(root, root.getTop());
	}

	@Test
	public void aListScrollsWithinItsContentAndATapGivesTheLineUnderIt() {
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
		mt.drawLine(g, 0, 0, 0, 0x0000ff);
		boolean red = false;
		for (int x = 0; x < SimpleUtil.SMALL_FONT.stringWidth("紅字") && !red; x++) {
			for (int y = 0; y < 30 && !red; y++) {
				red = b.getPixel(x, y) == 0xffff0000;
			}
		}
		assertTrue(red);
	}

	@Test
	public void framesAndNumbersDrawFromTheirSheets() {
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(b));
		Boxes boxes = new Boxes();
		boxes.loadBoxPop();
		boxes.draw(g, (byte) 42, 100, 100, 300, 200);
		assertFalse(b.getPixel(101, 101) == 0);
		assertFalse(b.getPixel(398, 298) == 0);
		assertEquals(0, b.getPixel(99, 99));
		assertEquals(0, b.getPixel(401, 301));
		Numbers.loadImgRoomWaitNumber();
		assertEquals(500 + 3 * 37, Numbers.draw(g, Numbers.TYPE_ROOM_WAIT, 305, 500, 20));
		assertFalse(b.getPixel(500 + 3 * 37 - 2, 30) == 0);
		assertEquals(0, b.getPixel(500 + 3 * 37 + 2, 30));
	}
}
