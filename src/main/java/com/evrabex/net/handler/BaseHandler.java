package com.evrabex.net.handler;

import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

/**
 * One module of the protocol: req... methods send requests, parse(Packet) reads the replies and
 * pushes routed to it and sets the fields that the screens poll. A packet type is
 * (module << 8) | n; each handler keeps its types as constants, which the stand-in server uses too.
 */
public abstract class BaseHandler {

	/** The module code, the high byte of this handler's packet types (see ConnPool). */
	protected final int module;

	public BaseHandler(int module) {
		this.module = module;
	}

	public abstract void parse(Packet packet);

	/**
	 * A request for the caller to fill and then send. type is one of the handler's constants; its
	 * low byte is taken and the module comes from this handler.
	 */
	protected Packet request(int type) {
		return new Packet((module << 8) | (type & 0xff));
	}

	/** Sends through the game connection; ConnPool stamps the hero id. */
	protected void send(Packet packet) {
		ConnPool.send(packet);
	}

	/** Sends a request that the server answers with nothing (see ConnPool.sendNoReply). */
	protected void sendNoReply(Packet packet) {
		ConnPool.sendNoReply(packet);
	}
}
