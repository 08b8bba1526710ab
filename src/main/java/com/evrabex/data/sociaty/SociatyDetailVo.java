package com.evrabex.data.sociaty;

/**
 * A guild member.
 */
public class SociatyDetailVo {

	public int		id;
	public String	name	= "";
	public int		level;
	/** The rank; a lower value is a higher rank. */
	public int		permission;
	public int		fighting;
	public int		contribution;
	/** 0 male, 1 female. */
	public int		gender;
	/** Hours since the member was last online. */
	public int		offLine;
	public boolean	online;
}
