package com.evrabex.game.battle.skill;

import android.graphics.Paint;

import com.evrabex.data.battle.SkillAttach;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.module.DamageModule;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One thing a role does on the map while PlayAnimation plays it: a bomb, a strike, a meteor
 * shower. It waits in BattleSkills until isDownloaded(), gets setXY() and setStart(true), then
 * doing() every frame until destroy() makes it over.
 */
public abstract class Skill {

	protected BattleRole role;
	protected BattleMap map;
	protected Attack attack;
	/** A SkillEnum type. */
	protected byte skillType;
	/** 0 normal, 1 weapon, 2 anger, negative for skills of no attack. */
	protected byte attackType;

	protected int mapX, mapY;
	protected int screenX, screenY;
	/** 0 flies to the left, 1 to the right. */
	protected byte direct;

	/** The crater's hole (see-through in hole mode) and its rim, centred on the blast. */
	protected Image imgBombHole, imgBombVein;
	protected boolean doneBombHole;

	/** What the skill picked up from a weather element (SkillAttach) and that element's box. */
	protected byte attachType = SkillAttach.NONE;
	protected int attachX, attachY, attachW, attachH;

	/** Explodes (and reports to the attack) when it stops. */
	protected boolean canBomb = true;
	protected boolean canMove = true;
	protected boolean canMoveCamera = true;
	protected boolean gravity = true;
	protected boolean soundEnable = true;

	protected DamageModule skillDamage;

	private boolean start;
	private boolean bomb;
	private boolean over;
	private boolean backShot;

	public Skill(BattleRole role, byte skillType, byte attackType) {
		this.role = role;
		this.skillType = skillType;
		this.attackType = attackType;
		map = role != null ? role.getMap() : BattleController.getInstance().getMap();
		if (role != null) {
			mapX = role.getMapX();
			mapY = role.getMapY();
			direct = role.getDirect();
		}
	}

	public void doing() {
	}

	public void draw(Graphics g) {
	}

	/** Whether the files the skill plays are here. */
	public abstract boolean isDownloaded();

	/** Finds where the skill acts, just before it starts. */
	public void setXY() {
	}

	/** Follows the skill with the camera; PlayAnimation calls it while canMoveCamera. */
	public void moveCamera() {
		map.moveCamera(this);
	}

	/** Ends the skill; its see-through hole (hole mode) closes again. */
	public void destroy() {
		over = true;
		map.removeHoleSkill(this);
	}

	/** Carves the crater centred at (x, y) into the broken layer. */
	public void bombHole(int x, int y) {
		if (imgBombHole != null) {
			map.bombHole(imgBombHole.getBitmap(), x, y);
		}
		if (imgBombVein != null) {
			map.bombVein(imgBombVein.getBitmap(), x, y);
		}
	}

	public void setAttachType(byte type, int x, int y, int w, int h) {
		attachType = type;
		attachX = x;
		attachY = y;
		attachW = w;
		attachH = h;
	}

	/**
	 * The picked-up element drawn over the bomb: a glow of its colour (fire red, moon pale blue,
	 * thunder yellow) a little behind the head, as the bomb is turned.
	 */
	public void drawAttach(Graphics g, boolean mirror, int angle) {
		int color;
		switch (attachType) {
		case SkillAttach.FIRE:
			color = 0x80ff4020;
			break;
		case SkillAttach.MOON:
			color = 0x80a0d0ff;
			break;
		case SkillAttach.THUNDER:
			color = 0x80ffee40;
			break;
		default:
			return;
		}
		double rad = Math.toRadians(angle);
		int back = mirror ? 6 : -6;
		if (attachPaint == null) {
			attachPaint = new Paint();
			attachPaint.setAntiAlias(true);
		}
		attachPaint.setColor(color);
		g.getCanvas().drawCircle((float) (screenX + back * Math.cos(rad)), (float) (screenY + back * Math.sin(rad)), 9,
				attachPaint);
	}

	private static Paint attachPaint;

	public void toScreen(int camX, int camY) {
		screenX = mapX - camX;
		screenY = mapY - camY;
	}

	/** The monitor that plays the skill. */
	public PlayAnimation getMonitor() {
		Monitor m = BattleController.getInstance().getMonitor();
		return m instanceof PlayAnimation ? (PlayAnimation) m : null;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public boolean isBomb() {
		return bomb;
	}

	/** The skill hit something and explodes. */
	public void setBomb() {
		bomb = true;
	}

	public boolean isOver() {
		return over;
	}

	public void setBackShot(boolean backShot) {
		this.backShot = backShot;
	}

	public byte getDirect() {
		return direct;
	}

	public void setDirect(byte direct) {
		this.direct = direct;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public BattleMap getMap() {
		return map;
	}

	public Attack getAttack() {
		return attack;
	}

	public byte getSkillType() {
		return skillType;
	}

	public byte getAttackType() {
		return attackType;
	}

	public DamageModule getSkillDamage() {
		return skillDamage;
	}

	public Image getImgBombHole() {
		return imgBombHole;
	}

	public boolean isCanMoveCamera() {
		return canMoveCamera;
	}

	public boolean isSoundEnable() {
		return soundEnable;
	}
}
