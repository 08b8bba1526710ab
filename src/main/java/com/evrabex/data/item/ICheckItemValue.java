package com.evrabex.data.item;

/**
 * Filter of items, e.g. the items a bag view or a smithy list may show.
 */
public interface ICheckItemValue {

	boolean checkItemValue(ItemValue itemValue);
}
