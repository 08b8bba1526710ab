package com.evrabex.data.role;

import com.evrabex.net.Packet;

/**
 * The look of a role: the keys of its four equipment layers and where the weapon is drawn.
 */
public class EquipData {

	public static final byte	KEY_CLOTHES		= 0;
	public static final byte	KEY_WEAPON		= 1;
	public static final byte	KEY_HELMET		= 2;
	public static final byte	KEY_FASHION		= 3;
	public static final byte	KEY_COUNT		= 4;

	/** 0 clothes (back layer), 1 weapon, 2 helmet (front layer), 3 fashion dress; "" is empty. */
	public String[]				keys;
	/** One bit per real action: set means the weapon is drawn after the body. */
	public byte					weaponFront;
	/** Draw the fashion dress instead of the body layers when there is one. */
	public boolean				drawFashionDress	= true;

	private boolean				hasFashion;

	public EquipData() {
		keys = new String[KEY_COUNT];
		update();
	}

	/** Reads 4 × String key, byte weaponFront. */
	public EquipData(Packet packet) {
		keys = new String[KEY_COUNT];
		for (int i = 0; i < KEY_COUNT; i++) {
			keys[i] = packet.decodeString();
		}
		weaponFront = packet.decodeByte();
		update();
	}

	/**
	 * True when the body layers 0 and 2 can be shown: no fashion dress, or the dress is hidden.
	 */
	public boolean isCanShowNotFashion() {
		return !(drawFashionDress && hasFashion);
	}

	/** Refreshes what follows from the keys; null keys become "". */
	public void update() {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == null) {
				keys[i] = "";
			}
		}
		hasFashion = keys[KEY_FASHION].length() > 0;
	}
}
