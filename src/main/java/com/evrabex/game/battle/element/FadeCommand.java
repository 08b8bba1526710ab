/*
 * Fades a role's Paint alpha by 80 per doingCommand call. Fading in, init sets alpha 0 and shows
 * the role, then the steps 80, 160, 240 and a clamped 255 end it by clearing the command. Fading
 * out from 255 goes 175, 95, 15, and the next call hides the role instead of reaching 0.
 */
package com.evrabex.game.battle.element;

import com.evrabex.adapter.Debug;
import com.evrabex.game.role.ICommand;
import com.evrabex.game.role.Role;

public class FadeCommand implements ICommand {
	private boolean show;
	private Role role;
	private boolean forceRemove;
	
	public FadeCommand(Role role , boolean show) {
		this.role = role;
		this.show = show;
	}
	public FadeCommand(Role role , boolean show , boolean forceRemove) {
		this(role , show);
		this.forceRemove = forceRemove;
	}
	
	@Override
	public boolean canBreak() {
		return false;
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doingCommand() {
		int a = role.getPaint().getAlpha();
		if(show){
			a += 80;
			if(a >= 255){
				a = 255;
				role.setCommand(null);
			}
			role.getPaint().setAlpha(a);
		}else{
			if(a > 80){
				a -= 80;
				role.getPaint().setAlpha(a);
			}else{
				role.setCommand(null);
				role.setVisible(false);
				// Weather elements, or any element when forceRemove is set, are also destroyed and
				// dropped from the Elements role list.
				if(role instanceof ElementRole && (((ElementRole) role).getElement().elementType == Elements.TYPE_WEATHER || forceRemove)){
					((ElementRole) role).destroy();
					Elements.getInstance().getRoles().remove(role);
				}
				Debug.d("FadeCommand....over");
			}
		}
	}

	@Override
	public void init() {
		// a battle role fading in comes from nothing (an element is set so by Elements)
		if (show) {
			role.getPaint().setAlpha(0);
			role.setVisible(true);
		}
	}
}
