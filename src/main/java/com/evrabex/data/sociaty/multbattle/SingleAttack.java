package com.evrabex.data.sociaty.multbattle;

import com.evrabex.net.Packet;

/**
 * One attack of a guild multi-battle report.
 */
public class SingleAttack {

	/** The left side (the guild) attacks. */
	public boolean	leftAttack;
	public byte		attacker;
	public byte		target;
	public int		damage;
	public boolean	crit;
	/** The target's life after the attack. */
	public int		targetLife;

	/** Reads bool leftAttack, byte attacker, byte target, int damage, bool crit, int targetLife. */
	public SingleAttack(Packet packet) {
		leftAttack = packet.decodeBoolean();
		attacker = packet.decodeByte();
		target = packet.decodeByte();
		damage = packet.decodeInt();
		crit = packet.decodeBoolean();
		targetLife = packet.decodeInt();
	}
}
