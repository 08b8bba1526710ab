package com.evrabex.game.battle.skill.player;

import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.MultiSkill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.bomb.ParaSkill;

/**
 * A bomb that splits at the top of its flight: an unseen guide goes on along the path, and the
 * parts (3, the anger one 5) fan out and then home in on where the guide lands.
 */
public class SplitParaSkill extends ParaSkill {

	private MultiSkill owner;

	public SplitParaSkill(MultiSkill owner, PlayerRole role, byte skillType, Attack attack, int mapX, int mapY,
			byte power, int angle) {
		super(role, skillType, attack, mapX, mapY, power, angle);
		this.owner = owner;
	}

	@Override
	public void doing() {
		if (!isBomb() && !isOver() && vy >= 0) {
			split();
			return;
		}
		super.doing();
	}

	private void split() {
		SplitGuideSkill guide = new SplitGuideSkill(role, skillType, attack, mapX, mapY, vx, vy);
		int count = skillType == SkillEnum.TYPE_ANGRY_SPLIT ? 5 : 3;
		for (int i = 0; i < count; i++) {
			// The parts leave upward, spread sideways around the flight.
			int svx = vx + (2 * i - (count - 1)) * 3;
			owner.add(new SplitSkill(role, skillType, attack, mapX, mapY, svx, -SplitSkill.TARGET_BEGIN_V / 2, guide));
		}
		// After the parts, so that the camera follows a part.
		owner.add(guide);
		destroy();
	}
}
