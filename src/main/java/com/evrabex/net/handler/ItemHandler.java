package com.evrabex.net.handler;

import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.InlayData;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Module 8: the bag, the shop, the smithy and the VIP. A change of the role's goods comes as a
 * GOODS push before the reply of the request that made it, so the screens see the new bag when
 * they read the reply.
 */
public class ItemHandler extends BaseHandler {

	public static final int MODULE = 8;
	/**
	 * 请求: none. 回复: short bagSize, short n, n x ItemValue (key = bag slot), byte m, m x ItemValue
	 * (equipped, key = equipment slot).
	 */
	public static final int BAG = (MODULE << 8) | 1;
	/** 推送: int gold, int ticket, short n, n x ItemValue (a bag slot; count 0 empties it). */
	public static final int GOODS = (MODULE << 8) | 2;
	/** 请求: none. 回复: short n, n x StoreItemVo. */
	public static final int STORE_LIST = (MODULE << 8) | 3;
	/** 请求: byte count, byte timeCode, short storeId. 回复: option 0; else String error. */
	public static final int BUY_ITEM = (MODULE << 8) | 4;
	/**
	 * 请求: int targetRoleId, byte count, byte timeCode, short storeId. 回复: option 0; else String
	 * error.
	 */
	public static final int HANDSEL_ITEM = (MODULE << 8) | 5;
	/** 请求: short bagKey, byte timeCode. 回复: option 0 String message; else String error. */
	public static final int RENEW_ITEM = (MODULE << 8) | 6;
	/**
	 * 请求: byte function (1 strengthen, 4 melt, 5 append, 6 shield: HelpBox's types), 4 x {bool
	 * equiped, short key} (the item, its stone, the stone that raises the chance, or the four
	 * materials; key -1 for none). 回复: option 0 int rate, int gold, ItemValue product (the item as it
	 * will be); else String error.
	 */
	public static final int MELT_RATE = (MODULE << 8) | 7;
	/**
	 * 请求: as MELT_RATE. 回复: option 0 (success) ItemValue product (the item worked on, with its
	 * key); 7 (failure) none; else String error.
	 */
	public static final int MELT = (MODULE << 8) | 8;
	/** 请求: none. 回复: the VipData record (byte vipLevel, byte n, n x {int id, String name}). */
	public static final int VIP_DATA = (MODULE << 8) | 9;
	/** 请求: int vipId, byte type, int extra. 回复: option 0 the VipData record; else String error. */
	public static final int OPEN_VIP = (MODULE << 8) | 10;
	/** 请求: String roleName. 回复: option 0 int roleId, String name; else String error. */
	public static final int FIND_ROLE = (MODULE << 8) | 11;
	/** 请求: bool equiped, short key. 回复: option 0 InlayData (the item's holes); else String error. */
	public static final int INLAY_DATA = (MODULE << 8) | 30;
	/**
	 * 请求: bool equiped, short key, byte action (0 镶嵌, 1 卸下, 2 销毁), byte hole, short gemKey.
	 * 回复: option 0 InlayData; else String error.
	 */
	public static final int INLAY = (MODULE << 8) | 31;
	/**
	 * 请求: none. 回复: byte index (the next online gift), byte maxCount, int remainSeconds until it
	 * can be taken, short level needed (the square's gift bag).
	 */
	public static final int GIFT_STATE = (MODULE << 8) | 40;
	/** 请求: none. 回复: short n, n x ItemValue: the gifts of the current index. */
	public static final int GIFT_INFO = (MODULE << 8) | 41;
	/**
	 * 请求: byte index taken. 回复: option 0 byte next index, int remainSeconds for it (the gifts go
	 * to the bag with a GOODS push before); else String error.
	 */
	public static final int GIFT_NEXT = (MODULE << 8) | 42;
	/**
	 * 请求: short bagKey, short equipKey (EquipedItems). 回复: option 0 short equipKey, ItemValue (now
	 * worn; what was worn goes to the bag slot with a GOODS push); else String error.
	 */
	public static final int EQUIP = (MODULE << 8) | 20;
	/** 请求: short equipKey. 回复: option 0 short equipKey (the item goes to the bag); else String error. */
	public static final int UNLOAD = (MODULE << 8) | 21;
	/** 请求: short bagKey (使用, 打开礼包). 回复: option 0 String what it gave; else String error. */
	public static final int USE_ITEM = (MODULE << 8) | 22;
	/** 请求: short bagKey (出售). 回复: option 0 String what it brought; else String error. */
	public static final int SELL_ITEM = (MODULE << 8) | 23;

