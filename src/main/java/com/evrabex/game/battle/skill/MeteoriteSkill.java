/*
 * Plays a meteor-shower attack decoded from a server packet. Each meteor falls from a start point
 * above the map to its impact point, then leaves a crater and applies its listed damage to roles.
 * doing() is called once per tick as a step machine: load images and move the camera, wait for the
 * camera, create one animation per meteor, play the fall and impact actions, then wait briefly and
 * destroy. draw renders each meteor at its motion position until the animations are released.
 * isDownloaded holds the skill back until the crater images have arrived.
 */
package com.evrabex.game.battle.skill;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.motion.StepMotion;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MeteoriteSkill extends Skill {

	private byte count;
	private short[] bombx;
	private short[] bomby;
	private StepMotion[] sms;

	// 伤害
	private byte[] hurtcount;
	private byte[][] rolemapid;
	private short[][] damage;

	private Image img, img2;
	private AnimiInfo animi;
	private AnimiPlayer[] aps;
	private byte step;

	private CheckCamera check;

	private long time;

	private byte doneSound; // 伤害播放音乐次数

	private boolean doneDamage;

	private DownloadImage diBombHole;
	private DownloadImage diBombVein;

	public MeteoriteSkill(Packet packet) {
		super(null, (byte) -1, (byte) -1);

		// Packet layout: a count byte, then per meteor an x short, a y short, a hit-count byte,
		// and that many pairs of role map id byte and damage short.
		count = packet.decodeByte();
		bombx = new short[count];
		bomby = new short[count];
		sms = new StepMotion[count];
		hurtcount = new byte[count];
		rolemapid = new byte[count][];
		damage = new short[count][];

		int steps = 0;
		for (int i = 0; i < count; i++) {
			bombx[i] = packet.decodeShort();
			bomby[i] = packet.decodeShort();
			int x1, y1 = 50;// animiY;
			// The start x leans one third of the fall height away from the impact point. Example:
			// impact (200, 350) on a map 1000 wide lies in the left half, so x1 = 200 - (350-50)/3
			// = 100.
			x1 = isAnimiMirror(bombx[i]) ? bombx[i] - (bomby[i] - y1) / 3 : bombx[i] + (bomby[i] - y1) / 3;
			// The step count comes from the first meteor only and is reused for all, so every
			// motion ends on the same tick. Example: bomby 300 gives 250/50 = 5 steps; a gap under
			// 50 gives 1.
			if (steps == 0) {
				steps = Math.abs(y1 - bomby[i]) / 50;
				steps = Math.max(steps, 1);
			}
			sms[i] = new StepMotion(x1, y1, bombx[i], bomby[i], steps);

			hurtcount[i] = packet.decodeByte();
			rolemapid[i] = new byte[hurtcount[i]];
			damage[i] = new short[hurtcount[i]];
			for (int j = 0; j < hurtcount[i]; j++) {
				rolemapid[i][j] = packet.decodeByte();
				damage[i][j] = packet.decodeShort();
			}
		}

		aps = new AnimiPlayer[count];

		diBombHole = new DownloadImage((byte) 15, 1 + "_hole.png");
		diBombVein = new DownloadImage((byte) 15, 1 + "_vein.png");
		DoingManager.getInstance().put(diBombHole);
		DoingManager.getInstance().put(diBombVein);

		// The camera centres on the middle meteor, for example index 2 when count is 5.
		byte index = (byte) (count / 2);
		mapX = bombx[index];
		mapY = bomby[index];

		Debug.d("MeteoriteSkill....count = ", count);
	}

	private boolean isAnimiMirror(int x1) {
		return x1 < map.getMapWidth() / 2;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (diBombHole != null) {
			diBombHole.destroy();
			diBombHole = null;
		}
		if (diBombVein != null) {
			diBombVein.destroy();
			diBombVein = null;
		}
		if (img != null) {
			img.recycle();
			img = null;
		}
		if (img2 != null) {
			img2.recycle();
			img2 = null;
		}
	}

	@Override
	public void doing() {
		if (step == 0) {
			img = ImagesUtil.createImage(R.drawable.battle_meteorite);
			img2 = ImagesUtil.createImage(R.drawable.battle_meteorite2);
			animi = new AnimiInfo(R.raw.battle_meteorite);
			imgBombHole = diBombHole.getImg().getCopy();
			imgBombVein = diBombVein.getImg().getCopy();

			// 先摄像机移动到陨石焦点
			BattleController.getInstance().getMap().moveCamera(mapX, mapY, (byte) -1);
			// Stays in step 1 until the CheckCamera created here reports ready, given 700.
			check = new CheckCamera(700);// 等摄像机移动到位再进入下一步
			step++;
		} else if (step == 1) {
			if (check.check()) {
				for (int i = 0; i < count; i++) {
					AnimiPlayer a = new AnimiPlayer(animi);
					a.setImage(0, img);
					a.setImage(1, img2);
					a.setDuration(2);
					aps[i] = a;
				}
				step++;
			}
		} else if (step == 2) {
			// Meteor 0 stands in for all of them because they share one animation and start
			// together.
			if (aps[0].isLastFrame()) {
				for (int i = 0; i < count; i++) {
					aps[i].setCurrentAction(1);
				}
				step++;
			} else {
				for (int i = 0; i < count; i++) {
					aps[i].nextFrame(false);
				}
			}
		} else if (step == 3) {
			// Since all motions share one step count, the first meteor finishing means all have
			// finished.
			if (sms[0].isOver()) {
				for (int i = 0; i < count; i++) {
					aps[i].setCurrentAction(2);
				}
				step++;
			} else {
				for (int i = 0; i < count; i++) {
					aps[i].nextFrame();
					sms[i].doing();
				}
			}
		} else if (step == 4) {
			for (int i = 0; i < count; i++) {
				aps[i].nextFrame(false);
			}
			/**被陨石打到的坑*/
			if(!doneBombHole && aps[0].getCurrentFrame() + 2 == aps[0].getCurrentFrameCount()){
				for (int i = 0; i < count; i++) {
					bombHole(bombx[i],bomby[i]);
					doneBombHole = false;
				}
				doneBombHole = true;
			}
			// 播放伤害
			if (!doneDamage && aps[0].getCurrentFrame() + 2 == aps[0].getCurrentFrameCount()) {
				doneDamage = true;
				for (int i = 0; i < count; i++) {
					for (int j = 0; j < hurtcount[i]; j++) {
						BattleRole e = BattleRoles.getInstance().getByMapID(rolemapid[i][j]);
						e.getRoleEffects().add(RoleDamage.create(e, damage[i][j]));
					}
				}
			}
			// The sound plays once per tick from the fourth-to-last frame onward, up to count
			// times. Example: with 10 frames and count 3, it plays on frames 6, 7 and 8.
			if(doneSound < count && aps[0].getCurrentFrame() + 4 >= aps[0].getCurrentFrameCount()){
				SoundManager.getInstance().playEffect(R.raw.sfx_308);
				doneSound++;
			}
			if (aps[0].isLastFrame()) {
				// Nulling the players makes draw stop drawing the meteors. The timestamp starts
				// the 200 ms pause of step 5.
				aps = null;

				time = System.currentTimeMillis();
				step++;
			}
		} else if (step == 5) {
			if (System.currentTimeMillis() - time > 200) {
				step++;
				destroy();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (aps == null) {
			return;
		}
		BattleMap map = BattleController.getInstance().getMap();
		for (int i = 0; i < count; i++) {
			if (aps[i] == null) {
				continue;
			}

			int x1 = sms[i].getX() - map.getMapOffX();
			int y1 = sms[i].getY() - map.getMapOffY() + 5;
			// Mirroring uses the same left-half test as the start point, so the sprite faces its
			// direction of travel.
			aps[i].draw(g, x1, y1, isAnimiMirror(bombx[i]));
		}
	}

	@Override
	public boolean isDownloaded() {
		return diBombHole.isDownloaded() && diBombVein.isDownloaded();
	}
}
