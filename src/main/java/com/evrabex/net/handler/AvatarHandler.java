/*
 * Module 20's handler. parse's switch has no cases, so nothing is read from its packets.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 20 (see ConnPool). */
public class AvatarHandler extends BaseHandler {

	public static final int MODULE = 20;

	public AvatarHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
