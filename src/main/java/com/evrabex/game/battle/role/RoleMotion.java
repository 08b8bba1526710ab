/*
 * Keeps a left-to-right list of standable pixel points around a role's center and reshapes it as
 * the role moves, falls or slides on the battle map. init and the padder methods grow the list
 * outward one column at a time. Each new point follows the ground up or down by at most
 * PIXEL_Y_MAX, until points would leave a radius of 21 pixels. The move methods pick a new center
 * among existing points, re-pad and trim the far side, while dropDown and slide handle falling and
 * losing footing. After init, addCenter or syncPositionData the center object is itself an element
 * of the list, so every indexOf(center) lookup relies on that shared reference.
 */
package com.evrabex.game.battle.role;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Point;
import com.evrabex.data.battle.PositionData;

import java.util.ArrayList;

/**
 * 人物运动轨迹记录在一条线上，保存人物可站立的各个点，供移动、掉落、滑落等判断使用。
 */
public class RoleMotion {
	
	public static final int WIDTH = 36;
	/**
	 * Largest vertical step in pixels between neighbouring points while padding, and the height
	 * band kept below grounded points while dropping.
	 */
	public static final byte PIXEL_Y_MAX = 6;
	/**
	 * Squared radius 441: a point farther than 21 pixels from the center is out of range;
	 * comparing squares avoids square roots.
	 */
	public static final int HALF_WIDTH_SQUARE=21*21;
	
	private BattleRole role;
	/** 运动轨迹点 */
	private ArrayList<Point> points = new ArrayList<Point>();
	/** 合法运动中心点 */
	private Point center = new Point();

	
	public RoleMotion(BattleRole role, int x, int y) {
		Debug.v("RoleMotion.RoleMotion");
		this.role = role;
		center.x = x;
		center.y = y;
	}

	/**
	 * padder时的检测，只有当前运动点的水平轴上(x,y)落在合理距离时进行加点。
	 */
	private boolean checkPadderPoint(int x, int y) {
		// A column is accepted only if both ends of its step band, y-6 and y+6, lie within 21
		// pixels of the center. With center (50,100) on flat ground, x=30 gives 400+36=436 ≤ 441
		// but x=29 gives 477 > 441, so padding stops at x=30, and likewise at x=70.
		if (greaterThan(x, y - PIXEL_Y_MAX, center.x, center.y, HALF_WIDTH_SQUARE)) {
			return false;
		}
		if (greaterThan(x, y + PIXEL_Y_MAX, center.x, center.y, HALF_WIDTH_SQUARE)) {
			return false;
		}
		return true;
	}

	/**
	 * Index of the leftmost point with a solid cell directly below it (y grows downward), or -1 if
	 * no point rests on ground.
	 */
	private int getFirstLeftBlock() {
		for (int i = 0; i < points.size(); i++) {
			Point p=points.get(i);
			if(role.getMap().isBlock(p.x, p.y+1)){
				return i;				
			}
		}
		return -1;
	}
	
