/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: what answers the requests of one module of the protocol.
 */
package standin.server;

import com.evrabex.net.Packet;

interface ServerModule {

	/** Answers one request (through session.send), on the session's thread. */
	void handle(Session session, Packet request);
}
