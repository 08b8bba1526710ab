package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 5 (see ConnPool). */
public class BattleHandler extends BaseHandler {

	public static final int MODULE = 5;

	public BattleHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
