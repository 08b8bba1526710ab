package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 21 (see ConnPool). */
public class WeddingHandler extends BaseHandler {

	public static final int MODULE = 21;

	public WeddingHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
