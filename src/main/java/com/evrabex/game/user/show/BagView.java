/*
 * The bag screen. init builds the close button and one button per equipment slot, then asks the
 * item handler for the bag and the store list. doing polls the handler's one-shot flags: the bag
 * answer builds the figure and the BagShow on first arrival and reloads the bag each time; goods
 * reloads it; an equip answer with option 0 changes the slot and rebuilds the figure. A tap on a
 * worn or bag item opens an ItemInfoBox whose event 0 carries the chosen action flag into
 * doAction. Selling asks in a MessageBox first, and renewal builds a PayBox from the store list.
 */
package com.evrabex.game.user.show;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The role's bag, from the square's menu: the role's own figure with its equipment round it on
 * the left, the bag on the right. A tap on an item opens its box with the actions that fit it: use
 * or open, equip, sell or renew a bag item; unload a worn one, show or hide the worn fashion
 * dress. Each action but the last goes to the server, and the bag, the equipment and the figure
 * follow its answer.
 */
public class BagView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** The equipment cells, by EquipedItems key: keys 0 to 5 down the left, 6 to 11 down the right. */
	public static final int		CELL		= 62, LEFT_X = 24, RIGHT_X = 314, TOP_Y = 74, ROW = 66;
	/**
	 * The figure's drawing point; its properties are drawn from TOP_Y at the same x.
	 */
	public static final int		FIGURE_X	= 200, FIGURE_Y = 330;
	/**
	 * The BagShow origin: its count line sits at y 90 and the cells start at 114 (90 + COUNT_H),
	 * 344 pixels wide.
	 */
	public static final int		BAG_X		= 420, BAG_Y = 90;

	private ItemHandler			itemHandler	= ConnPool.getItemHandler();
	/**
	 * Null until the first bag answer. It is made together with bagShow, so code tests roleShow
	 * before it touches bagShow.
	 */
	private RoleShowSelf		roleShow;
	private BagShow				bagShow;
	/** 0 the close button, then the equipment cells (key = index - 1). */
	private ButtonLayout		btnLayout;
	private Image				imgClose;
	private String[]			slotNames;
	private ItemInfoBox			itemBox;
	private PayBox				payBox;
	private MessageBox			sellBox;
	/** The bag slot that the sell box asks about. */
	private short				sellKey;

	public void init() {
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		slotNames = Strings.getStringArray(R.array.user_equip_slots);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// imgClose holds two frames side by side, so the button is half its width.
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		for (int key = 0; key < EquipedItems.EQUIP_COUNT; key++) {
			// key % 6 picks the row: key 7 goes to x 314, y 74 + 66 = 140.
			btnLayout.addItem(key < 6 ? LEFT_X : RIGHT_X, TOP_Y + key % 6 * ROW, CELL, CELL);
		}
		// Cleared before the request so doing reacts only to this answer.
		itemHandler.bagEnable = false;
		itemHandler.reqBag();
		// the prices that a timed item is renewed for
		itemHandler.reqStoreList();
		WaitingShow.show();
	}

	public BagShow getBagShow() {
		return bagShow;
	}

	public RoleShowSelf getRoleShow() {
		return roleShow;
	}

	public void doing() {
		if (itemHandler.bagEnable) {
			itemHandler.bagEnable = false;
			WaitingShow.cancel();
			if (roleShow == null) {
				roleShow = new RoleShowSelf();
				bagShow = new BagShow(BagItems.getInstance(), BAG_X, BAG_Y, this);
				// With single clicks a tap on the chosen item reports it again instead of clearing
				// the choice.
				bagShow.setOnlySingleClick(true);
			}
			// Each bag answer reads BagItems again.
			bagShow.init();
		}
		if (itemHandler.goodsEnable) {
			itemHandler.goodsEnable = false;
			if (bagShow != null) {
				// resume keeps the choice unless it now points past the end.
				bagShow.resume();
			}
		}
		if (itemHandler.equipEnable) {
			itemHandler.equipEnable = false;
			WaitingShow.cancel();
			// Other options only end the wait here.
			if (itemHandler.equipOption == 0) {
				changeEquip(itemHandler.equipKey, itemHandler.equipItem);
			}
		}
		if (itemHandler.itemActionEnable) {
			itemHandler.itemActionEnable = false;
			WaitingShow.cancel();
		}
		if (roleShow != null) {
			roleShow.doing();
			bagShow.doing();
		}
	}

	/** The slot now holds the item (null: empty): the equipment changes, and the figure with it. */
	private void changeEquip(short key, ItemValue iv) {
		EquipedItems.getInstance().changeEquip(key, iv);
		// The figure is rebuilt so it wears the new equipment.
		roleShow.destroy();
		roleShow = new RoleShowSelf();
	}

	/** The worn fashion dress shows or hides, here and on the hero in the square. */
	private void showFashion(boolean show) {
		roleShow.getAnimi().setFashionDressDraw(show);
		// The square's hero changes only while the game is in the square and its view and hero
		// exist.
		if (GameController.getInstance().getFlag() == GameController.FLAG_SQUARE && CitySquare.getInstance().getCitySquareView() != null
				&& CitySquare.getInstance().getCitySquareView().getHeroRole() != null) {
			CitySquare.getInstance().getCitySquareView().getHeroRole().getAnimi().setFashionDressDraw(show);
		}
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1d2a3a);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.user_bag_title), 0, 400, 16, 0xffffff, 0x16395c,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		ImagesUtil.drawWealth(g, 500, 60, 538, 60, 1, HeroData.getInstance().gold);
		ImagesUtil.drawWealth(g, 640, 60, 678, 60, 0, HeroData.getInstance().ticket);
		if (roleShow != null) {
			roleShow.draw(g, FIGURE_X, FIGURE_Y);
			roleShow.drawProperty(g, FIGURE_X, TOP_Y);
			bagShow.draw(g);
		}
		// The clip is reset before the buttons are drawn over the rest.
		HighGraphics.clipGame(g);
		btnLayout.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == 0) {
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		UIUtil.drawShadowFrame(g, x, y, w, h, selected ? 0x3c6e9c : 0, selected ? 200 : 110);
		// The button index minus 1 is the EquipedItems key; an empty slot shows its name from
		// user_equip_slots.
		ItemValue iv = EquipedItems.getInstance() == null ? null : EquipedItems.getInstance().getByKey((short) (index - 1));
		if (iv != null) {
			iv.draw(g, x + w / 2, y + h / 2, true);
		} else {
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, slotNames[index - 1], x + w / 2, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2,
					Graphics.HCENTER, 0x8090a0);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	/** The item's box beside the bag (x its left edge), with its actions. */
	private void showItemBox(ItemValue iv, int x, byte left, byte right) {
		closeItemBox();
		itemBox = new ItemInfoBox(iv);
		itemBox.setLocation(x);
		itemBox.init(left, right);
		show(new TipActivity(itemBox, this));
	}

	private void closeItemBox() {
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	/** Use a consumable, open a gift, equip what can be worn; nothing else. */
	private static byte getUseFlag(ItemValue iv) {
		// Type 1 gets use and type 2 open; anything else gets equip only when a slot fits it and
		// it has not expired. 0 leaves no left action.
		if (iv.getItemBase().getPtype() == 1) {
			return ItemBox.FLAG_USE;
		} else if (iv.getItemBase().getPtype() == 2) {
			return ItemBox.FLAG_OPEN;
		} else if (EquipedItems.getMayEquipKey(iv) != EquipedItems.EQUIP_KEY_NULL && !iv.isExired()) {
			return ItemBox.FLAG_EQUIP;
		}
		return 0;
	}

	private void doAction(byte flag, ItemValue iv) {
		closeItemBox();
		switch (flag) {
		case ItemBox.FLAG_USE:
		case ItemBox.FLAG_OPEN:
			itemHandler.reqUseItem(iv.getKey());
			WaitingShow.show();
			break;
		case ItemBox.FLAG_EQUIP: {
			short key = EquipedItems.getInstance().getEquipKey(iv);
			// A ring slot is remembered as the last one equipped.
			if (key == EquipedItems.EQUIP_KEY_RING || key == EquipedItems.EQUIP_KEY_RING2) {
				EquipedItems.getInstance().setLastEquipKey((byte) key);
			}
			itemHandler.reqEquip(iv.getKey(), key);
			WaitingShow.show();
			break;
		}
		case ItemBox.FLAG_UNLOAD:
			itemHandler.reqUnload(iv.getKey());
			WaitingShow.show();
			break;
		case ItemBox.FLAG_SALE:
			sellBox = new MessageBox();
			sellBox.initQuery(String.format(Strings.getString(R.string.user_bag_sell_query),
					iv.getItemBase().getName(), iv.getCount()));
			// The key is kept because the item box is closed before the sell box answers.
			sellKey = iv.getKey();
			show(new TipActivity(sellBox, this));
			break;
		case ItemBox.FLAG_RENEWALS:
			renew(iv);
			break;
		case ItemBox.FLAG_HIDE_FASHION:
		case ItemBox.FLAG_SHOW_FASHION:
			showFashion(flag == ItemBox.FLAG_SHOW_FASHION);
			break;
		}
	}

	/** PayBox renews the item for one of the timed prices of its shop entry. */
	private void renew(ItemValue iv) {
		for (StoreItemVo entry : itemHandler.storeList) {
			// The first store entry whose ID matches the item's buy id.
			if (entry.ID == iv.getBuyId()) {
				int n = 0;
				// Counts rows with a nonzero time, then copies them: prices
				// {{0,5},{7,30},{30,100}} give n = 2 and vo.prices {{7,30},{30,100}}, sharing the
				// same row arrays.
				for (int[] row : entry.prices) {
					n += row[0] != 0 ? 1 : 0;
				}
				StoreItemVo vo = new StoreItemVo(iv);
				vo.setKey(iv.getKey());
				vo.prices = new int[n][];
				n = 0;
				for (int[] row : entry.prices) {
					if (row[0] != 0) {
						vo.prices[n++] = row;
					}
				}
				payBox = new PayBox(vo);
				show(new TipActivity(payBox, this));
				return;
			}
		}
		// No matching entry: a message instead of a box.
		MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.user_bag_no_renew)));
	}

	public void eventCallback(EventResult result, Object source) {
		if (source == btnLayout && result.event == 0) {
			if (result.value == 0) {
				destroy();
				return;
			}
			short key = (short) (result.value - 1);
			ItemValue iv = EquipedItems.getInstance() == null ? null : EquipedItems.getInstance().getByKey(key);
			if (iv != null) {
				byte right = 0;
				// Only the fashion slot gets a right action, the opposite of the present
				// drawFashionDress.
				if (key == EquipedItems.EQUIP_KEY_FASHION) {
					right = HeroData.getInstance().equip.drawFashionDress ? ItemBox.FLAG_HIDE_FASHION
							: ItemBox.FLAG_SHOW_FASHION;
				}
				// A worn item's box opens at BAG_X, over the bag; a bag item's at BAG_X - 300 =
				// 120, over the figure.
				showItemBox(iv, BAG_X, ItemBox.FLAG_UNLOAD, right);
			}
		} else if (source == bagShow && result.event == 0 && result.value >= 0) {
			ItemValue iv = bagShow.getItemsArray().getByIndex(result.value);
			if (iv != null) {
				// A remaining time of 0 or more offers renewal; a negative one offers sale.
				showItemBox(iv, BAG_X - 300, getUseFlag(iv), iv.getRemainTime() >= 0 ? ItemBox.FLAG_RENEWALS
						: ItemBox.FLAG_SALE);
			}
		} else if (source == itemBox) {
			if (result.event == 0) {
				doAction((byte) result.value, itemBox.getItemValue());
			} else {
				closeItemBox();
			}
		} else if (source == payBox && result.event == 1) {
			payBox.destroy();
			payBox = null;
		} else if (source == sellBox) {
			// Any answer closes the sell box; only event 0 sends the sale of sellKey.
			sellBox.destroy();
			sellBox = null;
			if (result.event == 0) {
				itemHandler.reqSellItem(sellKey);
				WaitingShow.show();
			}
		}
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		WaitingShow.cancel();
		closeItemBox();
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
		}
		// bagShow is freed under the roleShow test because both are made together.
		if (roleShow != null) {
			roleShow.destroy();
			roleShow = null;
			bagShow.destroy();
		}
	}

	/**
	 * The close and slot buttons always take touches; the bag only once it exists.
	 */
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		if (bagShow != null) {
			bagShow.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		if (bagShow != null) {
			bagShow.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		if (bagShow != null) {
			bagShow.pointerReleased(x, y);
		}
	}
}
