package com.evrabex.data.room;

/**
 * A map element of a battle (a block, a weather cloud, a mirror...).
 */
public class ElementVo {

	public int		id;
	/** The kind, e.g. 2 and 8 (typhoon) as the battle code tests it. */
	public int		elementType;
	/** Its picture <imgid>.png and animation <imgid>.ani. */
	public int		imgid;
	public int		x;
	public int		y;
	public int		w;
	public int		h;
	public boolean	visible;
	public boolean	drawable;
	public boolean	animi;
	/** Seconds between flashes. */
	public int		splashTime;
}
