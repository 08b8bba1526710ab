package com.evrabex.window.layout;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;

/**
 * Buttons: a press that ends on the item it began on reports EventResult(0, item index).
 */
public class ButtonLayout extends AbsoluteLayout {

	protected IEventCallback eventCallback;

	public ButtonLayout(ILayoutBackground layoutBackground, IAbsoluteLayoutItem layoutItem) {
		super(layoutBackground, layoutItem);
	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	protected void pressCallback() {
		if (eventCallback != null && selectedID != -1) {
			eventCallback.eventCallback(new EventResult(0, selectedID), this);
		}
	}
}
