package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 8 (see ConnPool). */
public class ItemHandler extends BaseHandler {

	public static final int MODULE = 8;

	public ItemHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
