package com.evrabex.common;

import j2ab.android.appstar.J2ABMIDletActivity;

public class Consts {

	/**
	 * host:port of the login server, which also answers for closed servers. The setting
	 * evrabex.server changes it; by default it is this machine.
	 */
	public static String DEFAULT_IP = System.getProperty("evrabex.server", "127.0.0.1:7100");

	/** The full version carries every resource and downloads none. */
	public static final boolean FULL_RES_VERSION = false;

	/** host:port of the game server chosen in the server list. */
	public static String curr_ip_port;

	public static int current_server_id;

	/** The id of the channel that the game is published through, 0 without one. */
	public static int getCooperate() {
		return J2ABMIDletActivity.channel == null ? 0 : J2ABMIDletActivity.channel.getChannel_id();
	}
}
