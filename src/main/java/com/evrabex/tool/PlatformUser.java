package com.evrabex.tool;

/** An account of the channel's platform. */
public class PlatformUser {

	public String userId;

	public String userName;
}
