/*
 * Holds the single queue of battle tasks and runs it in order. add appends a task, and clear
 * destroys and drops every queued task. doing runs tasks from the head while each returns true. A
 * task is destroyed and removed only when its doTask returns true, so a task that returns false
 * blocks every later task until a later doing call. setCanDo(false) pauses doing and makes
 * taskFinished return false.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.monitor.Monitor;

import java.util.ArrayList;

public class Tasks {

	private ArrayList<Task> tasks = new ArrayList<Task>();
	private static Tasks instance;
	private boolean canDo = true;

	private Tasks() {

	}

	public static Tasks getInstance() {
		if (instance == null)
			instance = new Tasks();
		return instance;
	}

	public void add(Task task) {
		tasks.add(task);
		Debug.d("Tasks.add: taskname = " + task.getClass().getName());
	}

	public void clear() {
		for (Task task : tasks) {
			task.destroy();
		}
		tasks.clear();
	}

	private int warningTick;

	public void doing(Monitor monitor) {
		boolean isDone = true;
		// isDone starts true so the head task is checked at least once. The loop stops when the
		// queue empties, canDo is cleared, or the head task returns false or is filtered out by
		// the monitor.
		while (tasks.size() > 0 && canDo && isDone) {
			Task task = tasks.get(0);
			// 32768 marks a task that runs under any monitor
			if (task.getMonitorFlag() != 32768
					&& (task.getMonitorFlag() & monitor.getMonitorFlag()) == 0) {
				// warningTick keeps counting across doing calls, so a warning is logged on every
				// 21st blocked check.
				warningTick++;
				if (warningTick > 20) {
					warningTick = 0;
					Debug.w("Tasks.doing: taskname = "
							+ task.getClass().getName());
				}
				isDone = false;
				// The continue goes back to the loop condition, which now exits because isDone is
				// false.
				continue;
			}
			isDone = task.doTask();
			if (isDone) {
				task.destroy();
				Debug.d("Tasks.doing: done taskname = "
						+ task.getClass().getName());
				tasks.remove(0);
			}
		}

	}

	public String getFirstTask() {
		if (tasks.size() > 0) {
			return tasks.get(0).getClass().getName();
		} else {
			return "null";
		}
	}

	public void setCanDo(boolean canDo) {
		this.canDo = canDo;
	}

	/**
	 * Returns true only when the head task's flag is not 32768 and shares no bit with the
	 * monitor's flag; for example, task flag 4 with monitor flag 3 gives true. An empty queue, a
	 * paused queue or a head task flagged 32768 gives false.
	 */
	public boolean taskFinished(Monitor monitor) {
		if (canDo) {
			if (tasks.size() > 0) {
				Task task = tasks.get(0);
				if (task.getMonitorFlag() == 32768) {
					return false;
				} else if ((task.getMonitorFlag() & monitor.getMonitorFlag()) == 0) {
					return true;
				} else {
					Debug.d("Tasks.taskFinished:task class = "
							+ task.getClass().getName());
				}
			} else {
				Debug.d("Tasks.taskFinished:size = 0");
			}
		} else {
			Debug.d("Tasks.taskFinished:canDo = false");
		}
		return false;
	}
}
