package com.evrabex.data.item;

/**
 * Items in numbered slots. With fixed slots (bag, equipment, smithy slots, rewards) a removed item
 * leaves its slot empty; otherwise the array is a packed list and later items move up.
 */
public class ItemsArray {

	protected ItemValue[]	items;
	/** The slots in use: one past the last filled slot. */
	protected int			size;
	protected boolean		fixedSlots;

	public ItemsArray(short maxCount, boolean fixedSlots) {
		items = new ItemValue[maxCount < 0 ? 0 : maxCount];
		this.fixedSlots = fixedSlots;
	}

	/** Puts the item into the first empty slot; dropped when every slot is full. */
	public void append(ItemValue iv) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = iv;
				countSize();
				return;
			}
		}
	}

	public void cleanAll() {
		for (int i = 0; i < items.length; i++) {
			items[i] = null;
		}
		size = 0;
	}

	private void countSize() {
		size = items.length;
		while (size > 0 && items[size - 1] == null) {
			size--;
		}
	}

	/** Drops the items used up (count 0), then counts the slots again. */
	public void init() {
		for (int i = size - 1; i >= 0; i--) {
			if (items[i] != null && items[i].getCount() <= 0) {
				removeByIndex(i);
			}
		}
		countSize();
	}

	/** Null for an empty slot or an index outside the array. */
	public ItemValue getByIndex(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	/** The first item whose key is this one, or null. */
	public ItemValue getByKey(short key) {
		for (int i = 0; i < size; i++) {
			if (items[i] != null && items[i].getKey() == key) {
				return items[i];
			}
		}
		return null;
	}

	public int getMaxCount() {
		return items.length;
	}

	public int getSize() {
		return size;
	}

	/** The same as removeByIndex. */
	public void remove(int index) {
		removeByIndex(index);
	}

	/** Empties the slot; in a packed list the later items move up one. */
	public void removeByIndex(int index) {
		if (index < 0 || index >= items.length) {
			return;
		}
		if (fixedSlots) {
			items[index] = null;
		} else {
			System.arraycopy(items, index + 1, items, index, items.length - index - 1);
			items[items.length - 1] = null;
		}
		countSize();
	}

	/** Puts the item into the slot; null empties it as removeByIndex does. */
	public void replaceByIndex(int index, ItemValue iv) {
		if (iv == null) {
			removeByIndex(index);
		} else if (index >= 0 && index < items.length) {
			items[index] = iv;
			countSize();
		}
	}

	/**
	 * Replaces the item of this key (null removes it). With no item of the key, the new item goes
	 * into slot key, where keyed arrays such as the equipment keep it.
	 */
	public void replaceByKey(short key, ItemValue iv) {
		for (int i = 0; i < size; i++) {
			if (items[i] != null && items[i].getKey() == key) {
				replaceByIndex(i, iv);
				return;
			}
		}
		if (iv != null) {
			replaceByIndex(key, iv);
		}
	}
}
