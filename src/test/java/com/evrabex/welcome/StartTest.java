/*
 * Starts the game in a GameHost and checks that after three frames the top screen is a
 * ResCheckActivity already drawing its backdrop, saves a screenshot of it, then waits up to 200
 * frames for the MainMenu and checks the host's edit count there.
 */
package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameHost;
import com.evrabex.welcome.main.MainMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.evrabex.GameTestRunner;

import java.io.File;

@RunWith(GameTestRunner.class)
public class StartTest {

	private GameHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void loadingScreenShowsTheTipsThenTheLoginMenu() throws Exception {
		host = new GameHost().start();
		host.frames(3);
		assertTrue(host.top() instanceof ResCheckActivity);
		// the backdrop's gradient, not the black of an empty frame
		assertTrue((host.screen().getPixel(5, 470) & 0xffffff) != 0);
		// The PNG files under target/test-screens are only written for people to look at; nothing
		// in the test reads them back.
		host.save(new File("target/test-screens/loading.png"));
		assertTrue(host.waitFor(MainMenu.class, 200));
		host.save(new File("target/test-screens/mainmenu.png"));
		assertEquals(2, host.editCount());
	}
}
