/*
 * Handles module 22 packets: the constructor hands its module number to BaseHandler, and parse
 * switches on each packet's type.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 22 (see ConnPool). */
public class PetHandler extends BaseHandler {

	public static final int MODULE = 22;

	public PetHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
