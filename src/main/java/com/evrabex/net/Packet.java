package com.evrabex.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One message of the game protocol, the same on both sides. On the wire: int length of what
 * follows, short type, byte option, int id, then the body. The type's high byte is the module
 * code that ConnPool routes on; the id is the hero id on requests and a number the reply carries
 * on replies. The body is read back in the order it was written.
 */
public class Packet {

	private int type;
	private byte option;
	private int id;
	private byte[] body;
	private int pos;
	private ByteArrayOutputStream out;

	public Packet(int type) {
		this.type = type;
		out = new ByteArrayOutputStream();
	}

	public Packet(int type, byte option) {
		this(type);
		this.option = option;
	}

	private Packet(int type, byte option, int id, byte[] body) {
		this.type = type;
		this.option = option;
		this.id = id;
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public byte getOption() {
		return option;
	}

	public void setOption(byte option) {
		this.option = option;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void encodeByte(int value) {
		out.write(value);
	}

	public void encodeBoolean(boolean value) {
		out.write(value ? 1 : 0);
	}

	public void encodeShort(int value) {
		out.write(value >> 8);
		out.write(value);
	}

	public void encodeInt(int value) {
		encodeShort(value >> 16);
		encodeShort(value);
	}

	/** A short length, then the UTF-8 bytes; null is written as the empty string. */
	public void encodeString(String value) {
		byte[] bs = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		encodeShort(bs.length);
		out.write(bs, 0, bs.length);
	}

	/** An int length, then the bytes; null is written as length -1. */
	public void encodeBytes(byte[] value) {
		if (value == null) {
			encodeInt(-1);
		} else {
			encodeInt(value.length);
			out.write(value, 0, value.length);
		}
	}

	public byte decodeByte() {
		return body[pos++];
	}

	public boolean decodeBoolean() {
		return decodeByte() != 0;
	}

	public short decodeShort() {
		return (short) (((body[pos++] & 0xff) << 8) | (body[pos++] & 0xff));
	}

	public int decodeInt() {
		return ((decodeShort() & 0xffff) << 16) | (decodeShort() & 0xffff);
	}

	public String decodeString() {
		int len = decodeShort() & 0xffff;
		String s = new String(body, pos, len, StandardCharsets.UTF_8);
		pos += len;
		return s;
	}

	/** The bytes written by encodeBytes. */
	public byte[] decodeBytes() {
		int len = decodeInt();
		return len < 0 ? null : decodeBytes(len);
	}

	/** The next count bytes, written one by one. */
	public byte[] decodeBytes(int count) {
		byte[] bs = new byte[count];
		System.arraycopy(body, pos, bs, 0, count);
		pos += count;
		return bs;
	}

	public void write(DataOutputStream dos) throws IOException {
		byte[] bs = out != null ? out.toByteArray() : body;
		dos.writeInt(7 + bs.length);
		dos.writeShort(type);
		dos.writeByte(option);
		dos.writeInt(id);
		dos.write(bs);
		dos.flush();
	}

	/** Reads one packet, ready to decode; blocks until it is whole. */
	public static Packet read(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		int type = dis.readShort() & 0xffff;
		byte option = dis.readByte();
		int id = dis.readInt();
		byte[] body = new byte[len - 7];
		dis.readFully(body);
		return new Packet(type, option, id, body);
	}
}
