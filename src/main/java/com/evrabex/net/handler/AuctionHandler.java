package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 9 (see ConnPool). */
public class AuctionHandler extends BaseHandler {

	public static final int MODULE = 9;

	public AuctionHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
