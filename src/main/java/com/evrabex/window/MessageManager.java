package com.evrabex.window;

import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Queue of short messages shown one after another over every screen; the main loop runs and draws
 * it after the controller. While next messages are held back, the one on screen still runs out.
 */
public class MessageManager {

	private static MessageManager instance;

	private ArrayList<MessageItem> items = new ArrayList<MessageItem>();

	private MessageItem current;

	private boolean canDoNext = true;

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void addMessageItem(MessageItem item) {
		items.add(item);
	}

	public void setCanDoNext(boolean canDoNext) {
		this.canDoNext = canDoNext;
	}

	/** Whether every message has been shown. */
	public boolean isOver() {
		return current == null && items.isEmpty();
	}

	public void doing() {
		if (current != null) {
			current.doing();
			if (current.isOver()) {
				current = null;
			}
		}
		if (current == null && canDoNext && !items.isEmpty()) {
			current = items.remove(0);
		}
	}

	public void draw(Graphics g) {
		if (current != null) {
			current.draw(g);
		}
	}
}
