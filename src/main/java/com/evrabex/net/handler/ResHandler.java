package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;
import com.evrabex.net.ResInfo;
import com.evrabex.resource.download.DownloadBase;
import com.evrabex.tool.ResController;

import java.util.HashMap;

/**
 * Module 15: files downloaded on demand (map layers, animations, pictures). Each reply goes to the
 * bin that asked for it.
 */
public class ResHandler extends BaseHandler {

	public static final int MODULE = 15;
	/**
	 * 请求: byte rmsID, String name. 回复: byte rmsID, String name, bytes (encodeBytes; null when the
	 * server has no such file).
	 */
	public static final int DOWNLOAD_FILE = (MODULE << 8) | 1;

	/** 等待下载的, by ResController.getKey(rmsID, name) */
	private HashMap<String, DownloadBase> waiting = new HashMap<String, DownloadBase>();

	public ResHandler(int module) {
		super(module);
	}

	public void reqDownloadFile(DownloadBase bin, byte rmsID, String name) {
		waiting.put(ResController.getKey(rmsID, name), bin);
		Packet p = request(DOWNLOAD_FILE);
		p.encodeByte(rmsID);
		p.encodeString(name);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case DOWNLOAD_FILE:
			byte rmsID = packet.decodeByte();
			String name = packet.decodeString();
			byte[] content = packet.decodeBytes();
			DownloadBase bin = waiting.remove(ResController.getKey(rmsID, name));
			if (bin == null) {
				Debug.w("ResHandler: nobody waits for ", rmsID, "/", name);
			} else {
				bin.downloadCallback(new ResInfo(rmsID, name, content));
			}
			break;
		}
	}
}
