package com.evrabex.game.square.edit;

import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evrabex.MainCanvas;
import com.evrabex.adapter.Adapters;
import com.evrabex.common.Rectangle;
import com.evrabex.tool.EditTextChangeCheck;

/**
 * A native input field over the game screen at a box of the 800x480 screen. What is typed reaches
 * getInputStr() through EditTextChangeCheck.checkChange(), which the screen calls each frame.
 */
public class EditTextShow {

	private EditText editText;

	private String inputStr;

	/** The box on the 800x480 screen. */
	private Rectangle rect;

	public EditTextShow(String text, Rectangle rect, int maxLen) {
		inputStr = text;
		this.rect = rect;
		editText = new EditText(MainCanvas.getInstance().getContext());
		editText.setText(text);
		editText.setSingleLine();
		editText.setPadding(4, 0, 4, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Adapters.convertWH(rect.h * 2 / 3));
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Adapters.convertWH(rect.w),
				Adapters.convertY(rect.h));
		lp.leftMargin = Adapters.convertX(rect.x);
		lp.topMargin = Adapters.convertY(rect.y);
		MainCanvas.getInstance().getFrameLayout().addView(editText, lp);
		EditTextChangeCheck.getInstance().add(this);
	}

	public void setInputFilter(InputFilter[] filters) {
		editText.setFilters(filters);
	}

	public void setBackGroundColor(int color) {
		editText.setBackgroundColor(0xff000000 | color);
	}

	public void setTextColor(int color) {
		editText.setTextColor(color);
	}

	/** The grey text shown while the field is empty; color 0 keeps the field's own hint colour. */
	public void setHintStr(String hint, int color) {
		editText.setHint(hint);
		if (color != 0) {
			editText.setHintTextColor(0xff000000 | color);
		}
	}

	public void setSingleLine() {
		editText.setSingleLine();
	}

	public void setInputStr(String text) {
		inputStr = text;
		editText.setText(text);
	}

	/** The field takes its own touches; a press outside it hides the keyboard's focus. */
	public void pointerPressed(int x, int y) {
		if (!editText.isShown()) {
			return;
		}
		if (!Rectangle.isIn(x, y, rect)) {
			editText.clearFocus();
		}
	}

	/** A tap on the field's box gives it the focus. */
	public void pointerReleased(int x, int y) {
		if (editText.isShown() && Rectangle.isIn(x, y, rect)) {
			editText.requestFocus();
		}
	}

	/** Typed text shows as dots. */
	public void setPassword() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public String getInputStr() {
		return inputStr;
	}

	/** Takes over what was typed; run by EditTextChangeCheck. */
	public void updateInput() {
		inputStr = editText.getText().toString();
	}

	public void setVisible(boolean visible) {
		editText.setVisibility(visible ? EditText.VISIBLE : EditText.GONE);
	}

	/** The game came back: the field is put back in case the views were cleared. */
	public void resume() {
		if (editText.getParent() == null) {
			MainCanvas.getInstance().getFrameLayout().addView(editText, editText.getLayoutParams());
		}
	}

	public void destroy() {
		EditTextChangeCheck.getInstance().remove(this);
		MainCanvas.getInstance().getFrameLayout().removeView(editText);
	}
}
