package com.evrabex.game.battle.map;

/**
 * One placed module of a layer: its top-left corner on the layer, its scale, its turn in degrees
 * about its centre, and rotate != 0 to mirror it.
 */
public class ImageWidget {

	public short posX;
	public short posY;
	public float scale;
	public short angle;
	public ImageModule module;
	public short rotate;
}
