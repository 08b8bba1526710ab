/*
 * Handles module 4 packets: the constructor hands its module number to BaseHandler, and parse
 * switches on each packet's type.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 4 (see ConnPool). */
public class MailHandler extends BaseHandler {

	public static final int MODULE = 4;

	public MailHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
