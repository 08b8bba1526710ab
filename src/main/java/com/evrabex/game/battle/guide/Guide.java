/*
 * Holds the tutorial state for two guided battle maps as a lazily created singleton. initEnable
 * picks the map from the weapon ID (1 or 2; anything else leaves the guide disabled), loads its
 * images and AnimiInfo data and places the AnimiRole markers, while later init methods create the
 * optional players on demand. Each frame, doing steps the roles and players and, on map 1, hands
 * control to a GuideMonitor when the hero touches the weapon or hat marker; toScreen and the draw
 * methods place and render them. destroy releases the images and resets the main flags, and clean
 * discards the instance.
 */
package com.evrabex.game.battle.guide;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.guide.GuideMonitor;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.window.uieditor.ImageWidget;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Guide {
	/**
	 * clean nulls this, so the next getInstance starts with every field at its default, whereas
	 * destroy resets only some flags.
	 */
	private static Guide instance;
	private static final String HEAD_MAN = "actor_eq_h_dingdinglifu";
	private static final String HEAD_WOMAN = "actor_eq_h_dingdinglifuwoman";
	
	public Image imgPickupWeapon , imgDialog , imgGuang;
	private Image imgJiantou;
	private Image imgTipArrow;
	private Image imgAttack;
	private Image imgMubiaodacheng;
	private Image imgWuqi;
	
	
	private Image imgHead;
	private DownloadImage diHead;
	
	private DownloadAnimi daHead;
	public AnimiInfo animiGuang;
	private AnimiInfo animiJiantou;
	public AnimiInfo animiPickupWeapon;
	private AnimiInfo animiTipArrow;
	private AnimiInfo animiAttack;
	private AnimiInfo animiMubiaodacheng;
	private AnimiInfo animiWuqi;
	private AnimiInfo animiHead;
	public AnimiPlayer tipArrow;
	public AnimiPlayer apGuang;
	public AnimiPlayer apAttack;
	public AnimiPlayer apMubiao;
	public int tipArrowX , tipArrowY;
	public int apAttackX , apAttackY;
	public int apMubiaoX , apMubiaoY;
	public boolean monster1Visible;
	public int guangPercent;
	public boolean tipEnable;
	public boolean getWeapon;
	public boolean gameOver;
	public boolean canShowWeapon;
	public boolean canPressWeapon;
	public boolean canPressAttack;
	public boolean canPressFly;
	public boolean canDrawWeaponSkill;
	public boolean canChangeAngle;
	public boolean canMoveLeft;
	public boolean canWeaponSplash;
	public boolean canMoveRight;
	public int damageIndex;
	public String getWeaponText;
	public int getWeaponTextAlpha;
	public int getWeaponStep;
	public boolean getWeaponShow;
	public int getWeaponX;
	public int getWeaponY;
	public Paint getWeaponPaint;
	public Paint mubiaoPaint;
	public int failCount;
	public byte mapIndex;
	public String headKey;
	private BattleController battle;
	public boolean hasPressedAttack;
	private int weaponSkillTick;
	public boolean upAngleSplash;
	
	private AnimiRole roleWuqi;
	
	public String weaponKey;
	public boolean doneWeapon;
	public boolean doneHat;
	public boolean doneFirstMonster;
	public int killMonsterID;
	public boolean killDamaged;
	public int killRound;
	public int[] killDamages;
	
	
	/**
	 * Markers stepped by doing and placed by toScreen; drawBackground draws them only on map 1.
	 */
	private ArrayList<AnimiRole> roles = new ArrayList<AnimiRole>();
	private AnimiRole[] rolesJiantou;
	private AnimiRole roleHead;
	
	
	private boolean enable;
	
	private Guide(){
	}
	
	public static void clean(){
		instance = null;
	}
	
	public static Guide getInstance(){
		if(instance == null){
			instance = new Guide();
		}
		return instance;
	}
	
	/**
	 * Returns at once while disabled and clears enable last, so a second call does nothing.
	 */
	public void destroy(){
		if(!enable)
			return;
		monster1Visible = false;
		doneHat = false;
		doneWeapon = false;
		upAngleSplash = false;
		// The sound effect is unloaded only on map 1, the one map where initEnable loads it.
		if(mapIndex == 1){
			SoundManager.getInstance().unloadEffect(R.raw.sfx_403);
		}
		roles.clear();
		if(diHead != null){
			diHead.destroy();
			diHead = null;
		}
		
		imgGuang.recycle();
		imgGuang = null;
		
		imgJiantou.recycle();
		imgJiantou = null;
		
		imgTipArrow.recycle();
		imgTipArrow = null;
		
		imgAttack.recycle();
		imgAttack = null;
		
		imgMubiaodacheng.recycle();
		imgMubiaodacheng = null;
		
		imgWuqi.recycle();
		imgWuqi = null;
		
		imgHead.recycle();
		imgHead = null;
		
		// These two are checked for null; imgPickupWeapon is created only on map 1.
		if(imgDialog != null){
			imgDialog.recycle();
			imgDialog = null;
		}
		
		if(imgPickupWeapon != null){
			imgPickupWeapon.recycle();
			imgPickupWeapon = null;
		}
		
		apGuang = null;
		apMubiao = null;
		apAttack = null;
		
		getWeapon = false;
		gameOver = false;
		canPressAttack  = false;
		canPressFly = false;
		canShowWeapon = false;
		canPressWeapon = false;
		
		damageIndex = 0;
		
		getWeaponText = null;
		
		enable = false;
	}
	
	public void doing(){
		if(!enable)
			return;
		
		HeroRole hero = HeroRole.getInstance();
		for(int i = roles.size() -1 ; i >= 0 ; i --){
			roles.get(i).doing();
		}
		if(apGuang != null)
			apGuang.nextFrame(true);
		if(apAttack != null)
			apAttack.nextFrame(true);
		if(apMubiao != null){
			// apMubiao plays once; from its last frame the alpha falls 60 per frame: 255, 195,
			// 135, 75, 15, then 0.
			apMubiao.nextFrame(false);
			if(apMubiao.isLastFrame()){
				mubiaoPaint.setAlpha(Math.max(mubiaoPaint.getAlpha() - 60, 0));
			}
		}
		// tipArrow exists whenever enable is true, because initEnable builds it in the same branch
		// that enables the guide.
		tipArrow.nextFrame(true);
		
		if(mapIndex == 1){
			int which = -1;
			//新手引导,检测碰撞
			for(int i = roles.size() - 1; i >= 0 ; i --){
				AnimiRole ar = roles.get(i);
				
				// Both boxes are centred on their map position, e.g. a hero at (400, 300) sized 40
				// by 60 spans (380, 270) to (420, 330).
				if(Rectangle.collision(
						hero.getMapX() - hero.getWidth() / 2, 
						hero.getMapY() - hero.getHeight() / 2, 
						hero.getWidth(), 
						hero.getHeight(), 
						
						ar.getMapX() - ar.width / 2, 
						ar.getMapY() - ar.height / 2, 
						ar.width, 
						ar.height)){
					// The loop runs from the end, so if both markers overlap the hero, the one
					// earlier in the list sets which last.
					if(ar == roleWuqi){
						which = 0;
						
					}else if(ar == roleHead){
						which = 1;
					}
				}
			}
			if(which == 0){//捡武器状态
				// Clearing roles first stops the same touch from firing again on the next frame
				// once the new monitor is set.
				roles.clear();
				BattleController instance = BattleController.getInstance();
				instance.setMonitor(new GuideMonitor(instance,GuideMonitor.OPTION_WEAPON));
			}else if(which == 1){//捡帽子状态
				roles.clear();
				BattleController instance = BattleController.getInstance();
				instance.setMonitor(new GuideMonitor(instance,GuideMonitor.OPTION_HEAD));
			}
		}

		
		weaponSkillTick = (weaponSkillTick + 1) % 6;
	}
	
	/**
	 * Only the tip arrow is drawn here, and only when tipEnable is also set.
	 */
	public void draw(Graphics g){
		if(!enable)
			return;
		if(!tipEnable)
			return;
		tipArrow.draw(g, tipArrowX, tipArrowY);
	}
	/**
	 * Has no enable check and needs initApAttack and initEnable first; it uses the battle's
	 * panelPaint so its alpha follows the panel.
	 */
	public void drawApAttack(Graphics g){
		apAttack.draw(g, apAttackX , apAttackY , false , battle.panelPaint);
	}
	public void drawBackground(Graphics g){
		if(!enable)
			return;
		if(mapIndex == 1)
			for(AnimiRole ar : roles)
				ar.draw(g);		
	}
	
	public void initApAttack(){
		apAttack = new AnimiPlayer(animiAttack);
		apAttack.setImage(imgAttack);
		apAttack.setDuration(2);
		ImageWidget attack = BattleController.getInstance().getBattleUI().getAttack();
		// Centre of the attack widget, e.g. x 700 with clipW 80 gives 740.
		apAttackX = attack.x + attack.module.clipW/2;
		apAttackY = attack.y + attack.module.clipH/2;
	}
	
	public void initApGuang(int percent){
		apGuang = new AnimiPlayer(animiGuang);
		apGuang.setImage(imgGuang);
		apGuang.setDuration(2);
		guangPercent = percent;
	}
	
	/**
	 * weaponID 1 starts map 1, 2 starts map 2, and anything else disables the guide and loads
	 * nothing.
	 */
	public void initEnable(BattleController b , short weaponID){
		battle = b;
		failCount = 0;
		canWeaponSplash = false;
		if(weaponID == 1){
			//加载声音
			SoundManager.getInstance().loadEffect(R.raw.sfx_403);
			b.showPanel = false;
			//新手引导 地图1
			mapIndex = 1;
			// Map 1 starts with weapon skill drawing, angle change and both moves locked;
			// weaponKey records equip key 1 of the hero's animation.
			HeroAnimi ha = (HeroAnimi) HeroRole.getInstance().getRoleAnimi();
			weaponKey = ha.getEquip().keys[1];
			Debug.d("Guide.init:weaponkey = "+weaponKey);
			ha.updatePos((byte)1, null, null, null);
			canDrawWeaponSkill = false;
			canChangeAngle = false;
			canMoveRight = canMoveLeft = false;
			if(HeroData.getInstance().gender == 0)
				headKey = HEAD_MAN;
			else
				headKey = HEAD_WOMAN;
			
			// The head downloads are queued here, and isDownloaded waits on them for map 1.
			diHead = new DownloadImage((byte)14 , headKey+".png");
			daHead = new DownloadAnimi((byte)14 , headKey+".ani");
			DoingManager.getInstance().put(diHead);
			DoingManager.getInstance().put(daHead);
			
			enable = true;
			Debug.d("Guide.initEnable:hero y = "+HeroRole.getInstance().getMapY());
		}else if(weaponID == 2){
			//新手引导地图2
			mapIndex = 2;

			HeroRole.getInstance().setDirect((byte)1);
			canShowWeapon = true;
			canPressWeapon = false;

			enable = true;
		}else{
			enable = false;
		}
		
		// Both maps share these assets; mapIndex then picks the markers.
		if(enable){
			imgGuang = ImagesUtil.createImage("guide" , "guang");
			imgJiantou = ImagesUtil.createImage("guide" , "jiantou");
			imgTipArrow = ImagesUtil.createImage("guide" , "tiparrow");
			imgAttack = ImagesUtil.createImage(R.drawable.battle_attack);
			imgMubiaodacheng = ImagesUtil.createImage("guide" , "mubiaodacheng");
			imgWuqi = ImagesUtil.createImage("guide" , "wuqi");
			imgHead = ImagesUtil.createImage("guide" , HeroData.getInstance().gender == 0 ? "hat_man" : "hat_woman");
			
			animiGuang = new AnimiInfo("/guide/guang");
			animiJiantou = new AnimiInfo("/guide/jiantou");
			animiTipArrow = new AnimiInfo("/guide/tiparrow");
			animiAttack = new AnimiInfo("/guide/attack");
			animiMubiaodacheng = new AnimiInfo("/guide/mubiaodacheng");
			animiWuqi = new AnimiInfo("/guide/wuqi");
			animiHead = new AnimiInfo(HeroData.getInstance().gender == 0 ? "/guide/hat_man" : "/guide/hat_woman");
			
			tipArrow = new AnimiPlayer(animiTipArrow, imgTipArrow);
			tipArrow.setDuration(2);
			
			if(mapIndex == 1){
				imgPickupWeapon = ImagesUtil.createImage("guide", "pickupweapon");
				animiPickupWeapon = new AnimiInfo("/guide/pickupweapon");
				rolesJiantou = new AnimiRole[3];
				// Three arrows at x 480, 570 and 660 lead right to the weapon marker at 780,
				// starting on frames 2, 1 and 0 so they animate out of step.
				rolesJiantou[0] = new AnimiRole(imgJiantou, animiJiantou, 0, 780 - 300, 545 +25, 90, 50);
				rolesJiantou[1] = new AnimiRole(imgJiantou, animiJiantou, 0, 780 - 210, 545 +20, 90, 50);
				rolesJiantou[2] = new AnimiRole(imgJiantou, animiJiantou, 0, 780 - 120, 545 +10, 90, 50);
				rolesJiantou[0].setFrame(2);
				rolesJiantou[1].setFrame(1);
				rolesJiantou[2].setFrame(0);
				roles.add(rolesJiantou[0]);
				roles.add(rolesJiantou[1]);
				roles.add(rolesJiantou[2]);
				//武器
				roleWuqi = new AnimiRole(imgWuqi, animiWuqi, 0, 780, 535 , 60, 62);
				roles.add(roleWuqi);
				
				BattleController.getInstance().getMap().setBattleTask(Strings.getString(R.string.battle_guide8));
			}else if(mapIndex == 2){
				// The relative shot angle becomes 45 minus the hero's minimum angle, e.g. 25 when
				// the minimum is 20.
				HeroRole.getInstance().setShotRelativeAngle(-HeroRole.getInstance().getMinAngle()+45);
				canPressAttack = true;
				
				//打死的怪物
				BattleRole dead = BattleRoles.getInstance().getByMapID(GuideMonitor.MONSTER1_ID);
				killMonsterID = dead.getID();
				killDamaged = false;
				killDamages = new int[3];
				killRound = 0;
				// killDamages holds three values; the first two are 55% of the monster's max HP,
				// rounded down, e.g. 550 of 1000 or 549 of 999, and the third stays 0.
				int damage2 = dead.getHpMax() * 55 / 100;
				killDamages[0] = damage2;
				killDamages[1] = damage2;
				// Three slots are made, but map 2 fills only the first.
				rolesJiantou = new AnimiRole[3];
				rolesJiantou[0] = new AnimiRole(imgJiantou, animiJiantou, 0, 775, 410, 160, 50);
				roles.add(rolesJiantou[0]);
				
				BattleController.getInstance().getMap().setBattleTask(Strings.getString(R.string.battle_guide9));
			}
		}
		
	}
	
	/**
	 * Rebuilds the three arrows, turned 180 degrees, at x 662, 582 and 512, leading left to the
	 * hat marker at 412, then allows moving left; it reuses the rolesJiantou array from the map 1
	 * setup.
	 */
	public void initHead(){
		//箭头
		rolesJiantou[0] = new AnimiRole(imgJiantou, animiJiantou, 180, 412 + 250, 540 + 5, 90, 50);
		rolesJiantou[1] = new AnimiRole(imgJiantou, animiJiantou, 180, 412 + 170, 540 + 15, 90, 50);
		rolesJiantou[2] = new AnimiRole(imgJiantou, animiJiantou, 180, 412 + 100, 540 + 25, 90, 50);
		roles.add(rolesJiantou[0]);
		roles.add(rolesJiantou[1]);
		roles.add(rolesJiantou[2]);
		rolesJiantou[0].setFrame(2);
		rolesJiantou[1].setFrame(1);
		rolesJiantou[2].setFrame(0);
		
		//hat
		roleHead = new AnimiRole(imgHead, animiHead, 0, 412 , 540 +40 , 100, 62);
		roles.add(roleHead);
		
		BattleController.getInstance().getMap().setBattleTask(Strings.getString(R.string.battle_guide10));
		canMoveLeft = true;
	}
	
	/**
	 * A new Paint starts fully opaque, and doing fades it once the animation ends; the player is
	 * placed at (400, 240).
	 */
	public void initMubiaodacheng(){
		mubiaoPaint = new Paint();
		apMubiao = new AnimiPlayer(animiMubiaodacheng);
		apMubiao.setImage(imgMubiaodacheng);
		apMubiao.setDuration(2);
		apMubiaoX = 400;
		apMubiaoY = 240;
	}
	
	/**
	 * Switches the tip arrow to action 4 at (620, 350) and turns on tipEnable so that draw shows
	 * it.
	 */
	public void initPressTip(){
		tipArrow.setCurrentAction(4);
		tipEnable = true;
		tipArrowX = 620;
		tipArrowY = 350;

	}
	
	/**
	 * Only map 1 has extra downloads to wait for; any other mapIndex reports true.
	 */
	public boolean isDownloaded(){
		if(mapIndex == 1)
			return diHead.isDownloaded() && daHead.isDownloaded();
		return true;
	}
	
	public boolean isEnable(){
		return enable;
	}
	
	/**
	 * True only on map 2 while canWeaponSplash is set and attack has not been pressed, on ticks 4
	 * and 5 of each six, so the hint blinks for two frames in six.
	 */
	public boolean isWeaponSkillSplash(){
		if(!enable)
			return false;
		if(mapIndex == 2){
			if(!canWeaponSplash)
				return false;
			if(hasPressedAttack)
				return false;
			return weaponSkillTick / 2 == 2;
		}
		return false;
	}
	
	public void toScreen(int camX, int camY){
		if(!enable)
			return;
		for(AnimiRole ar : roles){
			ar.toScreen(camX, camY);
		}
	}
}
