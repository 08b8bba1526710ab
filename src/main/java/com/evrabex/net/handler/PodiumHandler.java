package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 18 (see ConnPool). */
public class PodiumHandler extends BaseHandler {

	public static final int MODULE = 18;

	public PodiumHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
