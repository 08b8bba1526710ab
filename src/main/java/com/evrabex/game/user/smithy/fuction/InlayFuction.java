package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.data.item.InlayData;
import com.evrabex.data.item.InlayData.HoleData;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.euqip.InlayEquipList;
import com.evrabex.game.user.smithy.popbox.GamInfoBox;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;

import javax.microedition.lcdui.Graphics;

/**
 * 镶嵌: the equipment in slot 0 shows its holes (InlayData: four strength holes that open at the
 * strength levels it names, two seal holes), the gem in slot 1 goes into an open, empty hole whose
 * number is at least the gem's quality (the hole tapped, else the first that takes it). A gem in a
 * hole opens GamInfoBox, which unloads it back to the bag or destroys it. msgTips: smithy_inlay_msg.
 */
public class InlayFuction extends EquipFuction {

	/** The gold that an inlay costs. */
	public static final int	INLAY_GOLD		= 200;
	/** The actions of reqInlay. */
	public static final byte	ACTION_INLAY	= 0;
	public static final byte	ACTION_UNLOAD	= 1;
	public static final byte	ACTION_DESTROY	= 2;
	/** itemBtns of the holes start here. */
	public static final int		SLOT_HOLE		= 4;

	private InlayData			inlayData;
	private GamInfoBox			gamBox;
	private int					selectHole		= -1;
	private byte				action;

	public InlayFuction(Smithy smithy) {
		super(smithy, new InlayEquipList(smithy), HelpBox.TYPE_INLAY, 2, R.array.smithy_inlay_msg, new byte[] {
				InlayEquipList.TYPE_INLAY_EQUIP, EquipList.TYPE_NULL, EquipList.TYPE_NULL }, new byte[] { 0, 4, 0 });
		itemText = msgTips[10];
		itemBtns.setItemVisible(SLOT_AFTER, false);
		for (int i = 0; i < 4; i++) {
			itemBtns.addItem(40 + i * 85, 262, 60, 60);
		}
		itemBtns.addItem(327, 124, 60, 60);
		itemBtns.addItem(327, 196, 60, 60);
	}

	public InlayData getInlayData() {
		return inlayData;
	}

	@Override
	protected String valueText(ItemBase base) {
		return "";
	}

	/** Gems with a type up to the open holes + 2 can go in: a gem's type is its quality + 2. */
	@Override
	protected void selectType() {
		if (smithyItems.getByIndex(SLOT_ITEM) == null) {
			smithyEquipList.setMaySelectType(InlayEquipList.TYPE_INLAY_EQUIP);
			return;
		}
		int open = 0;
		for (int i = 0; inlayData != null && i < inlayData.getHoleDatas().length; i++) {
			open += inlayData.getHoleDatas()[i].open ? 1 : 0;
		}
		smithyEquipList.setMaySelectType((byte) (InlayEquipList.TYPE_INLAY_LEVEL + open));
	}

	@Override
	protected int slotOf(ItemValue iv) {
		byte type = smithyEquipList.getTypeByItemValue(iv);
		return type == InlayEquipList.TYPE_INLAY_EQUIP ? SLOT_ITEM : type > InlayEquipList.TYPE_INLAY_LEVEL ? SLOT_STONE
				: -1;
	}

	@Override
	protected void changed(int slot) {
		ItemValue item = smithyItems.getByIndex(SLOT_ITEM);
		if (slot == SLOT_ITEM) {
			inlayData = null;
			selectHole = -1;
			if (item != null) {
				itemHandler.reqInlayData(item.isEquiped(), item.getKey());
			}
		}
		useGold = smithyItems.getByIndex(SLOT_STONE) == null ? 0 : INLAY_GOLD;
		selectType();
	}

	/** The hole that takes the gem: -1 when no open hole is empty, -2 when the gem is too high for them. */
	private int holeFor(ItemValue gem) {
		HoleData[] holes = inlayData.getHoleDatas();
		int found = -1;
		for (int i = 0; i < holes.length; i++) {
			if (holes[i].enable && holes[i].open && !holes[i].hasGem) {
				if (gem.getItemBase().getQuality() <= i + 1 && (found < 0 || i == selectHole)) {
					found = i;
				} else if (found < 0) {
					found = -2;
				}
			}
		}
		return found;
	}

