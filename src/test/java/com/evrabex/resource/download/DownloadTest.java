package com.evrabex.resource.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.tool.ResController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Graphics;

/** A picture that a screen draws before it has it: fetched from the server, then kept. */
@RunWith(GameTestRunner.class)
public class DownloadTest {

	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void aDrawnPictureIsDownloadedOnceAndThenReadFromTheStore() throws Exception {
		host = new GameHost().start();
		host.frames(5);
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		DownloadImage first = new DownloadImage((byte) 11, "1.png");
		assertEquals(0, first.draw(g, 0, 0, 0));
		for (int i = 0; i < 40 && !first.isDownloaded(); i++) {
			host.frames(1);
		}
		assertTrue(first.isDownloaded());
		assertEquals(16, first.getImg().getWidth());
		assertEquals(16, first.draw(g, 0, 0, 0));
		assertTrue(ResController.get((byte) 11, "1.pngx") != null);
		// a file that the server doesn't have ends the download with no picture
		DownloadImage missing = new DownloadImage((byte) 11, "none.png");
		missing.draw(g, 0, 0, 0);
		for (int i = 0; i < 40 && !missing.isDownloaded(); i++) {
			host.frames(1);
		}
		assertTrue(missing.isDownloaded());
		assertNull(missing.getImg());
		// the next one comes from the store at once, whatever the server does
		host.server.stop();
		DownloadImage second = new DownloadImage((byte) 11, "1.png");
		second.download();
		assertTrue(second.isDownloaded());
		assertEquals(16, second.getImg().getWidth());
	}
}
