package com.evrabex.game.sociaty.baseinfo;

/**
 * The role's own rank in its guild and what the rank may do. Ranks: 1 leader, 2 vice leader,
 * 3 elite, 4 member; 0 no guild.
 */
public class SelfPermission {

	public static final byte	NONE			= 0;
	public static final byte	LEADER			= 1;
	public static final byte	VICE_LEADER		= 2;
	public static final byte	ELITE			= 3;
	public static final byte	MEMBER			= 4;

	/** Rights: raise and lower ranks, take in members, move members out, change the notice. */
	public static final byte	RIGHT_APPOINT	= 1;
	public static final byte	RIGHT_APPROVE	= 2;
	public static final byte	RIGHT_MOVEOUT	= 3;
	public static final byte	RIGHT_NOTICE	= 4;

	/** Per rank 1..4, the rights it has. */
	private static final byte[][]	RIGHTS		= { { 1, 2, 3, 4 }, { 1, 2, 3 }, { 2 }, {} };

	private static SelfPermission	instance;

	public int						permission;
	public int						contribution;

	public static SelfPermission getInstance() {
		if (instance == null) {
			instance = new SelfPermission();
		}
		return instance;
	}

	/** Whether a rank has the right; the server keeps the same table. */
	public static boolean canDo(int permission, byte right) {
		if (permission < LEADER || permission > MEMBER) {
			return false;
		}
		for (byte r : RIGHTS[permission - 1]) {
			if (r == right) {
				return true;
			}
		}
		return false;
	}

	public boolean canDo(byte right) {
		return canDo(permission, right);
	}
}
