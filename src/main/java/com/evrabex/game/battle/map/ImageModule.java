package com.evrabex.game.battle.map;

import javax.microedition.lcdui.Image;

/**
 * A part of one of a layer's images: the image's index in the layer file and the clip.
 */
public class ImageModule {

	public int imgindex;
	public short clipX;
	public short clipY;
	public short clipW;
	public short clipH;
	/** Set by Layer.initImages. */
	public Image img;
}
