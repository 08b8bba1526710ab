package com.evrabex;

import org.junit.Test;
import org.junit.runner.RunWith;


import java.io.File;

/**
 * The start command's launcher (run with -Dtest=Play, not by default): starts the stand-in server
 * and the game, then plays the steps of -Dplay, separated by ';': "tap x y", "drag x1 y1 x2 y2",
 * "hold x y n" (pressed for n frames), "key back", "wait n" (frames), "text something" (typed into
 * the focused field). With -Devrabex.server=host:port it plays on that running server instead of
 * starting one, so that two starts at once meet in one world. After the start
 * and after each step it saves the screen as NN.png in the build's play folder and prints the top screen.
 */
@RunWith(GameTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost().start();
		String[] steps = System.getProperty("play", "").split(";");
		host.frames(10);
		report(host, 0, "start");
		int n = 1;
		for (String step : steps) {
			String s = step.trim();
			if (s.isEmpty()) {
				continue;
			}
			String[] words = s.split("\\s+", 2);
			String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
			switch (words[0]) {
			case "tap":
				host.tap(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				break;
			case "drag":
				host.drag(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]),
						Integer.parseInt(args[3]));
				break;
			case "hold":
				host.press(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				host.frames(Integer.parseInt(args[2]));
				host.release(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				break;
			case "key":
				host.back();
				break;
			case "wait":
				host.frames(Integer.parseInt(args[0]));
				break;
			case "text":
				host.type(words.length > 1 ? words[1] : "");
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + s);
			}
			// the SMS gateway hands on what the game sent
			host.deliverSms();
			report(host, n++, s);
		}
		host.stop();
	}

	private static void report(GameHost host, int n, String step) throws Exception {
		File png = new File(System.getProperty("play.dir", "target/play"), String.format("%02d.png", n));
		host.save(png);
		Object top = host.top();
		String name = top == null ? "none" : top.getClass().getSimpleName();
		// in the game, the scene that the game controller shows, and its top screen
		if (top instanceof com.evrabex.game.GameController
				&& ((com.evrabex.game.GameController) top).getCurrentController() != null) {
			com.evrabex.window.Controller scene = ((com.evrabex.game.GameController) top).getCurrentController();
			if (!scene.getClass().getSimpleName().isEmpty()) {
				name += " > " + scene.getClass().getSimpleName();
			}
			if (scene.getActivity() != null) {
				name += " > " + scene.getActivity().getTop().getClass().getSimpleName();
			}
		}
		System.out.println("[play] " + step + " -> " + name + " (" + png + ")");
		// an activity that the game opened over itself (a browser page), and its address
		for (android.content.Intent opened; (opened = org.robolectric.Shadows.shadowOf(host.activity.get())
				.getNextStartedActivity()) != null;) {
			String at = opened.getStringExtra("url") != null ? opened.getStringExtra("url") : opened.getDataString();
			System.out.println("[play] opened " + (opened.getComponent() != null
					? opened.getComponent().getClassName() : opened.getAction()) + " " + at);
		}
	}
}
