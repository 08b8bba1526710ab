package com.evrabex.data.role;

import com.evrabex.net.Packet;

/**
 * The role's VIP level and the VIP tiers that can be opened.
 */
public class VipData {

	private static VipData	instance;

	/** 0 to 9; set with the role login (HeroData.parse). */
	public int				vipLevel;
	public Vip[]			vips	= new Vip[0];

	private VipData() {
	}

	public static VipData getInstance() {
		if (instance == null) {
			instance = new VipData();
		}
		return instance;
	}

	/** Reads byte vipLevel, byte n, n × {int id, String name}. */
	public void parse(Packet packet) {
		vipLevel = packet.decodeByte();
		vips = new Vip[packet.decodeByte()];
		for (int i = 0; i < vips.length; i++) {
			vips[i] = new Vip(packet.decodeInt(), packet.decodeString());
		}
	}

	/** A VIP tier: the id to open it with, and its name. */
	public static class Vip {
		public final int	id;
		public final String	name;

		public Vip(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
