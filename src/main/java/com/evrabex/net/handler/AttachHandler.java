package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 10 (see ConnPool). */
public class AttachHandler extends BaseHandler {

	public static final int MODULE = 10;

	public AttachHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
