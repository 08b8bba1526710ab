package com.evrabex.game.battle.skill;

import com.evrabex.game.battle.map.BattleMap;

import java.util.ArrayList;

/**
 * The skills of the action being played, in order. PlayAnimation starts them one after the other;
 * a skill may add another while it plays (a thunder strike), which then runs beside it.
 */
public class BattleSkills {

	private static BattleSkills instance;

	private ArrayList<Skill> skillList = new ArrayList<Skill>();

	private BattleSkills() {
	}

	public static BattleSkills getInstance() {
		if (instance == null) {
			instance = new BattleSkills();
		}
		return instance;
	}

	public ArrayList<Skill> getSkillList() {
		return skillList;
	}

	/** Replaces the list; the skills of the last action are destroyed. */
	public void setSkillList(ArrayList<Skill> skills) {
		clear();
		skillList = skills;
	}

	public void clear() {
		for (int i = 0; i < skillList.size(); i++) {
			Skill s = skillList.get(i);
			if (!s.isOver()) {
				s.destroy();
			}
		}
		skillList = new ArrayList<Skill>();
	}

	public void toScreen(BattleMap map) {
		for (int i = 0; i < skillList.size(); i++) {
			skillList.get(i).toScreen(map.getMapOffX(), map.getMapOffY());
		}
	}
}
