package com.evrabex.tool.motion;

/** A straight move from (x1, y1) to (x2, y2) in a number of equal steps, one per doing(). */
public class StepMotion {

	private int x1, y1, x2, y2;
	private int steps;
	private int step;

	public StepMotion(int x1, int y1, short x2, short y2, int steps) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.steps = Math.max(1, steps);
	}

	public void doing() {
		if (step < steps) {
			step++;
		}
	}

	public boolean isOver() {
		return step >= steps;
	}

	public int getX() {
		return x1 + (x2 - x1) * step / steps;
	}

	public int getY() {
		return y1 + (y2 - y1) * step / steps;
	}
}
