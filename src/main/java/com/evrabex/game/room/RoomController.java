package com.evrabex.game.room;

import com.evrabex.window.Activity;
import com.evrabex.window.Controller;

/**
 * The arena room scene (GameController flag 2): the room of the hero, or the one he was invited
 * into, where the arena match is started.
 */
public class RoomController extends Controller {

	private ArenaRoomView view;

	public void init() {
		view = new ArenaRoomView();
		show(view);
	}

	public ArenaRoomView getView() {
		return view;
	}

	/**
	 * Closes every screen of the room; the room stays on the server (through the battle that it
	 * starts) until the room's back button leaves it.
	 */
	public void destroy() {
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
	}
}
