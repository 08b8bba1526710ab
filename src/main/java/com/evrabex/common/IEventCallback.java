package com.evrabex.common;

public interface IEventCallback {

	/** source is the control or box that raised the event. */
	public void eventCallback(EventResult result, Object source);
}
