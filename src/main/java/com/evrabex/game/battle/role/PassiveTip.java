package com.evrabex.game.battle.role;

import com.evrabex.net.Packet;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The passive skills that went off on a role, shown one after another over its head. A tip comes
 * as (after the dialog's option 5): int tipType, bool animiTip, String skillName, String aniName,
 * byte n, n x String image, int actionIndex.
 */
public class PassiveTip {

	private BattleRole role;
	private ArrayList<TriggerSkillTip> tips = new ArrayList<TriggerSkillTip>();

	public PassiveTip(BattleRole role) {
		this.role = role;
	}

	public void add(Packet in) {
		PassiveTipVo vo = new PassiveTipVo();
		vo.tipType = in.decodeInt();
		vo.animiTip = in.decodeBoolean();
		vo.skillName = in.decodeString();
		vo.aniName = in.decodeString();
		vo.imagesName = new String[in.decodeByte()];
		for (int i = 0; i < vo.imagesName.length; i++) {
			vo.imagesName[i] = in.decodeString();
		}
		vo.actionIndex = in.decodeInt();
		tips.add(new TriggerSkillTip(vo));
	}

	public boolean isEmpty() {
		return tips.isEmpty();
	}

	/** The next tip starts when the one before lets it (isCanDoNext). */
	public void doing() {
		for (int i = 0; i < tips.size(); i++) {
			TriggerSkillTip t = tips.get(i);
			if (i > 0 && !tips.get(i - 1).isCanDoNext()) {
				break;
			}
			t.doing();
			if (t.isOver()) {
				t.destroy();
				tips.remove(i--);
			}
		}
	}

	public void draw(Graphics g) {
		for (TriggerSkillTip t : tips) {
			t.draw(g, role.getScreenX(), role.getScreenY() - role.getHeight());
		}
	}

	public void destroy() {
		for (TriggerSkillTip t : tips) {
			t.destroy();
		}
		tips.clear();
	}
}
