/*
 * A monster melee strike played as a step machine, where each doing call advances step only once
 * that step's wait condition holds. The caster fades out, reappears beside the target at mapX and
 * mapY (set by setXY) and plays its attack. On the attack's last frame the monitor's damage task
 * is released, the target gets a hurt buff and a hit effect appears. The caster then fades back to
 * its saved position, and the skill destroys itself once the monitor's tasks and all role effects
 * are done.
 */
package com.evrabex.game.battle.skill.monster;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.element.FadeCommand;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi2;
import com.evrabex.resource.download.DownloadImage;

import javax.microedition.lcdui.Graphics;

public class BounceAttackSkill extends Skill {
	
	public static final String JINSHENGONGJI_ANI = "jinshengongji.ani2";
	public static final String JINSHENGONGJI_IMG = "jinshengongji.png";
	
	private static final byte MOVE_V = 24;
	
	private DownloadAnimi2 da;
	private DownloadImage di;
	
	/**
	 * Saved just before the jump so that step 9 can return the role to exactly this spot and
	 * angle.
	 */
	private int oldMapX;
	private int oldMapY;
	
	private byte step;
	
	private CheckCamera check;
	
	private BattleRole targetRole;

	
	private int oldAngle;
	
	public BounceAttackSkill(BattleRole role, BattleRole targetRole) {
		super(role, SkillEnum.TYPE_MONSTER, (byte)-1);	
		this.targetRole = targetRole;
		da = new DownloadAnimi2((byte)8,JINSHENGONGJI_ANI);
		di = new DownloadImage((byte)8,JINSHENGONGJI_IMG);
		
		// Both downloads are queued at once. isDownloaded reports when both are ready, and step 6
		// builds the hit effect from them.
		DoingManager.getInstance().put(da);
		DoingManager.getInstance().put(di);
		Debug.v("BounceAttackSkill...");
	}

	@Override
	public void destroy() {
		super.destroy();
		di.destroy();
	}

	@Override
	public void doing() {
		if(step == 0){
			// 移动镜头
			role.getMap().moveCamera(role);
			check = new CheckCamera(600);
			step++;
		}else if(step == 1){
			if(check.check()){
				// 人物消失
				role.setCommand(new FadeCommand(role, false));
				step++;
			}
		}else if(step == 2){
			// canBreak on the fade command shows the fade-out has finished, so the move happens
			// while the role is hidden.
			if(role.getCommand().canBreak()){
				// 人物瞬间移动
				oldMapX = role.getMapX();
				oldMapY = role.getMapY();
				oldAngle = role.getAngle();
				byte direct = 0;
				// direct becomes 1 when the target lies to the right of the landing point,
				// otherwise 0.
				if(targetRole.getMapX() > mapX) direct = 1;
				role.setDirect(direct);
				role.moveTo(mapX, mapY);
				role.getMap().moveCamera(role);
				check = new CheckCamera(1000);
				step++;
			}
		}else if(step == 3){
			if(check.check()){
				// 人物出现
				role.setCommand(new FadeCommand(role, true));
				step++;
			}else{
				role.getMap().moveCamera(role);
			}
		}else if(step == 4){
			if(role.getCommand().canBreak()){
				// 人物攻击
				role.getRoleAnimi().setFlag((byte)7);
				// 音效
				SoundManager.getInstance().playEffect(R.raw.sfx_311);
				step++;
			}
		}else if(step == 5){
			role.getMap().moveCamera(role, (byte)-1);
			// 等待砍到最高点
			AnimiPlayer ap = role.getRoleAnimi().getPlayer();
			// Two frames before the attack animation ends, the camera starts panning to the
			// target, so the pan overlaps the final frames.
			if(ap.getCurrentFrame() + 2 == ap.getCurrentFrameCount()){
				// 移动镜头
				role.getMap().moveCamera(targetRole);
				check = new CheckCamera(1000);
				step++;
			}
		}else if(step == 6){
			// 等待攻击结束
			AnimiPlayer ap = role.getRoleAnimi().getPlayer();
			if(ap.isLastFrame()){
				// 产生伤害
				PlayAnimation pa = (PlayAnimation)BattleController.getInstance().getMonitor();
				pa.setCanDoDamageTask(true);
				// buff
				targetRole.getStateBuff().setHurt(role.getMapX());
				// 效果
				AnimiPlayer effect = new AnimiPlayer(da.getAnimi());
				effect.setImage(di.getImg());
				effect.setDuration(2);
				SpecialEffect se = new SpecialEffect(targetRole, effect, 2, false, false);
				Effects.getInstance().add(se);
				step++;
			}
		}else if(step == 7){
			role.getMap().moveCamera(role, (byte)-1);
			if(role.getRoleAnimi().getPlayer().isLastFrame()){
				// 站立状态
				role.getRoleAnimi().setFlag(BattleRole.FLAG_STAND);
				step++;
			}
		}else if(step == 8){
			// 等待退出画面
			role.getMap().moveCamera(role, (byte)-1);
			role.setCommand(new FadeCommand(role, false));
			step++;
		}else if(step == 9){
			// 人物瞬间移动回原点
			if(role.getCommand().canBreak()){
				role.moveTo(oldMapX, oldMapY);
				role.setAngle(oldAngle);
				// 出现
				role.setCommand(new FadeCommand(role, true));
				step++;
			}
			
		}else if(step == 10){
			role.getMap().moveCamera(role, (byte)-1);
			if(role.getCommand().canBreak()){
				step++;
			}
		}else if(step == 11){
			// Until the monitor's tasks and all role effects finish, this step repeats on every
			// call.
			if(Tasks.getInstance().taskFinished(getMonitor())&& !BattleRoles.getInstance().hasEffect())
				destroy();
		}
	}
	
	public boolean isDownloaded(){
		return da.isDownloaded() && di.isDownloaded();
	}
	
	public void draw(Graphics g){
	}

	@Override
	public void setXY() {
		// Places the landing spot beside the target, on the attacker's side, half the two widths
		// plus 20 away, but never past the attacker's own x. Example: target at x 100 with width
		// 40 and attacker at 300 with width 60 gives 100 + 120/2 = 160, which is below 300, so
		// mapX is 160. With the attacker at 150, mapX stays 150. mapY always copies the target's
		// y.
		if(targetRole.getMapX() < role.getMapX()){
			int x = targetRole.getMapX() + (targetRole.getWidth() + role.getWidth() + 20)/2;
			if(x < role.getMapX()){
				mapX = x;
			}else{
				mapX = role.getMapX();
			}
			mapY = targetRole.getMapY();
		}else{
			int x = targetRole.getMapX() - (targetRole.getWidth() + role.getWidth() + 20)/2;
			if(x > role.getMapX()){
				mapX = x;
			}else{
				mapX = role.getMapX();
			}
			mapY = targetRole.getMapY();
		}
		
	}
}