	// 在线礼包 (GiftBag): the state, the gifts of this index (giftInfoOption is their count), taking them
	public boolean giftStateEnable;
	public byte giftStateIndex;
	public byte giftStateMax;
	public int giftStateRemain;
	public int giftStateLevel;
	public boolean giftInfoEnable;
	public int giftInfoOption;
	public ArrayList<ItemValue> giftList = new ArrayList<ItemValue>();
	public boolean reqGiftBagEnable;
	public byte reqGiftBagOption;
	public int reqGiftRemainTime;

	// 背包
	public boolean bagEnable;
	/** A GOODS push came: the bag or the wealth changed. */
	public boolean goodsEnable;
	// 装备 / 卸下 (equipItem null)
	public boolean equipEnable;
	public int equipOption;
	public short equipKey;
	public ItemValue equipItem;
	// 使用, 打开, 出售 (the player is told what it did)
	public boolean itemActionEnable;

	// 商城
	public boolean storeListEnable;
	public ArrayList<StoreItemVo> storeList = new ArrayList<StoreItemVo>();

	// 购买 / 赠送
	public boolean buyItemEnable;
	public int buyItemOption;
	public boolean handselItemEnable;
	public int handselItemOption;

	// 熔炼: 预览 (成功率, 金币, 产物), 结果 (0x00 成功, 0x07 失败)
	public boolean meltingSuccessRateEnable;
	public int meltingSuccessRateOption;
	public int meltingSuccessRate;
	public int meltingUseGold;
	public ItemValue meltingItem;
	public boolean equipMeltingEnable;
	public int equipMeltingOption;

	// 镶嵌: 装备的孔, 镶嵌 / 卸下 / 销毁之后的孔
	public boolean inlayDataEnable;
	public int inlayDataOption;
	public InlayData inlayData;
	public boolean inlayEnable;
	public int inlayOption;

	// VIP
	public boolean vipDataEnable;
	public boolean updateVipDataEnable;

	// 查找角色 (赠送对象)
	public boolean findRoleEnable;
	public int findRoleOption;
	public int findRoleId;
	public String findRoleName;

	public ItemHandler(int module) {
		super(module);
	}

	public void reqBag() {
		send(request(BAG));
	}

	public void reqStoreList() {
		send(request(STORE_LIST));
	}

	public void reqBuyItem(BuyItemVo vo) {
		Packet p = request(BUY_ITEM);
		p.encodeByte(vo.count);
		p.encodeByte(vo.timeCode);
		p.encodeShort(vo.item.ID);
		send(p);
	}

	public void reqHandselItem(int targetRoleId, BuyItemVo vo) {
		Packet p = request(HANDSEL_ITEM);
		p.encodeInt(targetRoleId);
		p.encodeByte(vo.count);
		p.encodeByte(vo.timeCode);
		p.encodeShort(vo.item.ID);
		send(p);
	}

	public void reqEquip(short bagKey, short equipKey) {
		Packet p = request(EQUIP);
		p.encodeShort(bagKey);
		p.encodeShort(equipKey);
		send(p);
	}

	public void reqUnload(short equipKey) {
		Packet p = request(UNLOAD);
		p.encodeShort(equipKey);
		send(p);
	}

