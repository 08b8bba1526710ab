package com.evrabex.data.battle;

import java.util.ArrayList;

/**
 * Where another player stands: its centre and the ends of its footprint, or with detail one y
 * step per column from leftX to rightX.
 */
public class PositionData {

	public int					x;
	public int					y;
	public int					leftX;
	public int					leftY;
	public int					rightX;
	public int					rightY;
	public boolean				detail;
	/** rightX - leftX + 1 y steps, used when detail is set. */
	public ArrayList<Integer>	revise	= new ArrayList<Integer>();
}
