package com.evrabex.game.square.community;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;

/**
 * Asks how the hero stands to another role (RoleHandler.RELATION_*). The screen that asked last
 * gets EventResult(0) from doing() when the answer is in.
 */
public class CRelation {

	private static CRelation	instance;

	private IEventCallback		eventCallback;
	private byte				curRelation;
	private int					roleId;

	public static CRelation getInstance() {
		if (instance == null) {
			instance = new CRelation();
		}
		return instance;
	}

	public void reqRelation(int roleId) {
		this.roleId = roleId;
		ConnPool.getRoleHandler().relationEnable = false;
		ConnPool.getRoleHandler().reqRelation(roleId);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Polls the answer; one about another role than the last asked is dropped. */
	public void doing() {
		RoleHandler handler = ConnPool.getRoleHandler();
		if (handler.relationEnable) {
			handler.relationEnable = false;
			if (handler.relationRoleId == roleId) {
				curRelation = handler.relation;
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0), this);
				}
			}
		}
	}

	public byte getCurRelation() {
		return curRelation;
	}
}
