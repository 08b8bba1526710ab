/*
 * Runs the chat screen, drawn over and run alongside its parent activity. doing and paint call the
 * parent first and then the chat box. The selected tab chooses a channel; paint reads that
 * channel's lines from ChatListStore and shows the last LINES of them. send checks the text and
 * the receiver before calling reqChat. Server errors come back through AttachHandler's flags and
 * show up as messages. The receiver button is visible only on the private channel and cycles
 * through the names in RecRoleLists. The store's newChat flag is cleared on init and on every
 * frame while the chat is open.
 */
package com.evrabex.game.user.chat;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The chat: the world, private and legion channels as tabs, the last lines of the chosen one,
 * and a field to write in. Opened with a name, it starts on the private channel to that role; the
 * receiver tag switches through the roles talked with lately. Back or the close button leaves.
 */
public class ChatRoom extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Maps tab index to channel; the tabs are added in this order and tabNames is indexed the same
	 * way.
	 */
	private static final byte[]	CHANNELS	= { ChatListStore.CHANNEL_WORLD, ChatListStore.CHANNEL_PRIVATE,
			ChatListStore.CHANNEL_SOCIATY };
	/**
	 * The box occupies (100, 40, 600, 400) on the 800x480 screen, and every control is placed
	 * relative to it.
	 */
	private static final int	BOX_X		= 100, BOX_Y = 40, BOX_W = 600, BOX_H = 400;
	/** Lines shown, the newest at the bottom. */
	private static final int	LINES		= 10;

	/**
	 * Button indexes follow the order of addItem in init: send, close, then receiver.
	 */
	private static final int	BTN_SEND	= 0;
	private static final int	BTN_CLOSE	= 1;
	private static final int	BTN_TARGET	= 2;

	private String				toName;
	/**
	 * Set from the constructor's name and changed only by the tabs.
	 */
	private byte				channel;
	private TabChange			tabChange;
	private ButtonLayout		btnLayout;
	private EditTextShow		editText;
	private Boxes				boxes		= new Boxes();
	private Image				btnImg;
	private String[]			tabNames	= Strings.getStringArray(R.array.chat_channels);

	/** name: the receiver of private lines; null or "" opens the world channel. */
	public ChatRoom(String name) {
		toName = name == null ? "" : name;
		// A non-empty name opens the private channel to that role.
		channel = toName.length() > 0 ? ChatListStore.CHANNEL_PRIVATE : ChatListStore.CHANNEL_WORLD;
		// The name is added to the recent list even when it is empty.
		RecRoleLists.getInstance().add(toName);
	}

	public void init() {
		boxes.loadBoxPop();
		btnImg = ImagesUtil.createImage(R.drawable.square_role_btn);
		tabChange = new TabChange(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				HighGraphics.fillRect(g, x, y, w, h, selected ? 0x3a78c8 : 0x1c3a66);
				HighGraphics.drawString(g, tabNames[index], x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
						Graphics.HCENTER, selected ? 0xffff00 : 0xffffff);
			}
		});
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);
		for (int i = 0; i < CHANNELS.length; i++) {
			tabChange.addItem(BOX_X + 20 + i * 110, BOX_Y + 14, 100, 36);
			// Selects the tab that matches the starting channel.
			if (CHANNELS[i] == channel) {
				tabChange.setSelectedID(i);
			}
		}
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Send goes at bottom right, close at top right, and the receiver button at bottom left;
		// the field fills the space between receiver and send.
		btnLayout.addItem(BOX_X + BOX_W - 130, BOX_Y + BOX_H - 56, 110, 42);
		btnLayout.addItem(BOX_X + BOX_W - 60, BOX_Y + 10, 50, 42);
		btnLayout.addItem(BOX_X + 20, BOX_Y + BOX_H - 56, 120, 42);
		// The receiver button is shown only while the private channel is open.
		btnLayout.setItemVisible(BTN_TARGET, channel == ChatListStore.CHANNEL_PRIVATE);
		editText = new EditTextShow("", new Rectangle(BOX_X + 150, BOX_Y + BOX_H - 52, BOX_W - 300, 34), 40);
		editText.setHintStr(Strings.getString(R.string.chat_hint), 0);
		editText.setBackGroundColor(0x1a568c);
		editText.setTextColor(0xffffffff);
		ChatListStore.getInstance().newChat = false;
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		if (editText != null) {
			editText.destroy();
			editText = null;
		}
		if (btnImg != null) {
			btnImg.recycle();
			btnImg = null;
		}
		boxes.destroyBoxPop();
		// Clears the layouts after the field and image are released.
		tabChange.removeALl();
		btnLayout.removeALl();
	}

	public void doing() {
		// Keeps the screen underneath running while the chat is on top.
		if (parent != null) {
			parent.doing();
		}
		EditTextChangeCheck.getInstance().checkChange();
		AttachHandler handler = ConnPool.getAttachHandler();
		// The flag is consumed, so each server error yields exactly one message.
		if (handler.chatErrorEnable) {
			handler.chatErrorEnable = false;
			MessageManager.getInstance().addMessageItem(new MessageItem(handler.chatError));
		}
		ChatListStore.getInstance().newChat = false;
	}

	public void paint(Graphics g) {
		if (parent != null) {
			parent.paint(g);
		}
		boxes.draw(g, Boxes.TYPE_BOX_POP, BOX_X, BOX_Y, BOX_W, BOX_H);
		g.setFont(SimpleUtil.SMALL_FONT);
		tabChange.draw(g);
		ArrayList<ChatListStore.ChatItem> lines = ChatListStore.getInstance().getList(channel);
		int first = Math.max(0, lines.size() - LINES);
		// Line spacing uses the small font's height even though the lines are drawn in the smaller
		// font.
		int lh = SimpleUtil.SMALL_FONT_HEIGHT + 6;
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (int i = first; i < lines.size(); i++) {
			HighGraphics.drawString(g, lineText(lines.get(i)), BOX_X + 24, BOX_Y + 66 + (i - first) * lh,
					colorOf(lines.get(i).channel));
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		btnLayout.draw(g);
	}

	/** "[private] A to B: text", "A: text". */
	public static String lineText(ChatListStore.ChatItem item) {
		if (item.channel == ChatListStore.CHANNEL_PRIVATE) {
			return Strings.format(R.string.chat_private_line, item.fromName, item.toName, item.text);
		}
		return item.fromName + ": " + item.text;
	}

	private int colorOf(byte channel) {
		switch (channel) {
		case ChatListStore.CHANNEL_PRIVATE:
			return 0xff88ff;
		case ChatListStore.CHANNEL_SOCIATY:
			return 0x66ff66;
		default:
			return 0xffffff;
		}
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// Each button draws a 42-pixel-high slice of the image: the top slice when idle, the next
		// one when pressed.
		HighGraphics.drawImage(g, btnImg, x, y, 0, pressed ? 42 : 0, w, 42);
		String label;
		switch (index) {
		case BTN_SEND:
			label = Strings.getString(R.string.chat_send);
			break;
		case BTN_CLOSE:
			label = "X";
			break;
		default:
			// The receiver button shows the current receiver, or the no-receiver text when there
			// is none.
			label = toName.length() > 0 ? toName : Strings.getString(R.string.chat_no_target);
			break;
		}
		HighGraphics.drawString(g, label, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER,
				pressed ? 0xffff00 : 0xffffff);
	}

	public void eventCallback(EventResult result, Object source) {
		// Only event 0, a selection, is handled.
		if (result.event != 0) {
			return;
		}
		if (source == tabChange) {
			// result.value is the tab index.
			channel = CHANNELS[result.value];
			btnLayout.setItemVisible(BTN_TARGET, channel == ChatListStore.CHANNEL_PRIVATE);
		} else if (source == btnLayout) {
			switch (result.value) {
			case BTN_SEND:
				send();
				break;
			case BTN_CLOSE:
				destroy();
				break;
			case BTN_TARGET:
				nextTarget();
				break;
			}
		}
	}

	private void send() {
		String text = editText.getInputStr().trim();
		// Text that is blank after trimming is not sent.
		if (text.length() == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.chat_empty)));
			return;
		}
		// A private line needs a receiver.
		if (channel == ChatListStore.CHANNEL_PRIVATE && toName.length() == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.chat_no_target)));
			return;
		}
		// Cleared before the request, so an error left from earlier is not reported against this
		// line.
		ConnPool.getAttachHandler().chatErrorEnable = false;
		// A receiver is sent only on the private channel.
		ConnPool.getAttachHandler().reqChat(channel, channel == ChatListStore.CHANNEL_PRIVATE ? toName : "", text);
		// The field is emptied as soon as the request goes out, without waiting for a reply.
		editText.setInputStr("");
	}

	/** The receiver becomes the next of the names talked with lately. */
	private void nextTarget() {
		ArrayList<String> names = RecRoleLists.getInstance().getNames();
		if (names.size() == 0) {
			return;
		}
		// indexOf gives -1 when the current name is not in the list, which selects names[0]; with
		// 3 names and the current one at index 2, the choice wraps back to 0.
		int i = names.indexOf(toName);
		toName = names.get((i + 1) % names.size());
	}

	public void pointerPressed(int x, int y) {
		tabChange.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		// Only presses reach the field; drags are not forwarded to it.
		editText.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		tabChange.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabChange.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		// the close button has destroyed the field
		if (editText != null) {
			editText.pointerReleased(x, y);
		}
	}

	public void resume() {
		// After destroy the field is null, so resume does nothing.
		if (editText != null) {
			editText.resume();
		}
	}
}
