package com.evrabex.game.battle.role;

import android.graphics.Paint;

import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.command.DeadCommand;
import com.evrabex.game.battle.role.command.DropCommand;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.role.dialog.RoleDialog;
import com.evrabex.game.battle.role.effect.RoleEffect;
import com.evrabex.game.role.ICommand;
import com.evrabex.game.role.Role;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.roleanimi.RoleAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role on the battle map: its look (RoleAnimi), its footing on the ground (RoleMotion), its HP
 * and anger, the command it runs, its dialog and the effects over it (damage numbers and the
 * like). mapX/mapY is the point under its feet.
 */
public abstract class BattleRole extends Role {

	// 动作 (the role's flags; each RoleAnimi maps them onto its actions)
	public static final byte FLAG_STAND = 0;
	public static final byte FLAG_HURT = 1;
	public static final byte FLAG_WALK = 2;
	public static final byte FLAG_FALL = 3;
	public static final byte FLAG_DEAD = 4;
	public static final byte FLAG_WIN = 5;
	public static final byte FLAG_ATTACK = 8;

	/** Track row at y 1, fill row at y 10, 89x8 each. */
	public static Image imgBloodLine;

	protected BattleMap map;
	protected GamePlayerVo player;
	protected int id;
	protected String name;
	protected byte mapID;
	protected RoleMotion motion;
	protected RoleAnimi roleAnimi;
	protected PetAnimi petAnimi;
	protected StateBuff stateBuff = new StateBuff(this);
	protected PassiveTip passiveTip = new PassiveTip(this);
	protected RoleDialog dialog;
	protected ArrayList<RoleEffect> roleEffects = new ArrayList<RoleEffect>();
	protected Paint paint = new Paint();

	protected int hp, drawHp;
	protected int anger;
	/** The slope of the ground under the role, degrees. */
	protected int angle;
	protected boolean visible = true;
	protected boolean dead, deadOver;
	protected boolean enemy;
	protected boolean vsSelected;
	protected boolean notHurted, notDamage;
	protected long lastWalkTime;
	protected int width = 36, height = 60;
	protected byte skillEffect;
	protected int selectSkillTipTick;

	protected BattleRole(BattleMap map, int id, String name, int x, int y) {
		this.map = map;
		this.id = id;
		this.name = name;
		this.mapX = x;
		this.mapY = y;
		this.direct = 1;
		motion = new RoleMotion(this, x, y);
		if (imgBloodLine == null) {
			imgBloodLine = ImagesUtil.createImage("battle", "mpbar");
		}
	}

	protected BattleRole(BattleMap map, GamePlayerVo vo, int x, int y) {
		this(map, vo.rid, vo.name, x, y);
		this.player = vo;
		this.mapID = (byte) vo.mapID;
		this.hp = this.drawHp = vo.hpMax;
	}

	public static void clean() {
		if (imgBloodLine != null) {
			imgBloodLine.recycle();
			imgBloodLine = null;
		}
	}

	public int getID() {
		return id;
	}

	public byte getMapID() {
		return mapID;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return name;
	}

	public GamePlayerVo getPlayer() {
		return player;
	}

	public BattleMap getMap() {
		return map;
	}

	public RoleMotion getMotion() {
		return motion;
	}

	public RoleAnimi getRoleAnimi() {
		return roleAnimi;
	}

	/** Shows the flag's action of the look. */
	public void setFlag(byte flag) {
		if (roleAnimi != null) {
			roleAnimi.setFlag(flag);
		}
	}

	public PetAnimi getPetAnimi() {
		return petAnimi;
	}

	public StateBuff getStateBuff() {
		return stateBuff;
	}

	public PassiveTip getPassiveTip() {
		return passiveTip;
	}

	public RoleDialog getDialog() {
		return dialog;
	}

	public void setDialog(RoleDialog dialog) {
		this.dialog = dialog;
	}

	public ArrayList<RoleEffect> getRoleEffects() {
		return roleEffects;
	}

	public Paint getPaint() {
		return paint;
	}

	/** The new command starts at once (init); null leaves the role standing. */
	@Override
	public void setCommand(ICommand command) {
		if (this.command != null && this.command != command) {
			this.command.destroy();
		}
		super.setCommand(command == null ? new StandCommand(this) : command);
		this.command.init();
	}

	@Override
	public ICommand getCommand() {
		if (command == null) {
			setCommand(new StandCommand(this));
		}
		return command;
	}

	public int getHpMax() {
		return player != null ? player.hpMax : 1;
	}

	public int getHp() {
		return hp;
	}

	/** The HP shown: it follows the real HP a few points a frame. */
	public int getDrawHp() {
		return drawHp;
	}

	public void setHp(int hp) {
		this.hp = Math.max(0, Math.min(hp, getHpMax()));
	}

	public int getAnger() {
		return anger;
	}

	public int getAngerMax() {
		return 100;
	}

