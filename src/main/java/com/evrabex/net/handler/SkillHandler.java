package com.evrabex.net.handler;

import com.evrabex.data.skill.SkillArray;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

/** Module 7 (see ConnPool): the role's skills. */
public class SkillHandler extends BaseHandler {

	public static final int MODULE = 7;
	/**
	 * 请求: nothing. 回复: option 0 short n, n × SkillValue, the role's whole list. Pushed (a weapon
	 * put on or off): option 1 short count, one SkillValue that replaces the skill of its index
	 * (SkillArray.addSkill).
	 */
	public static final int SKILL_LIST = (MODULE << 8) | 1;
	/**
	 * 请求: short index (the skill studied to its next level). 回复: option 1 as SKILL_LIST's push, the
	 * skill at its new level (the money it took comes before in a GOODS push); else String error.
	 */
	public static final int STUDY_SKILL = (MODULE << 8) | 2;

	public boolean studySkillEnable;
	public int studySkillOption;

	public SkillHandler(int module) {
		super(module);
	}

	/** Asked once in the game (SkillArray.isReq): the list comes into SkillArray. */
	public void reqSkillList() {
		send(request(SKILL_LIST));
	}

	public void reqStudySkill(short index) {
		Packet p = request(STUDY_SKILL);
		p.encodeShort(index);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case SKILL_LIST:
			SkillArray.getInstance().addSkill(packet);
			break;
		case STUDY_SKILL:
			studySkillOption = packet.getOption();
			if (studySkillOption == 1) {
				SkillArray.getInstance().addSkill(packet);
				// the menu's sign follows what is left to study
				SkillArray.getInstance().checkHasStudySkill();
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(packet.decodeString()));
			}
			studySkillEnable = true;
			break;
		}
	}
}
