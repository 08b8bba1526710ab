/*
 * Plays a thrown action from a source role onto a target, read from a packet, and then shows its
 * result. The animation is a flower for action 0 and an egg for action 1. Step 0 attaches the
 * animation to the target. Step 1 waits until both the animation and the target's pending role
 * effects are done, then queues a text, cure or damage effect and a bottom-bar message. Step 2
 * finishes once the target's effect queue drains, and destroy releases the image.
 */
package com.evrabex.game.battle.task;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BottomMessage;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.game.battle.role.effect.RoleEffect;
import com.evrabex.game.battle.role.effect.RoleText;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;

import javax.microedition.lcdui.Image;

public class DeadActionTask extends Task {

	private byte action;
	private byte effect;
	private short value;
	private byte step;
	private BattleRole role;
	private BattleRole srcRole;
	private Image img;
	private byte rolemapid;
	private AnimiInfo2 animi;
	private SpecialEffect se;

	public DeadActionTask(Packet in) {
		// The reads must follow the packet layout: the option, then an effect byte, a target map
		// id byte and a short value; the source comes from the packet id.
		action = in.getOption();
		effect = in.decodeByte();
		rolemapid = in.decodeByte();
		value = in.decodeShort();
		Debug.d("DeadActionTask....action = ", action, ", effect = ", effect);
		srcRole = BattleRoles.getInstance().get(in.getId());
		role = BattleRoles.getInstance().getByMapID(rolemapid);
		if (action == 0) {
			// Action 0 always uses the flower0 image, and only its animation depends on effect;
			// action 1 keys both on effect.
			img = ImagesUtil.createImage("deadaction", "flower0");
			animi = new AnimiInfo2("/deadaction/flower" + effect);
		} else if (action == 1) {
			img = ImagesUtil.createImage("deadaction", "egg" + effect);
			animi = new AnimiInfo2("/deadaction/egg" + effect);
		}
	}

	@Override
	public void destroy() {
		img.recycle();
		img = null;
	}

	@Override
	public boolean doTask() {
		if (step == 0) {
			AnimiPlayer player = new AnimiPlayer(animi,img);
			player.setDuration(2);
			se = new SpecialEffect(role, player, 0,false,false);
			Effects.getInstance().add(se);
			step++;
		} else if (step == 1) {
			// Waiting for the target's effect list to empty keeps the result from overlapping
			// earlier floating effects.
			if (se.isOver() && role.getRoleEffects().size() == 0) {
				
				
				RoleEffect effect; 
				//用字符串记录特效产生的伤害/回血数值
				StringBuffer strBuff = new StringBuffer();
				// Action 0 shows green text and action 1 red text. Effects 0 and 1 pick a text,
				// effect 2 a cure or damage of value, and any other value a crit text. Each branch
				// writes a message built from the target's nickname, the source's nickname and
				// value.
				if (action == 0) {
					if (this.effect == 0) {
						effect = new RoleText(role, Strings.format(R.string.battle_attack1, value), 0x00ff00);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactiona1,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else if (this.effect == 1) {
						effect = new RoleText(role, Strings.format(R.string.battle_damage1, value), 0x00ff00);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactiona2,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else if (this.effect == 2) {
						effect = new RoleCure(role, value);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactiona3,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else {
						effect = new RoleText(role, Strings.format(R.string.battle_crit1, value), 0x00ff00);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactiona4,role.getNickName(), srcRole.getNickName(), value));
						
						
					}
				} else {
					if (this.effect == 0) {
						effect = new RoleText(role, Strings.format(R.string.battle_attack2, value), 0xff0000);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactionb1,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else if (this.effect == 1) {
						effect = new RoleText(role, Strings.format(R.string.battle_damage2, value), 0xff0000);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactionb2,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else if (this.effect == 2) {
						effect = RoleDamage.create(role, value);
						
						
						strBuff.append(Strings.format(R.string.battle_deadactionb3,role.getNickName(), srcRole.getNickName(), value));
						
						
					} else {
						effect = new RoleText(role, Strings.format(R.string.battle_crit2, value), 0xff0000);
						
						strBuff.append(Strings.format(R.string.battle_deadactionb4,role.getNickName(), srcRole.getNickName(), value));
					}
				}
				BottomMessage.getInstance().add(strBuff.toString());
				// Step 2 completes when this effect, and any others on the role, have been
				// consumed.
				role.getRoleEffects().add(effect);
				step++;
			}
		} else if (step == 2) {
			if (role.getRoleEffects().size() == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}

}
