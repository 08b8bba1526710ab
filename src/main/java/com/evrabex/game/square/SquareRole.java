/*
 * A figure in the square that keeps picking random commands, either standing for a while or
 * walking to a random walkable point. doing replaces the command each time canBreak reports it
 * finished. A press followed by a release inside rect opens a RolePopBtn, and while it is open the
 * role stands and all input goes to it. The popup's result is passed to the listener as event 0
 * with its value or event 1, and then the popup is cleared.
 */
package com.evrabex.game.square;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.role.ICommand;
import com.evrabex.game.role.Role;
import com.evrabex.game.square.subview.RolePopBtn;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;

public class SquareRole extends Role implements IEventCallback{
	
	/**
	 * Map units moved on each GotoCommand step.
	 */
	public static final int SPEED = 3;

	private HeroAnimi animi;
	public int id;
	public byte gender;
	public String name;
	private ICommand cmd;
	
	public RolePopBtn roleButton;
	
	private IEventCallback eventCallback;
	
	private Rectangle rect;
	
	public boolean isPressed;
	
	private boolean updated;
	
	public SquareRole(PeopleRoleData peopleRoleData, int x, int y) {
		animi = new HeroAnimi(peopleRoleData.gender, (byte)0, peopleRoleData.equip, false);
		id = peopleRoleData.id;
		name = peopleRoleData.name;
		gender = peopleRoleData.gender;
		setMapX(x);
		setMapY(y);
		cmd = createCommand();
		cmd.init();
		// The hit box is 60 wide and centred on screenX, and it reaches 90 above screenY and 10
		// below it. doing moves it along with the role every tick.
		rect = new Rectangle(screenX - 30, screenY - 90, 60, 100);
	}
	
	private ICommand createCommand(){
		ICommand cm = null;
		if(SimpleUtil.getRnd(100) < 50){
			// 站立
			cm = new StandCommand(this, SimpleUtil.getRnd(50));
		}else{
			// 走路
			int x = SimpleUtil.getRnd(25, 1548);
			// Each x band gets a y range that matches GotoCommand's walkable rectangles, so the
			// target is reachable. For example, x 500 gives a y from 323 to 343.
			int y = 0;
			if(x >= 25 && x <= 102){
				y = SimpleUtil.getRnd(385, 458);
			}else if(x > 102 && x <= 202){
				y = SimpleUtil.getRnd(373, 458);
			}else if(x > 202 && x <= 303){
				y = SimpleUtil.getRnd(373, 458);
			}else if(x > 303 && x <= 334){
				y = SimpleUtil.getRnd(323, 458);
			}else if(x > 334 && x <= 402){
				y = SimpleUtil.getRnd(323, 385);
			}else if(x > 402 && x <= 804){
				y = SimpleUtil.getRnd(323, 343);
			}else if(x > 804 && x <= 1084){
				y = SimpleUtil.getRnd(323, 373);
			}else if(x > 1084 && x <= 1238){
				y = SimpleUtil.getRnd(343, 373);
			}else if(x > 1238 && x <= 1365){
				y = SimpleUtil.getRnd(343, 446);
			}else if(x > 1365 && x <= 1548){
				y = SimpleUtil.getRnd(373, 446);
			}
			cm = new GotoCommand(this, x, y);
		}
		return cm;
	}
	
	public void clear(){
		if(roleButton != null){
			roleButton.destroy();
			roleButton = null;
		}
		isPressed = false;
		updated = false;
	}
	
	public void destroy(){
		clear();
		animi.destroy();
	}
	
	public void doing(){
		if(roleButton != null){
			// updated ensures the stand command is set only once per popup. While the popup is
			// open the command is not run.
			if(!updated){
				cmd = new StandCommand(this, SimpleUtil.getRnd(50));
				updated = true;
			}
			roleButton.doing();
		}else{
			if(cmd.canBreak()){
				cmd = createCommand();
				cmd.init();
			}else{
				cmd.doingCommand();
			}
		}
		animi.doing();
		rect.x = getScreenX() - 30;
		rect.y = getScreenY() - 90;
	}
	
	public void draw(Graphics g){
		if(roleButton != null){
			UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0x222222, 140);
		}
		// Names are hidden while the popup is open. The player's own hero is labelled in yellow
		// and everyone else in white.
		if(screenX != 0 && screenY != 0 && animi != null){
			animi.draw(g, screenX, screenY, direct, 0, null);
			if(roleButton == null){
				UIUtil.drawShadowFrame(g, screenX - 50, screenY - 80, 100, SimpleUtil.SSMALL_FONT_HEIGHT, 0x000000, 102);
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g, name, screenX, screenY - 80, Graphics.HCENTER
						, id == HeroData.getInstance().id ? 0xffff00:0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
		}
		if(roleButton != null){
			roleButton.draw(g);
		}
	}
	
	public void eventCallback(EventResult event, Object target) {
		if(target.equals(roleButton)){
			if(event.event == 0){
				if(eventCallback != null){
					eventCallback.eventCallback(new EventResult(0, event.value), this);
				}
			}else if(event.event == 1){
				if(eventCallback != null){
					eventCallback.eventCallback(new EventResult(1), this);
				}
			}
		}
		// Runs for any callback, so any popup result closes it and resets the press.
		clear();
	}
	
	public HeroAnimi getAnimi() {
		return animi;
	}
	
	public String getName() {
		return name;
	}
	
	public Rectangle getRect(){
		return rect;
	}
	
	public boolean pointerDragged(int x, int y){
		if(roleButton != null){
			roleButton.pointerDragged(x, y);
			// A drag keeps the press only while it stays inside rect; leaving rect cancels it, so
			// the later release opens nothing.
			return true;
		}else if(Rectangle.isIn(x, y, rect) && isPressed){
			
		}else{
			isPressed = false;
			return false;
		}
		return true;
	}
	
	public boolean pointerPressed(int x, int y){
		if(roleButton != null){
			roleButton.pointerPressed(x, y);
			return true;
		}else if(Rectangle.isIn(x, y, rect)){
			isPressed = true;
			return true;
		}
		return false;
	}
	
	public boolean pointerReleased(int x, int y){
		if(roleButton != null){
			roleButton.pointerReleased(x, y);
			return true;
		}else if(Rectangle.isIn(x, y,rect) && isPressed){
			if(roleButton == null){
				roleButton = new RolePopBtn(id, screenX, screenY - 20);
				roleButton.setEventCallback(this);
			}
			return true;
		}
		isPressed = false;
		return false;
	}
	
	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	
	public void update(){
		// Picks a new walk along the current row only. The y leg starts at the current y and snaps
		// back to it on its first step.
		int x = SimpleUtil.getRnd(25, 1548);
		int y = getMapY();
		
		cmd = new GotoCommand(this, x, y, SquareRole.SPEED);
		cmd.init();
	}
}
