package com.evrabex.data.item;

import com.evrabex.net.Packet;

import javax.microedition.lcdui.Graphics;

/**
 * One item the role holds (or may buy): its place (key), count and state, over its ItemBase.
 */
public class ItemValue {

	/** The icon is drawn in a square of this size. */
	public static final int		ICON_SIZE			= 48;
	public static final byte	MAX_STRENGTH_LEVEL	= 15;
	/** Frame colour per quality 1 to 5: white, green, blue, purple, orange. */
	private static final int[]	QUALITY_COLORS		= { 0xffffff, 0x3cd23c, 0x3c9bff, 0xc050ff, 0xff9c00 };

	protected ItemBase			itemBase;
	protected boolean			isBuy;
	/** The slot of the item: its bag slot, or its equipment slot when equipped. */
	protected short				key;
	protected int				count				= 1;
	protected boolean			equiped;
	/** Minutes until the item expires; -1 never, 0 expired. */
	protected int				remainTime			= -1;
	/** The shop entry that sells it again, and its price there. */
	protected short				buyId;
	protected int				buyPrice;

	public ItemValue() {
	}

	/** A catalog entry: the item as the shop entry buyId sells it for buyPrice. */
	public ItemValue(ItemBase itemBase, short buyId, int buyPrice) {
		this.itemBase = itemBase;
		this.buyId = buyId;
		this.buyPrice = buyPrice;
	}

	/**
	 * Reads short key, int count, bool equiped, int remainTime, short buyId, int buyPrice, then
	 * the ItemBase record.
	 */
	public ItemValue(Packet packet) {
		key = packet.decodeShort();
		count = packet.decodeInt();
		equiped = packet.decodeBoolean();
		remainTime = packet.decodeInt();
		buyId = packet.decodeShort();
		buyPrice = packet.decodeInt();
		itemBase = new ItemBase(packet);
	}

	public static int getQualityColor(int quality) {
		if (quality < 1 || quality > QUALITY_COLORS.length) {
			return QUALITY_COLORS[0];
		}
		return QUALITY_COLORS[quality - 1];
	}

	/**
	 * Draws the icon centred on (x, y) in a frame of its quality colour. autoDoing queues the
	 * icon's download the first time.
	 */
	public void draw(Graphics g, int x, int y, boolean autoDoing) {
		if (itemBase == null) {
			return;
		}
		// a 2 px frame around the icon's square
		int left = x - ICON_SIZE / 2;
		int top = y - ICON_SIZE / 2;
		g.setColor(getQualityColor(itemBase.getQuality()));
		g.fillRect(left, top, ICON_SIZE, 2);
		g.fillRect(left, top + ICON_SIZE - 2, ICON_SIZE, 2);
		g.fillRect(left, top, 2, ICON_SIZE);
		g.fillRect(left + ICON_SIZE - 2, top, 2, ICON_SIZE);
		if (itemBase.di != null) {
			itemBase.di.draw(g, x, y, Graphics.HCENTER | Graphics.VCENTER, autoDoing);
		}
	}

	public short getBuyId() {
		return buyId;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	/** A copy with its own key, count and state; the ItemBase (and its icon) is shared. */
	public ItemValue getCopy() {
		ItemValue iv = new ItemValue();
		iv.itemBase = itemBase;
		iv.isBuy = isBuy;
		iv.key = key;
		iv.count = count;
		iv.equiped = equiped;
		iv.remainTime = remainTime;
		iv.buyId = buyId;
		iv.buyPrice = buyPrice;
		return iv;
	}

	public int getCount() {
		return count;
	}

	public ItemBase getItemBase() {
		return itemBase;
	}

	public short getKey() {
		return key;
	}

	/** Minutes left; -1 never expires. */
	public int getRemainTime() {
		return remainTime;
	}

	/** Worn equipment (not the fashion dress or shield) takes strength stones and appends. */
	public boolean isCanAppend() {
		return itemBase.isEquipment() && !itemBase.isShield();
	}

	public boolean isCanInlay() {
		return itemBase.isEquipment() && !itemBase.isShield();
	}

	public boolean isCanStrength() {
		return itemBase.isEquipment() && itemBase.strengthLevel < MAX_STRENGTH_LEVEL;
	}

	public boolean isEquiped() {
		return equiped;
	}

	public boolean isExired() {
		return remainTime == 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEquiped(boolean equiped) {
		this.equiped = equiped;
	}

	public void setKey(short key) {
		this.key = key;
	}
}
