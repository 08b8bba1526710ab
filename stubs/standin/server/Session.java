/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: one client connection, its thread, and who it is logged in as.
 */
package standin.server;

import com.evrabex.net.Packet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

class Session extends Thread {

	private final GameServer server;
	private final Socket socket;
	private final DataOutputStream out;
	/** Set by the role list (the connection to a game server), null before. */
	volatile World.Account account;
	/** Set by the role login. */
	volatile World.Role role;

	Session(GameServer server, Socket socket) throws IOException {
		super("standin session " + socket.getRemoteSocketAddress());
		setDaemon(true);
		this.server = server;
		this.socket = socket;
		socket.setTcpNoDelay(true);
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				server.dispatch(this, Packet.read(in));
			}
		} catch (EOFException e) {
			// the client closed
		} catch (IOException e) {
			if (!socket.isClosed()) {
				GameServer.log("session: " + e);
			}
		} finally {
			close();
			server.ended(this);
		}
	}

	/** A reply of the request's type with this option; it carries the request's id. */
	static Packet reply(Packet request, int option) {
		Packet p = new Packet(request.getType(), (byte) option);
		p.setId(request.getId());
		return p;
	}

	/** Thread-safe: pushes may come from other sessions' threads. */
	void send(Packet packet) {
		synchronized (out) {
			try {
				packet.write(out);
			} catch (IOException e) {
				close();
			}
		}
	}

	/** The address of the device that the connection comes from. */
	String address() {
		return socket.getInetAddress().getHostAddress();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
