/*
 * Shows a scrolling grid of copies of bag and equipped items that pass checkItemValue. Tapping a
 * cell opens an ItemInfoBox inside a TipActivity, and confirming it reports the cell index to this
 * control's own eventCallback. Chosen items live in the static four-slot selItems array, which
 * every instance shares; slot 0 is treated as the remembered item, recordIv. Subclasses define
 * which items are listed (checkItemValue), how they are classed (getTypeByItemValue) and which
 * class blinks (checkMaySelected with maySelectType). The expected order is constructor, then
 * init, then doing and draw each frame, then clean; destroy frees the shared images and selItems.
 */
package com.evrabex.game.user.smithy.euqip;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.show.BagShow;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.game.user.smithy.fuction.SmithyFunction;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.ItemBox;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.element.MainAni;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EquipList extends Control implements IEventCallback ,ICheckItemValue{
	public static final byte	TYPE_NULL			= -1;
	public static final byte	FLAG_INLAY            = 1;


	/**
	 * Static, so the images are loaded once by the first instance and shared by all later ones.
	 */
	protected static Image		imgItemSelect;
	protected static Image      imgItemqBg;

	/**
	 * Static and shared by every EquipList: up to four picks, with slot 0 kept across init and
	 * clean as the remembered item.
	 */
	protected static ItemValue[]selItems;

	protected Activity activity;
	protected MyBagShow         bagShow;
	/**
	 * Holds the items shown in the grid, with room for 92 entries; initItems rebuilds it.
	 */
	protected ItemsArray        itemArray = new ItemsArray((short) 92, false);
	protected ItemValue         recordIv;
	protected int               selectItemId;
	protected MainAni           aniTime;
	protected int               selectIndex;
	protected ItemInfoBox       itemBox;
	protected int               typeCount;
	protected ICheckItemValue   checkItem;
	protected int               checkItemType;
	/**
	 * -1 means no class is chosen; subclasses compare item classes against it.
	 */
	protected byte             maySelectType;
	protected boolean           fristFrame;
	protected byte              flag;

	public EquipList(Activity activity) {
		this.activity = activity;
		// Only imgItemSelect is tested because both images are created and released together.
		if(imgItemSelect == null){
			imgItemSelect = ImagesUtil.createImage(R.drawable.item_selected_bg);
			imgItemqBg=ImagesUtil.createImage(R.drawable.item_q_type);
		}
		bagShow = new MyBagShow(itemArray, 414, 100, this);
		bagShow.setOnlySingleClick(true);
		// The grid accepts every item it is given, because filtering already happened in initItems
		// through this class's checkItemValue.
		bagShow.setItemCheck(new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue itemValue) {
			    return true;
			}
		});
		bagShow.setEventCallback(this);
		bagShow.init();
		// aniTime drives the blink toggle in drawSelectedAni.
		aniTime = new MainAni(500);
	}

	public static ItemValue[] getSelItems() {
		return selItems;
	}
    public boolean checkItemValue(ItemValue itemValue) {
			return false;
	}

	public void initSelItemIndexs(){
		// Starts at 1 so the remembered item in slot 0 survives.
		for(int i=1;i<selItems.length;i++){
			selItems[i] = null;
		}
	}
	protected void addItem(int index) {
		selectIndex = index;
		// Sender is this control, so the listener can tell it apart from its other sources.
		eventCallback.eventCallback(new EventResult(0, index), EquipList.this);
	}

	public void addSelItemIndex(int selIndex,ItemValue iv) {
		// An index past the four slots is ignored instead of being stored.
		if(selIndex<selItems.length){
			selItems[selIndex] = iv;
		}
	}
	protected boolean checkMaySelected(ItemValue iv){
		return true;
	}
	public byte getTypeByItemValue(ItemValue iv){
		return 0;
	}
	public void clean() {
		if(selItems !=null){
			// Keeps slot 0 so the next init or getRecordIv can restore the remembered item.
			recordIv = selItems[0];
		}
		cleanItemBox();
		bagShow.clean();
	}
	protected void cleanItemBox() {
		if(itemBox != null){
			itemBox.destroy();
			itemBox = null;
		}
	}
	public void cleanSelectType(){
		this.maySelectType = -1;
	}
	public void delSelItemIndex(int selIndex) {
		if(selIndex<selItems.length && selItems[selIndex] != null){
			selItems[selIndex] = null;
		}
	}

	@Override
	public void destroy() {
		// Because the images and selItems are static, this affects every EquipList; the next init
		// allocates a fresh four-slot array.
		super.destroy();
		if (imgItemSelect != null) {
			imgItemSelect.recycle();
			imgItemSelect = null;
			imgItemqBg.recycle();
			imgItemqBg=null;
		}
		selItems=null;
	}

	@Override
	public void doing() {
		if(visible){
			bagShow.doing();
			aniTime.doing();
		}
	}

	@Override
	public void draw(Graphics g) {
	    bagShow.draw(g);
      ImagesUtil.drawWealth(g, 422, 388,460, 388, 1, HeroData.getInstance().gold);
      ImagesUtil.drawWealth(g, 600, 388, 638, 388, 0, HeroData.getInstance().ticket);
      // Counts frames so MyBagShow.drawGrid can reveal cells one per frame.
      drawCount++;
	}
	protected void drawMaySelectedBg(Graphics g, boolean selected,ItemValue iv,int x, int y){
		// Pickable, unchosen items blink. Others get a still frame: source x 82 when selected, 0
		// otherwise, each frame 82 by 82.
		if(checkMaySelected(iv) && !isSelected(iv)){
			drawSelectedAni(g, selected,x, y);
		}else{
			HighGraphics.drawImage(g, imgItemSelect, x, y, selected? 82:0, 0, 82, 82, 3);
		}
	}
	private int drawCount;
	protected void drawSelectedAni(Graphics g, boolean alt,int x, int y) {
		if(aniTime.nextFrame()){
			// The toggle happens only when aniTime reports a new frame, so the blink rate follows
			// aniTime, not the draw rate.
			fristFrame = !fristFrame;
		}
		int offX = 0;
		// alt forces the lit frame, so a focused cell stays lit instead of blinking.
		if(fristFrame || alt){
			offX = 82;
		}
		HighGraphics.drawImage(g, imgItemSelect, x, y, offX, 0, 82, 82, 3);
	}
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if(result.event == 0){
			if(sender == bagShow){
				Debug.i("EquipList  bagShow result.value="+result.value );
				// A negative value means no cell was hit, so any open box is closed.
				if(result.value >-1){//点击包中物品
					if(eventCallback != null){
						if(result.value < itemArray.getSize()){
							ItemValue iv = bagShow.getItemsArray().getByIndex(result.value);
							if(iv!=null){
								// Items already in selItems open nothing.
								if(!isSelected(iv)){
									selectIndex = result.value;
									// The info box is created once and refilled with resumeValue
									// on later taps.
									if(itemBox == null){
										itemBox = new ItemInfoBox(bagShow.getItemsArray().getByIndex(selectIndex));
										itemBox.setOnlySelfPress(false);
										itemBox.setLocation(125);
									}else{
										itemBox.resumeValue(125, bagShow.getItemsArray().getByIndex(selectIndex));
									}
									// Only in inlay mode does a stone of subtype 4 get the inlay
									// button; everything else gets a plain OK box.
									if(flag == EquipList.FLAG_INLAY && iv.getItemBase().getPtype()==ItemSimple.PTYPE_STONE &&
											iv.getItemBase().getSubtype() == 4){
										itemBox.init(ItemBox.FLAG_INLAY);
									}else{
										itemBox.init(ItemBox.FLAG_OK);
									}
									activity.show(new TipActivity(itemBox,this));
								}
							}else{
								cleanItemBox();
							}
						}else{
							cleanItemBox();
						}
					}
				}else{
					cleanItemBox();
				}
			}else if(sender == itemBox){//点击物品详细信息弹出框
				// selectIndex still holds the tapped cell, so the fly effect starts from its
				// centre; a cell at x 10 with width 82 gives centre x 51.
				cleanItemBox();
				Rectangle rectangle = bagShow.getGridRect(selectIndex);
				int x = rectangle.x+rectangle.w/2;
				int y = rectangle.y+rectangle.h/2;
				SmithyFunction.flyDoing.addStratPoint(new Point(x, y));
				addItem(selectIndex);
				cleanItemBox();
			}
		}else if(result.event == 1){
			cleanItemBox();
		}
	}
	public ItemValue getFristSelectItemValue(){
		// Scans slots in order, so slot 0 wins when it is set; returns null when all four are
		// empty.
		for (int i = 0; i < selItems.length; i++) {
			if(selItems[i]!=null){
				return selItems[i];
			}
		}
		return null;
	}
	protected int getIndexBySelectType(){
		ItemValue iv;
		for(int i=0;i<getItemArray().getSize();i++){
			iv = getItemArray().getByIndex(i);
			if(iv!=null){
				if(checkMaySelected(iv)){
					return i;
				}
			}
		}
		// Returns 0 when nothing is pickable, so the scroll goes back to the top row.
		return 0;
	}
	public ItemsArray getItemArray() {
		return bagShow.getItemsArray();
	}
	public byte getMaySelectType() {
		return maySelectType;
	}
	public ItemValue getRecordIv() {
		// Re-reads the item by key from the live equipped or bag store, so the returned value
		// shows its current state.
		if(recordIv !=null){
			if(recordIv.isEquiped()){
				recordIv = EquipedItems.getInstance().getByIndex(recordIv.getKey());
			}else{
				recordIv = BagItems.getInstance().getByKey(recordIv.getKey());
			}
		}
		return recordIv;
	}
	public int getSelectItemId() {
		return selectItemId;
	}
	public void init() {
		// Clears the chosen class so nothing blinks until a subclass caller sets one.
		maySelectType = -1;
		// selItems must exist before slot 0 is read, and recordIv is taken before the other slots
		// are cleared.
		if(selItems == null){
			selItems = new ItemValue[4];
		}
		recordIv = selItems[0];
		initSelItemIndexs();
		initItems();
		bagShow.resume();
	}
	public void initItems() {
		// Equipped items go in first, then bag items sorted by base id, so equipped gear always
		// heads the grid.
		itemArray.cleanAll();
		// Bag items are staged here, with room for 80, so they can be sorted before appending.
		ItemsArray itemsArray = new ItemsArray((short) 80, false);
		for (int index = 0; index < BagItems.getInstance().getSize(); index++) {
			ItemValue iv = BagItems.getInstance().getByIndex(index);
			if (iv != null && checkItemValue(iv)) {
				// Copies are stored, so changes to the grid entries do not touch the bag's own
				// items.
				itemsArray.append(iv.getCopy());
			}
		}
		sort(itemsArray);
		for (int index = 0; index < EquipedItems.getInstance().getSize(); index++) {
			ItemValue iv = EquipedItems.getInstance().getByIndex(index);
			if (iv != null && checkItemValue(iv)) {
				itemArray.append(iv.getCopy());
			}
		}
		for (int i = 0; i < itemsArray.getSize(); i++) {
			ItemValue iv = itemsArray.getByIndex(i);
			if (iv != null && checkItemValue(iv)) {
				itemArray.append(iv);
			}
		}
		Debug.i("EquipList   resume  list");
	}

	/**
	 * Matching needs key, equipped flag and base id together, because the grid holds copies, not
	 * the same objects.
	 */
	protected boolean isSelected(ItemValue iv){
		if(iv!=null && selItems !=null){
			for (ItemValue itemValue : selItems) {
				if(itemValue!=null){
					if(itemValue.getKey() == iv.getKey() && itemValue.isEquiped() == iv.isEquiped()
						&& itemValue.getItemBase().getId() == iv.getItemBase().getId()){
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		bagShow.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		bagShow.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		bagShow.pointerReleased(x, y);
	}

	public void resume(){
		initItems();
		bagShow.resume();
	}
	/**
	 * Finds the grid copy that matches the given item on the same three fields; returns null when
	 * none does.
	 */
	public ItemValue resumeItemValue(ItemValue itemValue){
		ItemValue item;
		for(int i=0;i<itemArray.getSize();i++){
			item = itemArray.getByIndex(i);
			if(itemValue.getKey() == item.getKey() && itemValue.isEquiped() == item.isEquiped()
				&& item.getItemBase().getId() == itemValue.getItemBase().getId()){
				return item;
			}
		}
		return null;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setItemArray(ItemsArray itemArray) {
		this.itemArray = itemArray;
	}

	public void setMaySelectType(byte maySelectType) {
		this.maySelectType = maySelectType;
		// The row of the first pickable item is the scroll target; for example, item 9 scrolls to
		// row 2.
		bagShow.setScroll2Index(getIndexBySelectType() / BagShow.COLS);
	}
	public void setRecordIv(ItemValue recordIv) {
		this.recordIv = recordIv;
	}

	public void setSelectItemId(int selectItemId) {
		this.selectItemId = selectItemId;
		// Scrolls as setMaySelectType does, because the first pickable row may have changed.
		bagShow.setScroll2Index(getIndexBySelectType() / BagShow.COLS);
	}
	/**
	 * Bubble sort by ascending base id; the strict greater-than leaves equal ids in their order.
	 * For example, ids 30, 10, 20 become 10, 20, 30.
	 */
	public void sort(ItemsArray array) {
			for (int i = array.getSize() - 1; i > 0; i--) {
					for (int j = 0; j < i; j++) {
							if (array.getByIndex(j).getItemBase().getId() > array.getByIndex(j + 1).getItemBase().getId()) {
									ItemValue temp = array.getByIndex(j + 1);
									array.replaceByIndex(j + 1,array.getByIndex(j));
									array.replaceByIndex(j,temp);
							}
					}
			}
	}
	private class MyBagShow extends BagShow {

		public MyBagShow(ItemsArray itemsArray, int x, int y,
				IEventCallback eventCallback) {
			super(itemsArray, x, y, eventCallback);
		}

		@Override
		protected void drawCount(Graphics g) {
			// Shows the number of listed items beside the grid header.
			UIUtil.drawTraceString(g,"" + items.getSize(), 0,rectX + 150, rectY+3, 0x1eefe, 0x508b, 1);
		}
		@Override
		public void drawGrid(Graphics g, boolean winFocus, int gridIndex, int x, int y) {
            ItemValue iv = items.getByIndex(gridIndex);
			// Empty, zero-count and already chosen items leave the cell blank apart from its
			// background.
			if(iv!=null && iv.getCount()>0 && !isSelected(iv)){
				// Quality picks the background row, 54 pixels per step: quality 1 reads from y 0,
				// quality 3 from y 108.
				HighGraphics.drawImage(g, imgItemqBg, x+cellW/2, y+cellH/2, 0, (items.getByIndex(gridIndex).getItemBase().getQuality()-1)*54, 54, 54, 3);
				// drawCount grows by one per draw, so cell n gets true from the (n+1)th draw onward and
				// cells appear in order.
				items.getByIndex(gridIndex).draw(g, cellW / 2 + x, cellH / 2 + y,drawCount>=gridIndex);
				// The count label is drawn only for stacks, that is any count other than one.
				if (items.getByIndex(gridIndex).getCount() != 1) {
					HighGraphics.drawString(g,"" + items.getByIndex(gridIndex).getCount(),cellW + x - 5,
						cellH + y - 5, 40, 0xffffff);
				}
				if(items.getByIndex(gridIndex).isExired()){
					HighGraphics.drawImage(g, imgItemBg, x + cellW / 2,y + cellH / 2, 246, 0, 34, 82, 3);
				}
				if(items.getByIndex(gridIndex).getItemBase().isBind()){
					// The bound marker uses a different image slice and position for the English
					// region.
					if(Region.isEn()){
						HighGraphics.drawImage(g, imgItemBg, x + 32 - 29,cellH / 2 + y - 8, 280, 28, 29, 22, 0x24);
					}else{
						HighGraphics.drawImage(g, imgItemBg, x + 32 - 29,y + 37 + 20, 280, 0, 20, 82, 0x24);
					}
				}
			}
		}
		@Override
		public void drawGridBackground(Graphics g, boolean winFocus,
				int gridIndex, int x, int y) {
			// The highlight shows only while the window has focus and the item is not already
			// chosen.
			drawMaySelectedBg(g,winFocus && !isSelected(items.getByIndex(gridIndex)), items.getByIndex(gridIndex), x + cellW / 2, y + cellH / 2);
		}
	}

}
