/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: module 15 (ResHandler): serves the class-path files
 * /standin/files/<rmsID>/<name>; a missing file is answered with null content.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.ResHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ResModule implements ServerModule {

	@Override
	public void handle(Session session, Packet request) {
		switch (request.getType()) {
		case ResHandler.DOWNLOAD_FILE:
			byte rmsID = request.decodeByte();
			String name = request.decodeString();
			Packet p = Session.reply(request, 0);
			p.encodeByte(rmsID);
			p.encodeString(name);
			p.encodeBytes(read(rmsID, name));
			session.send(p);
			break;
		}
	}

	private static byte[] read(byte rmsID, String name) {
		if (name.isEmpty() || name.contains("..")) {
			return null;
		}
		InputStream is = ResModule.class.getResourceAsStream("/standin/files/" + rmsID + "/" + name);
		if (is == null) {
			return null;
		}
		try (InputStream in = is) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			GameServer.log("download " + rmsID + "/" + name + ": " + e);
			return null;
		}
	}
}
