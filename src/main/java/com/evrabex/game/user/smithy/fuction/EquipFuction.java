package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.EquipList;
import com.evrabex.game.user.smithy.itemcheck.StrengthStoneFilter;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.game.user.smithy.popbox.SelectBox;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A function that works on one item with stones: the item in slot 0, its stone in slot 1, a stone
 * that raises the chance in slot 2 when the function takes one, and in slot 3 the item as it will
 * be, with the chance and the gold. Once the item and its stone are in, the server is asked for the
 * chance (reqEquipMelting with the function's code, option 0); the button asks for the work
 * (option 1). A tap on an empty stone slot opens the stone picker, on a full slot the item's box
 * with its remove button. msgTips: 0 no item, 1 no stone, 2 no gold, 3 the item slot's text, 4
 * success, 5 failure.
 */
public abstract class EquipFuction extends SmithyFunction {

	public static final int		SLOT_ITEM	= 0;
	public static final int		SLOT_STONE	= 1;
	public static final int		SLOT_EXTRA	= 2;
	public static final int		SLOT_AFTER	= 3;

	/** The function's code in the smithy's requests, which is its help's type. */
	protected byte				code;
	/** The list type that slots 0 to 2 take (TYPE_NULL for none), and each one's stone kind (0 none). */
	protected byte[]			slotTypes;
	protected byte[]			stoneKinds;
	/** The function's name, and its button's label: an index of user_smithy_btns. */
	protected int				label;
	protected String			itemText;
	protected int				successRate;
	protected int				useGold;
	protected SelectBox			selectBox;

	private IAbsoluteLayoutItem	slotItem	= new IAbsoluteLayoutItem() {
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
			drawSlot(g, index, x, y, w, h, isSelected);
		}
	};

	protected EquipFuction(Smithy smithy, EquipList list, byte code, int label, int msgs, byte[] slotTypes,
			byte[] stoneKinds) {
		super(smithy);
		this.code = code;
		this.label = label;
		this.slotTypes = slotTypes;
		this.stoneKinds = stoneKinds;
		smithyItems = new ItemsArray((short) 4, true);
		smithyEquipList = list;
		list.setEventCallback(this);
		msgTips = Strings.getStringArray(msgs);
		resultTexts = new String[] { msgTips[4], msgTips[5] };
		itemText = msgTips[3];
		boxes.loadBoxPop2();
		itemBtns.addItem(160, 150, 100, 97);
		itemBtns.addItem(35, 124, 60, 60);
		itemBtns.addItem(327, 124, 60, 60, slotTypes[SLOT_EXTRA] != EquipList.TYPE_NULL);
		itemBtns.addItem(40, 272, 60, 60);
		itemBtns.setIAbsoluteLayoutItem(slotItem);
		btnLayout.addItem(164, 356, 89, 44);
		btnLayout.addItem(311, 364, 65, 32);
	}

	/** The item's value that the function raises, as its text. */
	protected abstract String valueText(ItemBase base);

	public void init() {
		super.init();
		selectType();
	}

	/** The list blinks what the first empty slot takes. */
	protected void selectType() {
		for (int i = 0; i < SLOT_AFTER; i++) {
			if (slotTypes[i] != EquipList.TYPE_NULL && smithyItems.getByIndex(i) == null) {
				smithyEquipList.setMaySelectType(slotTypes[i]);
				return;
			}
		}
		smithyEquipList.cleanSelectType();
	}

	/** The slot that takes the item, -1 for none. */
	protected int slotOf(ItemValue iv) {
		byte type = smithyEquipList.getTypeByItemValue(iv);
		for (int i = 0; i < SLOT_AFTER; i++) {
			if (type != EquipList.TYPE_NULL && slotTypes[i] == type) {
				return i;
			}
		}
		return -1;
	}

	protected void tip(String text) {
		MessageManager.getInstance().addMessageItem(new MessageItem(text));
	}

	@Override
	protected void addEquipItem(ItemValue iv) {
		int slot = iv == null ? -1 : slotOf(iv);
		if (slot < 0 || isExisted(iv)) {
			return;
		}
		smithyItems.replaceByIndex(slot, iv);
		equipListAdded(slot, iv);
		Rectangle r = itemBtns.getRectangle(slot);
		flyDoing.setTarget(r.x + r.w / 2, r.y + r.h / 2);
		changed(slot);
	}

	@Override
	protected boolean isExisted(ItemValue iv) {
		for (int i = 0; i < SLOT_AFTER; i++) {
			ItemValue in = smithyItems.getByIndex(i);
			if (in != null && in.getKey() == iv.getKey() && in.isEquiped() == iv.isEquiped()) {
				tip(Strings.getString(R.string.smithy_has_put));
				return true;
			}
		}
		return false;
	}

	@Override
	protected void removeItem(int index) {
		smithyItems.removeByIndex(index);
		equipListDel(index);
		changed(index);
	}

	/** A slot changed: the old chance goes, and a new one is asked for when the slots are ready. */
	protected void changed(int slot) {
		smithyItems.removeByIndex(SLOT_AFTER);
		successRate = 0;
		useGold = 0;
		selectType();
		reqWork((byte) 0);
	}

	/**
	 * Asks for the chance (option 0, once the item and its stone are in) or for the work (1, else
	 * the message of what is missing); false when nothing was asked.
	 */
	protected boolean reqWork(byte option) {
		boolean[] equipeds = new boolean[4];
		short[] keys = { -1, -1, -1, -1 };
		for (int i = 0; i < SLOT_AFTER; i++) {
			ItemValue iv = smithyItems.getByIndex(i);
			if (iv != null) {
				equipeds[i] = iv.isEquiped();
				keys[i] = iv.getKey();
			} else if (i < SLOT_EXTRA) {
				if (option != 0) {
					tip(msgTips[i]);
				}
				return false;
			}
		}
		if (option != 0 && useGold > HeroData.getInstance().gold) {
			tip(msgTips[2]);
			return false;
		}
		itemHandler.reqEquipMelting(code, equipeds, keys, option);
		if (option != 0) {
			WaitingShow.show();
		}
		return true;
	}

	/** The bag changed: each slot takes its item as the list has it now; a stone used up leaves. */
	protected void resetData() {
		smithyEquipList.resume();
		for (int i = 0; i < SLOT_AFTER; i++) {
			ItemValue iv = smithyItems.getByIndex(i);
			if (iv != null) {
				iv = smithyEquipList.resumeItemValue(iv);
				smithyItems.replaceByIndex(i, iv);
				if (iv == null) {
					equipListDel(i);
				} else {
					equipListAdded(i, iv);
				}
			}
		}
		smithyItems.removeByIndex(SLOT_AFTER);
		successRate = 0;
		useGold = 0;
		selectType();
	}

	@Override
	public void nextReq(boolean isCancel) {
		reqWork((byte) 0);
	}

	@Override
	public void doing() {
		super.doing();
		if (itemHandler.meltingSuccessRateEnable) {
			itemHandler.meltingSuccessRateEnable = false;
			if (itemHandler.meltingSuccessRateOption == 0) {
				successRate = itemHandler.meltingSuccessRate;
				useGold = itemHandler.meltingUseGold;
				smithyItems.replaceByIndex(SLOT_AFTER, itemHandler.meltingItem);
			}
		}
		if (itemHandler.equipMeltingEnable) {
			itemHandler.equipMeltingEnable = false;
			WaitingShow.cancel();
			if (itemHandler.equipMeltingOption == 0x00 || itemHandler.equipMeltingOption == 0x07) {
				showResult(itemHandler.equipMeltingOption == 0x00 ? FLAG_SUCCESS : FLAG_FAIL);
				SoundManager.getInstance().playEffect(flag == FLAG_SUCCESS ? R.raw.sfx_203 : R.raw.sfx_204);
				resetData();
			}
		}
	}

	@Override
	protected void callback(EventResult result, Object source) {
		super.callback(result, source);
		if (source == selectBox && selectBox != null) {
			ItemValue iv = result.event == 0 ? selectBox.getItems().getByIndex(result.value) : null;
			selectBox.destroy();
			selectBox = null;
			addEquipItem(iv);
		} else if (result.event == 1) {
			if (source == itemBox) {
				cleanItemBox();
			}
		} else if (result.event == 0 && result.value > -1) {
			if (source == btnLayout) {
				if (result.value == 0) {
					reqWork((byte) 1);
				} else {
					helpBox = new MessageBox();
					helpBoxDraw = new HelpBox(code);
					helpBox.init(helpBoxDraw);
					helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
					activity.show(new TipActivity(helpBox, this));
				}
			} else if (source == itemBtns) {
				tapSlot(result.value);
			} else if (source == smithyEquipList) {
				addEquipItem(smithyEquipList.getItemArray().getByIndex(result.value));
			} else if (source == itemBox) {
				cleanItemBox();
				if (result.value == ItemBox.FLAG_REMOVE) {
					removeItem(selectedItemIndex);
				}
			}
		}
	}

	/** A full slot shows its item (with remove, but for the item after); an empty stone slot opens the picker. */
	protected void tapSlot(int index) {
		selectedItemIndex = index;
		ItemValue iv = smithyItems.getByIndex(index);
		if (iv != null) {
			itemBox = new ItemInfoBox(iv);
			itemBox.setLocation(405);
			itemBox.init(index == SLOT_AFTER ? 0 : ItemBox.FLAG_REMOVE);
			activity.show(new TipActivity(itemBox, this));
		} else if (index < SLOT_AFTER && stoneKinds[index] > 0) {
			selectBox = new SelectBox(stoneKinds[index], new StrengthStoneFilter(stoneKinds[index]));
			activity.show(new TipActivity(selectBox, this));
		} else if (index == SLOT_ITEM) {
			tip(msgTips[SLOT_ITEM]);
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		Rectangle rect = itemBtns.getRectangle(SLOT_ITEM);
		drawPlayer(g, rect.x + rect.w / 2, rect.y + rect.h / 2);
	}

	@Override
	protected void drawContent(Graphics g) {
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getStringArray(R.array.user_smithy_btns)[label], 0, 210, 84, 0xffffff,
				0x5a2b10, Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 30, 262, 360, 80);
		drawGold(g, 32, 358, useGold);
	}

	@Override
	protected void drawGuide(Graphics g) {
	}

	/** The slot's frame, its item, or what it takes; the item after with its value and chance. */
	protected void drawSlot(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
		int cx = x + w / 2;
		int cy = y + h / 2;
		if (index == SLOT_ITEM) {
			HighGraphics.drawImage(g, imgItemBg, cx, cy, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			HighGraphics.drawImage(g, imgItemSelectedBg, cx, cy, isSelected ? 82 : 0, 0, 82, 82,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		ItemValue it = smithyItems.getByIndex(index);
		if (it != null) {
			it.draw(g, cx, cy, true);
			g.setFont(SimpleUtil.SMALL_FONT);
			if (it.getCount() > 1 && index != SLOT_AFTER) {
				HighGraphics.drawString(g, "" + it.getCount(), cx + 29, cy + 25, 0x28, 0xffffff);
			}
			if (index == SLOT_ITEM && it.getItemBase().strengthLevel > 0) {
				HighGraphics.drawString(g, "+" + it.getItemBase().strengthLevel, x + w - 6, y + 4,
						Graphics.RIGHT | Graphics.TOP, 0xffe14a);
			}
			if (index == SLOT_AFTER) {
				ItemValue now = smithyItems.getByIndex(SLOT_ITEM);
				g.setFont(SimpleUtil.SSMALL_FONT);
				UIUtil.drawTraceString(g, it.getItemBase().getName(), 0, x + w + 14, y, 0xabeeff, 0x286c97);
				HighGraphics.drawString(g, (now == null ? "" : valueText(now.getItemBase()) + " → ")
						+ valueText(it.getItemBase()), x + w + 14, y + 20, Graphics.LEFT, 0xffffff);
				HighGraphics.drawString(g, Strings.getString(R.string.smithy_rate_text) + successRate + "%",
						x + w + 14, y + 40, Graphics.LEFT, 0xa8ff54);
			}
		} else if (index < SLOT_AFTER) {
			String text = index == SLOT_ITEM ? itemText
					: Strings.getStringArray(R.array.user_stone_kinds)[stoneKinds[index] - 1];
			g.setFont(SimpleUtil.SSMALL_FONT);
			MultiText mt = MultiText.parse(text, SimpleUtil.SSMALL_FONT, w - 12);
			int lineCount = mt.getLineCount();
			for (int i = 0; i < lineCount; i++) {
				HighGraphics.drawString(g, mt.getPartText(i), cx, cy - (lineCount - i * 2) * 8, Graphics.HCENTER,
						index == SLOT_ITEM ? 0x1416b : 0x7eb8);
			}
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isSelected) {
		boolean action = index == 0;
		HighGraphics.drawImage(g, action ? imgBtnSmithyBg2 : imgBtnSmithyBg1, w / 2 + x, h / 2 + y,
				Graphics.VCENTER | Graphics.HCENTER);
		Image img = action ? imgBtn2tRosy : imgBtns2ty;
		HighGraphics.drawImage(g, img, x + w / 2, y + h / 2, 0, isSelected ? img.getHeight() / 2 : 0, img.getWidth(),
				img.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		smithyBtnModules.drawModule(g, x + w / 2, y + h / 2, (action ? label : 4) * 2 + (isSelected ? 1 : 0),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void clean() {
		super.clean();
		boxes.destroyBoxPop2();
		cleanItemBox();
		if (selectBox != null) {
			selectBox.destroy();
			selectBox = null;
		}
	}
}
