/*
 * Handles module 13 packets: the constructor hands its module number to BaseHandler, and parse
 * switches on each packet's type.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 13 (see ConnPool). */
public class PayHandler extends BaseHandler {

	public static final int MODULE = 13;

	public PayHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
