package com.evrabex.net.socket;

import com.evrabex.adapter.Debug;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game's one TCP connection. openDirect connects on a background thread, which then reads
 * packets into a queue; parsePacket() hands them to ConnPool on the game thread. Requests go to
 * the writer (WriteThread), also before the connection is up. close() ends the connection: what it
 * had queued either way is dropped, and requests handed in afterwards wait for the next openDirect.
 */
public class SocketConn {

	/** 请求等待回复的最长时间(毫秒) */
	public static final long TIMEOUT = 20000;
	private static final int CONNECT_TIMEOUT = 10000;

	private final Object lock = new Object();
	/** The current connection, null when none is open. */
	private volatile Link link;
	/** The writer of the current connection, or of the next one while none is open. */
	private WriteThread writer = new WriteThread();
	private volatile boolean netTimeout;
	/** When the oldest request still waiting for a reply was handed in, 0 when none waits. */
	private volatile long waitSince;

	public SocketConn() {
	}

	/**
	 * Connects to "host:port" on a background thread and returns at once; an open connection is
	 * closed first. The flag is not used.
	 */
	public void openDirect(String hostPort, boolean unused) {
		synchronized (lock) {
			if (link != null) {
				close();
			}
			netTimeout = false;
			link = new Link(hostPort, writer);
			link.start();
		}
	}

	/** Closes the socket, stops its threads and drops the packets queued both ways. */
	public void close() {
		synchronized (lock) {
			if (link != null) {
				link.shut();
				link = null;
			}
			writer.shutdown();
			writer = new WriteThread();
			waitSince = 0;
		}
	}

	/** Whether the connection is up. */
	public boolean isOK() {
		Link l = link;
		return l != null && l.connected && !l.closed;
	}

	/** Queues a request for the writer. */
	public void handleClientRequest(Packet packet) {
		handleClientRequest(packet, true);
	}

	/** Queues a request; one that the server answers with nothing starts no wait for a reply. */
	public void handleClientRequest(Packet packet, boolean waitsReply) {
		synchronized (lock) {
			writer.put(packet);
			if (waitsReply && waitSince == 0) {
				waitSince = System.currentTimeMillis();
			}
		}
	}

	/** On the game thread: hands the packets received since the last call to ConnPool. */
	public void parsePacket() {
		Link l = link;
		if (l == null) {
			return;
		}
		Packet packet;
		// stops when a handler or screen closes this connection meanwhile
		while (l == link && (packet = l.received.poll()) != null) {
			ConnPool.parsePacket(packet);
		}
	}

	/** Sets the timeout flag when a request has waited longer than TIMEOUT for any reply. */
	public void checkTimeout() {
		long since = waitSince;
		if (since != 0 && System.currentTimeMillis() - since > TIMEOUT) {
			waitSince = 0;
			netTimeout = true;
			Debug.w("SocketConn: 网络超时");
		}
	}

	public boolean isNetTimeout() {
		return netTimeout;
	}

	public void setNetTimeout(boolean netTimeout) {
		this.netTimeout = netTimeout;
	}

	/** Any packet received answers the waiting requests. */
	private void replied(Link l) {
		synchronized (lock) {
			if (l == link) {
				waitSince = 0;
			}
		}
	}

	/** A failed connect or a lost connection counts as a timeout, if it is still the current one. */
	private void lost(Link l, Exception e) {
		synchronized (lock) {
			if (l == link) {
				Debug.w("SocketConn: ", l.hostPort, " lost: ", e);
				netTimeout = true;
				waitSince = 0;
			}
		}
	}

	/** One connection: its thread connects, starts the writer, then reads. */
	private class Link extends Thread {
		final String hostPort;
		final WriteThread writer;
		final ConcurrentLinkedQueue<Packet> received = new ConcurrentLinkedQueue<Packet>();
		volatile Socket socket;
		volatile boolean connected;
		volatile boolean closed;

		Link(String hostPort, WriteThread writer) {
			super("SocketConn " + hostPort);
			setDaemon(true);
			this.hostPort = hostPort;
			this.writer = writer;
		}

		@Override
		public void run() {
			Socket s = new Socket();
			socket = s;
			try {
				if (closed) {
					return;
				}
				int colon = hostPort.lastIndexOf(':');
				String host = hostPort.substring(0, colon);
				int port = Integer.parseInt(hostPort.substring(colon + 1).trim());
				s.connect(new InetSocketAddress(host.trim(), port), CONNECT_TIMEOUT);
				s.setTcpNoDelay(true);
				if (closed) {
					return;
				}
				connected = true;
				writer.start(s);
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				while (!closed) {
					Packet packet = Packet.read(in);
					if (closed) {
						break;
					}
					received.add(packet);
					replied(this);
				}
			} catch (Exception e) {
				if (!closed) {
					lost(this, e);
				}
			} finally {
				closed = true;
				writer.shutdown();
				closeSocket();
			}
		}

		void shut() {
			closed = true;
			writer.shutdown();
			closeSocket();
		}

		private void closeSocket() {
			Socket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
