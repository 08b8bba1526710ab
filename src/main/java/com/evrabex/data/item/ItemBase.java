package com.evrabex.data.item;

import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * What an item is: its base id, name, kind and look. Shared by the copies of an item.
 */
public class ItemBase {

	/** Item icons are <id>.png in this store. */
	public static final byte	RMS_ICON	= 12;

	public static final byte	PTYPE_EQUIP	= 3;
	public static final byte	SUB_WEAPON	= 1;
	public static final byte	SUB_HELMET	= 5;
	public static final byte	SUB_FASHION	= 9;
	public static final byte	SUB_SHIELD	= 10;

	protected short				id;
	protected String			name		= "";
	protected byte				ptype;
	protected byte				subtype;
	/** 1 white to 5 orange. */
	protected byte				quality		= 1;
	protected boolean			bind;
	/** How many of it one entry gives, e.g. in a gift. */
	protected int				count		= 1;
	/** The look key of equipment (EquipData.keys); "" for other items. */
	protected String			equipKey	= "";
	public byte					strengthLevel;
	/** The smithy's append level, and a shield's durability. */
	public byte					appendLevel;
	public short				shieldValue;
	public DownloadImage		di;

	public ItemBase() {
	}

	/**
	 * Reads short id, String name, byte ptype, byte subtype, byte quality, bool bind, short count,
	 * String equipKey, byte strengthLevel, byte appendLevel, short shieldValue.
	 */
	public ItemBase(Packet packet) {
		id = packet.decodeShort();
		name = packet.decodeString();
		ptype = packet.decodeByte();
		subtype = packet.decodeByte();
		quality = packet.decodeByte();
		bind = packet.decodeBoolean();
		count = packet.decodeShort();
		equipKey = packet.decodeString();
		strengthLevel = packet.decodeByte();
		appendLevel = packet.decodeByte();
		shieldValue = packet.decodeShort();
		di = new DownloadImage(true, RMS_ICON, id + DownloadImage.EXTENSION_NAME);
	}

	public int getCount() {
		return count;
	}

	public DownloadImage getDi() {
		return di;
	}

	public String getEquipKey() {
		return equipKey;
	}

	public short getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public byte getPtype() {
		return ptype;
	}

	public byte getQuality() {
		return quality;
	}

	public byte getSubtype() {
		return subtype;
	}

	public boolean isBind() {
		return bind;
	}

	/** Equipment worn on the body: every equipment subtype but the fashion dress. */
	public boolean isEquipment() {
		return ptype == PTYPE_EQUIP && subtype != SUB_FASHION;
	}

	public boolean isShield() {
		return ptype == PTYPE_EQUIP && subtype == SUB_SHIELD;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}
}
