package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 23 (see ConnPool). */
public class PushToClientHandler extends BaseHandler {

	public static final int MODULE = 23;

	public PushToClientHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
