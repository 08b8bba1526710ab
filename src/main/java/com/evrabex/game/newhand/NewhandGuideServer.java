package com.evrabex.game.newhand;

import com.evrabex.game.user.show.TopShowControl;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;

/**
 * The guide's side of the server: a task whose last pointed step was done is reported (the guide
 * holds it as finished until the answer), and the task index that the server keeps for the role
 * comes back and moves the guide on; at the end (index 7) the guide lets go.
 */
public class NewhandGuideServer {

	private static NewhandGuide	guide;

	public static void init(NewhandGuide newhandGuide) {
		guide = newhandGuide;
	}

	/** The task of this index was done. */
	public static void taskDone(int taskIndex) {
		if (guide == null || guide.isGuideTaskFinish()) {
			return;
		}
		guide.setCurGuideTaskFinish(true);
		ConnPool.getRoleHandler().guideTaskEnable = false;
		ConnPool.getRoleHandler().reqGuideTask(taskIndex);
	}

	/** Polled each frame: the guide goes on to the task the server gives. */
	public static void doing() {
		RoleHandler handler = ConnPool.getRoleHandler();
		if (handler.guideTaskEnable) {
			handler.guideTaskEnable = false;
			if (guide == null) {
				return;
			}
			if (handler.guideTaskIndex > guide.getCurGuideTaskIndex()) {
				guide.nextTaskIndex();
				guide.resumeCurrentGuide();
				if (guide.getCurGuideTaskIndex() < NewhandGuide.GUIDE_OVER_INDEX) {
					guide.beginGuiding();
				} else {
					guide.endGuiding();
					// the gift bag's button, hidden while the guide guided
					TopShowControl.getInstance().updateList = true;
				}
			} else {
				guide.setCurGuideTaskFinish(false);
			}
		}
	}

	public static void clean() {
		guide = null;
	}
}
