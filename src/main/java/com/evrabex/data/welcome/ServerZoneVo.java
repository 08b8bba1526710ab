package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/** A zone (one tab of the server list) and its servers. */
public class ServerZoneVo {

	public String zoneName;
	public ArrayList<ServerVo> serverVos;

	/** Reads String zoneName, byte n, n x ServerVo. */
	public ServerZoneVo(Packet packet) {
		zoneName = packet.decodeString();
		int n = packet.decodeByte() & 0xff;
		serverVos = new ArrayList<ServerVo>(n);
		for (int i = 0; i < n; i++) {
			serverVos.add(new ServerVo(packet));
		}
	}
}
