/*
 * Shows one dialog item decoded from a packet, with the kind chosen by option, but only while the
 * monitor allows dialogs; otherwise it returns false and is retried. Option 3 shows black-screen
 * text, 4 a timed aside, 5 hands the packet to the role's passive tip, 2 a head tip, and anything
 * else a text dialog on the role, optionally focusing the camera.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.BlackScreenText;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.HeadTip;
import com.evrabex.game.battle.effect.SpeakAside;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.dialog.TextDialog;
import com.evrabex.net.Packet;

/**
 * 对白或者黑屏字,聚焦角色
 */
public class DialogTask extends Task {

	private int roleid;
	private byte option;
	private Packet in;

	public DialogTask(int roleid, Packet in) {
		this.roleid = roleid;
		this.option = in.getOption();
		this.in = in;
		Debug.d("DialogTask....");
	}

	@Override
	public boolean doTask() {
		boolean b = false;
		Monitor monitor = BattleController.getInstance().getMonitor();
		if (monitor.canShowDialog()) {
			if (option == 3) {
				// The packet is decoded only in a branch that then succeeds, so a retried call
				// never consumes data.
				String text = in.decodeString();
				Effects.getInstance().add(new BlackScreenText(text));
				b = true;
			} else if (option == 4) {
				String text = in.decodeString();
				int time = in.decodeInt();
				Effects.getInstance().add(new SpeakAside(text, time));
				b = true;
			} else if (option == 5) {
				BattleRoles.getInstance().get(roleid).getPassiveTip().add(in);
				b = true;
			} else {
				BattleRoles instance = BattleRoles.getInstance();
				BattleRole role = instance.get(roleid);
				// Head tips and dialogs also wait until no role effect is running and the role has
				// no open dialog.
				if (!instance.hasEffect() && role.getDialog() == null) {

					if (option == 2) {
						String content = in.decodeString();
						HeadTip tip = new HeadTip(role, content);
						Effects.getInstance().add(tip);
					} else {
						String content = in.decodeString();
						TextDialog dialog = new TextDialog(role, content);
						role.setDialog(dialog);
						if (monitor.dialogFocus()) {
							BattleController.getInstance().getMap().moveCamera(role, (byte) -1);
						}
					}
					b = true;
				}
			}
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}

}