	/** Uses the bag item, or opens it when it is a gift. */
	public void reqUseItem(short bagKey) {
		Packet p = request(USE_ITEM);
		p.encodeShort(bagKey);
		send(p);
	}

	public void reqSellItem(short bagKey) {
		Packet p = request(SELL_ITEM);
		p.encodeShort(bagKey);
		send(p);
	}

	public void reqItemRenwals(short key, byte timeCode) {
		Packet p = request(RENEW_ITEM);
		p.encodeShort(key);
		p.encodeByte(timeCode);
		send(p);
	}

	/** option 0 asks the rate and cost of the four materials, any other melts them. */
	public void reqEquipMelting(byte function, boolean[] equipeds, short[] keys, byte option) {
		Packet p = request(option == 0 ? MELT_RATE : MELT);
		p.encodeByte(function);
		for (int i = 0; i < 4; i++) {
			p.encodeBoolean(equipeds[i]);
			p.encodeShort(keys[i]);
		}
		send(p);
	}

	public void reqInlayData(boolean equiped, short key) {
		Packet p = request(INLAY_DATA);
		p.encodeBoolean(equiped);
		p.encodeShort(key);
		send(p);
	}

	public void reqInlay(boolean equiped, short key, byte action, byte hole, short gemKey) {
		Packet p = request(INLAY);
		p.encodeBoolean(equiped);
		p.encodeShort(key);
		p.encodeByte(action);
		p.encodeByte(hole);
		p.encodeShort(gemKey);
		send(p);
	}

	public void reqVipData() {
		send(request(VIP_DATA));
	}

	public void reqOpenVip(int vipId, byte type, int extra) {
		Packet p = request(OPEN_VIP);
		p.encodeInt(vipId);
		p.encodeByte(type);
		p.encodeInt(extra);
		send(p);
	}

	public void reqFindRole(String name) {
		Packet p = request(FIND_ROLE);
		p.encodeString(name);
		send(p);
	}

	public void reqGiftState() {
		send(request(GIFT_STATE));
	}

	public void reqGiftInfo() {
		send(request(GIFT_INFO));
	}

