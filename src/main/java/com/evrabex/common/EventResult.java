package com.evrabex.common;

/**
 * What a control reports to its owner: event 0 is an action or a selection with its value, 1 a
 * close or cancel.
 */
public class EventResult {

	public int event;

	public int value;

	public EventResult(int event) {
		this.event = event;
	}

	public EventResult(int event, int value) {
		this.event = event;
		this.value = value;
	}
}
