package com.evrabex.game.duplicate;

import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.net.ConnPool;
import com.evrabex.window.Controller;
import com.evrabex.window.WaitingShow;

/**
 * The duplicate (PvE) scene (GameController flag 3): the role's duplicate room, where the
 * duplicate, its pass and difficulty are chosen and the battle is started.
 */
public class DuplicateController extends Controller {

	private static DuplicateController instance;

	private DuplicateRoom room;

	public DuplicateController() {
		instance = this;
	}

	public static DuplicateController getInstance() {
		return instance;
	}

	public void init() {
		room = new DuplicateRoom();
		show(room);
	}

	public DuplicateRoom getRoom() {
		return room;
	}

	/** Moves the room to the duplicate's pass at the difficulty. */
	public void changeDup(DuplicateData dup, PassData pass, byte dif) {
		ConnPool.getPveHandler().reqChangeDup(dup.id, pass == null ? 0 : pass.id, dif);
		WaitingShow.show();
	}

	/**
	 * Closes the room's screen; the room stays on the server (through the pass that it starts)
	 * until the room's leave button leaves it.
	 */
	public void destroy() {
		if (room != null) {
			room.destroy();
			room = null;
		}
		activity = null;
	}
}
