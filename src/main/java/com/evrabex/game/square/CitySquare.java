package com.evrabex.game.square;

import com.facebook.android.R;
import com.evrabex.game.square.subview.CitySquareView;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;

/**
 * The square scene (GameController flag 0): the square view with the town's music. Each visit
 * is a new CitySquare; getInstance() is the one shown, null when the game is elsewhere.
 */
public class CitySquare extends Controller {

	private static CitySquare	instance;

	private CitySquareView		view;

	public CitySquare() {
		instance = this;
	}

	public static CitySquare getInstance() {
		return instance;
	}

	public CitySquareView getCitySquareView() {
		return view;
	}

	public void init() {
		HeroAnimi.load();
		view = new CitySquareView();
		show(view);
		SoundManager.getInstance().loadSound(R.raw.town);
		SoundManager.getInstance().playSound(R.raw.town, true);
	}

	/** Closes every screen over the square, then the square. */
	public void destroy() {
		SoundManager.getInstance().stopSound(R.raw.town);
		SoundManager.getInstance().unloadSound(R.raw.town);
		for (int i = 0; i < 20; i++) {
			Activity top = getTop();
			if (top == null || top == view) {
				break;
			}
			top.destroy();
			if (getTop() == top) {
				break;
			}
		}
		if (view != null) {
			view.destroy();
			view = null;
		}
		activity = null;
		if (instance == this) {
			instance = null;
		}
	}
}
