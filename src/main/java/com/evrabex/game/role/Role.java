package com.evrabex.game.role;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;

/**
 * A figure on a scrolling map: its place on the map, its place on the screen (set by the scene
 * from the map offset each frame), the way it faces and the command it runs.
 */
public abstract class Role {

	protected int		mapX;
	protected int		mapY;
	protected int		screenX;
	protected int		screenY;
	/** 0 faces left, 1 faces right. */
	protected byte		direct;
	protected ICommand	command;

	/** Runs the command, if any. */
	public void doing() {
		if (command != null) {
			command.doingCommand();
		}
	}

	public abstract void draw(Graphics g);

	public int getMapX() {
		return mapX;
	}

	public void setMapX(int mapX) {
		this.mapX = mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setMapY(int mapY) {
		this.mapY = mapY;
	}

	public int getScreenX() {
		return screenX;
	}

	public void setScreenX(int screenX) {
		this.screenX = screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public void setScreenY(int screenY) {
		this.screenY = screenY;
	}

	public byte getDirect() {
		return direct;
	}

	public void setDirect(byte direct) {
		this.direct = direct;
	}

	public ICommand getCommand() {
		return command;
	}

	/** The paint the role is drawn with, whose alpha fades it (FadeCommand); null for none. */
	public Paint getPaint() {
		return null;
	}

	/** Shows or hides the role (FadeCommand); a role that is always shown ignores it. */
	public void setVisible(boolean visible) {
	}

	/** The old command is dropped without destroy(); null stops the role. */
	public void setCommand(ICommand command) {
		this.command = command;
	}
}
