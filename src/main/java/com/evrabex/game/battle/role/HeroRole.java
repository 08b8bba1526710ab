package com.evrabex.game.battle.role;

import com.facebook.android.R;
import com.evrabex.common.Point;
import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.monitor.response.Response;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The player's own role. Besides a player's role it keeps the shot angle that the stick sets, its
 * anger, the positions it walked to (sent to the server so that the others see it walk) and the
 * time left for its turn.
 */
public class HeroRole extends PlayerRole {

	/** Seconds for a turn; when they run out the turn ends as if skill 6 (end turn) was chosen. */
	public static final int TURN_SECONDS = 20;

	private static HeroRole instance;

	/** The angle over the ground, as 45 minus this (HeroMove keeps it in range). */
	private int shotRelativeAngle;
	private int minAngle = 20, maxAngle = 80;
	private boolean anglenumberAmplify;
	private int angerMax = 100;

	private ArrayList<PositionData> positions = new ArrayList<PositionData>();
	private boolean positionTurnEnd;

	private long timeoutStart;
	private boolean checkTimeout;
	/** The turn whose clock was started (each SelfAction is one turn of the hero). */
	private Monitor timedTurn;

	public HeroRole(BattleMap map, GamePlayerVo vo) {
		super(map, vo);
		instance = this;
		shotRelativeAngle = 0;
	}

	public static HeroRole getInstance() {
		return instance;
	}

	public static void clean() {
		instance = null;
	}

	public int getShotRelativeAngle() {
		return shotRelativeAngle;
	}

	public void setShotRelativeAngle(int angle) {
		this.shotRelativeAngle = angle;
	}

	public int getMinAngle() {
		return minAngle;
	}

	public int getMaxAngle() {
		return maxAngle;
	}

	/** The shot's angle over the ground, degrees. */
	public int getShotAngle2() {
		return 45 - shotRelativeAngle;
	}

	/** The shot's angle over the horizontal, on the side the hero faces (the ground's slope counts). */
	public int getShotAngle() {
		int slope = direct == 1 ? -angle : angle;
		return Math.max(0, Math.min(180, getShotAngle2() + slope));
	}

	public void setAnglenumberAmplify(boolean amplify) {
		anglenumberAmplify = amplify;
	}

	public boolean isAnglenumberAmplify() {
		return anglenumberAmplify;
	}

	@Override
	public int getAngerMax() {
		return angerMax;
	}

	/**
	 * Notes where the hero stands now: turnEnd marks the last position of the turn, detail sends
	 * the ground under it column by column.
	 */
	public void addPositionData(boolean turnEnd, boolean detail) {
		PositionData pd = new PositionData();
		Point c = motion.getCenter();
		pd.x = c.x;
		pd.y = c.y;
		Point l = motion.getFirst(), r = motion.getLast();
		pd.leftX = l.x;
		pd.leftY = l.y;
		pd.rightX = r.x;
		pd.rightY = r.y;
		pd.detail = detail;
		if (detail) {
			int y = l.y;
			for (Point p : motion.getPoints()) {
				pd.revise.add(p == c ? 0 : p.y - y);
				y = p == c ? c.y : p.y;
			}
		}
		positions.add(pd);
		positionTurnEnd |= turnEnd;
	}

	/** Sends the noted positions (BattleHandler.reqPosition), the last one first in the turn. */
	public void sendPositionToServer() {
		if (positions.isEmpty()) {
			return;
		}
		PositionData pd = positions.get(positions.size() - 1);
		ConnPool.getBattleHandler().reqPosition(direct, positionTurnEnd, pd);
		positions.clear();
		positionTurnEnd = false;
	}

	/** Starts the turn's clock (the hero's turn began). */
	public void startCheckTimeout() {
		timeoutStart = System.currentTimeMillis();
		checkTimeout = true;
	}

	public void cancelCheckTimeout() {
		checkTimeout = false;
	}

	/** Seconds left of the turn, -1 when no clock runs. */
	public int getTimeoutLeft() {
		if (!checkTimeout) {
			return -1;
		}
		return Math.max(0, TURN_SECONDS - (int) ((System.currentTimeMillis() - timeoutStart) / 1000));
	}

	@Override
	public void doing() {
		super.doing();
		AngerEffect.doing();
		BattleController battle = BattleController.getInstance();
		Monitor m = battle == null ? null : battle.getMonitor();
		// the clock starts with each turn of the hero (not in the tutorial, which waits for him)
		if (m instanceof SelfAction && m != timedTurn && !Guide.getInstance().isEnable()) {
			timedTurn = m;
			startCheckTimeout();
		}
		if (checkTimeout && getTimeoutLeft() == 0) {
			timeout();
		}
	}

	/** Time is up (or the hero fell off the map): the turn ends as skill 6 ends it. */
	public void timeout() {
		checkTimeout = false;
		BattleController battle = BattleController.getInstance();
		addPositionData(true, true);
		sendPositionToServer();
		battle.showPanel = false;
		ConnPool.getBattleHandler().reqSelectSkill(id, (byte) 6, Strings.getString(R.string.battle_skill4));
		battle.setMonitor(new Response(battle));
	}

	@Override
	public void drawUpper(Graphics g) {
		if (visible && !dead && anger >= angerMax) {
			AngerEffect.draw(g, this);
		}
		super.drawUpper(g);
	}
}
