package com.evrabex.net.handler;

import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.monitor.otheraction.AttackTask;
import com.evrabex.game.battle.monitor.otheraction.BossDispatchTask;
import com.evrabex.game.battle.monitor.otheraction.CancelOther;
import com.evrabex.game.battle.monitor.otheraction.PrepareAttackTask;
import com.evrabex.game.battle.monitor.otheraction.SyncSelectSkill;
import com.evrabex.game.battle.monitor.play.DamageTask;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.skill.MeteoriteSkill;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.AssistantTask;
import com.evrabex.game.battle.task.CameraTask;
import com.evrabex.game.battle.task.CheckRole;
import com.evrabex.game.battle.task.DeadActionTask;
import com.evrabex.game.battle.task.DialogTask;
import com.evrabex.game.battle.task.ElementTask;
import com.evrabex.game.battle.task.GameOverTask;
import com.evrabex.game.battle.task.InvokeFlag;
import com.evrabex.game.battle.task.RemoveRoleTask;
import com.evrabex.game.battle.task.RoleReborn;
import com.evrabex.game.battle.task.StateTask;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.battle.task.TransformTask;
import com.evrabex.game.battle.task.WaitTask;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/** Module 5 (see ConnPool). */
public class BattleHandler extends BaseHandler {

	public static final int MODULE = 5;

	// ---- before the battle, roles and the map (the battle core)
	/**
	 * Server, before the match: byte n, n x String skill effect file (store 8), bool cureShow,
	 * byte cureType.
	 */
	public static final int BATTLE_INFO = (MODULE << 8) | 0x01;
	/** Client: byte percent of its loading. Server to the others: id = the role, byte percent. */
	public static final int LOAD_PERCENT = (MODULE << 8) | 0x02;
	/**
	 * Client: byte direct, bool turn end, short x, short y, short leftX, short leftY, short rightX,
	 * short rightY, bool detail, (detail: short n, n x byte y step). Server to the others: id = the
	 * role, the same body.
	 */
	public static final int POSITION = (MODULE << 8) | 0x03;
	/** Client: leaves the battle (the battle menu); the server ends it for the role as lost. */
	public static final int QUIT = (MODULE << 8) | 0x04;
	/** Client: byte action (0 flower, 1 egg), byte target's map id. Server: DeadActionTask's body. */
	public static final int DEAD_ACTION = (MODULE << 8) | 0x05;
	/** Server: id = the role, byte state, bool add (StateTask). */
	public static final int STATE = (MODULE << 8) | 0x10;
	/** Server: id = the role, option = kind; the body DialogTask reads. */
	public static final int DIALOG = (MODULE << 8) | 0x11;
	/** Server: TransformTask's body. */
	public static final int TRANSFORM = (MODULE << 8) | 0x12;
	/** Server: id = the role, int hp, short x, short y, short angle (RoleReborn). */
	public static final int REBORN = (MODULE << 8) | 0x13;
	/** Server: int element, byte status, short x, short y (ElementTask). */
	public static final int ELEMENT = (MODULE << 8) | 0x14;
	/** Server: the assistant comes: id, String name, short x, short y (AssistantTask). */
	public static final int ASSISTANT = (MODULE << 8) | 0x15;
	/** Server: id = the role leaves the battle (RemoveRoleTask). */
	public static final int REMOVE_ROLE = (MODULE << 8) | 0x16;
	/** Server: id = the role, byte action it plays (InvokeFlag). */
	public static final int INVOKE_FLAG = (MODULE << 8) | 0x17;
	/** Server: id = the role, byte option (CheckRole: 0 its command is over, 2 no dialog). */
	public static final int CHECK_ROLE = (MODULE << 8) | 0x18;
	/** Server: id = the role the camera goes to (CameraTask). */
	public static final int CAMERA = (MODULE << 8) | 0x19;
	/** Server: int milliseconds to wait (WaitTask). */
	public static final int WAIT = (MODULE << 8) | 0x1a;
	/** Server: the battle is over for the hero: GameOverData's body (GameOverTask). */
	public static final int GAME_OVER = (MODULE << 8) | 0x1b;

	// 技能效果文件, 治疗
	public int skillResOption;
	public String[] skillResNames = new String[0];
	public boolean cureShow;
	public int cureType;

