package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.net.Packet;

/**
 * One attack of the player in a guild duplicate report.
 */
public class AttackVo {

	public int		damage;
	public boolean	crit;
	/** The monster's life after the attack. */
	public int		monsterLife;

	/** Reads int damage, bool crit, int monsterLife. */
	public AttackVo(Packet packet) {
		damage = packet.decodeInt();
		crit = packet.decodeBoolean();
		monsterLife = packet.decodeInt();
	}
}
