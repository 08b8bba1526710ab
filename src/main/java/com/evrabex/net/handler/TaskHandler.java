/*
 * Handles module 2's packets; parse has no cases, so every packet it receives changes nothing.
 */
package com.evrabex.net.handler;

import com.evrabex.net.Packet;

/** Module 2 (see ConnPool). */
public class TaskHandler extends BaseHandler {

	public static final int MODULE = 2;

	public TaskHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		}
	}
}
