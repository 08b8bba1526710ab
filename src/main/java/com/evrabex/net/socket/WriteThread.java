package com.evrabex.net.socket;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The writer of one connection: packets put before the connection is up wait in the queue and are
 * written, in order, once it is. Also keeps the id of the logged-in role that ConnPool.send stamps
 * on every request.
 */
public class WriteThread extends Thread {

	/** 当前登录角色的id, 0 before a role logs in */
	private static volatile int heroID;

	private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
	private volatile boolean stopped;
	private Socket socket;

	WriteThread() {
		super("WriteThread");
		setDaemon(true);
	}

	public static int getHeroID() {
		return heroID;
	}

	public static void setHeroID(int id) {
		heroID = id;
	}

	void put(Packet packet) {
		if (!stopped) {
			queue.add(packet);
		}
	}

	/** Starts writing to the connected socket. */
	void start(Socket socket) {
		this.socket = socket;
		start();
	}

	/** Stops the thread and drops what is still queued. */
	void shutdown() {
		stopped = true;
		queue.clear();
		interrupt();
	}

	@Override
	public void run() {
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (!stopped) {
				Packet packet = queue.take();
				if (stopped) {
					break;
				}
				packet.write(out);
			}
		} catch (InterruptedException e) {
			// closed
		} catch (IOException e) {
			if (!stopped) {
				Debug.w("WriteThread: ", e);
				// 关掉socket, the reader then reports the lost connection
				try {
					socket.close();
				} catch (IOException e2) {
				}
			}
		}
	}
}
