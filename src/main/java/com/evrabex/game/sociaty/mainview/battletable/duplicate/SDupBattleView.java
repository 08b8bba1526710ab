/*
 * Replays a guild duplicate fight from the report held by SociatyHandler. init chooses the single
 * report when singleBattleVo is set, and the team report otherwise, and builds the two DupRoles.
 * doing() plays one attack every STEP_FRAMES frames through play, which brings the team member
 * involved forward, sets the attack and hurt or death animations, updates the target's life and
 * shows the damage. After the last attack the result box opens, and closing it destroys the view.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.multbattle.MultBattleVo;
import com.evrabex.data.sociaty.multbattle.MultRoleData;
import com.evrabex.data.sociaty.multbattle.SingleAttack;
import com.evrabex.data.sociaty.singlebattle.AttackVo;
import com.evrabex.data.sociaty.singlebattle.SingleBattleVo;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.base.DupHurtNum;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.base.DupRole;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Plays back the guild duplicate's fight from its report: the team's members on the left, one
 * after another, against the monster on the right, an attack every STEP_FRAMES frames with its
 * damage. The single kind's report (SingleBattleVo) has the hero alone on the left and only his
 * attacks. Then the result shows; closing it ends the view. The back key skips to the result.
 */
public class SDupBattleView extends Activity implements IEventCallback {

	/**
	 * Ten attacks take 160 frames before the result shows.
	 */
	public static final int			STEP_FRAMES	= 16;

	private ArrayList<MultRoleData>	team;
	private MultBattleVo			report;
	private SingleBattleVo			single;
	private DupRole					left, right;
	/**
	 * Starts at -1 so that showLeft(0) in init builds the first member.
	 */
	private int						leftIndex	= -1;
	private DupHurtNum				hurtNum		= new DupHurtNum();
	private int						step, frame;
	private MessageBox				resultBox;

	public void init() {
		SociatyHandler handler = ConnPool.getSociatyHandler();
		single = handler.singleBattleVo;
		// Whether single is set decides the mode for the whole view; attacks(), play and
		// showResult all branch on it.
		if (single != null) {
			MultRoleData hero = new MultRoleData();
			hero.name = HeroData.getInstance().name;
			hero.gender = HeroData.getInstance().gender;
			// the report has no life of the hero's: his bar stays full
			hero.maxLife = 100;
			MultRoleData monster = new MultRoleData();
			monster.name = single.monsterName;
			monster.maxLife = single.monsterLife;
			team = new ArrayList<MultRoleData>();
			team.add(hero);
			right = new DupRole(monster, (byte) 1, single.di);
		} else {
			// The team, its report and the monster come from the handler's team-fight fields.
			team = handler.multLeftRoles;
			report = handler.multBattleVo;
			right = new DupRole(handler.multMonster, (byte) 1, handler.dupInfo.di);
		}
		right.setFlag(DupRole.ACTION_WAIT);
		showLeft(0);
	}

	/** The team's member i comes forward. */
	private void showLeft(int i) {
		// An out-of-range index leaves the current member in place, and the same index keeps its
		// object.
		if (i == leftIndex || i < 0 || i >= team.size()) {
			return;
		}
		if (left != null) {
			left.destroy();
		}
		leftIndex = i;
		left = new DupRole(team.get(i), (byte) 0, null);
		left.setFlag(DupRole.ACTION_WAIT);
	}

	/** The attacks played so far. */
	public int getStep() {
		return step;
	}

	public boolean isOver() {
		return resultBox != null;
	}

	/** The attacks of the report. */
	private int attacks() {
		return single != null ? single.attackVos.size() : report.singleAttacks.size();
	}

	private void play(int i) {
		if (single != null) {
			AttackVo a = single.attackVos.get(i);
			// A single attack is always the hero (member 0) hitting the monster, with the
			// monster's remaining life.
			play(true, 0, 0, a.damage, a.monsterLife);
		} else {
			SingleAttack a = report.singleAttacks.get(i);
			play(a.leftAttack, a.attacker, a.target, a.damage, a.targetLife);
		}
	}

	private void play(boolean leftAttack, int attackerIndex, int targetIndex, int damage, int targetLife) {
		// The member involved comes forward: the attacker when the left side strikes, the target
		// otherwise.
		showLeft(leftAttack ? attackerIndex : targetIndex);
		DupRole attacker = leftAttack ? left : right;
		DupRole target = leftAttack ? right : left;
		attacker.setFlag(DupRole.ACTION_ATTACK);
		// Life is clamped at zero: a report life of -30 shows as 0, while death is still judged on
		// the unclamped value.
		target.updateData(Math.max(0, targetLife), (short) 0);
		target.setFlag(targetLife > 0 ? DupRole.ACTION_HURT : DupRole.ACTION_DEAD);
		// The monster's kill is counted when its attack brings a member to zero or below.
		if (targetLife <= 0 && !leftAttack) {
			right.addNewKill();
		}
		hurtNum.setHurtNum(damage, (byte) (leftAttack ? 1 : 0));
	}

	private void showResult() {
		String[] ends = Strings.getStringArray(R.array.user_sociaty_fight_end);
		// A win takes the first end text and a loss the second.
		boolean win = single != null ? single.win : report.leftWin;
		resultBox = new MessageBox(this);
		resultBox.init(String.format(Strings.getString(R.string.user_sociaty_result), ends[win ? 0 : 1],
				single != null ? single.exp : report.exp, single != null ? single.wealth : report.wealth),
				MessageBox.TYPE_TIP, 0xffffff);
		show(new TipActivity(resultBox, this));
	}

	public void doing() {
		left.doing();
		right.doing();
		hurtNum.doing();
		if (++frame >= STEP_FRAMES) {
			frame = 0;
			// The step counts up after each attack, so when it reaches attacks() the next tick
			// shows the result.
			if (step < attacks()) {
				play(step++);
			} else if (resultBox == null) {
				showResult();
			}
		}
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2a1f33);
		HighGraphics.fillRect(g, 0, 300, 800, 180, 0x3d2f4a);
		left.draw(g);
		right.draw(g);
		hurtNum.draw(g);
	}

	public void back() {
		if (resultBox == null) {
			// Moving step to the end keeps doing() from playing any more attacks; once the result
			// shows, back does nothing.
			step = attacks();
			showResult();
		}
	}

	public void eventCallback(EventResult result, Object source) {
		// Any event from the result box closes it and ends the view.
		if (source == resultBox) {
			resultBox.destroy();
			destroy();
		}
	}

	public void destroy() {
		super.destroy();
		left.destroy();
		right.destroy();
		hurtNum.destroy();
	}
}
