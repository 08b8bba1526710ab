/*
 * A monster skill, built from a received packet, that hits one or more targets with a downloaded
 * animation. doing faces a lone target, centres the camera and plays the caster's action
 * animation. It then pans to the nearest target and releases the monitor's damage task. After that
 * it hands over to doingSword, which spawns one effect per target and destroys the skill once
 * those effects and every special effect are over.
 */
package com.evrabex.game.battle.skill.monster;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.common.Point;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadAnimi2;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;

public class CrowSkill extends DownloadSkill{
	
	private byte targetCount;
	private byte[] targetRolesMapID;

	private DownloadImage[] dis;
	
	// 被攻击动画是否播放
	private boolean isPlayAct;
	
	private SpecialEffect[] effects;
	
	private int bigStep;
	private byte step;
	
	private CheckCamera check;
	
	private ActionType action;
	
	public CrowSkill(ActionType action, BattleRole role, Packet p) {
		super(role, SkillEnum.TYPE_MONSTER, (byte)-1);
		// Fields are read in a fixed order: target count, that many map IDs, animation name, image
		// count, that many image names, then the isPlayAct flag. The sender must write them in the
		// same order.
		targetCount = p.decodeByte();
		targetRolesMapID = p.decodeBytes(targetCount);
		String ani = p.decodeString();
		// A name ending in 'i', such as one ending in .ani, loads with DownloadAnimi. Any other
		// ending, such as .ani2, uses DownloadAnimi2.
		if(ani.charAt(ani.length() - 1) == 'i'){
			da = new DownloadAnimi((byte)8, ani);
		}else{
			da = new DownloadAnimi2((byte)8, ani);
		}
		DoingManager.getInstance().put(da);
		byte imageCount = p.decodeByte();
		dis = new DownloadImage[imageCount];
		for(int i = 0; i < dis.length; i++){
			String img = p.decodeString();
			// A zero-length name leaves its slot null, and later loops skip null slots. Each
			// slot's index is also the image index set on the animation.
			if(img.length() > 0){
				dis[i]  = new DownloadImage(true, (byte)8, img);
				DoingManager.getInstance().put(dis[i]);
			}
		}
		Debug.i("CrowSkill...skillType = "+skillType+",count = "+targetCount);
		for(int i = 0; i < targetCount; i++){
			Debug.i("CrowSkill...roleid = "+targetRolesMapID[i]);
		}
		this.action = action;
		isPlayAct = p.decodeBoolean();
	}
	
	private SpecialEffect createEffect(AnimiPlayer ap,BattleRole role){
		// The parameter role is the target and this.role is the caster; the flag is true when the
		// target stands to the caster's right.
		return new SpecialEffect(role, ap, 0, role.getMapX() > this.role.getMapX(), true); 
	}
	
	private void doingSword(){
		if(step == 0){
			effects = new SpecialEffect[targetCount];
			for(int i = 0; i < targetCount; i++){
				BattleRole role = BattleRoles.getInstance().getByMapID(targetRolesMapID[i]);
				AnimiPlayer ap = new AnimiPlayer(da.getAnimi());
				for(int j = 0; j < dis.length; j++){
					if(dis[j] != null){
						ap.setImage(j, dis[j].getImg());
					}
				}
				ap.setDuration(2);
				SpecialEffect se = createEffect(ap, role);
				effects[i] = se;
				Effects.getInstance().add(se);
			}
			SoundManager.getInstance().playEffect(R.raw.sfx_308);
			step++;
		}else if(step == 1){
			// 等待动画结束
			for(int i = 0; i < targetCount; i++){
				// Returns while any target's effect is still playing, so this step runs again on
				// later calls.
				if(!effects[i].isOver()){
					return;
				}
				if(isPlayAct){
				}
			}
			// 结束完成
			if(Effects.getInstance().sizeOfSpecial() == 0){
				destroy();
			}
		}
	}
	
	private Point getNearest(BattleRole role,byte targetCount,byte[] targetRolesMapID){
		// Keeps the target nearest in x only. The i == 0 test always takes the first target, and
		// ties keep the earlier one. Example: caster at x 200, targets at 150 and 260: distance 50
		// is taken, 60 is not smaller, so the first target's point is returned. With no targets,
		// the Point is returned as constructed.
		int dx = 0;
		Point p = new Point();
		for(int i = 0 ;i < targetCount; i++){
			BattleRole ro = BattleRoles.getInstance().getByMapID(targetRolesMapID[i]);
			if(Math.abs(ro.getMapX() - role.getMapX()) < dx || i == 0){
				dx = Math.abs(ro.getMapX() - role.getMapX());
				p.x = ro.getMapX();
				p.y = ro.getMapY();
			}
		}
		return p;
	}

	@Override
	public void destroy() {
		super.destroy();
		for(int i = 0 ; i < dis.length; i++){
			if(dis[i] != null){
				dis[i].destroy();
				dis[i] = null;
			}
		}
	}

	@Override
	public void doing() {
		if(bigStep == 0){
			// 朝向目标
			if(targetCount == 1){
				BattleRole target = BattleRoles.getInstance().getByMapID(targetRolesMapID[0]);
				if(target.getMapX() != role.getMapX()){
					byte direct = 0;
					if(target.getMapX() > role.getMapX()) direct = 1;
					role.setDirect(direct);
				}
			}
			
			// 移动镜头
			role.getMap().moveCamera(role);
			check = new CheckCamera(600);
			bigStep++;
		}else if(bigStep == 1){
			if(check.check()){
				role.getRoleAnimi().setFlag(action.getAnimiAction());
				bigStep++;
			}
		}else if(bigStep == 2){
			// 等待结束
			if(role.getRoleAnimi().getPlayer().isLastFrame()){
				
				role.getRoleAnimi().setFlag(BattleRole.FLAG_STAND);
				// Pans to mapX and mapY, which setXY sets to the nearest target.
				role.getMap().moveCamera(mapX, mapY,(byte)-1);
				check = new CheckCamera(600);
				bigStep++;
			}
		}else if(bigStep == 3){
			if(check.check()){
				getMonitor().setCanDoDamageTask(true);
				bigStep++;
			}
		}else{
			doingSword();
		}
	}
	
	public void draw(Graphics g){

	}
	
	public boolean isDownloaded(){
		boolean b = true;
		for(int i = 0; i < dis.length; i++){
			if(dis[i] != null){
				if(!dis[i].isDownloaded()){
					b = false;
				}
			}
		}
		return super.isDownloaded() && b;
	}

	@Override
	public void setXY() {
		Point p = getNearest(role, targetCount, targetRolesMapID);
		mapX = p.x;
		mapY = p.y;
	}
	
	
}
