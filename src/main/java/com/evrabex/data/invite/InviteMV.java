package com.evrabex.data.invite;

import com.evrabex.net.Packet;

/**
 * An invitation into another player's room (RoomHandler.INVITE).
 */
public class InviteMV {

	public int		roomId;
	/** RoomInfo.MODE_*: a free room, the arena or a duplicate. */
	public byte		model;
	public int		senderId;
	public String	senderName	= "";
	/** Seconds the invitation waits for an answer. */
	public int		remainSeconds;

	/** Reads int roomId, byte model, int senderId, String senderName, short remainSeconds. */
	public InviteMV(Packet packet) {
		roomId = packet.decodeInt();
		model = packet.decodeByte();
		senderId = packet.decodeInt();
		senderName = packet.decodeString();
		remainSeconds = packet.decodeShort();
	}
}
