/*
 * Walks a SquareRole to a destination in two axis-aligned legs, one along x and one along y, and a
 * coin flip decides which leg comes first. Each doingCommand call moves one leg by speed and snaps
 * to the target once the step reaches or passes it. A step that lands outside the walkable area
 * drops that leg. init must run before the first doingCommand, because until then every velocity
 * is zero and canBreak already reports done.
 */
package com.evrabex.game.square;

import com.evrabex.common.Rectangle;
import com.evrabex.game.role.ICommand;
import com.evrabex.tool.SimpleUtil;

public class GotoCommand implements ICommand{
	
	private SquareRole role;
	private int vx, vy,vx2,vy2;
	private int destX, destY;
	private int speed;
	
	public GotoCommand(SquareRole role, int destX, int destY) {
		this(role, destX, destY, SquareRole.SPEED);
	}

	public GotoCommand(SquareRole role, int destX, int destY, int speed) {
		this.destX = destX;
		this.destY = destY;
		this.role = role;
		this.speed = speed;
		
		role.getAnimi().setFlag((byte) 2);
	}

	private boolean checkXCanWalk(int x, int y) {
		// Walkable ground is the union of these rectangles, and the same test is used for the y
		// leg too. For example, (500, 330) lies in the sixth rectangle.
		return Rectangle.isIn(x, y, 25, 385, 77, 73) ? true// 1
		: Rectangle.isIn(x, y, 102, 373, 100, 85) ? true// 2
				: Rectangle.isIn(x, y, 202, 373, 101, 85) ? true// 3
						: Rectangle.isIn(x, y, 303, 323, 31, 135) ? true// 4
								: Rectangle.isIn(x, y, 334, 323, 68, 62) ? true// 5
										: Rectangle.isIn(x, y, 402, 323, 402, 20) ? true// 6
												: Rectangle.isIn(x, y, 804, 323, 280, 50) ? true// 7
														: Rectangle.isIn(x, y, 1084, 343, 154, 30) ? true// 8
																: Rectangle.isIn(x, y, 1238, 343, 127, 103) ? true// 9
																		: Rectangle.isIn(x, y, 1365, 373, 183, 73) ? true
																				: false;
	}

	public boolean canBreak() {
		return vx == 0 && vy == 0 && vx2 == 0 && vy2 == 0;
	}

	public void destroy() {}
	
	public void doingCommand() {
		if(vx == 0 && vy == 0){
			if(vx2 == 0 && vy2 == 0){
				return;
			}else{
				vx = vx2;
				vy = vy2;
				vx2 = 0;
				vy2 = 0;
			}
		}
		
		if(vx != 0){
			role.setDirect(vx > 0 ? (byte) 1 : (byte) 0);
			int nextX = role.getMapX() + vx; 
			if(checkXCanWalk(nextX, role.getMapY())){
				// With x at 100, the destination at 104 and speed 3, the first step lands on 103.
				// The next step would reach 106, which passes 104, so x snaps to 104 and the leg
				// ends.
				if((nextX - destX >= 0 & vx > 0 )| (nextX - destX < 0 & vx < 0)){
					vx = 0;
					role.setMapX(destX);
					return;
				}
				role.setMapX(nextX);
			}else{
				vx = 0;
			}
		}else if(vy != 0){
			int nextY = role.getMapY() + vy; 
			if(checkXCanWalk(role.getMapX(), nextY)){
				if((nextY - destY >= 0 & vy > 0 )| (nextY - destY < 0 & vy < 0)){
					vy = 0;
					role.setMapY(destY);
					return;
				}
				role.setMapY(nextY);
			}else{
				vy = 0;
			}
		}
	}

	public void init() {
		// If destX equals the current x, vx is still -speed. Its first step then snaps straight
		// back to destX and ends the leg.
		vx = destX > role.getMapX() ? speed : -speed;
		vy = 0;
		vx2 = 0;
		vy2 = destY > role.getMapY() ? speed : -speed;
		
		if(SimpleUtil.getRnd(100) < 50){
			int firstVx = vx;
			int firstVy = vy;
			vx = vx2;
			vy = vy2;
			vx2 = firstVx;
			vy2 = firstVy;
		}
	}

}
