/*
 * Turns one battle map element from an ElementVo into a Role that is downloaded, animated, drawn
 * and hit-tested. The protected constructor queues the image and, if animated, the animation
 * download on DoingManager. Once isDownloaded is true, init must run before doing or draw so that
 * the animated case has its player. Each frame, doing runs any attached command and steps the
 * animation, toScreen turns map coordinates into screen coordinates, and draw renders through the
 * Paint whose alpha FadeCommand changes.
 */
package com.evrabex.game.battle.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.common.Rectangle;
import com.evrabex.data.room.ElementVo;
import com.evrabex.game.role.Role;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadBaseAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

public class ElementRole extends Role {
	/**
	 * Degrees passed to Canvas.rotate around the element's bottom centre; only the non-animated
	 * drawing path applies it.
	 */
	protected int	angle;		//角度
	/**
	 * Counts 0 to 5 for elements of type 2; draw skips them when it is 0, so they blink off one
	 * frame in six.
	 */
	private int tick;
	public String name;
	protected ElementVo element;
	protected boolean visible;
	
	protected DownloadImage di;
	protected DownloadBaseAnimi da;
	private Paint paint;
	private long time;
	private AnimiPlayer ap;
	
	protected ElementRole(ElementVo vo) {
		this(vo , null , null);
		download();
	}
	
	public ElementRole(ElementVo vo , DownloadImage di , DownloadBaseAnimi da){
		this.element = vo;
		this.mapX = vo.x;
		this.mapY = vo.y;
		this.visible = vo.visible;
		this.di = di;
		this.da = da;
		paint = new Paint();
		paint.setAlpha(255);
		time = System.currentTimeMillis();
		Debug.d("ElementRole...id = "+vo.id+",type="+vo.elementType+",splashtime="+vo.splashTime);
	}
	
	public static ElementRole create(ElementVo vo){
		// Only weather elements with imgid 2 to 5 get a subclass, e.g. imgid 3 gives
		// FireElementRole; any other weather imgid and every other type fall through to a plain
		// ElementRole.
		if(vo.elementType == Elements.TYPE_WEATHER)
			if(vo.imgid == 2)
				return new ThunderElementRole(vo);
			else if(vo.imgid == 3)
				return new FireElementRole(vo);
			else if(vo.imgid == 4)
				return new MoonElementRole(vo);
			else if(vo.imgid == 5)
				return new EclipseElementRole(vo);
		return new ElementRole(vo);
	}
	

	
	public void destroy() {
		if(di != null){
			di.destroy();
			di = null;
		}
	}
	@Override
	public void doing() {
		if (command != null) {
			command.doingCommand();
		}
		if(ap != null){
			// With a positive splashTime, action 0 loops until more than splashTime seconds have
			// passed since the last switch, then action 1 plays once and resets to 0; e.g.
			// splashTime 3 starts action 1 at most about every 3 seconds.
			if(element.splashTime > 0 && ap.isLastFrame()){
				if(ap.getCurrentAction() == 0){
					if(System.currentTimeMillis() - time > element.splashTime * 1000){
						time = System.currentTimeMillis();
						ap.setCurrentAction(1);
					}else
						ap.nextFrame(true);
				}else
					ap.setCurrentAction(0);
			}else
				ap.nextFrame(true);
		}
		if(element.elementType == 2)
			tick = (tick+1) % 6;
	}
	
	protected void download(){
		if(element.drawable){
			di = new DownloadImage(true , (byte)7 , element.imgid+".png");
			DoingManager.getInstance().put(di);
			
			if(element.animi){
				da = new DownloadAnimi((byte)10 , element.imgid+".ani");
				DoingManager.getInstance().put(da);
			}
		}
	}
	
	@Override
	public void draw(Graphics g) {
		if(!element.drawable)		
			return;
		int x = screenX;
		int y = screenY;
		if(element.animi){
			ap.draw(g, screenX, screenY , false , paint);
		}else{
			if(element.elementType == 2 && 0 == tick)
				return;
			Canvas c = g.getCanvas();
			c.save();
			c.rotate(angle, screenX+element.w/2, screenY + element.h);

			HighGraphics.drawImage(g, di.getImg(), screenX, 3 + screenY, 0, 0, element.w, element.h, paint);
			c.restore();
			// The name label anchors at the bottom centre for static images but at the top-left
			// corner for animated ones.
			x = screenX + element.w/2;
			y = screenY + element.h ;
		}
		
		if(name != null)
		{
			HighGraphics.clipGame(g);
			// white text, black outline, horizontally centred above the top edge
			UIUtil.drawTraceString(g, name, 0, x, y+6, 0xffffff, 0, Graphics.HCENTER | Graphics.TOP);
		}
	}
	

	
	public ElementVo getElement() {
		return element;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	/**
	 * Returns nonzero when map point (x, y) hits the element; animated weather imgids 2, 3, 4, 8
	 * and 10 test only the x span, inclusive at both ends, imgid 5 never hits, and static images
	 * return the pixel colour, 0 where transparent.
	 */
	public int getPixel(int x , int y){
		if(element.animi){
			if(element.elementType == Elements.TYPE_WEATHER){
				switch(element.imgid){
				case 2:
				case 3:
				case 4:
				case 8:
				case 10:return (x < mapX || x > mapX + element.w) ? 0 : 1;
				case 5:return 0;
				}
			}
			if(Rectangle.isIn(x, y, mapX , mapY, element.w, element.h))
			{
				return 1;
			}
		}else{
			x -= mapX;
			y -= mapY;
			if (x >= 0 && y >= 0 && x < element.w && y < element.h) {
				int p = di.getImg().getBitmap().getPixel(x, y);
				if (p != 0) {
					return p;
				}
			}
		}
		return 0;
	}
	
	public void init() {
		if(element.animi && element.drawable){
			ap = new AnimiPlayer(da.getAnimi());
			ap.setImage(di.getImg());
			ap.setDuration(2);
		}
	}
	
	public boolean isDownloaded() {
		if(!element.drawable)
			return true;
		if(element.animi && !da.isDownloaded())
			return false;
		return di.isDownloaded();
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setAngle(int angle) {
		this.angle = angle;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void toScreen(int camX, int camY) {
		screenX = mapX - camX;
		screenY = mapY - camY;
	}
}
