/*
 * Finishes once more than wait milliseconds have passed since its first doTask call.
 */
package com.evrabex.game.battle.task;

public class WaitTask extends Task {
	private int wait;
	private byte step;
	private long time;

	public WaitTask(int wait) {
		this.wait = wait;
	}

	@Override
	public boolean doTask() {
		if (step == 0) {
			// The clock starts on the first doTask rather than at construction, so time spent
			// waiting in the queue is not counted.
			time = System.currentTimeMillis();
			step = 1;
		} else if (step == 1) {
			if (System.currentTimeMillis() - time > wait) {
				step = 2;
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
