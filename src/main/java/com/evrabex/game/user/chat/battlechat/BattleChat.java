/*
 * The battle's full chat screen. paint shows the newest twelve lines of ChatListStore, the phrase
 * column, the channel button and the close button. While chanelSelect is set it is drawn on top
 * and takes every touch. Its release stores the chosen channel in BChatBtn and sets chanelSelect
 * to null. A phrase tap is sent in the channel that BChatBtn holds at that moment, and the close
 * button tells the battle event 1.
 */
package com.evrabex.game.user.chat.battlechat;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.Activity;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's chat (the button at the top left): the lines of the battle, the channel to speak
 * in (a picker over it) and lines to say. The close button or the back key closes it.
 */
public class BattleChat extends Activity implements IEventCallback {

	/**
	 * The order matches the two picker buttons and the names in battle_chat_channels: 0 room, 1
	 * world.
	 */
	private static final byte[] CHANNELS = { ChatListStore.CHANNEL_ROOM, ChatListStore.CHANNEL_WORLD };

	private BattleController battle;
	private BChatPhrases phrases;
	private Activity chanelSelect;
	private TouchRect trChannel = new TouchRect(20, 400, 140, 50, 1.0f);
	private TouchRect trClose = new TouchRect(700, 20, 80, 50, 1.0f);

	public BattleChat(BattleController battle) {
		this.battle = battle;
	}

	@Override
	public void init() {
		// Opening the chat clears the store's newChat flag.
		ChatListStore.getInstance().newChat = false;
		phrases = new BChatPhrases(R.array.battle_chat_phrases, 500, 90, 260, 44, this);
	}

	public Activity getChanelSelect() {
		return chanelSelect;
	}

	public void setChanelSelect(Activity chanelSelect) {
		this.chanelSelect = chanelSelect;
	}

	private String channelName(byte channel) {
		// Any channel other than room takes the second name.
		return Strings.getStringArray(R.array.battle_chat_channels)[channel == ChatListStore.CHANNEL_ROOM ? 0 : 1];
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.clipScreen(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0xc0, 0x101820);
		g.setFont(SimpleUtil.SSMALL_FONT);
		ArrayList<ChatListStore.ChatItem> list = ChatListStore.getInstance().getList(-1);
		int lh = SimpleUtil.SSMALL_FONT_HEIGHT + 4;
		int y = 80;
		// Only the last twelve items: with 20 items i runs from 8 to 19; with fewer than twelve
		// all are drawn from 0. Rows step by the font height plus 4 from y 80.
		for (int i = Math.max(0, list.size() - 12); i < list.size(); i++) {
			ChatListStore.ChatItem item = list.get(i);
			UIUtil.drawTraceString(g, item.fromName + ": " + item.text, 0, 20, y, 0xffffff, 0, Graphics.TOP | Graphics.LEFT);
			y += lh;
		}
		phrases.draw(g);
		ImagesUtil.drawBtnMenu(g, trChannel.getRect().x, trChannel.getRect().y, trChannel.getRect().w,
				trChannel.getRect().h, trChannel.isSelected());
		UIUtil.drawTraceString(g, channelName(BChatBtn.getChannel()), 0, 90, 414, 0xffffff, 0,
				Graphics.TOP | Graphics.HCENTER);
		ImagesUtil.drawBtnMenu(g, trClose.getRect().x, trClose.getRect().y, trClose.getRect().w, trClose.getRect().h,
				trClose.isSelected());
		UIUtil.drawTraceString(g, "X", 0, 740, 34, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Painted last so it lies over the channel button.
		if (chanelSelect != null) {
			chanelSelect.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// While the picker is open none of the screen's own controls see the touch.
		if (chanelSelect != null) {
			chanelSelect.pointerPressed(x, y);
			return;
		}
		// The press goes to the first control that takes it: phrases, then the channel button,
		// then close.
		if (!phrases.pointerPressed(x, y) && !trChannel.pointerPressed(x, y)) {
			trClose.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (chanelSelect != null) {
			chanelSelect.pointerDragged(x, y);
			return;
		}
		phrases.pointerDragged(x, y);
		trChannel.pointerDragged(x, y);
		trClose.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (chanelSelect != null) {
			chanelSelect.pointerReleased(x, y);
			return;
		}
		// A release taken by a phrase sends its line through eventCallback; nothing else is
		// checked.
		if (phrases.pointerReleased(x, y)) {
			return;
		}
		if (trChannel.pointerReleased(x, y) && trChannel.isSelected()) {
			trChannel.setSelected(false);
			// From here on every touch goes to the picker until its release.
			chanelSelect = new ChannelSelect();
		} else if (trClose.pointerReleased(x, y) && trClose.isSelected()) {
			trClose.setSelected(false);
			battle.eventCallback(new EventResult(1), this);
		}
	}

	@Override
	public void eventCallback(EventResult res, Object source) {
		// Only the phrase column's event 0 sends; the channel is read at send time.
		if (source == phrases && res.event == 0) {
			ConnPool.getAttachHandler().reqChat(BChatBtn.getChannel(), "", phrases.get(res.value));
		}
	}

	/** The channel picker: one button per channel. */
	private class ChannelSelect extends Activity {

		/**
		 * Stacked above the channel button at y 400: at 290 and 344, 54 apart.
		 */
		private TouchRect[] trs = { new TouchRect(20, 290, 140, 50, 1.0f), new TouchRect(20, 344, 140, 50, 1.0f) };

		@Override
		public void paint(Graphics g) {
			g.setFont(SimpleUtil.SSMALL_FONT);
			for (int i = 0; i < trs.length; i++) {
				ImagesUtil.drawBtnMenu(g, trs[i].getRect().x, trs[i].getRect().y, trs[i].getRect().w,
						trs[i].getRect().h, trs[i].isSelected());
				UIUtil.drawTraceString(g, channelName(CHANNELS[i]), 0, 90, trs[i].getRect().y + 14, 0xffffff, 0,
						Graphics.TOP | Graphics.HCENTER);
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}

		@Override
		public void pointerPressed(int x, int y) {
			for (TouchRect t : trs) {
				t.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			for (TouchRect t : trs) {
				t.pointerDragged(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			for (int i = 0; i < trs.length; i++) {
				if (trs[i].pointerReleased(x, y) && trs[i].isSelected()) {
					BChatBtn.setChannel(CHANNELS[i]);
				}
			}
			// Any release closes the picker; a release off both buttons keeps the old channel.
			chanelSelect = null;
		}
	}
}
