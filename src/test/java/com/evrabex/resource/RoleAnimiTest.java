package com.evrabex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.data.role.EquipData;
import com.evrabex.resource.roleanimi.AssistantAnimi;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.tool.ResController;
import com.facebook.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The roles of the battle and the square: a hero is its body (/hero/battle/man, 40x60) with the
 * equipment layers that the stand-in server hands out (store 14: clothes 48x36, weapon 72x14,
 * helmet 28x68, dress 52x64), all with their feet at the anchor point; the assistant's shared
 * files (store 5). Each frame is one colour, its right quarter darker.
 */
@RunWith(GameTestRunner.class)
public class RoleAnimiTest {

	private static final String CLOTHES = "actor_eq_c_cloth";
	private static final String WEAPON = "actor_eq_w_sword";
	private static final String HELMET = "actor_eq_h_dingdinglifu";
	private static final String DRESS = "actor_eq_f_dress";
	/** The anchor point; heroes are drawn 4 px higher, so their feet are at Y - 4. */
	private static final int X = 100, Y = 120, FEET = Y - 4;

	private GameHost host;
	private Bitmap screen;
	private Graphics g;

	@Before
	public void setUp() throws Exception {
		host = new GameHost().start();
		host.frames(5);
		HeroAnimi.load();
		screen = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen));
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static EquipData equip(String clothes, String weapon, String helmet, String dress, int weaponFront) {
		EquipData e = new EquipData();
		e.keys = new String[] { clothes, weapon, helmet, dress };
		e.weaponFront = (byte) weaponFront;
		e.update();
		return e;
	}

	/** Runs frames (the downloads) until the hero has all its layers. */
	private HeroAnimi ready(HeroAnimi hero) {
		for (int i = 0; i < 60 && !hero.isDownloaded(); i++) {
			host.frames(1);
		}
		assertTrue(hero.isDownloaded());
		hero.doing();
		return hero;
	}

	/** Draws the hero facing right, as the square does, on a clear screen. */
	private void draw(HeroAnimi hero) {
		screen.eraseColor(0);
		hero.draw(g, X, Y, (byte) 1, 0, null);
	}

	private int px(int x, int y) {
		return screen.getPixel(x, y);
	}

	@Test
	public void aHeroIsASketchUntilItsLayersArriveThenTheWeaponGoesBehindOrBeforeTheBody() {
		HeroAnimi hero = new HeroAnimi((byte) 0, (byte) 0, equip("", WEAPON, "", "", 0), false);
		hero.doing();
		assertFalse(hero.isDownloaded());
		draw(hero);
		Image sketch = ImagesUtil.createImage(R.drawable.rolesketch);
		assertEquals(sketch.getBitmap().getPixel(10, 10), px(X - 28 + 10, FEET - 64 + 10));
		sketch.recycle();
		ready(hero);
		// the layer came from the server and is kept as it came
		assertNotNull(ResController.get((byte) 14, WEAPON + ".ani"));
		draw(hero);
		int bodyFront = px(X + 15, FEET - 30);
		int weapon = px(X - 30, FEET - 5);
		assertNotEquals(0, weapon);
		assertNotEquals(bodyFront, weapon);
		// where they overlap (the body's darker right quarter): bit 0 clear, the body covers it
		assertEquals(bodyFront, px(X + 15, FEET - 5));
		assertEquals(0, px(X - 30, FEET - 20));

		// the bit of the action set: the weapon is drawn after the body
		HeroAnimi front = ready(new HeroAnimi((byte) 0, (byte) 0, equip("", WEAPON, "", "", 1), false));
		draw(front);
		assertEquals(px(X - 30, FEET - 5), px(X + 15, FEET - 5));
		assertNotEquals(px(X + 15, FEET - 30), px(X + 15, FEET - 5));
		hero.destroy();
		front.destroy();
	}

	@Test
	public void theFashionDressIsDrawnInsteadOfTheBodyAndItsLayers() {
		// dress shown: clothes and helmet aren't even fetched, the dress stands for the body
		HeroAnimi dressed = ready(new HeroAnimi((byte) 0, (byte) 0, equip(CLOTHES, "", HELMET, DRESS, 0), false));
		assertEquals(null, ResController.get((byte) 14, HELMET + ".ani"));
		draw(dressed);
		assertNotEquals(0, px(X - 25, FEET - 30));
		assertEquals(0, px(X, FEET - 66));

		// dress hidden: body, clothes (wider, lower) and helmet (higher); the dress isn't fetched
		EquipData e = equip(CLOTHES, "", HELMET, DRESS, 0);
		e.drawFashionDress = false;
		HeroAnimi plain = ready(new HeroAnimi((byte) 0, (byte) 0, e, false));
		draw(plain);
		assertEquals(0, px(X - 25, FEET - 30));
		assertNotEquals(0, px(X - 22, FEET - 10));
		assertEquals(0, px(X - 22, FEET - 40));
		assertNotEquals(0, px(X, FEET - 66));

		// no dress to show: the body layers, whatever the setting
		HeroAnimi none = ready(new HeroAnimi((byte) 1, (byte) 0, equip(CLOTHES, "", HELMET, "", 0), false));
		draw(none);
		assertNotEquals(0, px(X, FEET - 66));
		assertNotEquals(0, px(X - 22, FEET - 10));
		dressed.destroy();
		plain.destroy();
		none.destroy();
	}

	@Test
	public void aLayerFreedByTheDressSettingIsNotDrawnBeforeItsUpdateRuns() {
		// dress hidden and shown again at once: its layer was freed, its update still queued
		HeroAnimi dressed = ready(new HeroAnimi((byte) 0, (byte) 0, equip(CLOTHES, "", HELMET, DRESS, 0), false));
		dressed.setFashionDressDraw(false);
		dressed.setFashionDressDraw(true);
		draw(dressed);
		// dress shown before its layer came: clothes and helmet were freed
		EquipData e = equip(CLOTHES, "", HELMET, DRESS, 0);
		e.drawFashionDress = false;
		HeroAnimi plain = ready(new HeroAnimi((byte) 0, (byte) 0, e, false));
		plain.setFashionDressDraw(true);
		draw(plain);
		// once the updates ran, both wear the dress
		host.frames(30);
		draw(dressed);
		assertNotEquals(0, px(X - 25, FEET - 30));
		draw(plain);
		assertNotEquals(0, px(X - 25, FEET - 30));
		dressed.destroy();
		plain.destroy();
	}

	@Test
	public void theAssistantIsReadyOnlyOnceItsFilesArrived() {
		AssistantAnimi.load();
		AssistantAnimi assistant = new AssistantAnimi();
		assertFalse(assistant.isDownloaded());
		for (int i = 0; i < 60 && !assistant.isDownloaded(); i++) {
			host.frames(1);
		}
		assertTrue(assistant.isDownloaded());
		assistant.init();
		assistant.setFlag((byte) 1);
		assistant.doing();
		assistant.draw(g, assistant.getPlayer(), X, Y, (byte) 1, 0, null);
		// the appear action (50x70, feet at the anchor), its first frame
		assertEquals(1, assistant.getPlayer().getCurrentAction());
		assertNotEquals(0, px(X - 20, Y - 60));
		assertEquals(0, px(X - 20, Y - 75));
		AssistantAnimi.clean();
	}
}
