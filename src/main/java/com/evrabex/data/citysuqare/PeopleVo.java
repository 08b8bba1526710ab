package com.evrabex.data.citysuqare;

/**
 * A role of the community lists (friends, nearby people).
 */
public class PeopleVo {

	public int		id;
	public String	name		= "";
	public int		level;
	/** 0 male, 1 female. */
	public int		gender;
	public boolean	online;
	/** How far away, and where (nearby list). */
	public String	distance	= "";
	public String	location	= "";
}
