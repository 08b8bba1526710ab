package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 11 (see ConnPool). */
public class SociatyHandler extends BaseHandler {

	public static final int MODULE = 11;

	public SociatyHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