	// ---- turns, actions and their playback (monitor/ and skill/)
	/**
	 * Server: whose turn it is (CurrentPlayerTask): id = the role; short round, int reporter (the
	 * role whose client reports the turn's hits), byte wind factor, then RoundInfo's fields.
	 */
	public static final int NEW_TURN = (MODULE << 8) | 0x40;
	/**
	 * Client: the hero fires: option = attack option (0 normal, 1 weapon, 2 anger, 3 fly, 4 cure,
	 * 5 power); short x, short y, byte power %, short angle (degrees, screen axes: -90 straight up),
	 * bool facing right, bool back shot. Server to all: id = the role, option as the flag's body
	 * wants it (PrepareAttackTask); byte flag, then that flag's body (flag 0: the client's body).
	 */
	public static final int ATTACK = (MODULE << 8) | 0x41;
	/** Client: byte skill index, String name. Server to the others: id = the role, the same body. */
	public static final int SELECT_SKILL = (MODULE << 8) | 0x42;
	/** Server: the current player's action is skipped (id = the role). */
	public static final int CANCEL = (MODULE << 8) | 0x43;
	/** Server: id = the boss, option = n; n GamePlayerVo records (angle = the soldier's level). */
	public static final int BOSS_DISPATCH = (MODULE << 8) | 0x44;
	/** Server: id = the caster; the body that MeteoriteSkill reads. */
	public static final int METEORITE = (MODULE << 8) | 0x45;
	/**
	 * Client: where a bomb of the action went off and whom it hit: byte mode (0 value = percent of
	 * the attack, 1 value = the damage), short x, short y, byte n, n x (int role, short value).
	 */
	public static final int HIT = (MODULE << 8) | 0x46;
	/** Client: the action has been played (sent by the turn's reporter). */
	public static final int PLAY_OVER = (MODULE << 8) | 0x47;
	/**
	 * Server: damage dealt (DamageTask): int attacker, short attacker's anger, byte n, n x (int
	 * role, short damage, int hp after, short anger after).
	 */
	public static final int DAMAGE = (MODULE << 8) | 0x48;

