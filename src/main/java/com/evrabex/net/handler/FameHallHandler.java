/*
 * Handler for module 16: parse reads each packet's type, but its switch has no cases, so nothing
 * is decoded or stored.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 16 (see ConnPool). */
public class FameHallHandler extends BaseHandler {

	public static final int MODULE = 16;

	public FameHallHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
