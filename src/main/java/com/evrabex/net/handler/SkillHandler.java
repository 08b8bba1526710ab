package com.evrabex.net.handler;

import com.evrabex.data.skill.SkillArray;
import com.evrabex.net.Packet;

/** Module 7 (see ConnPool): the role's skills. */
public class SkillHandler extends BaseHandler {

	public static final int MODULE = 7;
	/**
	 * 请求: nothing. 回复: option 0 short n, n × SkillValue, the role's whole list. Pushed (a weapon
	 * put on or off): option 1 short count, one SkillValue that replaces the skill of its index
	 * (SkillArray.addSkill).
	 */
	public static final int SKILL_LIST = (MODULE << 8) | 1;

	public SkillHandler(int module) {
		super(module);
	}

	/** Asked once in the game (SkillArray.isReq): the list comes into SkillArray. */
	public void reqSkillList() {
		send(request(SKILL_LIST));
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case SKILL_LIST:
			SkillArray.getInstance().addSkill(packet);
			break;
		}
	}
}
