/*
 * Handler for module 14: parse reads each packet's type, but its switch has no cases, so nothing
 * is decoded or stored.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 14 (see ConnPool). */
public class ElementHandler extends BaseHandler {

	public static final int MODULE = 14;

	public ElementHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
