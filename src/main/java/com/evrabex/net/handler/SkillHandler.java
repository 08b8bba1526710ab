package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 7 (see ConnPool). */
public class SkillHandler extends BaseHandler {

	public static final int MODULE = 7;

	public SkillHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
