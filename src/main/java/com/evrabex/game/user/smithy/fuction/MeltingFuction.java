/*
 * Runs the smithy screen for melting, where up to four copies of one item kind are combined into a
 * product. A six-slot item array holds everything: slot 0 is the product, slots 1 to 4 are the
 * materials, and slot 5 is a preview item shown with its success rate. The parallel itemIndex
 * array marks which material slots are filled. Items picked from the equipment list are spread
 * over the free slots, and a full set sends a request with option 0. The melt button sends option
 * 1, and doing() polls the item handler's flags to apply success, failure or success-rate replies.
 */
package com.evrabex.game.user.smithy.fuction;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.smithy.euqip.MeltingEquipList;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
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
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MeltingFuction extends SmithyFunction {
	
	private Image imgSmithyIcos;
	private Image imgSelectBg;
	/**
	 * When true, nextReq sends another melt request with option 1, so melting repeats until it is
	 * toggled off with the third button.
	 */
	private boolean isMelNext;
	private Image imgAppendIcos;
	/**
	 * Percentage from the last success-rate reply; removeItem and resetData set it back to 0
	 * whenever a material leaves its slot.
	 */
	private int successRate;
	/**
	 * Gold cost from the same reply, drawn by drawContent through drawGold.
	 */
	private int useGold;
	
	/**
	 * Draws the six item slots, with the index matching the smithyItems slot: 0 is the product, 1
	 * to 4 are materials and 5 is the preview row.
	 */
	public IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isSelected) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			if (index == 0) {
				HighGraphics.drawImage(g, SmithyFunction.imgItemBg, w/2 + x,
						h/2 + y, Graphics.VCENTER | Graphics.HCENTER);
			}else if (index < 5) {
				// The sprite holds 82-pixel frames side by side, so a selected material slot uses
				// the frame at x 82 and an unselected one uses x 0.
				HighGraphics.drawImage(g, SmithyFunction.imgItemSelectedBg, x + w/2, y + h/2,
						isSelected ? 82 : 0, 0, 82, 82, Graphics.HCENTER | Graphics.VCENTER);
			}
			
			if (smithyItems.getByIndex(index) != null) {
				ItemValue it = smithyItems.getByIndex(index);
				it.draw(g, w/2 + x, h/2 + y, true);
				g.setFont(SimpleUtil.SMALL_FONT);
				// Stack counts are labelled only on material slots, because product and preview
				// items show their own detail.
				if (it.getCount() > 1 && index > 0 && index < 5) {
					HighGraphics.drawString(g, "" + it.getCount(), w/2 + x + 29, h/2 + y + 25, 
							0x28, 0xffffff);
				}
				
				g.setFont(SimpleUtil.SSMALL_FONT);
				
				// The preview slot is wider than the others, so its name, icon strip and rate text
				// are centred at x + 125 instead of the slot centre.
				if (index == 5) {
					UIUtil.drawTraceString(g, it.getItemBase().getName(), 
							0, x + 125, y + 8, 0xabeeff, 0x286c97,
							Graphics.HCENTER);
					HighGraphics.drawImage(g, imgAppendIcos, x + 125, h/2 + y + 2,
							0, 0, 116, 20, Graphics.HCENTER);
					HighGraphics.drawString(g, Strings.getString(R.string.smithy_rate_text) +
							successRate + "%", x + 125, h/2 + y + 3, Graphics.HCENTER, 0xa8ff54);
				}
				
				if (it.getItemBase().isBind()) {
					HighGraphics.drawImage(g, SmithyFunction.imgItemSelectedBg, 
							w/2 + x - 29, h/2 + y + 29, 0x118, 0, 22 , 82, Graphics.BOTTOM|Graphics.LEFT);
				}
				
			}else{
				g.setTextBold(true);
				if (index == 0) {
					MultiText mt = MultiText.parse(Strings.getString(R.string.smithy_product), 
							SimpleUtil.SSMALL_FONT, 80);
					int lineCount = mt.getLineCount();
					for (int i = 0; i < lineCount; i++) {
						HighGraphics.drawString(g, mt.getPartText(i), x + w/2, h/2 + y - (lineCount - i * 2) * 8, 
								Graphics.HCENTER, 0x1416b);
					}
				}else if (index < 5) {
					MultiText mt = MultiText.parse(Strings.getString(R.string.smithy_material), 
							SimpleUtil.SSMALL_FONT, 48);
					int lineCount = mt.getLineCount();
					for (int i = 0; i < lineCount; i++) {
						HighGraphics.drawString(g, mt.getPartText(i), x + w/2, h/2 + y - (lineCount - i * 2) * 8, 
								Graphics.HCENTER, 0x7EB8);
					}
				}
				g.setTextBold(false);
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}

		
	};
	
	
	public MeltingFuction(Smithy smithy) {
		super(smithy);
		
		// Six slots: product, four materials and preview, matching the six itemBtns rectangles
		// added below in the same order.
		smithyItems = new ItemsArray((short) 6, true);
		imgSmithyIcos = ImagesUtil.createImage(R.drawable.mel_icos);
		imgSelectBg = ImagesUtil.createImage(R.drawable.smithy_select_bg);
		imgAppendIcos = ImagesUtil.createImage(R.drawable.smithy_append_icos);
		
		itemBtns.addItem(160, 183, 100, 97);
		itemBtns.addItem(35, 124, 60, 60);
		itemBtns.addItem(110, 120, 60, 60);
		itemBtns.addItem(254, 120, 60, 60);
		itemBtns.addItem(327, 120, 60, 60);
		itemBtns.addItem(94, 292, 60, 60);
		itemBtns.setIAbsoluteLayoutItem(btnItem);
		
		// Button order matters to callback: 0 is melt, 1 is help, 2 is the repeat toggle.
		btnLayout.addItem(164, 356, 89, 44);
		btnLayout.addItem(311, 364, 65, 32);
		btnLayout.addItem(291, 299, 60, 29);
		
		smithyEquipList = new MeltingEquipList(smithy);
		smithyEquipList.setEventCallback(this);
		
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();
		
		
		// One occupancy flag per material slot, where 1 means filled; entry i belongs to
		// smithyItems slot i + 1.
		itemIndex = new int[4];
		msgTips = Strings.getStringArray(R.array.smithy_melting_msg);
		
		
	}
	
	/**
	 * True when no material slot is marked filled; it reads only itemIndex, never smithyItems.
	 */
	private boolean isEmpty(){
		for (int i = 0; i < itemIndex.length; i++) {
			if (itemIndex[i] > 0) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isFull(){
		for (int i = 0; i < itemIndex.length; i++) {
			if (itemIndex[i] < 1) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Accepts any item while the materials are empty, otherwise only one whose base id matches a
	 * placed material.
	 */
	private boolean isSameItem(ItemValue iv){
		if (isEmpty()) {
			return true;
		}else {
			for (int i = 1; i < 5; i++) {
				if (smithyItems.getByIndex(i) != null) {
					ItemValue itemEx = smithyItems.getByIndex(i);
					if (iv.getItemBase().getId() == itemEx.getItemBase().getId()) {
						return true;
					}
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Sends the four materials' equipped flags and keys in slot order, and stops with the first
	 * tip message if any slot is empty. Only a nonzero option shows the waiting indicator; the
	 * option 0 request sent from addEquipItem runs without it.
	 */
	private void reqMelting(byte option){
		boolean[] equipeds = new boolean[4];
		short[] itemKeys = new short[4];
		
		for (int i = 0; i < 4; i++) {
			if (smithyItems.getByIndex(i + 1) == null) {
				MessageManager.getInstance()
				.addMessageItem (new MessageItem(msgTips[0]));
				return;
			}
			equipeds[i] = smithyItems.getByIndex(i + 1).isEquiped();
			itemKeys[i] = smithyItems.getByIndex(i + 1).getKey();
		}
		itemHandler.reqEquipMelting(HelpBox.TYPE_MEL, equipeds, itemKeys, option);
		if (option != 0x00) {
			WaitingShow.show();			
		}
		
		
	}
	


	@Override
	protected void addEquipItem(ItemValue iv) {
		// The isFull check also guarantees at least one empty slot below, so the counts array is
		// never empty and the while loop ends.
		if (isFull()) {
			MessageManager.getInstance()
			.addMessageItem(new MessageItem(msgTips[1]));
		}else if (!isExisted(iv)) {
			// An item of another kind clears every placed material first, so all four slots always
			// hold the same base id.
			if (!isSameItem(iv)) {
				for (int i = 1; i < 5; i++) {
					if (smithyItems.getByIndex(i) != null) {
						removeItem(i - 1);
					}
				}
			}
			int itemCount = iv.getCount();
			boolean put = false;
			ItemValue iv2 = iv;
			if (itemCount == 1) {
				putItem(iv);
			}else{
				// spread the stack over the free slots
				int[] counts = new int[getEmptyCount()];
				while (itemCount > 0) {
					for (int i = 0; i < counts.length; i++) {
						if (itemCount > 0) {
							counts[i]++;
							itemCount--;
						}
					}
				}
				for (int i = 0; i < counts.length; i++) {
					if (counts[i] > 0) {
						// Each slot gets its own copy with its own count, so placed stacks can be
						// decremented separately in resetData.
						iv2 = iv2.getCopy();
						iv2.setCount(counts[i]);
						put = putItem(iv2);
					}
				}
			}
			
			// A full set clears the list selection and sends the option 0 request.
			if (isFull()) {
				smithyEquipList.setSelectItemId(-1);
				reqMelting((byte) 0x00);
			}
			// put is only set in the split branch, so a single item always reaches this call, as
			// does a split whose last putItem found no free slot.
			if (!put) {
				equipListAdded(-1, iv2);
			}
		}
		

	}
	
	@Override
	protected void callback(EventResult result, Object source) {
		super.callback(result, source);
		
		if (result.event == 0) {
			if (result.value > -1) {
				if (source == btnLayout) {
					switch (result.value) {
					case 0:
						// The guide step is marked done only when all four materials are in place,
						// but the request is sent either way and reqMelting reports any empty
						// slot.
						if (isFull()) {
							activity.setGuideFinish(Smithy.GUIDE_MELT_DONE);
						}
						reqMelting((byte) 0x01);
						break;
					case 1:
						helpBox = new MessageBox();
						helpBoxDraw = new HelpBox(HelpBox.TYPE_MEL);
						helpBox.init(helpBoxDraw);
						helpBox.setTitleIcon(R.drawable.smithy_help_title_icon);
						activity.show(new TipActivity(helpBox, this));
						break;
					case 2:
						isMelNext = !isMelNext;
						break;

					default:
						break;
					}
				}else if (source == itemBtns) {
					// Tapping the product or the preview slot opens an info box at location 405,
					// reusing the existing box when there is one.
					if (result.value == 0) {
						if (smithyItems.getByIndex(result.value) != null) {
							if (itemBox == null) {
								itemBox = new ItemInfoBox(smithyItems.getByIndex(result.value));
								itemBox.setLocation(405);
							}else{
								itemBox.resumeValue(405, smithyItems.getByIndex(result.value));
							}
							itemBox.init(InfoBox.FLAG_NULL);
							activity.show(new TipActivity(itemBox, this));
						}
						
					}else if (result.value == 5) {
						if (smithyItems.getByIndex(result.value) != null) {
							if (itemBox == null) {
								itemBox = new ItemInfoBox(smithyItems.getByIndex(result.value));
								itemBox.setLocation(405);
							}else{
								itemBox.resumeValue(405, smithyItems.getByIndex(result.value));
							}
							itemBox.init(InfoBox.FLAG_NULL);
							activity.show(new TipActivity(itemBox, this));
						}
					}else{
						// Tapping a material slot records it for a later FLAG_REMOVE from the info
						// box. It also removes every slot holding the same key and equipped state,
						// because a split stack fills several slots.
						selectedItemIndex = result.value;
						if (smithyItems.getByIndex(result.value) != null) {
							ItemValue iv = smithyItems.getByIndex(selectedItemIndex);
							if (iv != null) {
								for (int i = 1; i < 5; i++) {
									if (smithyItems.getByIndex(i) != null) {
										if (iv.getKey() == smithyItems.getByIndex(i).getKey() && 
												iv.isEquiped() == smithyItems.getByIndex(i).isEquiped()) {
											removeItem(i - 1);
										}
									}
								}
							}
						}else{
							MessageManager.getInstance().addMessageItem(new MessageItem(msgTips[2]));
						}
					}
					
				}else if (source == smithyEquipList) {
					addEquipItem(smithyEquipList.getItemArray().getByIndex(result.value));
				}else if (source != mb && source == itemBox) {
					if (result.value == ItemBox.FLAG_REMOVE) {
						ItemValue iv = smithyItems.getByIndex(selectedItemIndex);
						if (iv != null) {
							for (int i = 1; i < 5; i++) {
								if (smithyItems.getByIndex(i) != null) {
									if (iv.getKey() == smithyItems.getByIndex(i).getKey()
											&& iv.isEquiped() == smithyItems.getByIndex(i).isEquiped()) {
										removeItem(i - 1);
									}
								}
							}
						}
					}
					itemBox.destroy();
					itemBox = null;
					
				}
			}else if (source == btnLayout) {
				cleanItemBox();
			}
		}else if (result.event == 1) {
			if (source == itemBox) {
				cleanItemBox();
			}
		}
	}
	

	@Override
	public void clean() {
		super.clean();
		// Each image is recycled and dropped here, so the object must not be drawn after clean().
		imgSmithyIcos.recycle();
		imgSmithyIcos = null;
		imgSelectBg.recycle();
		imgSelectBg = null;
		imgAppendIcos.recycle();
		imgAppendIcos = null;
		
		boxes.destroyBoxPop2();
		boxes.destroyBoxQ4();
		cleanItemBox();
		
	}

	@Override
	public void doing() {
		super.doing();
		
		// The flag is cleared first so each reply is handled once. Option 0 puts the returned item
		// in the product slot, option 7 empties it, and both use up one unit of each material
		// through resetData.
		if (itemHandler.equipMeltingEnable) {
			itemHandler.equipMeltingEnable = false;
			WaitingShow.cancel();
			if (itemHandler.equipMeltingOption == 0x00) {
				flag = FLAG_SUCCESS;
				SoundManager.getInstance().playEffect(R.raw.sfx_203);
				smithyItems.replaceByIndex(0, itemHandler.meltingItem);
				
				resetData();
				
			}else if (itemHandler.equipMeltingOption == 0x07) {
				flag = FLAG_FAIL;
				SoundManager.getInstance().playEffect(R.raw.sfx_204);
				smithyItems.replaceByIndex(0, null);
				
				resetData();
			}
		}
		
		// A success-rate reply with option 0 stores the rate and gold cost and puts the returned
		// item into preview slot 5.
		if (itemHandler.meltingSuccessRateEnable) {
			itemHandler.meltingSuccessRateEnable = false;
			WaitingShow.cancel();
			if (itemHandler.meltingSuccessRateOption == 0x00) {
				successRate = itemHandler.meltingSuccessRate;
				useGold = itemHandler.meltingUseGold;
				Debug.i("MeltinFuction  successRate=" + successRate);
				smithyItems.replaceByIndex(5, itemHandler.meltingItem);
			}
		}
		
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// The player figure is centred on the product slot's rectangle.
		Rectangle rect = itemBtns.getRectangle(0);
		int tx = rect.x + rect.w / 2;
		int ty = rect.y + rect.h / 2;
		drawPlayer(g, tx, ty);
		
	}

	@Override
	protected void drawContent(Graphics g) {
		if (Region.isEn()) {
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 0,
					29, 140, 26, Graphics.HCENTER);
		}else{
			HighGraphics.drawImage(g, imgSmithyTitleTexts, 210, 89, 0,
					26, 98, 26, Graphics.HCENTER);
		}
		
		HighGraphics.drawImage(g, imgSmithyIcos, 30, 118, 0, 0, 360, 166);
		HighGraphics.drawImage(g, imgSmithyIcos, 188, 149, 76, 175, 44, 37);
		
		boxes.draw(g, Boxes.TYPE_BOX_POP2, 90, 291, 198, 62);
		boxes.draw(g, Boxes.TYPE_BOX_Q4, 93, 294, 192, 56);
		
		drawGold(g, 32, 358, useGold);
		
	}

	@Override
	protected void drawGuide(Graphics g) {
		// The guide points at the equipment list while no material is placed, and at the melt
		// button once all four are.
		if (isEmpty()) {
			activity.drawGuide(g, 9, 478, 120);
		}else if (isFull()) {
			activity.drawGuide(g, 4, btnLayout.getRectangle(0).x + btnLayout.getRectangle(0).w / 2, 
					btnLayout.getRectangle(0).y);
		}
		
	}

	/**
	 * Draws the three buttons of btnLayout; the third is a checkbox whose tick frame shows when
	 * isMelNext is set.
	 */
	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isSelected) {
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, imgBtnSmithyBg2, w/2 + x, h/2 + y, Graphics.VCENTER|Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBtn2tRosy, x + w/2, y + h/2, 0, 
					isSelected ? imgBtn2tRosy.getHeight()/2 : 0, imgBtn2tRosy.getWidth(),
					imgBtn2tRosy.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			smithyBtnModules.drawModule(g, x + w/2, y + h/2, isSelected ? 3 : 2, 
					Graphics.HCENTER|Graphics.VCENTER);
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtnSmithyBg1, w/2 + x, h/2 + y, Graphics.VCENTER|Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBtns2ty, x + w/2, y + h/2, 0, 
					isSelected ? imgBtns2ty.getHeight()/2 : 0, imgBtns2ty.getWidth(),
					imgBtns2ty.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			smithyBtnModules.drawModule(g, x + w/2, y + h/2, isSelected ? 9 : 8, 
					Graphics.HCENTER|Graphics.VCENTER);
			break;
		case 2:
			HighGraphics.drawImage(g, imgSelectBg, x, y, 0, 0, 30, 29);
			if (isMelNext) {
				HighGraphics.drawImage(g, imgSelectBg, x, y, 30, 0, 30, 29);
			}
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgSmithyIcos, x + 30, y, 0, 165, 76, 39);
			}else{
				HighGraphics.drawImage(g, imgSmithyIcos, x + 30, y + 7, 0, 182, 71, 21);
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Counts material slots whose itemIndex entry is below 1; addEquipItem sizes its split from
	 * this.
	 */
	protected int getEmptyCount(){
		int result = 0;
		for (int i = 0; i < itemIndex.length; i++) {
			if (itemIndex[i] < 1) {
				result++;
			}
		}
		return result;
	}
	
	public void initEquip(){
		ItemValue iv;
		// With six slots the loop covers 1 to 4, leaving out the product and preview slots.
		for (int i = 1; i < smithyItems.getMaxCount() - 1; i++) {
			if (smithyItems.getByIndex(i) != null) {
				iv = smithyItems.getByIndex(i);
				// Each material is refreshed from the equipment list. One the list no longer
				// returns is removed; the others are replaced and registered again.
				iv = smithyEquipList.resumeItemValue(iv);
				if (iv == null) {
					removeItem(i - 1);
				}else{
					smithyItems.replaceByIndex(i, iv);
					equipListAdded(i, iv);
				}
			}
		}
	}

	@Override
	protected boolean isExisted(ItemValue equipValue) {
		// A placement is a duplicate when both the key and the equipped state match a placed
		// material; the same key with a different equipped state is allowed.
		for (int i = 1; i < smithyItems.getMaxCount() - 1; i++) {
			if (smithyItems.getByIndex(i) != null) {
				ItemValue iv = smithyItems.getByIndex(i);
				if (equipValue.isEquiped() == iv.isEquiped() &&
						equipValue.getKey() == iv.getKey()) {
					
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.smithy_has_put)));
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void nextReq(boolean isCancel) {
		if (isMelNext) {
			reqMelting((byte) 0x01);
		}
		
	}

	/**
	 * Fills the lowest empty material slot. isEmpty is checked before itemIndex[i] is set, so it
	 * is true only for the first material of a set. That first placement clears the old product
	 * and sets the list's selection to this item's id.
	 */
	protected boolean putItem(ItemValue iv) {
		for (int i = 0; i < itemIndex.length; i++) {
			if (itemIndex[i] < 1) {
				equipListAdded(i, iv);
				smithyItems.replaceByIndex(i + 1, iv);
				if (isEmpty()) {
					smithyItems.removeByIndex(0);
					smithyEquipList.setSelectItemId(smithyItems.getByIndex(1).getItemBase().getId());
					Debug.i("MeltingFunction  id=" + smithyItems.getByIndex(1).getItemBase().getId());
				}
				itemIndex[i] = 1;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void removeItem(int index) {
		// The id is read before removal so that, while other materials remain, the list keeps
		// showing items of this kind.
		short id = smithyItems.getByIndex(index + 1).getItemBase().getId();
		smithyItems.removeByIndex(index + 1);
		itemIndex[index] = 0;
		if (isEmpty()) {
			smithyEquipList.setSelectItemId(-1);
			Debug.i("MeltingFuction.isempty");
		}else{
			smithyEquipList.setSelectItemId(id);
		}
		
		// Any change to the materials makes the preview and its rate and gold cost stale, so all
		// three are cleared.
		if (smithyItems.getByIndex(5) != null) {
			smithyItems.remove(5);
		}
		successRate = 0;
		useGold = 0;
		equipListDel(index);
	}
	
	/**
	 * Uses up one unit per filled material after a melt reply. The id of slot 1 is read first
	 * because removing an exhausted stack empties that slot. For example, counts {2,1,1,1} become
	 * {1} in slot 1 with slots 2 to 4 removed.
	 */
	protected void resetData(){
		smithyEquipList.resume();
		short id = smithyItems.getByIndex(1).getItemBase().getId();
		for (int i = 1; i < 5; i++) {
			if (smithyItems.getByIndex(i) != null) {
				int count = smithyItems.getByIndex(i).getCount() - 1;
				if (count > 0) {
					smithyItems.getByIndex(i).setCount(count);
				}else{
					smithyEquipList.setSelectItemId(id);
					removeItem(i - 1);
					smithyItems.remove(5);
					successRate = 0;
					useGold = 0;
				}
			}
		}
		if (isEmpty()) {
			smithyEquipList.setSelectItemId(-1);
		}
	}

}
