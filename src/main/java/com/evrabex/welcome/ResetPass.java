/*
 * Shows a pop-up where the user types a new password and confirms it, which sends a reset message
 * through SendSms. Input is limited to ASCII letters and digits and to 13 characters. Confirm only
 * sends when there are at least 6 characters; the close button reports event 1 to the registered
 * callback. The edit field is created lazily by doing, about 300 ms after init, so resume and
 * setVisible rely on doing having run first.
 */
package com.evrabex.welcome;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.SendSms;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ResetPass extends PopBox implements IAbsoluteLayoutItem,
		IEventCallback {

	private EditTextShow editText;
	private InputFilter[] inputFilter;
	private Paint paint;

	private Boxes boxes;

	private Image btn_img_back, ac_bg1, btn_2t_green, reg_input, ac_text_9;

	private ButtonLayout btnLayout;

	public ResetPass() {
		btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
		ac_bg1 = ImagesUtil.createImage(R.drawable.ac_bg1);
		btn_2t_green = ImagesUtil.createImage(R.drawable.btn_2t_green);
		reg_input = ImagesUtil.createImage(R.drawable.reg_input);
		ac_text_9 = ImagesUtil.createImage(R.drawable.ac_text_9);

		setBoxRectangle(200, 120, 400, 242);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		boxes = new Boxes();
		boxes.loadBoxPop2();

		init();
	}

	private long showTime;

	private void init() {
		// Item 0 is the confirm button, centred horizontally and 190 pixels below the box top. Its
		// height is half the sprite because the sprite stacks normal and pressed frames
		// vertically.
		btnLayout
				.addItem(rectX + rectW / 2 - btn_2t_green.getWidth() / 2,
						rectY + 190, btn_2t_green.getWidth(),
						btn_2t_green.getHeight() / 2);
		// Item 1 is the close button, half the sprite's width (frames side by side). With rectX
		// 200 and rectW 400 its x is 600 minus its width, so it sits flush against the box's right
		// edge at the top.
		btnLayout.addItem(rectX + rectW - btn_img_back.getWidth() / 2, rectY,
				btn_img_back.getWidth() / 2, btn_img_back.getHeight());
		showTime = System.currentTimeMillis();

		inputFilter = new InputFilter[2];
		inputFilter[1] = new InputFilter.LengthFilter(13);
		// Filters apply in array order: this one keeps only runs of ASCII letters and digits from
		// the inserted text (typing "ab#1" inserts "ab1"), then the LengthFilter caps the field at
		// 13 characters.
		inputFilter[0] = new InputFilter() {
			public CharSequence filter(CharSequence src, int start, int end,
					Spanned dst, int dstart, int dend) {
				Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
				Matcher matcher = pattern.matcher(src);
				StringBuffer sb = new StringBuffer();
				while (matcher.find()) {
					sb.append(matcher.group());
				}
				return sb.toString();
			}
		};

		// 透明
		paint = new Paint();
		// An alpha of 65 out of 255 makes the input frame drawn with this paint mostly
		// transparent.
		paint.setAlpha(65);
	}

	@Override
	public void destroy() {
		super.destroy();
		// The five images are loaded and cleared together, so checking only btn_img_back stops a
		// second destroy from recycling them again.
		if (btn_img_back != null) {
			btn_img_back.recycle();
			btn_img_back = null;
			ac_bg1.recycle();
			ac_bg1 = null;
			btn_2t_green.recycle();
			btn_2t_green = null;
			reg_input.recycle();
			reg_input = null;
			ac_text_9.recycle();
			ac_text_9 = null;
		}
		btnLayout.removeALl();
		boxes.destroyBoxPop2();
		if (editText != null) {
			editText.destroy();
			editText = null;
		}
	}

	@Override
	public void doing() {
		if (editText == null
				&& System.currentTimeMillis() - showTime > 300) {
			editText = new EditTextShow("", new Rectangle(rectX + 120, 246, 215, 35),13);
			editText.setInputFilter(inputFilter);
			editText.setBackGroundColor(0x000000);
			editText.setTextColor(-1);
		}
		// Runs on every frame so changes made in the text field are picked up.
		EditTextChangeCheck.getInstance().checkChange();
	}

	public void draw(Graphics g) {
		super.draw(g);

		boxes.draw(g, Boxes.TYPE_BOX_POP2, rectX, rectY, rectW, rectH);
		HighGraphics.drawImage(g, ac_bg1, rectX + 80, 120);
		// 重置密码
		
		if(Region.isEn()){
			HighGraphics.drawImage(g, ac_text_9, rectX + 102, 140, 0, 0,
					190, 36);
			
			HighGraphics
			.drawImage(g, ac_text_9, rectX + 38, 207, 0, 39, 303, 31);
			
			HighGraphics.drawImage(g, ac_text_9, rectX + 41, 252, 203, 0,
					91, 40);
		} else {
			HighGraphics.drawImage(g, ac_text_9, rectX + 102, 140, 0, 0,
					150, 32);
			
			HighGraphics
				.drawImage(g, ac_text_9, rectX + 38, 207, 0, 33, ac_text_9.getWidth(), 32);
			
			HighGraphics.drawImage(g, ac_text_9, rectX + 41, 252, 0, 64,
					66, 22);
		}
		// 登录密码
		if (editText == null || editText.getInputStr().equals("")|| editText.getInputStr().length()>=6) {
			if(Region.isEn()){
				HighGraphics.drawImage(g, ac_text_9, rectX + 120, 285, 0, 71, 303, 14);
			}else{
				HighGraphics.drawImage(g, ac_text_9, rectX + 120, 285, 74, 71, 225, 15);
			}
		}else {
			g.setTextBold(true);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g,
					Strings.getStringArray(R.array.login_errors)[2],
					rectX + 120, 285, 0xccff33);
			g.setFont(SimpleUtil.SMALL_FONT);
			g.setTextBold(false);
		}
		// 输入框
		HighGraphics.drawImage(g, reg_input, rectX + 120, 246, Graphics.LEFT, paint);

		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h,
			boolean isSel) {
		switch (id) {
		case 0:
			// A selected item shows the lower frame by offsetting the source y by h; the close
			// button does the same with x.
			HighGraphics.drawImage(g, btn_2t_green, x, y, 0, isSel ? h : 0, w,
					h);
			UIUtil.drawTraceString(g, Strings.getString(R.string.btn_sure),
					-1, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2
							+ 4, 0xffffec, 0x27540f, Graphics.HCENTER);
			break;
		case 1:
			HighGraphics.drawImage(g, btn_img_back, x, y, isSel?w:0,0,
					w, h);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object object) {
		if (object == btnLayout) {
			// Event 0 from the button layout is a click, and value is the item id added in init.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					if (!editText.getInputStr().equals("")
							&& editText.getInputStr().length()>=6) {
						SendSms.getInstance().sendResetPassMsg(
								editText.getInputStr(), 
								Strings.getString(R.string.login_send_mms));
					}
					break;
				case 1:
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(1), this);
					}
					break;
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// The layout gets the press first; the return value comes only from the PopBox handling.
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void resume() {
		super.resume();
		editText.resume();
	}

	@Override
	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public void setVisible(boolean visible) {
		editText.setVisible(visible);
	}

}
