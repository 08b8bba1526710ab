/*
 * Groups several skills so they act as one. Start, direction and back-shot changes pass down to
 * every part, and each frame advances only the parts still running. The group takes its position
 * and camera from its first running part. When no part is running, the group destroys itself,
 * which marks it over.
 */
package com.evrabex.game.battle.skill;

import com.evrabex.game.battle.role.BattleRole;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Several skills played as one (a fan of bombs, a bomb and what it turns into): they start
 * together, the camera follows the first still going, and it ends when all have. A part may add
 * another while it plays.
 */
public class MultiSkill extends Skill {

	protected ArrayList<Skill> skills = new ArrayList<Skill>();

	public MultiSkill(BattleRole role, byte skillType, byte attackType) {
		super(role, skillType, attackType);
	}

	public void add(Skill skill) {
		skills.add(skill);
		// A part added after the group has started, for example while another part plays, is
		// started at once instead of waiting for a start that already happened.
		if (isStart()) {
			skill.setStart(true);
		}
	}

	public ArrayList<Skill> getSkills() {
		return skills;
	}

	/** The first part still going, null when all ended. */
	public Skill getMain() {
		// Scans in insertion order, so the earliest-added running part leads. Once it ends, the
		// next running part takes over.
		for (int i = 0; i < skills.size(); i++) {
			if (!skills.get(i).isOver()) {
				return skills.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean isDownloaded() {
		// Ready only when every part is ready. An empty group counts as ready.
		for (int i = 0; i < skills.size(); i++) {
			if (!skills.get(i).isDownloaded()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void setXY() {
		for (int i = 0; i < skills.size(); i++) {
			skills.get(i).setXY();
		}
	}

	@Override
	public void setStart(boolean start) {
		super.setStart(start);
		for (int i = 0; i < skills.size(); i++) {
			skills.get(i).setStart(start);
		}
	}

	@Override
	public void setDirect(byte direct) {
		super.setDirect(direct);
		for (int i = 0; i < skills.size(); i++) {
			skills.get(i).setDirect(direct);
		}
	}

	@Override
	public void setBackShot(boolean backShot) {
		super.setBackShot(backShot);
		for (int i = 0; i < skills.size(); i++) {
			skills.get(i).setBackShot(backShot);
		}
	}

	@Override
	public void doing() {
		// size() is read on every pass, so a part added while another runs is advanced in the same
		// frame.
		for (int i = 0; i < skills.size(); i++) {
			Skill s = skills.get(i);
			if (!s.isOver()) {
				s.doing();
			}
		}
		// Checked after the parts have run, so a part that ended this frame no longer leads.
		Skill main = getMain();
		if (main == null) {
			destroy();
		} else {
			// Copying the leader's position lets toScreen and anything reading the group's map
			// coordinates follow it.
			mapX = main.getMapX();
			mapY = main.getMapY();
		}
	}

	@Override
	public void draw(Graphics g) {
		for (int i = 0; i < skills.size(); i++) {
			if (!skills.get(i).isOver()) {
				skills.get(i).draw(g);
			}
		}
	}

	@Override
	public void toScreen(int camX, int camY) {
		super.toScreen(camX, camY);
		for (int i = 0; i < skills.size(); i++) {
			skills.get(i).toScreen(camX, camY);
		}
	}

	@Override
	public boolean isCanMoveCamera() {
		Skill main = getMain();
		// With no running part, the camera does not move.
		return main != null && main.isCanMoveCamera();
	}

	@Override
	public void moveCamera() {
		Skill main = getMain();
		if (main != null) {
			main.moveCamera();
		}
	}

	@Override
	public void destroy() {
		for (int i = 0; i < skills.size(); i++) {
			// Parts already over are skipped, so their destroy() is not repeated here.
			if (!skills.get(i).isOver()) {
				skills.get(i).destroy();
			}
		}
		super.destroy();
	}
}
