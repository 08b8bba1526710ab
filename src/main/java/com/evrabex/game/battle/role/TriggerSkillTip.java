/*
 * Shows a floating tip when a passive skill fires: a miss animation, a downloaded animation, or
 * the skill name over a background image. doing advances a step machine once per tick: step 0
 * waits for downloads and builds the player, step 1 holds, and step 2 fades and rises until over.
 * draw renders at the given position until over, isCanDoNext turns true before the tip ends, and
 * destroy releases the images.
 */
package com.evrabex.game.battle.role;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.common.DoingManager;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadAnimi2;
import com.evrabex.resource.download.DownloadBaseAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TriggerSkillTip {
	private PassiveTipVo tipVo;
	public int cx,cy;
	private int alpha;
	public int step;
	private boolean over;
	private int doingTick;
	private boolean canDoNext;
	private Paint paint;

	private DownloadBaseAnimi da;
	private DownloadImage dis[];
	
	private int offx,offy;
	private Image imgMiss;
	public TriggerSkillTip(PassiveTipVo passiveTipVo) {
		this.tipVo=passiveTipVo;
		cx=0;
		cy=0;
		alpha=255;
		step=0;
		over=false;
		doingTick=0;
		canDoNext=false;
		paint=new Paint();
		// Random per-tip offset added to every draw position.
		offx=SimpleUtil.getRnd(60)-30;
		offy=SimpleUtil.getRnd(20);
		if(passiveTipVo.tipType==PassiveTipVo.TYPE_MISS){
			imgMiss=ImagesUtil.createImage(R.drawable.ui_zd_miss);
			missAni=new AnimiPlayer(new AnimiInfo(R.raw.ui_zd_miss));
			missAni.setImage(imgMiss);
		}else{
			if(passiveTipVo.animiTip){
				initAnimi();
			}
		}
	}
	/**
	 * Nothing is drawn until step 0 has built the player.
	 */
	private void drawAnimi(Graphics g, int x, int y) {
		if(step>0){			
			player.draw(g, x, y, paint);
		}
	}
	private void drawText(Graphics g, int x, int y) {
		HighGraphics.drawImage(g, ImagesUtil.imgSelectSkillTipBg, x, y,Graphics.HCENTER|Graphics.VCENTER, paint);
		HighGraphics.drawString(g, tipVo.skillName, x+cx, y-10, Graphics.HCENTER, 0xF83848);
	}
	private AnimiPlayer player;

	/**
	 * The name's last character selects the animation downloader. The animation and each non-empty
	 * image name are queued on DoingManager, and empty names leave null slots.
	 */
	private void initAnimi() {
		String aniFileName= tipVo.aniName;
		if(aniFileName.charAt(aniFileName.length() - 1) == 'i'){
			da=new DownloadAnimi((byte) 8, aniFileName);
		}else{
			da=new DownloadAnimi2((byte) 8, aniFileName);
		}
		DoingManager.getInstance().put(da);
		//download images		
		dis=new DownloadImage[tipVo.imagesName.length];
		for (int i = 0; i <dis.length; i++) {
			if(tipVo.imagesName[i].length()>0){
				dis[i]=new DownloadImage(true,(byte) 8, tipVo.imagesName[i]);
				DoingManager.getInstance().put(dis[i]);
			}
		}
	}
	/**
	 * Null entries count as finished, so a tip with nothing queued passes step 0 on its first
	 * tick.
	 */
	private boolean isDownloaded(){
		if(da!=null&&!da.isDownloaded()){
			return false;
		}
		if(dis!=null){
			for (int i = 0; i < dis.length; i++) {
				if(dis[i]!=null&&!dis[i].isDownloaded()){
					return false;
				}
			}
		}
		return true;
	}
	public void destroy() {
		if(imgMiss!=null){
			imgMiss.recycle();
			imgMiss=null;
		}
		if(dis!=null){
			for (int i = 0; i < dis.length; i++) {
				if(dis[i]!=null){
					dis[i].destroy();
					dis[i]=null;
				}
			}
		}
	}
	public void doing() {
		if(step==0){
			if(isDownloaded()){
				if(tipVo.animiTip){
					player=new AnimiPlayer(da.getAnimi());
					// Downloaded images are bound by array index, and null slots are skipped.
					for (int i = 0; i < dis.length; i++) {
						if(dis[i]!=null){
							player.setImage(i, dis[i].getImg());							
						}
					}
					player.setCurrentAction(tipVo.actionIndex);
					player.setDuration(2);
				}
				step++;
			}
		}else if(step==1){
			// A miss allows the next tip at once and skips the hold; other tips allow it after 5
			// ticks and start fading after 9.
			if(tipVo.tipType==PassiveTipVo.TYPE_MISS){
				//miss情况
				canDoNext=true;
				step++;
			}else{
				doingTick++;
				if(doingTick>4){
					canDoNext=true;
				}
				if(doingTick>8){
					doingTick=0;
					step++;
				}
			}
		}else if(step==2){
			// Each tick removes 15 alpha and rises by a growing amount: cy goes -1, -3, -6 … -45,
			// -55, so the tip ends after 10 ticks with alpha at 105.
			alpha-=15;
			paint.setAlpha(alpha);
			doingTick++;
			cy-=doingTick;
			if(cy<-50){
				step++;
				over=true;
			}
		}
		// The miss animation advances a frame on every tick after step 0.
		if(step>0 && missAni != null){
			missAni.nextFrame();
		}
	}
	public void draw(Graphics g,int rx,int ry){
		if(!over){
			if(tipVo.tipType==PassiveTipVo.TYPE_MISS){
				drawMiss(g,rx+cx+offx,ry+cy+offy);
			}else{
				if(tipVo.animiTip){
					drawAnimi(g,rx+cx+offx,ry+cy+offy);
				}else{
					drawText(g,rx+cx+offx,ry+cy+offy);
				}
			}
		}
	}
	private void drawMiss(Graphics g, int x, int y) {
		missAni.draw(g, x, y);
	}
	public boolean isCanDoNext() {
		return canDoNext;
	}
	public boolean  isOver() {
		return over;
	}
	
	private AnimiPlayer missAni;
}
