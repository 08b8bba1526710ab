package com.evrabex.game.battle;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.region.Region;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another player, on its own connection to the stand-in server: it logs in with the protocol, and
 * in a battle loads at once and does in its turn what the test tells it.
 */
public class OtherPlayer {

	private final Socket socket;
	private final DataOutputStream out;
	private final LinkedBlockingQueue<Packet> in = new LinkedBlockingQueue<Packet>();
	public int roleId;

	public OtherPlayer(int port, String account, String password, int roleId) throws IOException {
		this.roleId = roleId;
		socket = new Socket("127.0.0.1", port);
		out = new DataOutputStream(socket.getOutputStream());
		Thread reader = new Thread(() -> {
			try {
				DataInputStream dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					in.add(Packet.read(dis));
				}
			} catch (IOException e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		Packet login = new Packet(LoginHandler.LOGIN);
		login.encodeString(account);
		login.encodeString(password);
		send(login);
		Packet reply = next(LoginHandler.LOGIN);
		Packet list = new Packet(LoginHandler.ROLE_LIST);
		list.encodeInt(reply.decodeInt());
		list.encodeString(reply.decodeString());
		list.encodeByte(Region.VERSION_MAIN);
		list.encodeByte(Region.VERSION_SUB);
		list.encodeShort(Region.VERSION_SUB_UPDATE);
		list.encodeShort(Region.VERSION_SUB_SUB);
		send(list);
		next(LoginHandler.ROLE_LIST);
		Packet enter = new Packet(RoleHandler.ROLE_LOGIN);
		enter.encodeInt(roleId);
		send(enter);
		next(RoleHandler.ROLE_LOGIN);
	}

	public void send(Packet p) throws IOException {
		p.setId(roleId);
		synchronized (out) {
			p.write(out);
		}
	}

	/** The next packet of the type (others are passed over), within 10 s. */
	public Packet next(int type) {
		try {
			for (Packet p; (p = in.poll(10, TimeUnit.SECONDS)) != null;) {
				if (p.getType() == type) {
					return p;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		throw new AssertionError("no packet 0x" + Integer.toHexString(type));
	}

	/** Waits for the battle's start and reports it loaded. */
	void load() throws IOException {
		next(RoomHandler.MATCH);
		Packet p = new Packet(BattleHandler.LOAD_PERCENT);
		p.encodeByte(100);
		send(p);
	}

	/** Waits until its own turn comes. */
	void waitTurn() {
		while (next(BattleHandler.NEW_TURN).getId() != roleId) {
		}
	}

	public void close() throws IOException {
		socket.close();
	}
}
