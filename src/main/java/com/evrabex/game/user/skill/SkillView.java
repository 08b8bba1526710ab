/*
 * Shows the role's skills by type and sends study requests. init builds the tab strip and
 * btnLayout, and chooseType rebuilds btnLayout for a type: close at item 0, study at item 1, then
 * one row per skill of that type. eventCallback handles tabs, rows, close and study. A study that
 * passes refusal clears the handler's studySkillEnable, sends reqStudySkill and shows the waiting
 * spinner. doing polls that flag each frame, reloads the rows' list, and recomputes whether the
 * study button shows. chosen holds a SkillValue's own index, not a row position, and getChosen
 * looks it up in SkillArray again each time.
 */
package com.evrabex.game.user.skill;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.data.skill.SkillValue.NeedSkill;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SkillHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The role's skills, from the square's menu: a tab for each type (the great move, the class
 * skills, the weapon's), the skills of the chosen type on the left with icon, name and level, and
 * the chosen skill on the right: what it does and, while it has a next level, what that does, the
 * level and the skills it needs and its cost, with the study button. A study that the rules don't
 * allow is refused with its reason; the server's answer replaces the skill (SkillArray.addSkill).
 */
public class SkillView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Rows start at LIST_Y and step by ROW=70 while each is ROW_H=62 high, leaving an 8-pixel gap;
	 * row i's top is 116 + 70i, so the third row (i=2) sits at 256.
	 */
	public static final int		LIST_X		= 40, LIST_Y = 116, ROW = 70, ROW_W = 300, ROW_H = 62;
	/**
	 * The study button is placed from these: x = 370 + 200 - 60 = 510 and y = 116 + 344 - 58 =
	 * 402, and at 46 high it ends at 448, inside the frame's bottom at 460.
	 */
	public static final int		INFO_X		= 370, INFO_Y = 116, INFO_W = 400, INFO_H = 344, LINE = 32;

	/**
	 * These indexes hold after every rebuild because chooseType always adds close and study before
	 * any row.
	 */
	private static final int	BTN_CLOSE	= 0;
	private static final int	BTN_STUDY	= 1;
	/** The first row of the chosen type's skills in btnLayout. */
	private static final int	BTN_ROW		= 2;

	/**
	 * Shared handler; its studySkillEnable flag is what doing polls to learn that a study answer
	 * has arrived.
	 */
	private SkillHandler		skillHandler	= ConnPool.getSkillHandler();
	private TabChange			tabs;
	private ButtonLayout		btnLayout;
	private Image				imgClose, imgBtn;
	/**
	 * The chosen type's skills in row order: btnLayout item i shows skills.get(i - BTN_ROW).
	 */
	private ArrayList<SkillValue>	skills;
	/** The chosen skill's index, -1 for none. */
	private int					chosen;

	public void init() {
		// Loaded before chooseType runs, since chooseType sizes the close button from imgClose.
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_y);
		final String[] tabNames = Strings.getStringArray(R.array.skill_tabs);
		tabs = new TabChange(null, new IAbsoluteLayoutItem() {
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
				ImagesUtil.drawBtnMenu(g, x, y, w, h, selected);
				UIUtil.drawTraceString(g, tabNames[index], 0, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
						0xffffff, 0x5a3c00, Graphics.HCENTER);
			}
		});
		tabs.setDrawRect(0, 0, 800, 480);
		tabs.setIEventCallback(this);
		for (int i = 0; i < tabNames.length; i++) {
			// Tabs are 124 wide at a 130 pitch, so tab i starts at x = 40 + 130i; the third tab
			// starts at 300.
			tabs.addItem(LIST_X + i * 130, 58, 124, 44);
		}
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// A tab's event value and tabs.getSelectedID() are both used as the type, so tab order has
		// to follow the type values.
		chooseType(SkillValue.TYPE_MORE);
	}

	/** The type's skills in the rows, the first of them chosen. */
	private void chooseType(int type) {
		skills = SkillArray.getInstance().getSkillsByType(type);
		chosen = skills.isEmpty() ? -1 : skills.get(0).index;
		btnLayout.removeALl();
		// The close image holds two frames side by side, so the button is half its width, and
		// drawLayoutItem picks the frame with an offset of w when pressed.
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		btnLayout.addItem(INFO_X + INFO_W / 2 - 60, INFO_Y + INFO_H - 58, 120, 46);
		for (int i = 0; i < skills.size(); i++) {
			btnLayout.addItem(LIST_X, LIST_Y + i * ROW, ROW_W, ROW_H);
		}
	}

	private SkillValue getChosen() {
		return SkillArray.getInstance().getSkillByIndex(chosen);
	}

	/** The next level's details and the study button: while the skill has a next level to study. */
	private static boolean hasNext(SkillValue sv) {
		// Null-safe, so when no skill is chosen the study button just hides.
		return sv != null && sv.isHasNextLevel() && !sv.isMaxLevel;
	}

	private static boolean isMet(NeedSkill ns) {
		return SkillArray.getInstance().getSkillByIndex(ns.nIndex).level >= ns.needLevel;
	}

	/** Why the skill can't be studied now; null when it can. */
	private static String refusal(SkillValue sv) {
		// Checked in this order: when the skill can be upgraded only the money matters (payType 0
		// is gold, any other value tickets). Otherwise the hero level comes first, then the first
		// unmet needed skill, then a general refusal.
		if (sv.isCanUpgrade()) {
			return sv.isMoneyEnough() ? null : Strings.getString(sv.payType == 0 ? R.string.skill_no_gold
					: R.string.skill_no_ticket);
		}
		if (HeroData.getInstance().level < sv.upgradeLevel) {
			return String.format(Strings.getString(R.string.skill_need_level), sv.upgradeLevel);
		}
		// isNeedSkill sits in the loop condition, so needSkills is never read when that flag is
		// false.
		for (int i = 0; sv.isNeedSkill && i < sv.needSkills.length; i++) {
			if (!isMet(sv.needSkills[i])) {
				return String.format(Strings.getString(R.string.skill_need_skill), sv.needSkills[i].name,
						sv.needSkills[i].needLevel);
			}
		}
		return Strings.getString(R.string.skill_cannot);
	}

	public void doing() {
		if (skillHandler.studySkillEnable) {
			// Cleared first, so each answer is handled only once.
			skillHandler.studySkillEnable = false;
			WaitingShow.cancel();
			// the studied skill came as a new record
			skills = SkillArray.getInstance().getSkillsByType(tabs.getSelectedID());
		}
		// Recomputed every frame, so picking another skill or reaching the last level hides the
		// button without any other call.
		btnLayout.setItemVisible(BTN_STUDY, hasNext(getChosen()));
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x1d2a3a);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, Strings.getString(R.string.skill_title), 0, 400, 12, 0xffffff, 0x16395c,
				Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Gold and tickets are right-aligned at x=760, on the tabs' line.
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_wealth), HeroData.getInstance().gold,
				HeroData.getInstance().ticket), 760, 68, Graphics.RIGHT | Graphics.TOP, 0xffe600);
		tabs.draw(g);
		UIUtil.drawShadowFrame(g, INFO_X, INFO_Y, INFO_W, INFO_H, 0, 110);
		SkillValue sv = getChosen();
		if (sv != null) {
			drawInfo(g, sv, INFO_X + 20, INFO_Y + 14);
		}
		HighGraphics.clipGame(g);
		btnLayout.draw(g);
	}

	/** The chosen skill, and while it has a next level, what that needs (red: not yet). */
	private void drawInfo(Graphics g, SkillValue sv, int x, int y) {
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, sv.name, x, y, 0xffe600);
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawString(g, sv.skillDescription, x, y += LINE + 6, 0xffffff);
		// && binds tighter than ||: the line shows for any timed skill, or for a weapon skill
		// whose lifeTime is at least 0, and time is preferred when isHasTime is set.
		if (sv.isHasTime || sv.type == SkillValue.TYPE_WEAPON && sv.lifeTime >= 0) {
			HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_time), sv.isHasTime ? sv.time
					: sv.lifeTime), x, y += LINE, 0xffffff);
		}
		if (!hasNext(sv)) {
			// The max label goes one LINE down without moving y, and the requirement lines are
			// skipped.
			HighGraphics.drawString(g, Strings.getString(R.string.skill_max), x, y + LINE, 0x8090a0);
			return;
		}
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_next), sv.nextSkillDesc), x,
				y += LINE, 0xffffff);
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_need_level), sv.upgradeLevel), x,
				y += LINE, HeroData.getInstance().level < sv.upgradeLevel ? 0xff5050 : 0xffffff);
		for (int i = 0; sv.isNeedSkill && i < sv.needSkills.length; i++) {
			HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_need_skill),
					sv.needSkills[i].name, sv.needSkills[i].needLevel), x, y += LINE, isMet(sv.needSkills[i])
					? 0xffffff : 0xff5050);
		}
		HighGraphics.drawString(g, String.format(Strings.getString(sv.payType == 0 ? R.string.skill_cost_gold
				: R.string.skill_cost_ticket), sv.money), x, y += LINE, sv.isMoneyEnough() ? 0xffffff : 0xff5050);
		// The last line, so it uses y + LINE without advancing y.
		if (sv.isPayUpgrade) {
			HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_coin), sv.upgradeCoin), x,
					y + LINE, 0xffffff);
		}
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == BTN_CLOSE) {
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		if (index == BTN_STUDY) {
			int bh = imgBtn.getHeight() / 2;
			// The button image stacks its normal frame over its pressed frame, each half its
			// height, and the frame is stretched to the w by h slot.
			HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected ? bh : 0, imgBtn.getWidth(), bh);
			UIUtil.drawTraceString(g, Strings.getString(R.string.skill_study), 0, x + w / 2,
					y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff, 0x5a3c00, Graphics.HCENTER);
			return;
		}
		SkillValue sv = skills.get(index - BTN_ROW);
		// Highlighted when pressed or chosen, with a stronger alpha (200 against 110) while
		// pressed.
		UIUtil.drawShadowFrame(g, x, y, w, h, selected || sv.index == chosen ? 0x3c6e9c : 0, selected ? 200 : 110);
		// a skill not learnt yet is grey
		sv.draw(g, x + 31, y + h / 2, true, sv.level == 0 ? UIUtil.getGrayPaint() : null);
		HighGraphics.clipGame(g);
		HighGraphics.drawString(g, sv.name, x + 64, y + 6, 0xffffff);
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.skill_level), sv.level, sv.max_level),
				x + 64, y + 32, 0xffe600);
	}

	public void eventCallback(EventResult result, Object source) {
		if (result.event != 0) {
			return;
		}
		// Both layouts report here, so the tabs are tested first; otherwise a tab's value would be
		// read as a button index.
		if (source == tabs) {
			chooseType(result.value);
		} else if (result.value == BTN_CLOSE) {
			destroy();
		} else if (result.value == BTN_STUDY) {
			String why = refusal(getChosen());
			if (why != null) {
				MessageManager.getInstance().addMessageItem(new MessageItem(why));
			} else {
				// Cleared before sending, so a flag left true earlier can't cancel the spinner
				// before this answer comes.
				skillHandler.studySkillEnable = false;
				// The skill's own index is sent, narrowed to a short.
				skillHandler.reqStudySkill((short) chosen);
				WaitingShow.show();
			}
		} else {
			// A row sets chosen to the skill's own index, so drawInfo and study act on it.
			chosen = skills.get(result.value - BTN_ROW).index;
		}
	}

	public void back() {
		destroy();
	}

	public void destroy() {
		super.destroy();
		// Cancelled here too, so the spinner ends if the view closes while a study request is
		// pending.
		WaitingShow.cancel();
		// The null test guards a second destroy; both images are loaded together in init, so
		// imgBtn is recycled under the same test.
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
			imgBtn.recycle();
			imgBtn = null;
		}
	}

	public void pointerPressed(int x, int y) {
		tabs.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		tabs.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		tabs.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
}