	public BattleHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType()) {
		case BATTLE_INFO:
			skillResOption = packet.decodeByte();
			skillResNames = new String[skillResOption];
			for (int i = 0; i < skillResOption; i++) {
				skillResNames[i] = packet.decodeString();
			}
			cureShow = packet.decodeBoolean();
			cureType = packet.decodeByte();
			break;
		case LOAD_PERCENT: {
			byte percent = packet.decodeByte();
			for (GamePlayerVo vo : ConnPool.getRoomHandler().gamePlayerInfos) {
				if (vo.rid == packet.getId()) {
					vo.loadPercent = percent;
				}
			}
			break;
		}
		case POSITION:
			parsePosition(packet);
			break;
		case STATE:
			Tasks.getInstance().add(new StateTask(packet.getId(), packet.decodeByte(), packet.decodeBoolean()));
			break;
		case DIALOG:
			Tasks.getInstance().add(new DialogTask(packet.getId(), packet));
			break;
		case TRANSFORM:
			Tasks.getInstance().add(new TransformTask(packet));
			break;
		case REBORN:
			Tasks.getInstance().add(new RoleReborn(packet));
			break;
		case DEAD_ACTION:
			Tasks.getInstance().add(new DeadActionTask(packet));
			break;
		case ELEMENT:
			Tasks.getInstance().add(new ElementTask(packet.decodeInt(), packet.decodeByte(), packet.decodeShort(),
					packet.decodeShort()));
			break;
		case ASSISTANT:
			Tasks.getInstance().add(new AssistantTask(packet.getId(), packet.decodeString(), packet.decodeShort(),
					packet.decodeShort()));
			break;
		case REMOVE_ROLE:
			Tasks.getInstance().add(new RemoveRoleTask(packet.getId()));
			break;
		case INVOKE_FLAG:
			Tasks.getInstance().add(new InvokeFlag(packet.getId(), packet.decodeByte()));
			break;
		case CHECK_ROLE:
			Tasks.getInstance().add(new CheckRole(packet.getId(), packet.decodeByte()));
			break;
		case CAMERA: {
			BattleRole role = BattleRoles.getInstance().get(packet.getId());
			if (role != null) {
				Tasks.getInstance().add(new CameraTask(role));
			}
			break;
		}
		case WAIT:
			Tasks.getInstance().add(new WaitTask(packet.decodeInt()));
			break;
		case GAME_OVER:
			Tasks.getInstance().add(new GameOverTask(packet));
			break;
		case NEW_TURN:
			Tasks.getInstance().add(new CurrentPlayerTask(packet));
			break;
		case ATTACK: {
			byte flag = packet.decodeByte();
			AttackTask attack = new AttackTask();
			Tasks.getInstance().add(new PrepareAttackTask(packet, attack, flag));
			Tasks.getInstance().add(attack);
			break;
		}
		case SELECT_SKILL:
			Tasks.getInstance().add(new SyncSelectSkill(packet.getId(), packet.decodeByte(), packet.decodeString()));
			break;
		case CANCEL:
			Tasks.getInstance().add(new CancelOther(packet.getId()));
			break;
		case BOSS_DISPATCH:
			Tasks.getInstance().add(new BossDispatchTask(packet));
			break;
		case METEORITE: {
			ArrayList<Skill> skills = new ArrayList<Skill>();
			skills.add(new MeteoriteSkill(packet));
			AttackTask attack = new AttackTask();
			attack.setAction(ActionType.createForDefault(packet.getId(), skills));
			Tasks.getInstance().add(attack);
			break;
		}
		case DAMAGE:
			Tasks.getInstance().add(new DamageTask(packet));
			break;
		}
	}

	/** Another player's walk: its footing as it sent it, applied at once. */
	private void parsePosition(Packet packet) {
		BattleRole role = BattleRoles.getInstance().get(packet.getId());
		byte direct = packet.decodeByte();
		packet.decodeBoolean();
		PositionData pd = decodePosition(packet);
		if (role != null && BattleController.getInstance() != null) {
			role.setDirect(direct);
			role.getMotion().syncPositionData(pd);
			role.getMotion().updateRoleByCenter();
			role.setAngle(role.getMotion().averageAngle());
			role.setLastWalkTime(System.currentTimeMillis());
		}
	}

	/** POSITION's body after direct and turn end. */
	public static PositionData decodePosition(Packet packet) {
		PositionData pd = new PositionData();
		pd.x = packet.decodeShort();
		pd.y = packet.decodeShort();
		pd.leftX = packet.decodeShort();
		pd.leftY = packet.decodeShort();
		pd.rightX = packet.decodeShort();
		pd.rightY = packet.decodeShort();
		pd.detail = packet.decodeBoolean();
		if (pd.detail) {
			for (int n = packet.decodeShort(); n > 0; n--) {
				pd.revise.add((int) packet.decodeByte());
			}
		}
		return pd;
	}

	public static void encodePosition(Packet p, PositionData pd) {
		p.encodeShort(pd.x);
		p.encodeShort(pd.y);
		p.encodeShort(pd.leftX);
		p.encodeShort(pd.leftY);
		p.encodeShort(pd.rightX);
		p.encodeShort(pd.rightY);
		p.encodeBoolean(pd.detail);
		if (pd.detail) {
			p.encodeShort(pd.revise.size());
			for (int step : pd.revise) {
				p.encodeByte(step);
			}
		}
	}

	/** How far the hero's loading has come (LOAD_PERCENT). */
	public void reqLoadPercent(int percent) {
		Packet p = request(LOAD_PERCENT);
		p.encodeByte(percent);
		send(p);
	}

	/** Where the hero stands (POSITION). */
	public void reqPosition(byte direct, boolean turnEnd, PositionData pd) {
		Packet p = request(POSITION);
		p.encodeByte(direct);
		p.encodeBoolean(turnEnd);
		encodePosition(p, pd);
		send(p);
	}

	/** The hero leaves the battle (QUIT). */
	public void reqQuit() {
		sendNoReply(request(QUIT));
	}

	/** A dead hero throws a flower (0) or an egg (1) at a role (DEAD_ACTION). */
	public void reqDeadAction(byte action, byte targetMapID) {
		Packet p = request(DEAD_ACTION);
		p.encodeByte(action);
		p.encodeByte(targetMapID);
		send(p);
	}

	/** The hero's shot (ATTACK). */
	public void reqAttack(byte option, int x, int y, byte power, int angle, boolean right, boolean backShot) {
		Packet p = request(ATTACK);
		p.setOption(option);
		p.encodeShort(x);
		p.encodeShort(y);
		p.encodeByte(power);
		p.encodeShort(angle);
		p.encodeBoolean(right);
		p.encodeBoolean(backShot);
		send(p);
	}

	/** The hero chose a skill button (EquipedSkills); roleId is the hero's, stamped by ConnPool. */
	public void reqSelectSkill(int roleId, byte index, String name) {
		Packet p = request(SELECT_SKILL);
		p.encodeByte(index);
		p.encodeString(name);
		send(p);
	}

	/** Where a bomb went off and whom it hit (HIT); values as mode says. */
	public void reqHit(byte mode, int x, int y, int[] roles, short[] values) {
		Packet p = request(HIT);
		p.encodeByte(mode);
		p.encodeShort(x);
		p.encodeShort(y);
		p.encodeByte(roles.length);
		for (int i = 0; i < roles.length; i++) {
			p.encodeInt(roles[i]);
			p.encodeShort(values[i]);
		}
		sendNoReply(p);
	}

	public void reqPlayOver() {
		sendNoReply(request(PLAY_OVER));
	}
}
