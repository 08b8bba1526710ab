/*
 * Stand-in for the game's server, not a rebuilt game server: the plainest rules that let the
 * client's jobs run. This file: the duplicates (World.duplicates): the duplicates and their
 * passes, each role's progress (a duplicate opens at its level; its first pass at difficulty 1;
 * finishing a difficulty's last pass opens the next difficulty) and the duplicate rooms, which
 * the roles that join one share. Every method is synchronized on this object.
 */
package standin.server;

import com.evrabex.net.Packet;
import com.evrabex.net.handler.PveHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class Duplicates {

	public static final int DIFS = 4;

	public static class Dup {
		public final int id;
		public final String name, icon;
		public final boolean single;
		public final int passes;
		public final int unlockLevel;

		Dup(int id, String name, String icon, boolean single, int passes, int unlockLevel) {
			this.id = id;
			this.name = name;
			this.icon = icon;
			this.single = single;
			this.passes = passes;
			this.unlockLevel = unlockLevel;
		}

		/** Pass n (from 1) of the duplicate: id x 100 + n. */
		public int passId(int n) {
			return id * 100 + n;
		}
	}

	/** A role's progress in a duplicate: per difficulty 1..4 the last open pass id and the finished passes' bits. */
	public static class Progress {
		public int maxDif;
		public final int[] bar = new int[DIFS + 1];
		public final int[] finished = new int[DIFS + 1];
	}

	/** A duplicate room: the duplicate (0 none yet), pass and difficulty chosen, its roles (the owner first). */
	public static class Room {
		public int dupId, passId;
		public int dif = 1;
		public final ArrayList<World.Role> members = new ArrayList<World.Role>();
	}

	private final World world;
	public final ArrayList<Dup> dups = new ArrayList<Dup>();
	private final HashMap<Integer, HashMap<Integer, Progress>> progress =
			new HashMap<Integer, HashMap<Integer, Progress>>();
	private final HashMap<Integer, Room> rooms = new HashMap<Integer, Room>();

	Duplicates(World world) {
		this.world = world;
		dups.add(new Dup(1, "幽暗森林", "fb_1", false, 3, 1));
		dups.add(new Dup(2, "火焰山谷", "fb_2", false, 3, 10));
		dups.add(new Dup(3, "試煉之塔", "fb_3", true, 2, 20));
	}

	public synchronized Dup dup(int id) {
		for (Dup d : dups) {
			if (d.id == id) {
				return d;
			}
		}
		return null;
	}

	/** The role's progress in the duplicate; a duplicate of the role's level opens its first pass. */
	public synchronized Progress progress(World.Role r, Dup d) {
		HashMap<Integer, Progress> mine = progress.get(r.id);
		if (mine == null) {
			mine = new HashMap<Integer, Progress>();
			progress.put(r.id, mine);
		}
		Progress p = mine.get(d.id);
		if (p == null) {
			p = new Progress();
			mine.put(d.id, p);
		}
		if (p.maxDif == 0 && r.level >= d.unlockLevel) {
			p.maxDif = 1;
			p.bar[1] = d.passId(1);
		}
		return p;
	}

	/**
	 * A pass is finished at the difficulty (by the battle side): the next pass opens, and after
	 * the last one the next difficulty. Pushes FINISH_PASS to the role.
	 */
	public synchronized void finishPass(World.Role r, int passId, int dif) {
		Dup d = dup(passId / 100);
		Progress p = progress(r, d);
		int n = passId % 100;
		p.finished[dif] |= 1 << n;
		if (n < d.passes) {
			p.bar[dif] = Math.max(p.bar[dif], d.passId(n + 1));
		} else if (dif < DIFS && p.maxDif <= dif) {
			p.maxDif = dif + 1;
			p.bar[dif + 1] = Math.max(p.bar[dif + 1], d.passId(1));
		}
		push(r, d, p, dif);
		if (p.maxDif > dif) {
			push(r, d, p, dif + 1);
		}
	}

	/** The duplicates that the role's new level opens: their first pass, pushed (FINISH_PASS). */
	public synchronized void levelUp(World.Role r) {
		HashMap<Integer, Progress> mine = progress.get(r.id);
		for (Dup d : dups) {
			boolean open = mine != null && mine.get(d.id) != null && mine.get(d.id).maxDif > 0;
			Progress p = progress(r, d);
			if (!open && p.maxDif > 0) {
				push(r, d, p, 1);
			}
		}
	}

	/** FINISH_PASS: option dupId, short the last open pass, short the finished bits, byte dif. */
	private void push(World.Role r, Dup d, Progress p, int dif) {
		Packet push = new Packet(PveHandler.FINISH_PASS, (byte) d.id);
		push.encodeShort(p.bar[dif]);
		push.encodeShort(p.finished[dif]);
		push.encodeByte(dif);
		world.push(r, push);
	}

	/** DUP_DATA (option dupCount, id passCount), then DUP_PASS: MainlandDatas.pasre and parsePass. */
	public synchronized Packet[] data(World.Role r) {
		int passCount = 0;
		for (Dup d : dups) {
			passCount += d.passes;
		}
		Packet data = new Packet(PveHandler.DUP_DATA, (byte) dups.size());
		data.setId(passCount);
		int index = 0;
		for (int slot = 0; slot < dups.size(); slot++) {
			Dup d = dups.get(slot);
			data.encodeByte(d.passes);
			data.encodeByte(d.id);
			data.encodeByte(slot);
			data.encodeString(d.name);
			data.encodeString(d.icon);
			data.encodeBoolean(d.single);
			for (int k = 0; k < d.passes; k++) {
				data.encodeInt(index++);
				data.encodeByte(slot);
				data.encodeByte(k);
				data.encodeBoolean(k == d.passes - 1);
			}
		}
		Packet pass = new Packet(PveHandler.DUP_PASS, (byte) dups.size());
		pass.setId(r.id);
		for (Dup d : dups) {
			Progress p = progress(r, d);
			pass.encodeByte(d.id);
			pass.encodeByte(p.maxDif);
			for (int dif = 1; dif <= DIFS; dif++) {
				pass.encodeShort(p.bar[dif]);
				pass.encodeShort(p.finished[dif]);
			}
		}
		pass.encodeByte(passCount);
		for (Dup d : dups) {
			for (int k = 1; k <= d.passes; k++) {
				pass.encodeShort(d.passId(k));
				pass.encodeString(k == d.passes ? "首領關卡" : "普通關卡");
				pass.encodeInt(0);
				pass.encodeString(d.name + "第" + k + "關");
			}
		}
		pass.encodeByte(dups.size());
		for (Dup d : dups) {
			pass.encodeByte(d.id);
			pass.encodeShort(d.unlockLevel);
		}
		return new Packet[] { data, pass };
	}

	public synchronized Room room(World.Role r) {
		Room room = rooms.get(r.id);
		if (room == null) {
			room = new Room();
			room.members.add(r);
			rooms.put(r.id, room);
		}
		return room;
	}

	/** The role leaves its room for the owner's; the owner's room comes when it has none. */
	public synchronized Room join(World.Role r, World.Role owner) {
		Room room = room(owner);
		if (room.members.contains(r)) {
			return room;
		}
		leave(r);
		room.members.add(r);
		rooms.put(r.id, room);
		return room;
	}

	public synchronized void leave(World.Role r) {
		Room room = rooms.remove(r.id);
		if (room != null) {
			room.members.remove(r);
		}
	}

	/** The room's roles, a copy. */
	public synchronized ArrayList<World.Role> members(World.Role r) {
		return new ArrayList<World.Role>(room(r).members);
	}

	/** Moves the room to an open pass of an open duplicate at an open difficulty. */
	public synchronized void change(World.Role r, int dupId, int passId, int dif) throws Goods.Refused {
		Dup d = dup(dupId);
		if (d == null) {
			throw new Goods.Refused("沒有這個副本");
		}
		Progress p = progress(r, d);
		if (p.maxDif == 0) {
			throw new Goods.Refused("這個副本需要" + d.unlockLevel + "級才能開啟");
		}
		if (dif < 1 || dif > p.maxDif) {
			throw new Goods.Refused("這個難度尚未開啟");
		}
		if (passId / 100 != d.id || passId % 100 < 1 || passId % 100 > d.passes || passId > p.bar[dif]) {
			throw new Goods.Refused("這個關卡尚未開啟");
		}
		Room room = room(r);
		room.dupId = d.id;
		room.passId = passId;
		room.dif = dif;
	}

	/** ROOM's body: byte dupId, int passId, byte dif, byte n, n x GamePlayerVo (the room's roles). */
	public synchronized void writeRoom(Packet p, World.Role r) {
		Room room = room(r);
		p.encodeByte(room.dupId);
		p.encodeInt(room.passId);
		p.encodeByte(room.dif);
		p.encodeByte(room.members.size());
		for (int i = 0; i < room.members.size(); i++) {
			World.Role m = room.members.get(i);
			Records.writePlayer(p, m.id, m.name, m.gender, m.level, m.vipLevel, Guilds.fighting(m), 0, 21 + i, 0,
					1000 + m.level * 100, false, 0, m.equipKeys, m.weaponFront);
		}
	}
}
