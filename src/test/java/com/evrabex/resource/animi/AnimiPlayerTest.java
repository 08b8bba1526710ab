package com.evrabex.resource.animi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.GameTestRunner;
import com.evrabex.resource.ImagesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The animation rules that battles and the hero rest on. Data: /animi/test (.ani) and
 * /animi/test2 (.ani2), 2 actions of 3 frames, 8x8 cells with the anchor at their top-left,
 * each cell one colour with a darker front (its right quarter).
 */
@RunWith(GameTestRunner.class)
public class AnimiPlayerTest {

	private Image img;
	private Bitmap screen;
	private Graphics g;

	@Before
	public void setUp() {
		img = ImagesUtil.createImage("animi", "test");
		screen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen));
	}

	/** The colour of the sheet's cell for action a, frame f; front: of its darker right side. */
	private int cell(int a, int f, boolean front) {
		return img.getBitmap().getPixel(f * 8 + (front ? 7 : 1), a * 8 + 1);
	}

	private int px(int x, int y) {
		return screen.getPixel(x, y);
	}

	/** The frame after each of n ticks, "!" where isLastFrame(). */
	private static String ticks(AnimiPlayer p, int n, boolean loop) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			p.nextFrame(loop);
			sb.append(' ').append(p.getCurrentFrame()).append(p.isLastFrame() ? "!" : "");
		}
		return sb.toString().trim();
	}

	@Test
	public void framesAdvanceEveryDurationTicksThenStopOrLoop() {
		AnimiInfo info = new AnimiInfo("/animi/test");
		assertEquals(1, info.getImgNum());
		AnimiPlayer p = new AnimiPlayer(info, img);
		p.setDuration(2);
		assertEquals(3, p.getCurrentFrameCount());
		// the last frame also plays its two ticks; without loop it stays there
		assertEquals("0 1 1 2 2! 2!", ticks(p, 6, false));
		p.setCurrentAction(0);
		assertEquals("0 1 1 2 2! 0", ticks(p, 6, true));
		assertEquals(0, p.getDurationTick());
		// a new action starts at its first frame; frames are numbered across actions
		p.setCurrentAction(1);
		assertEquals(0, p.getCurrentFrame());
		assertEquals(3, p.getFrameIndex());
		// an action that the animation lacks (a role's flag without one) is over and draws nothing
		p.setCurrentAction(-1);
		assertTrue(p.isLastFrame());
		p.nextFrame(false);
		p.draw(g, 20, 10);
		assertEquals(0, px(21, 12));
	}

	@Test
	public void aFrameIsPlacedFromTheAnchorMirroredOrTurned() {
		AnimiPlayer p = new AnimiPlayer(new AnimiInfo("/animi/test"), img);
		p.setCurrentAction(1);
		assertNotEquals(cell(1, 0, false), cell(1, 1, false));
		p.draw(g, 20, 10);
		assertEquals(cell(1, 0, false), px(21, 12));
		assertEquals(cell(1, 0, true), px(27, 12));
		assertEquals(0, px(18, 12));
		// mirrored: on the left of the anchor, its front outermost
		screen.eraseColor(0);
		p.draw(g, 20, 10, true);
		assertEquals(cell(1, 0, false), px(18, 12));
		assertEquals(cell(1, 0, true), px(12, 12));
		assertEquals(0, px(21, 12));
		// turned 90 degrees clockwise about the anchor: below it, on its left, front at the bottom
		screen.eraseColor(0);
		p.draw(g, 20, 10, false, 90);
		assertEquals(cell(1, 0, false), px(17, 11));
		assertEquals(cell(1, 0, true), px(17, 17));
		assertEquals(0, px(22, 12));
	}

	@Test
	public void aLayerIsDrawnAtTheBodysActionAndFrame() {
		AnimiPlayer body = new AnimiPlayer(new AnimiInfo("/animi/test"), img);
		AnimiPlayer layer = new AnimiPlayer(new AnimiInfo2("/animi/test2"), img);
		body.setCurrentAction(1);
		body.nextFrame(true);
		layer.drawFrame(g, body.getCurrentAction(), body.getCurrentFrame(), 20, 10, true, 0, null);
		assertEquals(cell(1, 1, false), px(18, 12));
		// a layer that lacks the body's action draws nothing
		screen.eraseColor(0);
		layer.drawFrame(g, 5, 0, 20, 10, false, 0, null);
		assertEquals(0, px(21, 12));
		body.drawFrame(g, body.getFrameIndex(), 20, 10, false, 0, null);
		assertEquals(cell(1, 1, false), px(21, 12));
	}
}