	public void setAnger(short anger) {
		this.anger = Math.max(0, Math.min(anger, getAngerMax()));
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public boolean isDeadOver() {
		return deadOver;
	}

	public void setDeadOver(boolean deadOver) {
		this.deadOver = deadOver;
	}

	public boolean isEnemy() {
		return enemy;
	}

	public void setEnemy(boolean enemy) {
		this.enemy = enemy;
	}

	public boolean isVsSelected() {
		return vsSelected;
	}

	public void setVsSelected(boolean vsSelected) {
		this.vsSelected = vsSelected;
	}

	public void setNotHurted(boolean notHurted) {
		this.notHurted = notHurted;
	}

	public boolean isNotHurted() {
		return notHurted;
	}

	public void setNotDamage(boolean notDamage) {
		this.notDamage = notDamage;
	}

	public boolean isNotDamage() {
		return notDamage;
	}

	public long getLastWalkTime() {
		return lastWalkTime;
	}

	public void setLastWalkTime(long lastWalkTime) {
		this.lastWalkTime = lastWalkTime;
	}

	public int getVipLevel() {
		return player != null ? player.vipLevel : 0;
	}

	/** A bar on the VS strip: every role of a player or a monster. */
	public boolean showVS() {
		return player != null;
	}

	/** The skill a player chose this turn (EquipedSkills index), shown over the role. */
	public void initSkillEffect(byte index) {
		skillEffect = index;
	}

	public void clearSkillEffect() {
		skillEffect = 0;
	}

	public byte getSkillEffect() {
		return skillEffect;
	}

	/** Shows the chosen skill over the role for a moment; attacks wait until it is gone. */
	public void initSelectSkill() {
		selectSkillTipTick = 16;
	}

	public boolean isSelectSkillTip() {
		return selectSkillTipTick > 0;
	}

	/** Seats the role at (x, y) and lets it drop onto the ground. */
	public void init(short x, short y) {
		moveTo(x, y);
	}

	public void moveTo(int x, int y) {
		motion.init(x, y);
		motion.updateRoleByCenter();
	}

	/** Settles the role on the ground before the battle starts. */
	public void initDownload() {
		moveTo(mapX, mapY);
		for (int i = 0; i < map.getMapHeight() && motion.dropDown(); i++) {
		}
		motion.updateRoleByCenter();
		angle = motion.averageAngle();
	}

	/** True when nothing under the role holds it: it has to fall. */
	public boolean isFalling() {
		return !motion.isBottomBlock();
	}

	/** One frame: the command, the look, the shown HP, the effects and dialog. */
	@Override
	public void doing() {
		getCommand().doingCommand();
		if (roleAnimi != null) {
			roleAnimi.doing();
		}
		if (drawHp != hp) {
			int d = Math.max(1, Math.abs(hp - drawHp) / 4);
			drawHp += drawHp < hp ? Math.min(d, hp - drawHp) : -Math.min(d, drawHp - hp);
		}
		if (dead && !deadOver && visible && command.canBreak() && !(command instanceof DeadCommand)) {
			setCommand(new DeadCommand(this));
		}
		if (!dead && visible && command instanceof StandCommand && isFalling()) {
			setCommand(new DropCommand(this));
		}
		for (int i = 0; i < roleEffects.size(); i++) {
			RoleEffect e = roleEffects.get(i);
			e.doing();
			if (e.isOver()) {
				roleEffects.remove(i--);
			}
		}
		if (dialog != null) {
			dialog.doing();
			if (dialog.isOver() && !dialog.isShowForever()) {
				dialog = null;
			}
		}
		if (selectSkillTipTick > 0) {
			selectSkillTipTick--;
		}
		stateBuff.doing();
		passiveTip.doing();
	}

	public void toScreen(int camX, int camY) {
		screenX = mapX - camX;
		screenY = mapY - camY;
	}

	@Override
	public void draw(Graphics g) {
		if (!visible || roleAnimi == null) {
			return;
		}
		HighGraphics.clipGame(g);
		stateBuff.applyPaint(paint);
		roleAnimi.draw(g, screenX, screenY, direct, angle, paint);
	}

	/** Name and HP over the head, the effects, the state marks and passive tips. */
	public void drawUpper(Graphics g) {
		if (!visible) {
			return;
		}
		HighGraphics.clipGame(g);
		if (!dead) {
			int x = screenX - 44;
			int y = screenY - height - 14;
			int max = Math.max(1, getHpMax());
			int fillWidth = drawHp * 89 / max;
			if (drawHp > 0) {
				fillWidth = Math.max(fillWidth, 2);
			}
			HighGraphics.drawImage(g, imgBloodLine, x, y, 1, 1, 89, 8);
			HighGraphics.drawImage(g, imgBloodLine, x, y, 1, 10, fillWidth, 8);
			g.setFont(SimpleUtil.SSMALL_FONT);
			UIUtil.drawTraceString(g, name, 0, screenX, y - SimpleUtil.SSMALL_FONT_HEIGHT - 1,
					enemy ? 0xff8080 : 0x80ff80, 0, Graphics.TOP | Graphics.HCENTER);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
		stateBuff.draw(g);
		for (RoleEffect e : roleEffects) {
			e.draw(g);
		}
		passiveTip.draw(g);
	}

	public void drawDialog(Graphics g) {
		if (visible && dialog != null) {
			dialog.draw(g);
		}
	}

	/** The VS strip's picture of the role: a disc with the first letter of its name. */
	public void drawHead(Graphics g, int x, int y) {
		HighGraphics.clipGame(g);
		g.setColor(enemy ? 0x802020 : 0x206020);
		g.getCanvas().drawCircle(x + 20, y + 20, 19, paintOf(enemy ? 0xffa03030 : 0xff30a030));
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, name.length() > 0 ? name.substring(0, 1) : "?", 0, x + 20,
				y + 20 - SimpleUtil.SMALL_FONT_HEIGHT / 2, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
	}

	private static Paint paintOf(int argb) {
		Paint p = new Paint();
		p.setColor(argb);
		p.setAntiAlias(true);
		return p;
	}

	/** True when (x, y) is on the role's body. */
	public boolean isHit(int x, int y) {
		return visible && !dead && x >= mapX - width / 2 && x < mapX + width / 2 && y > mapY - height && y <= mapY;
	}

	public void destroy() {
		if (roleAnimi != null) {
			roleAnimi.destroy();
		}
		passiveTip.destroy();
	}
}
