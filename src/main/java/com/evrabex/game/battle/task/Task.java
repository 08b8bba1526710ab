package com.evrabex.game.battle.task;

/**
 * One step of the battle that the server asked for, queued in Tasks. It runs only at the head of
 * the queue, and only under a monitor whose flag it matches (32768 runs under any monitor).
 */
public abstract class Task {

	/** True when finished: the task is then destroyed and removed. */
	public abstract boolean doTask();

	/** The monitors it may run under, a bit mask of Monitor.getMonitorFlag(). */
	public abstract int getMonitorFlag();

	/** Frees what the task holds; called on tasks that never ran too (Tasks.clear). */
	public void destroy() {
	}
}
