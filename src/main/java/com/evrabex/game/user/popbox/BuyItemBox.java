/*
 * Turns the store pay box into a quantity purchase dialog. An Android EditText laid over the game
 * canvas takes the count, and four extra buttons reset it, lower it, raise it or set it to the
 * maximum. Each frame the typed text is read back and clamped to minValue..maxValue before PayBox
 * draws the count and the total. Pressing buy takes the field away, checks funds and shows a
 * confirm box through the activity. Its answer puts the field back and, on confirm, sends a buy or
 * gift request and shows the wait indicator until PayBox.doing sees the handler's reply flag.
 * Adding, removing and refilling the overlay go through MainMidlet.invokeAndWait, with isInputAdd
 * tracking whether it is on screen.
 */
package com.evrabex.game.user.popbox;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.android.R;
import com.evrabex.MainCanvas;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Adapters;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.PayFailureView;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BuyItemBox extends PayBox implements ILayoutBackground,
		IAbsoluteLayoutItem, IEventCallback {

	/**
	 * Counter button background and the strip of counter icons; these are instance fields, so each
	 * box loads its own copy in the constructor and recycles it in destroy.
	 */
	private Image imgStoreCartIcos;
	private Image imgBtnBg05;

	/**
	 * Upper bound of the count; calcInput, the + button and the max button all stop here, and
	 * setMaxValue may change it. Requests cast count to byte, which keeps its value only up to
	 * 127.
	 */
	private int maxValue = 99;

	/**
	 * Lower bound applied when the typed text is parsed; the - button stops at 1 by its own check.
	 */
	private int minValue = 1;

	public BuyItemBox(StoreItemVo iv, IEventCallback callback) {
		super(iv);
		if (imgStoreCartIcos == null) {
			imgStoreCartIcos = ImagesUtil.createImage(R.drawable.count_btn_ico);
			imgBtnBg05 = ImagesUtil.createImage(R.drawable.btn_bg2_05);
		}
		count = 1;
	}

	/**
	 * Clamps the typed count to the range minValue..maxValue.
	 */
	private void calcInput(String snum) {
		// Text longer than ten characters is cut to ten, so Long.parseLong never gets more digits
		// than a long holds; an empty field counts as 1.
		if (snum.length() > 10) {
			snum = snum.substring(0, 10);
		} else if (snum.length() == 0) {
			snum = "1";
		}
		long number = Long.parseLong(snum);
		// Out-of-range values are clamped and written back to the field: typing 150 with maxValue
		// 99 leaves count 99 and the field showing 99, and typing 0 gives 1.
		if (number > maxValue) {
			count = maxValue;
			inputNumber();
		} else if (number < minValue) {
			count = minValue;
			inputNumber();
		} else {
			count = (int) number;
		}
	}

	/**
	 * 输入数字
	 */
	private void inputNumber() {
		// isInputed is true while an update is under way, and a call made meanwhile is dropped;
		// the next frame's calcInput reads the field again anyway.
		if (!isInputed) {
			isInputed = true;
			MainMidlet.getInstance().invokeAndWait(new Runnable() {

				@Override
				public void run() {
					countText.setText(count + "");
					isInputed = false;
				}
			});
		}

	}

	/**
	 * Inflates the count layout and adds it to the canvas FrameLayout, placing the EditText at
	 * game coordinates (rectX + 145, rectY + 177), 170 by 27, scaled to the screen by Adapters.
	 * The isInputAdd check inside the UI-thread block keeps the view from being added twice; each
	 * add inflates a fresh view seeded with the current count.
	 */
	protected void addInput() {
		MainMidlet.getInstance().invokeAndWait(new Runnable() {

			@Override
			public void run() {
				if (!isInputAdd) {
					FrameLayout frameLayout = MainCanvas.getInstance()
							.getFrameLayout();
					LayoutInflater factory = LayoutInflater.from(MIDlet
							.getActivity().getApplicationContext());
					inputView = factory.inflate(R.layout.count_input, null);
					countText = (EditText) inputView.findViewById(R.id.count);
					countText.setText("" + count);
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) countText
							.getLayoutParams();
					param.leftMargin = Adapters.convertX(rectX + 145);
					param.topMargin = Adapters.convertY(rectY + 177);
					param.width = Adapters.convertWH(170);
					param.height = Adapters.convertWH(27);
					frameLayout.addView(inputView);
					isInputAdd = true;
				}
			}
		});
	}

	/**
	 * Takes the overlay off the frame layout if it is there; inputView and countText stay set, so
	 * draw can still read the last text.
	 */
	protected void cleanInput() {
		MainMidlet.getInstance().invokeAndWait(new Runnable() {

			@Override
			public void run() {
				if (isInputAdd) {
					MainCanvas.getInstance().getFrameLayout()
							.removeView(inputView);
					isInputAdd = false;
				}
			}
		});
	}

	@Override
	public void destroy() {

		// PayBox releases the shared images first, then the counter images are recycled, then the
		// overlay is removed.
		super.destroy();
		if (imgStoreCartIcos != null) {
			imgStoreCartIcos.recycle();
			imgStoreCartIcos = null;
			imgBtnBg05.recycle();
			imgBtnBg05 = null;
		}
		cleanInput();
	}

	@Override
	public void doing() {
		// The count field taken away under a box shown over this one (the purchase query, the
		// top-up query and its pay screen) comes back once this box is on top again.
		if (!isInputAdd) {
			addInput();
		}
		// PayBox handles the reply to a request sent from eventCallback, hiding the wait indicator
		// and possibly closing the box.
		super.doing();
		EditTextChangeCheck.getInstance().checkChange();
	}

	@Override
	public void draw(Graphics g) {
		// The typed text is read and clamped on every draw, so the count and total that PayBox
		// paints follow the field.
		calcInput(countText.getText().toString());
		super.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int layoutID, int x, int y, int w,
			int h, boolean isTouch) {
		switch (layoutID) {
		default:
			// IDs 0 to 2 are PayBox's buttons and 3 to 6 the counter buttons from initBtn. A
			// counter button draws its normal or pressed background, picked by the source x
			// offset, then a 16-pixel icon strip at source y (layoutID - 3) * 16, e.g. ID 5 (+)
			// reads from y 32.
			if (layoutID > 2) {
				HighGraphics.clipGame(g);
				HighGraphics.drawImage(g, imgBtnBg05, x + w / 2, y + h / 2,
						isTouch ? w : 0, 0, 57, h, Graphics.HCENTER
								| Graphics.VCENTER);
				HighGraphics.drawImage(g, imgStoreCartIcos, x + w / 2, y + h
						/ 2, 0, (layoutID - 3) * 16, 44, 16, Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				super.drawLayoutItem(g, layoutID, x, y, w, h, isTouch);
			}
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// 如果是触发事件
		if (sender == btnLayout) {
			if (result.event == 0) {
				switch (result.value) {
				case 0: // 购买
					// The text field is removed while the confirm box or the failure view is up;
					// the answer from mb, or doing, adds it back.
					cleanInput();
					if (checkEnoughMoney()) {
						// The total is the selected row's price times count followed by payStr,
						// e.g. price 20 and count 3 give 60; the item name is followed by the
						// count, and a recipient note appears only when gifting.
						String message = String.format(Strings
								.getString(R.string.bug_query), iv.prices[selectID][1]
								* count
								+ iv.payStr, iv.getItemBase().getName() + count,
								isHandsel ? "赠送给" + roleSelect.selectName : "");
						mb = new MessageBox();
						mb.initQuery(message);
						activity.show(new TipActivity(mb, this));
					} else {
						PayFailureView.show(activity);
					}
					break;
				case 1:
					// Buttons 1 and 2 go to PayBox, which closes the box on 2.
					super.eventCallback(result, sender);
					break;
				case 2:// 关闭
					super.eventCallback(result, sender);
					break;
				case 3:// 重置
					count = 1;
					inputNumber();
					break;
				case 4:// -
					// The - button stops at 1 and + at maxValue; every counter button rewrites the
					// field so the next draw reads the new count.
					if (count > 1) {
						count--;
					}
					inputNumber();
					break;
				case 5:// +
					if (count < maxValue) {
						count++;
					}
					inputNumber();
					break;
				case 6:// 最大
					count = maxValue;
					inputNumber();
					break;
				}
			}
		} else if (sender == mb) {
			// The dialog has answered either way, so it goes and the count field is shown again.
			addInput();
			mb.destroy();
			if (result.event == 0) {
				mb = null;
				// calcInput keeps count at 1 or more, but setCount can store any value; a count
				// below 1 only shows a tip.
				if (count > 0) {
					if (isHandsel) {
						// The reply flag is cleared before the request so PayBox.doing reacts only
						// to a reply that comes after it; for a purchase, isBuying stays true
						// until then.
						ConnPool.getItemHandler().handselItemEnable = false;
						ConnPool.getItemHandler().reqHandselItem(
								roleSelect.selectId,
								new BuyItemVo((byte) count,
										(byte)iv.prices[selectID][0], iv));
					} else {
						ConnPool.getItemHandler().buyItemEnable = false;
						isBuying = true;
						ConnPool.getItemHandler().reqBuyItem(
								new BuyItemVo((byte) count,
										(byte)iv.prices[selectID][0], iv));
					}
					WaitingShow.show();
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.getString(R.string.bug_tip)));
				}
			}
		} else if (sender == tabLayout) {
			if (result.event == 0) {
				if (result.value > -1) {
					// A value of -1 from the tab list leaves the selected price row unchanged.
					selectID = (byte) result.value;
				}
			}
		}
	}

	public int getCount() {
		return count;
	}

	public int getMaxValue() {
		return maxValue;
	}

	@Override
	protected void initBtn() {
		super.initBtn();
		// Four 66x27 counter buttons (IDs 3 to 6) sit on one row at rectY + 210, with left edges
		// at rectW / 2 - 132, -66, 0 and +66, so the 264-wide row is centred; with rectW 368 they
		// start at 52, 118, 184 and 250.
		for (int i = 0; i < 4; i++) {
			int x = rectW / 2 + (i - 2) * 66;
			btnLayout.addItem(x + rectX, rectY + 210, 66, 27);
		}
		addInput();
	}

	public boolean isBuying() {
		return isBuying;
	}

	@Override
	public void resume() {
		MainMidlet.getInstance().invokeAndWait(new Runnable() {

			@Override
			public void run() {
				// Only makes the overlay visible; if cleanInput removed it, doing adds it back
				// instead.
				inputView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 设置数量
	 */
	public void setCount(int count) {
		// Removes the overlay; doing() adds it again, with the new count, while the box is on top.
		cleanInput();
		this.count = count;
		if (countText != null) {
			countText.setText(count + "");
		}
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	private View inputView;
	private EditText countText;
	private boolean isInputed;
	private boolean isInputAdd;
}