	/** The inlay: the equipment, the gem, a hole that takes it, the gold. */
	@Override
	protected boolean reqWork(byte option) {
		ItemValue item = smithyItems.getByIndex(SLOT_ITEM);
		ItemValue gem = smithyItems.getByIndex(SLOT_STONE);
		int hole = item == null || gem == null || inlayData == null ? 0 : holeFor(gem);
		if (option == 0) {
			return false;
		} else if (item == null || inlayData == null) {
			tip(msgTips[0]);
		} else if (gem == null) {
			tip(msgTips[1]);
		} else if (hole < 0) {
			tip(msgTips[hole == -1 ? 2 : 3]);
		} else if (HeroData.getInstance().gold < INLAY_GOLD) {
			tip(msgTips[8]);
		} else {
			reqInlay(ACTION_INLAY, hole, gem.getKey());
			return true;
		}
		return false;
	}

	private void reqInlay(byte action, int hole, short gemKey) {
		ItemValue item = smithyItems.getByIndex(SLOT_ITEM);
		this.action = action;
		itemHandler.reqInlay(item.isEquiped(), item.getKey(), action, (byte) hole, gemKey);
		WaitingShow.show();
	}

	@Override
	public void nextReq(boolean isCancel) {
	}

	@Override
	public void doing() {
		super.doing();
		if (itemHandler.inlayDataEnable) {
			itemHandler.inlayDataEnable = false;
			if (itemHandler.inlayDataOption == 0 && smithyItems.getByIndex(SLOT_ITEM) != null) {
				inlayData = itemHandler.inlayData;
				selectType();
			}
		}
		if (itemHandler.inlayEnable) {
			itemHandler.inlayEnable = false;
			WaitingShow.cancel();
			if (itemHandler.inlayOption == 0) {
				inlayData = itemHandler.inlayData;
				if (action == ACTION_INLAY) {
					showResult(FLAG_SUCCESS);
					SoundManager.getInstance().playEffect(R.raw.sfx_203);
				}
				selectHole = -1;
				resetData();
				changed(SLOT_STONE);
			}
		}
	}

	@Override
	protected void tapSlot(int index) {
		if (index < SLOT_HOLE) {
			super.tapSlot(index);
			return;
		}
		HoleData hd = inlayData == null ? null : inlayData.getHoleDatas()[index - SLOT_HOLE];
		if (hd == null) {
			tip(msgTips[0]);
		} else if (hd.hasGem) {
			selectHole = index - SLOT_HOLE;
			gamBox = new GamInfoBox(hd.iv);
			activity.show(new TipActivity(gamBox, this));
		} else if (!hd.open) {
			tip(msgTips[9]);
		} else {
			selectHole = index - SLOT_HOLE;
			if (smithyItems.getByIndex(SLOT_STONE) == null) {
				super.tapSlot(SLOT_STONE);
			}
		}
	}

	@Override
	protected void callback(EventResult result, Object source) {
		if (source == gamBox && gamBox != null) {
			if (result.event == 0) {
				reqInlay(result.value == GamInfoBox.FLAG_GAM_DESTROY ? ACTION_DESTROY : ACTION_UNLOAD, selectHole,
						(short) -1);
			}
			gamBox.destroy();
			gamBox = null;
			return;
		}
		super.callback(result, source);
	}

	@Override
	protected void drawSlot(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
		if (index < SLOT_HOLE) {
			super.drawSlot(g, index, x, y, w, h, isSelected);
			return;
		}
		HoleData hd = inlayData == null ? null : inlayData.getHoleDatas()[index - SLOT_HOLE];
		boolean open = hd != null && hd.open;
		HighGraphics.drawImage(g, imgItemSelectedBg, x + w / 2, y + h / 2,
				isSelected || index - SLOT_HOLE == selectHole ? 82 : 0, 0, 82, 82, Graphics.HCENTER | Graphics.VCENTER);
		if (!open) {
			HighGraphics.fillRect(g, x + 8, y + 8, w - 16, h - 16, 0x3a3a3a);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		if (hd != null && hd.hasGem) {
			hd.iv.draw(g, x + w / 2, y + h / 2, true);
			HighGraphics.drawString(g, hd.proStr, x + w / 2, y + h + 2, Graphics.HCENTER, 0xa8ff54);
		} else if (hd != null && !open && !hd.isSealHole) {
			// the strength level that opens it
			HighGraphics.drawString(g, "+" + hd.unlockLevel, x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void clean() {
		super.clean();
		if (gamBox != null) {
			gamBox.destroy();
			gamBox = null;
		}
	}
}
