package com.evrabex.game.battle.role;

/**
 * Picks roles out of BattleRoles (filter).
 */
public interface ICheckBattleRole {

	public boolean checkBattleRole(BattleRole role);
}
