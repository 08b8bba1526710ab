package com.evrabex.data.citysuqare;

/**
 * The details of another role.
 */
public class RDetData {

	public int	id;
}