	/**
	 * Same test scanning from the right end, giving the rightmost grounded point.
	 */
	private int getFirstRightBlock() {
		for (int i = points.size()-1; i>=0; i--) {
			Point p=points.get(i);
			if(role.getMap().isBlock(p.x, p.y+1)){
				return i;				
			}
		}
		return -1;
	}
	/**
	 * 点(x1,y1)和点(x2,y2)的距离平方是否大于distanceSquare
	 * @param distanceSquare 两点的xy轴的距离平方
	 */
	public static boolean greaterThan(int x1, int y1, int x2, int y2, int distanceSquare) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		int total = dx * dx + dy * dy;
		return total > distanceSquare;
	}

	/**
	 * 添点，返回true表示添点成功，反之为没有添点成功！
	 */
	private boolean padderPoint(int x, int y, boolean isBlockBottom) {
		// A grounded neighbour scans the new column downward from y-6 to y+6. A solid cell at the
		// current row aborts as a wall, and the first row with a solid cell beneath gets the
		// point. For example, y=100 with (x,97) free and (x,98) solid adds (x,97).
		if (isBlockBottom) {
			for (int i = -PIXEL_Y_MAX, j = y - PIXEL_Y_MAX; i <= PIXEL_Y_MAX; i++) {
				if (role.getMap().isBlock(x, j)) {
					return false;
				}
				if (role.getMap().isBlock(x, j + 1)) {
					Point p = new Point(x, j);
					// Points right of the center are appended and others inserted at the front,
					// which keeps the list ordered by x.
					if (x > center.x) {
						points.add(p);
					} else {
						points.add(0, p);
					}
					return true;
				}
				// Reached the bottom of the band without finding ground; j - i equals y here, so
				// the point keeps the neighbour's height.
				if (i == PIXEL_Y_MAX) {
					Point p = new Point(x, j - i);
					if (x > center.x) {
						points.add(p);
					} else {
						points.add(0, p);
					}
					return true;
				}
				j++;
			}
		} else {
			// An airborne neighbour climbs from y up to y-6 and takes the first free cell; if all
			// seven cells are solid, nothing is added.
			for (int i = 0; i <= PIXEL_Y_MAX; i++) {
				if (!role.getMap().isBlock(x, y - i)) {
					Point p = new Point(x, y - i);
					if (x > center.x) {
						points.add(p);
					} else {
						points.add(0, p);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes from the end downward so the remaining indexes stay valid; both bounds are
	 * inclusive.
	 */
	private void removeRange(int start, int end) {
		for (int i = end; i >= start; i--) {
			points.remove(i);
		}
	}

	/**
	 * Walks left from the center, and at the first point beyond 21 pixels drops it and everything
	 * further left; returns whether anything was removed.
	 */
	private boolean trimLeft() {
		// 角色左边裁剪
		for (int i = points.indexOf(center) - 1; i >= 0; i--) {
			Point p=points.get(i);
			if (greaterThan(p.x, p.y, center.x, center.y, HALF_WIDTH_SQUARE)) {
				removeRange(0, i);
				return true;
			}
		}
		return false;
	}
	/**
	 * Mirror of trimLeft, cutting the first point beyond 21 pixels to the right and everything
	 * after it.
	 */
	private boolean trimRight() {
		// 角色右边裁剪
		for (int i = points.indexOf(center) + 1; i < points.size(); i++) {
			Point p=points.get(i);
			if (greaterThan(p.x, p.y, center.x, center.y, HALF_WIDTH_SQUARE)) {
				removeRange(i, points.size() - 1);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * add球体中心点
	 */
	public void addCenter() {
		Debug.v("RoleMotion.addCenter");
		points.clear();
		points.add(center);
	}
	/**
	 * 运动轨迹点平均直线角度值,返回角度制的数值
	 */
	public int averageAngle() {
		// Slope of the line from the first to the last point, truncated to whole degrees; a
		// positive value means the right end is lower. For example, (10,20) to (30,30) gives
		// atan(0.5) ≈ 26.57°, returned as 26.
		int r = 0;
		if (points.size() == 1) {
			r = 0;
		} else {
			Point min = points.get(0);
			Point max = points.get(points.size() - 1);
			r = (int) Math.toDegrees(Math.atan((double) (max.y - min.y) / (max.x - min.x)));
		}
		return r;
	}

	/**
	 * 运动轨迹点向下并满点
	 */
	public boolean dropDown() {
		// Moves points down by at most one pixel per call and reports whether any moved, so
		// repeated calls settle the line step by step. With no ground, each unsupported point
		// falls. Otherwise, points outside the two outermost grounded points may hang down to 6
		// pixels below the nearer one.
		boolean move = false;
		int left = getFirstLeftBlock();
		if (left == -1) {
			// 全部做向下运动
			for (Point p : points) {
				if (!role.getMap().isBlock(p.x, p.y + 1)) {
					p.y++;
					move = true;
				}
			}
		} else {
			int right = getFirstRightBlock();
			// Reference height for the left segment is the leftmost grounded point's y.
			int y = points.get(left).y;
			// 第一段：left
			for (int i = 0; i < left; i++) {
				Point p = points.get(i);
				if (p.y < y + PIXEL_Y_MAX) {
					if (!role.getMap().isBlock(p.x, p.y + 1)) {
						p.y++;
						move = true;
					}
				}
			}
			// 第二段
			Point start = points.get(left);
			for (int j = left + 1; j < right; j++) {
				Point p = points.get(j);
				// If the left grounded point sits inside a solid cell, inner points may sink to 5
				// pixels below it; otherwise they sink no lower than its height.
				if (role.getMap().isBlock(start.x, start.y)) {
					if (p.y + 1 < start.y + PIXEL_Y_MAX) {
						if (!role.getMap().isBlock(p.x, p.y + 1)) {
							p.y++;
							move = true;
						}
					}
				} else {
					if (p.y < start.y) {
						if (!role.getMap().isBlock(p.x, p.y + 1)) {
							p.y++;
							move = true;
						}
					}
				}
			}
			// 第三段
			y = points.get(right).y;
			for (int j = right + 1; j < points.size(); j++) {
				Point p = points.get(j);
				if (p.y < y + PIXEL_Y_MAX) {
					if (!role.getMap().isBlock(p.x, p.y + 1)) {
						p.y++;
						move = true;
					}
				}
			}
		}
		return move;
	}

	public Point getCenter() {
		return center;
	}

	public Point getFirst() {
		return points.get(0);
	}

	public Point getLast() {
		return points.get(points.size() - 1);
	}

	public ArrayList<Point> getPoints() {
		return points;
	}

	/**
	 * Returns the row just above the first solid cell found scanning down from 70 pixels above y,
	 * so ground above y is found too; returns -1 if the column is open down to the map bottom.
	 */
	public int getY(int x, int y) {
		// 从y上方70像素开始向下查找第一个障碍点
		for (int i = y - 70; i < role.getMap().getMapHeight(); i++) {
			if (role.getMap().isBlock(x, i)) {
				return i - 1;
			}
		}
		return -1;
	}

	/**
	 * 以当前中心点的x，y重做点
	 */
	public void init() {
		// Rebuilds from the center alone: left padding inserts at the front, then right padding
		// appends.
		Debug.v("RoleMotion.init1");
		points.clear();
		points.add(center);
		padderLeft(false);
		padderRight(false);
	}
	/**
	 * 以指定x，y重做点
	 */
	public void init(int x, int y) {
		Debug.v("RoleMotion.init2");
		center.x = x;
		center.y = y;
		points.clear();
		points.add(center);
		padderLeft(false);
		padderRight(false);
	}

	/**
	 * 角色脚底下或左右两边是否存在障碍物
	 */
	public boolean isBottomBlock() {
		// Counts as standing on ground directly below the center, or on grounded points on both
		// sides of it, as when the center spans a gap between two footholds.
		if (role.getMap().isBlock(center.x, center.y + 1)) {
			return true;
		}
		final int left = getFirstLeftBlock();
		if(left!=-1){
			Point p=points.get(left);
			if(p.x<center.x){
				final int right = getFirstRightBlock();
				if(right!=-1){
					Point p1=points.get(right);
					if(p1.x>center.x){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 人物角色向左运动，radius为移动半径，new_x为指定的目标x坐标(-1表示不指定)，appointDrop为true时输出调试信息。
	 */
	public void moveLeft(int radius,int new_x,boolean appointDrop) {
		// Walking left, the point at new_x wins if new_x is given. Otherwise the scan ends at the
		// first point beyond radius and more than 2 columns away, and the point just before it
		// becomes the center. On flat ground with center x=50 and radius 3, x=46 gives 16 > 9, so
		// x=47 becomes the center; if nothing qualifies, the center stays.
		int oldx = center.x;
		int index = points.indexOf(center);
		// 向左寻找新的中心点
		for (int i = index - 1; i >= 0; i--) {
			Point p=points.get(i);
			if (new_x != -1 && p.x == new_x) {
				center = points.get(i);
				break;
			}
			if (greaterThan(p.x, p.y, center.x, center.y, radius*radius)) {
				if(Math.abs(p.x - center.x)>2){					
					center = points.get(i + 1);
					break;
				}
			}
		}
		boolean padder = padderLeft(appointDrop);
		if (appointDrop && Debug.SCREEN_PRINT) {
			Debug.d("RoleMotion.moveLeft:padder = ",padder);
		}
		if (padder == false) {
			// 左边添点失败时，按最左点重新确定中心点
			index = points.indexOf(center);
			Point min = points.get(0);
			for (int i = index + 1; i < points.size(); i++) {
				Point p=points.get(i);
				if (greaterThan(min.x, min.y, p.x, p.y, HALF_WIDTH_SQUARE) || p.x > oldx) {
					center = points.get(i - 1);
					break;
				}
			}
		}
		// Drops points more than 21 pixels right of the new center.
		trimRight();
	}

	/**
	 * 人物角色向右运动，radius为移动半径，new_x为指定的目标x坐标(-1表示不指定)，appointDrop为true时输出调试信息。
	 */
	public void moveRight(int radius, int new_x,boolean appointDrop) {
		// Mirror of moveLeft with directions swapped, trimming the left side afterwards.
		int oldx = center.x;
		int index = points.indexOf(center);
		for (int i = index + 1; i < points.size(); i++) {
			Point p=points.get(i);
			if (new_x != -1 && p.x == new_x) {
				center = points.get(i);
				break;
			}
			if (greaterThan(p.x, p.y, center.x, center.y, radius*radius)) {
				if (Math.abs(p.x - center.x)>2) {					
					center = points.get(i - 1);
					break;
				}
			}
		}
		boolean padder = padderRight(appointDrop);
		if (appointDrop && Debug.SCREEN_PRINT) {
			Debug.d("RoleMotion.moveLeft:padder = ",padder);
		}
		if (padder == false) {
			// 右边添点失败时，按最右点重新确定中心点
			index = points.indexOf(center);
			Point max = points.get(points.size() - 1);
			for (int i = index - 1; i >= 0; i--) {
				Point p=points.get(i);
				if (greaterThan(max.x, max.y, p.x, p.y, HALF_WIDTH_SQUARE) || p.x < oldx) {
					center = points.get(i + 1);
					break;
				}
			}
		}
		trimLeft();
	}

	/**
	 * 左边添点，返回true表示已添点到距离边界，false表示添点失败
	 */
	public boolean padderLeft(boolean appointDrop) {
		// Each pass extends from the current leftmost point. True means the radius was reached;
		// false means a column could not take a point.
		for (;;) {
			Point oldLeft = points.get(0);
			boolean block = role.getMap().isBlock(oldLeft.x, oldLeft.y + 1);
			boolean ok = checkPadderPoint(oldLeft.x - 1, oldLeft.y);
			// x-1为添点，所以需校验-1的位置与oldLeft的位置。
			if (ok == false) {
				return true;
			}
			ok = padderPoint(oldLeft.x - 1, oldLeft.y, block);
			if (ok == false) {
				// 返回false重发的话会出现死循环则在此跳出。
				return false;
			}
		}
	}

	/**
	 * 右边添点，返回true表示已添点到距离边界，false表示添点失败
	 */
	public boolean padderRight(boolean appointDrop) {
		for (;;) {
			Point oldRight = points.get(points.size() - 1);
			boolean block = role.getMap().isBlock(oldRight.x, oldRight.y + 1);
			boolean ok = checkPadderPoint(oldRight.x + 1, oldRight.y);
			// x+1为添点，所以需校验+1的位置与最右点的位置。
			if (ok == false) {
				return true;
			}
			ok = padderPoint(oldRight.x + 1, oldRight.y, block);
			if (ok == false) {
				// 返回false重发的话会出现死循环则在此跳出。
				return false;
			}
		}
	}

	public void setRole(BattleRole role) {
		this.role = role;
	}
	/**
	 * 脱落判断，返回true表示成功滑落
	 */
	public boolean slide() {
		// Returns false when no point is grounded, or when grounded points are not all on one side
		// of the center. If all ground lies to the right, the first grounded point and everything
		// after it are cut. The center then becomes the leftmost point still within 21 pixels of
		// the new right end, or the first point.
		int index = getFirstLeftBlock();
		if (index != -1) {
			if (index > points.indexOf(center)) {
				removeRange(index,points.size()-1);
				// 角色右边裁剪
				index = points.indexOf(center);
				Point max = points.get(points.size() - 1);
				for (int i = index - 1; i >= 0; i--) {
					Point p=points.get(i);
					if (greaterThan(max.x, max.y, p.x, p.y, HALF_WIDTH_SQUARE)) {
						center = points.get(i + 1);
						return true;
					}
					if(i==0){
						center=p;
						return true;
					}
				}
				return true;
			}
		}
		// Mirror case: ground only left of the center cuts through the rightmost grounded point
		// and recenters from the new left end.
		index=getFirstRightBlock();
		if(index!=-1){
			if (index < points.indexOf(center)) {
				removeRange(0,index);
				// 角色左边裁剪
				index = points.indexOf(center);
				Point min = points.get(0);
				for (int i = index + 1; i <points.size(); i++) {
					Point p=points.get(i);
					if (greaterThan(min.x, min.y, p.x, p.y, HALF_WIDTH_SQUARE)) {
						center = points.get(i - 1);
						break;
					}
					if(i==points.size()-1){
						center=p;
					}
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Without detail, the line is just the left end, the center and the right end. With detail,
	 * there is one point per column from leftX to rightX. Each y adds that column's revise delta
	 * to a running height, and the center column resets that height to center.y. So revise needs
	 * rightX-leftX+1 entries; leftY 100 with deltas 1 and -1 gives 101, then 100.
	 */
	public void syncPositionData(PositionData pd){
		Debug.v("RoleMotion.sync....");
		points.clear();
		center.x = pd.x;
		center.y = pd.y;
		if(pd.detail==false){
			points.add(center);
			points.add(0, new Point(pd.leftX,pd.leftY));
			points.add(new Point(pd.rightX,pd.rightY));
		}else{
			int y=pd.leftY;
			int index=0;
			for (int x = pd.leftX; x <= pd.rightX; x++,index++) {
				y+=pd.revise.get(index);
				if(x==center.x){
					points.add(center);
					y=center.y;
				}else{
					points.add(new Point(x,y));					
				}
			}
		}
	}
	/**
	 * 任意匹配一个trim返回true，两个都没有匹配成功返回false
	 */
	public boolean trim(){
		// Both trims run into separate variables so the right side is trimmed even when the left
		// already was, which a plain || would skip.
		boolean trimmedLeft=trimLeft();
		boolean trimmedRight=trimRight();
		return trimmedLeft||trimmedRight;		
	}
	/**
	 * 把坐标信息更新到角色对象上
	 */
	public void updateRoleByCenter(){
		role.setMapX(center.x);
		role.setMapY(center.y);
        // The pet moves only when more than 50 pixels from the center horizontally, then snaps to
        // exactly 50 away on that side at the center's height. If its direction matched the
        // role's, it becomes 1 when placed left and 0 when placed right; otherwise it copies the
        // role's direction.
        if(role.getPetAnimi()!=null){
        	//同步宠物位置
            if(role.getPetAnimi().petDirect==role.getDirect()){
            	if((center.x-role.getPetAnimi().centerPetX)>50){
            		role.getPetAnimi().centerPetX  = center.x-50;
                	role.getPetAnimi().centerPetY =  center.y;
                	role.getPetAnimi().petDirect = 1;
            	}else if((center.x-role.getPetAnimi().centerPetX)<-50){
            		role.getPetAnimi().centerPetX  = center.x+50;
                	role.getPetAnimi().centerPetY =  center.y;
                	role.getPetAnimi().petDirect = 0;
            	}
            }else{
            	if((center.x-role.getPetAnimi().centerPetX)>50){
            		role.getPetAnimi().centerPetX  = center.x-50;
                	role.getPetAnimi().centerPetY =  center.y;
                	role.getPetAnimi().petDirect = role.getDirect();
            	}else if((center.x-role.getPetAnimi().centerPetX)<-50){
            		role.getPetAnimi().centerPetX  = center.x+50;
                	role.getPetAnimi().centerPetY =  center.y;
                	role.getPetAnimi().petDirect = role.getDirect();
            	}
            	
            }
        }
	}
}