	public void reqGiftBagNext(byte index) {
		Packet p = request(GIFT_NEXT);
		p.encodeByte(index);
		send(p);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case GIFT_STATE:
			giftStateIndex = packet.decodeByte();
			giftStateMax = packet.decodeByte();
			giftStateRemain = packet.decodeInt();
			giftStateLevel = packet.decodeShort();
			giftStateEnable = true;
			break;
		case GIFT_INFO:
			giftList.clear();
			for (int i = packet.decodeShort(); i > 0; i--) {
				giftList.add(new ItemValue(packet));
			}
			giftInfoOption = giftList.size();
			giftInfoEnable = true;
			break;
		case GIFT_NEXT:
			if (packet.getOption() == 0) {
				reqGiftBagOption = packet.decodeByte();
				reqGiftRemainTime = packet.decodeInt();
				reqGiftBagEnable = true;
			} else {
				message(packet.decodeString());
			}
			break;
		case BAG:
			parseBag(packet);
			break;
		case GOODS:
			parseGoods(packet);
			break;
		case STORE_LIST:
			parseStoreList(packet);
			break;
		case BUY_ITEM:
			buyItemOption = readOption(packet);
			buyItemEnable = true;
			break;
		case HANDSEL_ITEM:
			handselItemOption = readOption(packet);
			handselItemEnable = true;
			break;
		case RENEW_ITEM:
			// the box is gone already: the player is told here
			message(packet.decodeString());
			break;
		case EQUIP:
		case UNLOAD:
			equipOption = readOption(packet);
			if (equipOption == 0) {
				equipKey = packet.decodeShort();
				equipItem = packet.getType() == EQUIP ? new ItemValue(packet) : null;
			}
			equipEnable = true;
			break;
		case USE_ITEM:
		case SELL_ITEM:
			message(packet.decodeString());
			itemActionEnable = true;
			break;
		case MELT_RATE:
			parseMeltRate(packet);
			break;
		case MELT:
			parseMelt(packet);
			break;
		case INLAY_DATA:
			inlayDataOption = parseInlay(packet);
			inlayDataEnable = true;
			break;
		case INLAY:
			inlayOption = parseInlay(packet);
			inlayEnable = true;
			break;
		case VIP_DATA:
			parseVip(packet);
			vipDataEnable = true;
			break;
		case OPEN_VIP:
			if (readOption(packet) == 0) {
				parseVip(packet);
			}
			updateVipDataEnable = true;
			break;
		case FIND_ROLE:
			findRoleOption = readOption(packet);
			if (findRoleOption == 0) {
				findRoleId = packet.decodeInt();
				findRoleName = packet.decodeString();
			}
			findRoleEnable = true;
			break;
		}
	}

	/** The option; an error's text is shown. */
	private int readOption(Packet packet) {
		byte option = packet.getOption();
		if (option != 0) {
			message(packet.decodeString());
		}
		return option;
	}

	private void message(String text) {
		MessageManager.getInstance().addMessageItem(new MessageItem(text));
	}

	private void parseBag(Packet packet) {
		BagItems.init(packet.decodeShort());
		int n = packet.decodeShort();
		for (int i = 0; i < n; i++) {
			ItemValue iv = new ItemValue(packet);
			BagItems.getInstance().replaceByIndex(iv.getKey(), iv);
		}
		EquipedItems.init(EquipedItems.EQUIP_COUNT);
		int m = packet.decodeByte();
		for (int i = 0; i < m; i++) {
			ItemValue iv = new ItemValue(packet);
			EquipedItems.getInstance().replaceByKey(iv.getKey(), iv);
		}
		bagEnable = true;
	}

	private void parseGoods(Packet packet) {
		HeroData.getInstance().gold = packet.decodeInt();
		HeroData.getInstance().ticket = packet.decodeInt();
		int n = packet.decodeShort();
		for (int i = 0; i < n; i++) {
			ItemValue iv = new ItemValue(packet);
			// a bag not asked for yet is read whole when it is
			if (BagItems.getInstance() != null) {
				BagItems.getInstance().replaceByIndex(iv.getKey(), iv.getCount() > 0 ? iv : null);
			}
		}
		goodsEnable = true;
	}

	private void parseStoreList(Packet packet) {
		int n = packet.decodeShort();
		ArrayList<StoreItemVo> list = new ArrayList<StoreItemVo>(n);
		for (int i = 0; i < n; i++) {
			list.add(new StoreItemVo(packet));
		}
		storeList = list;
		storeListEnable = true;
	}

	private void parseMeltRate(Packet packet) {
		meltingSuccessRateOption = readOption(packet);
		if (meltingSuccessRateOption == 0) {
			meltingSuccessRate = packet.decodeInt();
			meltingUseGold = packet.decodeInt();
			meltingItem = new ItemValue(packet);
		}
		meltingSuccessRateEnable = true;
	}

	private void parseMelt(Packet packet) {
		byte option = packet.getOption();
		if (option == 0) {
			meltingItem = new ItemValue(packet);
			// 装备着的物品在这里换掉; 背包里的随 GOODS 来
			if (meltingItem.isEquiped() && EquipedItems.getInstance() != null) {
				EquipedItems.getInstance().replaceByKey(meltingItem.getKey(), meltingItem);
			}
		} else if (option != 7) {
			message(packet.decodeString());
		}
		equipMeltingOption = option;
		equipMeltingEnable = true;
	}

	private int parseInlay(Packet packet) {
		int option = readOption(packet);
		if (option == 0) {
			inlayData = new InlayData();
			inlayData.parse(packet);
		}
		return option;
	}

	private void parseVip(Packet packet) {
		VipData.getInstance().parse(packet);
		HeroData.getInstance().vipLevel = VipData.getInstance().vipLevel;
		HeroData.getInstance().isVip = VipData.getInstance().vipLevel > 0;
	}
}
