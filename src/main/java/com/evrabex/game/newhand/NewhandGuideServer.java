package com.evrabex.game.newhand;

import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;

/**
 * The guide's side of the server: a task whose last pointed step was done is reported, and the
 * task index that the server keeps for the role comes back and moves the guide on.
 */
public class NewhandGuideServer {

	private static NewhandGuide	guide;
	/** The task reported and not answered yet, -1 for none. */
	private static int			reported	= -1;

	public static void init(NewhandGuide newhandGuide) {
		guide = newhandGuide;
		reported = -1;
	}

	/** The task of this index was done. */
	public static void taskDone(int taskIndex) {
		if (reported == taskIndex) {
			return;
		}
		reported = taskIndex;
		ConnPool.getRoleHandler().guideTaskEnable = false;
		ConnPool.getRoleHandler().reqGuideTask(taskIndex);
	}

	/** Polled each frame: the guide goes on to the task the server gives. */
	public static void doing() {
		RoleHandler handler = ConnPool.getRoleHandler();
		if (handler.guideTaskEnable) {
			handler.guideTaskEnable = false;
			reported = -1;
			if (guide != null && handler.guideTaskIndex > guide.getCurGuideTaskIndex()) {
				guide.nextTaskIndex();
				guide.resumeCurrentGuide();
				if (guide.getCurGuideTaskIndex() < 7) {
					guide.beginGuiding();
				}
			}
		}
	}

	public static void clean() {
		guide = null;
		reported = -1;
	}
}
