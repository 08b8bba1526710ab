/*
 * Info box for an item with two actions, destroy and unload, each of which asks for confirmation
 * before it is reported. Pressing either button opens a MessageBox in a TipActivity, tagged with
 * value 2 for the left action and 3 for the right. eventCallback maps the confirmed tag back to
 * leftFlag or rightFlag and passes it on as event 0 to the registered eventCallback.
 */
package com.evrabex.game.user.smithy.popbox;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.data.item.ItemValue;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

public class GamInfoBox extends ItemInfoBox {
	public static final byte FLAG_GAM_DESTROY		= 101;	//销毁
	public static final byte FLAG_GAM_UNLOAD		= 102;	//卸下
	
	private MessageBox mb;
	private String[] tips;
	public GamInfoBox(ItemValue value) {
		super(value);
		init(FLAG_GAM_DESTROY, FLAG_GAM_UNLOAD);
		
		tips = Strings.getStringArray(R.array.smithy_inlay_msg);
	}
	
	@Override
	public void callbackLeft() {
		if (leftFlag != 0) {
			mb = new MessageBox();
			// tips[6] and tips[7] come from smithy_inlay_msg, so that array must hold at least
			// eight entries.
			mb.init(tips[6], 63231, (byte) 2, MessageBox.TYPE_OK);
			activity.show(new TipActivity(mb, this));
		}
	}
	
	@Override
	public void callbackRight() {
		if (rightFlag != 0) {
			mb = new MessageBox();
			mb.init(tips[7], 63231, (byte) 3, MessageBox.TYPE_OK);
			activity.show(new TipActivity(mb, this));
		}
	}
	
	@Override
	protected void drawBtn(Graphics g, int flag, int x, int y, int w, int h,
			boolean on, boolean focus, boolean enabled) {
		// The base button is always drawn with enabled set to false, whatever the caller passed;
		// the label is then drawn over it.
		super.drawBtn(g, flag, x, y, w, h, on, focus, false);
		
		if (flag != 0) {
			String str = "";
			// A flag other than the two constants leaves the label as the empty string.
			switch (flag) {
			case FLAG_GAM_DESTROY:
				str = Strings.getString(R.string.btn_smithy_destroy);
				break;
			case FLAG_GAM_UNLOAD:
				str = Strings.getString(R.string.btn_smithy_disassemble);
				break;
			}
			
			UIUtil.drawTraceString(g, str, 0, x + w / 2, y + h / 2 - 10, 
					16777215, (focus ? 0x203B0E : 0x644529), 1);
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object from) {
		super.eventCallback(result, from);
		// Values 2 and 3 are the ids given to mb.init in callbackLeft and callbackRight, so they
		// tell which action was confirmed. When no eventCallback is set, mb is not destroyed and
		// nothing is reported.
		if (result.event == 0 && from == mb) {
			if (result.value == 2) {	//确定
				if (eventCallback != null) {
					mb.destroy();
					eventCallback.eventCallback(new EventResult(0, leftFlag), this);
				}
			} else if (result.value == 3) {	//取消
				if (eventCallback != null) {
					mb.destroy();
					eventCallback.eventCallback(new EventResult(0, rightFlag), this);
				}
			}
		} else if (result.event == 1 && from == mb) {
			// not confirmed: back to the gem
			mb.destroy();
		}
	}

}
