/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. It speaks the client's protocol (com.evrabex.net.Packet, the handlers' type
 * constants) and keeps one small world in memory. This file: the accept loop and the dispatch of
 * each request to the module of its type's high byte.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.net.handler.ResHandler;
import com.evrabex.net.handler.RoleHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

	public static final int DEFAULT_PORT = 7100;
	/** Not the game's: the SMS gateway hands over a message that a device sent (string: its text). */
	public static final int SMS = 0xff01;

	private final ServerSocket serverSocket;
	private final World world;
	/** By module code (the high byte of a packet type). */
	private final ServerModule[] modules = new ServerModule[256];
	/** By whole packet type, asked before the module: the types that another module's file answers. */
	private final java.util.HashMap<Integer, ServerModule> byType = new java.util.HashMap<Integer, ServerModule>();
	private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	private final Thread acceptThread;
	private volatile boolean stopped;
	/** MOL's payment page (evrabex.mol; a free port when the server itself takes one), null if its port is taken. */
	private MolPage molPage;

	private GameServer(int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(port));
		world = new World(serverSocket.getLocalPort());
		modules[LoginHandler.MODULE] = new LoginModule(world);
		modules[RoleHandler.MODULE] = new RoleModule(world);
		modules[ResHandler.MODULE] = new ResModule();
		SquareModule.register(this, world);
		BattleModule.register(this, world);
		ItemModule.register(this, world);
		AuctionModule.register(this, world);
		SociatyModule.register(this, world);
		PveModule.register(this, world);
		SkillModule.register(this, world);
		// the tutorial battle is played out (GuideMonitor)
		setTypeModule(PveHandler.GUIDE_OVER, (session, request) -> world.battles.guideOver(session));
		setTypeModule(SMS, (session, request) -> log("sms from " + session.address() + ": "
				+ (world.sms(session.address(), request.decodeString()) ? "applied" : "ignored")));
		acceptThread = new Thread(this::acceptLoop, "standin accept " + getPort());
		acceptThread.setDaemon(true);
	}

	/** Listens on port (0: a free one) and returns once listening. */
	public static GameServer start(int port) throws IOException {
		GameServer server = new GameServer(port);
		server.acceptThread.start();
		try {
			server.molPage = new MolPage(System.getProperty("evrabex.mol", port == 0 ? "http://127.0.0.1:0/mol/pay"
					: MolPage.DEFAULT_URL));
			log("MOL page at " + server.molPage.getUrl());
		} catch (IOException e) {
			log("MOL page: " + e);
		}
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		GameServer server = start(port);
		log("listening on port " + server.getPort());
		// typed lines (WeddingModule.command), until the input ends
		java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				log(WeddingModule.command(server.world, line));
			}
		}
		server.acceptThread.join();
	}

	/**
	 * The SMS gateway's side (run by the device's host): hands the text of an SMS that the device
	 * sent to the server at host:port, from the device's own address.
	 */
	public static void deliverSms(String hostPort, String text) throws IOException {
		int colon = hostPort.lastIndexOf(':');
		try (Socket socket = new Socket(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
				java.io.DataOutputStream out = new java.io.DataOutputStream(socket.getOutputStream())) {
			Packet p = new Packet(SMS);
			p.encodeString(text);
			p.write(out);
			out.flush();
		}
	}

	/** The world that the server keeps, for a test to set up. */
	public World getWorld() {
		return world;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public MolPage getMolPage() {
		return molPage;
	}

	/** Stops listening and closes every connection. */
	public void stop() {
		stopped = true;
		if (molPage != null) {
			molPage.stop();
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				Socket socket = serverSocket.accept();
				Session session = new Session(this, socket);
				sessions.add(session);
				session.start();
			} catch (IOException e) {
				if (!stopped) {
					log("accept: " + e);
				}
			}
		}
	}

	void ended(Session session) {
		sessions.remove(session);
		if (session.role != null) {
			world.online.remove(session.role.id, session);
			// gone from the game, gone from his room
			if (!world.isOnline(session.role)) {
				new RoomModule(world).leave(session.role);
			}
		}
	}

	/** The module answers the packets of this module code. */
	void setModule(int moduleCode, ServerModule module) {
		modules[moduleCode] = module;
	}

	/** The module answers the packets of this type, whatever module the type is of. */
	void setTypeModule(int type, ServerModule module) {
		byType.put(type, module);
	}

	/** Runs on the session's thread. */
	void dispatch(Session session, Packet request) {
		ServerModule module = byType.get(request.getType());
		if (module == null) {
			module = modules[(request.getType() >> 8) & 0xff];
		}
		if (module == null) {
			log("no module for type 0x" + Integer.toHexString(request.getType()));
			return;
		}
		try {
			module.handle(session, request);
		} catch (RuntimeException e) {
			log("type 0x" + Integer.toHexString(request.getType()) + ": " + e);
		}
	}

	static void log(String text) {
		System.out.println("[standin] " + text);
	}
}
