package com.evrabex.data.sociaty;

/**
 * A member of a guild duplicate team.
 */
public class SDupRoleVo {

	public int		roleId;
	public String	name	= "";
	public int		level;
	public int		contribution;
	public int		fighting;
}
