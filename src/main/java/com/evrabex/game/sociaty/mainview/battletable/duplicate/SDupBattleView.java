package com.evrabex.game.sociaty.mainview.battletable.duplicate;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.multbattle.MultBattleVo;
import com.evrabex.data.sociaty.multbattle.MultRoleData;
import com.evrabex.data.sociaty.multbattle.SingleAttack;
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
 * damage. Then the result shows; closing it ends the view. The back key skips to the result.
 */
public class SDupBattleView extends Activity implements IEventCallback {

	public static final int			STEP_FRAMES	= 16;

	private ArrayList<MultRoleData>	team;
	private MultBattleVo			report;
	private DupRole					left, right;
	private int						leftIndex	= -1;
	private DupHurtNum				hurtNum		= new DupHurtNum();
	private int						step, frame;
	private MessageBox				resultBox;

	public void init() {
		SociatyHandler handler = ConnPool.getSociatyHandler();
		team = handler.multLeftRoles;
		report = handler.multBattleVo;
		right = new DupRole(handler.multMonster, (byte) 1, handler.dupInfo.di);
		right.setFlag(DupRole.ACTION_WAIT);
		showLeft(0);
	}

	/** The team's member i comes forward. */
	private void showLeft(int i) {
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

	private void play(SingleAttack a) {
		showLeft(a.leftAttack ? a.attacker : a.target);
		DupRole attacker = a.leftAttack ? left : right;
		DupRole target = a.leftAttack ? right : left;
		attacker.setFlag(DupRole.ACTION_ATTACK);
		target.updateData(Math.max(0, a.targetLife), (short) 0);
		target.setFlag(a.targetLife > 0 ? DupRole.ACTION_HURT : DupRole.ACTION_DEAD);
		if (a.targetLife <= 0 && !a.leftAttack) {
			right.addNewKill();
		}
		hurtNum.setHurtNum(a.damage, (byte) (a.leftAttack ? 1 : 0));
	}

	private void showResult() {
		String[] ends = Strings.getStringArray(R.array.user_sociaty_fight_end);
		resultBox = new MessageBox(this);
		resultBox.init(String.format(Strings.getString(R.string.user_sociaty_result), ends[report.leftWin ? 0 : 1],
				report.exp, report.wealth), MessageBox.TYPE_TIP, 0xffffff);
		show(new TipActivity(resultBox, this));
	}

	public void doing() {
		left.doing();
		right.doing();
		hurtNum.doing();
		if (++frame >= STEP_FRAMES) {
			frame = 0;
			if (step < report.singleAttacks.size()) {
				play(report.singleAttacks.get(step++));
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
			step = report.singleAttacks.size();
			showResult();
		}
	}

	public void eventCallback(EventResult result, Object source) {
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
