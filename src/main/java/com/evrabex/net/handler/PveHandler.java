package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 6 (see ConnPool). */
public class PveHandler extends BaseHandler {

	public static final int MODULE = 6;

	public PveHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
