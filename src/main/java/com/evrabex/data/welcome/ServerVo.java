package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/** One game server of the server list. */
public class ServerVo {

	public int serverID;
	public String name;
	public int port;
	/** 0 维护(closed), 1 流畅(smooth), 2 繁忙(busy), 3 爆满(full). */
	public byte state;
	private String host;

	/** Reads int serverID, String name, String host, int port, byte state. */
	public ServerVo(Packet packet) {
		serverID = packet.decodeInt();
		name = packet.decodeString();
		host = packet.decodeString();
		port = packet.decodeInt();
		state = packet.decodeByte();
	}

	public String getHost() {
		return host;
	}
}
