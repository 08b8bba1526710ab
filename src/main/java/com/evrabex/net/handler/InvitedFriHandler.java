package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 19 (see ConnPool). */
public class InvitedFriHandler extends BaseHandler {

	public static final int MODULE = 19;

	public InvitedFriHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
