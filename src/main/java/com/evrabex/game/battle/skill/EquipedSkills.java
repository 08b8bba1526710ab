/*
 * Keeps the state of the battle screen's skill buttons as one shared instance: touch areas for
 * four weapon buttons and a cure button, the chosen skill index, and how many weapon-skill uses
 * are left this round. Touches flow from pressed to dragged to released: a press records a
 * candidate index in pressedIndex, and a release on the same button commits it to selectedIndex
 * and tells the hero and the server. The drawing code asks the get…Index methods for a 0/1/2
 * button state. initRound must run before the touch handlers or the get…Index methods that read
 * trWeapon. The static images are loaded by download, initWater and setPowerOption, and released
 * by clean.
 */
package com.evrabex.game.battle.skill;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.MapDesc;
import com.evrabex.game.battle.monitor.response.Response;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.uieditor.ImageWidget;

import javax.microedition.lcdui.Image;

public class EquipedSkills {

	public static final byte CURE_WATER = 0;

	public static Image imgWeaponPlus;// 武器加号
	public static Image imgPower; // 武器加攻
	public static Image imgHp;// 武器闪躲
	public static Image imgWeaponFly;// 飞行武器
	public static Image imgButtonCure;
	public static Image imgButtonFly;
	public static Image imgButtonWater;
	public static Image imgWaterEffect;
	public static Image imgFlyEffect;
	public static Image imgHpEffect;
	public static Image imgPowerEffect;

	public byte powerOption;
	private byte cureOption = -1;
	public boolean flyEnable = true;
	public boolean hpEnable;
	public boolean cureEnable;
	public boolean normalEnable;
	public boolean superEnable;
	private boolean cureShow;

	private byte selectedIndex; // 选择的技能的索引,0是普通攻击，1~6是按顺序摆在右下角的5个技能
	private byte pressedIndex;

	private TouchRect[] trWeapon;
	private TouchRect trCure;

	private byte weaponSkillLeftCount; // 武器技能剩余使用次数
	private SkillValue[] skillValues = new SkillValue[3];
	private boolean hasSkillDisableBuff; // 这个人被若晨的buff
	
	private final String ECLIPSE_TIP = Strings.getString(R.string.battle_eclipsetip);
	private final String SKILL_DISABLE_BUFF_TIP = Strings.getString(R.string.battle_disable_skills);
	
	private EquipedSkills() {
	}

	private static EquipedSkills instance;

	/**
	 * Recycles and nulls each loaded image so that the next load call creates it again. It also
	 * drops the shared instance, so the next getInstance starts from default field values.
	 */
	public static void clean() {
		Debug.d("EquipedSkills.clean....");
		instance = null;
		if (imgWeaponPlus != null) {
			imgWeaponPlus.recycle();
			imgWeaponPlus = null;
		}
		if (imgPower != null) {
			imgPower.recycle();
			imgPower = null;
		}
		if (imgHp != null) {
			imgHp.recycle();
			imgHp = null;
		}
		if (imgWeaponFly != null) {
			imgWeaponFly.recycle();
			imgWeaponFly = null;
		}
		if (imgButtonCure != null) {
			imgButtonCure.recycle();
			imgButtonCure = null;
		}
		if (imgButtonFly != null) {
			imgButtonFly.recycle();
			imgButtonFly = null;
		}
		if (imgButtonWater != null) {
			imgButtonWater.recycle();
			imgButtonWater = null;
		}
		if (imgFlyEffect != null) {
			imgFlyEffect.recycle();
			imgFlyEffect = null;
		}
		if (imgWaterEffect != null) {
			imgWaterEffect.recycle();
			imgWaterEffect = null;
		}
		if (imgHpEffect != null) {
			imgHpEffect.recycle();
			imgHpEffect = null;
		}
	}

	public static EquipedSkills getInstance() {
		if (instance == null) {
			instance = new EquipedSkills();
		}
		return instance;
	}

	public void download(){
		imgWeaponPlus = ImagesUtil.createImage(R.drawable.battle_weapon0);
		imgHp = ImagesUtil.createImage(R.drawable.battle_weaponhp);
		imgWeaponFly = ImagesUtil.createImage(R.drawable.battle_fly);
		imgButtonFly = ImagesUtil.createImage(R.drawable.battle_buttonfly);
		imgFlyEffect = ImagesUtil.createImage(R.drawable.battle_flyeffect);
		imgHpEffect = ImagesUtil.createImage(R.drawable.battle_hpeffect);
	}

	/**
	 * 战场上那6个可以点击的按钮
	 * 
	 * @return 0：可点，1：按住不放，2：不可点
	 */
	public int getCureIndex() {
		// 2 is the "not clickable" state. It applies only while an eclipse or the skill-disable
		// buff is active; the check shows no tip here because this is queried for drawing, not for
		// a touch.
		if (skillsDisable(false))// 被月蚀或着若晨的状态下，技能不可用
			return 2;
		switch (selectedIndex) {
		case 0:
			return cureEnable ? 0 : 2;
		// 4 is the cure slot's index, so the button is shown held down while cure is the committed
		// skill.
		case 4:
			return 1;
		default:
			return 2;
		}
	}

	public byte getCureOption() {
		return cureOption;
	}

	public int getFlyIndex() {
		if (skillsDisable(false))// 被月蚀或着若晨的状态下，技能不可用
			return 2;
		// Shown held only while the finger is still down and still inside the button. trWeapon[3]
		// maps to skill index 3 in the touch handlers.
		if (trWeapon[3].isPressed() && trWeapon[3].isSelected())// 点下不放
			return 1;

		switch (selectedIndex) {
		case 0:
			return flyEnable ? 0 : 2;
		default:
			return 2;
		}
	}

	public int getHpIndex() {
		if (skillsDisable(false))// 被月蚀或着若晨的状态下，技能不可用
			return 2;
		if (trWeapon[2].isPressed() && trWeapon[2].isSelected())// 点下不放
			return 1;

		switch (selectedIndex) {
		case 0:
			return hpEnable ? 0 : 2;
		default:
			return 2;
		}
	}

	public int getPowerIndex() {
		if (skillsDisable(false))// 被月蚀或着若晨的状态下，技能不可用
			return 2;
		if (trWeapon[1].isPressed() && trWeapon[1].isSelected())// 点下不放
			return 1;

		switch (selectedIndex) {
		case 0:
			// Any positive option makes the power button available; setPowerOption loads its image
			// for options 1 to 6.
			return powerOption > 0 ? 0 : 2;
		default:
			return 2;
		}
	}

	public byte getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 获取技能消耗的怒气
	 * 
	 * @param index
	 * @return
	 */
	public int getSkillAnger(byte index) {
		// Only indices 1 (weapon skill) and 2 (rage skill) cost rage; the rage skill needs a full
		// bar. Every other index costs 0.
		int anger = 0;
		HeroRole hero = HeroRole.getInstance();
		switch (index) {
		case 1:
			anger = HeroData.getInstance().weaponAnger;
			break;
		case 2:
			anger = hero.getAngerMax();
			break;
		}
		return anger;
	}

	public SkillValue[] getSkillValues() {
		return skillValues;
	}

	/**
	 * 战场上那6个可以点击的按钮
	 * 
	 * @return 0：可点，1：按住不放，2：不可点
	 */
	public int getWeaponIndex() {
		if (skillsDisable(false))// 被月蚀或着若晨的状态下，技能不可用
			return 2;
		// The tutorial can force the weapon button to look clickable even with no uses left, but
		// the eclipse or buff check above still takes priority.
		if (Guide.getInstance().isEnable() && Guide.getInstance().getWeapon)
			return 0;
		if (isSkillEnable((byte) 1, true)) {
			// While the tutorial wants the weapon skill to flash, the pressed look (1) is returned
			// even if the finger is not on the button.
			if (Guide.getInstance().isWeaponSkillSplash())
				return 1;
			if (trWeapon[0].isPressed() && trWeapon[0].isSelected())// 点下不放
				return 1;

			switch (selectedIndex) {
			case 0:
				return weaponSkillLeftCount > 0 ? 0 : 2;
			default:
				return 2;
			}
		} else {
			return 2;
		}
	}

	public byte getWeaponSkillLeftCount() {
		return weaponSkillLeftCount;
	}

	/**
	 * 每回合开始的时候初始化一次
	 */
	public void initRound() {
		// Each round allows three weapon-skill uses; only a committed release on trWeapon[0]
		// lowers this count.
		weaponSkillLeftCount = 3;
		ImageWidget[] weapons = BattleController.getInstance().getBattleUI().getWeapons();
		// The touch areas are rebuilt from the current UI widgets every round, so they follow the
		// layout. The last argument is 1.2f for the weapons and 1.5f for cure.
		trWeapon = new TouchRect[weapons.length];
		for (int i = 0; i < weapons.length; i++) {
			trWeapon[i] = new TouchRect(weapons[i].x, weapons[i].y, weapons[i].module.clipW, weapons[i].module.clipH, 1.2f);
		}
		ImageWidget cure = BattleController.getInstance().getBattleUI().getCure();
		trCure = new TouchRect(cure.x, cure.y, cure.module.clipW, cure.module.clipH, 1.5f);
	}

	public void initSelected() {
		// Index 0 is the normal attack; pointerPressed reacts only while this is 0, so this call
		// re-opens skill selection.
		selectedIndex = 0;
		for (int i = 0; i < trWeapon.length; i++) {
			trWeapon[i].setSelected(false);
		}
		trCure.setSelected(false);
	}

	/**
	 * 进入副本调用一次
	 */
	public void initWater() {
		imgButtonCure = ImagesUtil.createImage(R.drawable.water);
		imgButtonWater = ImagesUtil.createImage(R.drawable.battle_buttonwater);
		imgWaterEffect = ImagesUtil.createImage(R.drawable.watereffect);
		cureOption = CURE_WATER;
	}

	public boolean isCureShow() {
		return cureShow;
	}

	public boolean isDownloaded() {
		return true;
	}

	public boolean isEquipSkillEnable() {
		return false;
	}

	public boolean isHasSkillDisableBuff() {
		return hasSkillDisableBuff;
	}

	/**
	 * 用于显示那6个技能的范围哪些是可用的，哪些是不可用
	 * 
	 * @param skilltype 技能唯一id
	 * @param ifShow 是否同时检查技能被禁用的状态
	 * @return
	 */
	public boolean isSkillEnable(byte skilltype, boolean ifShow) {
		HeroRole hero = HeroRole.getInstance();
		Guide guide = Guide.getInstance();
		// While the tutorial runs, the eclipse or buff check is skipped, and only the weapon, rage
		// and fly rules apply. For example, type 5 returns true here even when powerOption is 0.
		if (guide.isEnable()) {
			switch (skilltype) {
			case 1:// 武器技能
				return guide.canPressWeapon && weaponSkillLeftCount > 0;
			case 2:// 怒气技能
				return hero.getAnger() == hero.getAngerMax();
			case 3:// 飞行，新手引导期间无法使用
				return false;
			default:
				return true;
			}
		} else {
			// With ifShow false, the check is left to the caller. pointerPressed does this so it
			// can call skillsDisable(true) and show the tip instead.
			if (ifShow && skillsDisable(false))
				return false;
			switch (skilltype) {
			case 1:
				return weaponSkillLeftCount > 0;
			case 2:
				return hero.getAnger() == hero.getAngerMax();
			case 3:
				return flyEnable;
			case 5:
				return powerOption > 0;
			case 6:
				return hpEnable;
			default:
				return true;
			}
		}
	}

	public boolean pointerDragged(int x, int y) {
		// Each button's drag result sets pressedIndex to that button's skill index, or to 0 if the
		// finger left it. Only the first button whose pointerDragged returns true is handled.
		if (trWeapon[0].pointerDragged(x, y)) {
			if (trWeapon[0].isSelected()) {
				pressedIndex = 1;
			} else {
				pressedIndex = 0;
			}
			return true;
		} else if (trWeapon[1].pointerDragged(x, y)) {
			if (trWeapon[1].isSelected()) {
				pressedIndex = 5;
			} else {
				pressedIndex = 0;
			}
			return true;
		} else if (trWeapon[2].pointerDragged(x, y)) {
			if (trWeapon[2].isSelected()) {
				pressedIndex = 6;
			} else {
				pressedIndex = 0;
			}
			return true;
		} else if (trWeapon[3].pointerDragged(x, y)) {
			if (trWeapon[3].isSelected()) {
				pressedIndex = 3;
			} else {
				pressedIndex = 0;
			}
			return true;
		} else if (trCure.pointerDragged(x, y)) {
			if (trCure.isSelected()) {
				pressedIndex = 4;
			} else {
				pressedIndex = 0;
			}
			return true;
		}
		return false;
	}

	public boolean pointerPressed(int x, int y) {
		if (selectedIndex == 0) {
			// Buttons are tested in a fixed order and the first hit wins. The weapon check passes
			// false so that the disabled tip can be shown below rather than the press being
			// silently dropped.
			if (isSkillEnable((byte) 1, false) && trWeapon[0].pointerPressed(x, y)) {
				if (Guide.getInstance().isEnable() && !Guide.getInstance().canPressWeapon) {
					return false;
				}
				// Showing the tip and rejecting the press happens only after the touch landed on
				// the button, so a tap elsewhere shows no tip.
				if (skillsDisable(true))
					return false;
				Guide.getInstance().canWeaponSplash = false;
				pressedIndex = 1;
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
				return true;
			}
			if (powerOption > 0) {
				if (!Guide.getInstance().isEnable() && trWeapon[1].pointerPressed(x, y)) {
					if (skillsDisable(true))
						return false;
					pressedIndex = 5;
					SoundManager.getInstance().playEffect(R.raw.sfx_001);
					return true;
				}
			}
			// The hp skill also requires that the hero's current command can be broken off.
			if (hpEnable && !Guide.getInstance().isEnable() && HeroRole.getInstance().getCommand().canBreak()
					&& trWeapon[2].pointerPressed(x, y)) {
				if (skillsDisable(true))
					return false;
				pressedIndex = 6;
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
				return true;
			}
			if (flyEnable && !Guide.getInstance().isEnable() && trWeapon[3].pointerPressed(x, y)) {
				if (skillsDisable(true))
					return false;
				pressedIndex = 3;
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
				return true;
			}
			// Cure checks neither eclipse nor the buff, and it must also be made visible through
			// setCureShow.
			if (cureEnable && cureShow && !Guide.getInstance().isEnable() && trCure.pointerPressed(x, y)) {
				pressedIndex = 4;
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
				return true;
			}
		}
		return false;
	}

	public boolean pointerReleased(int x, int y) {

		boolean handled = false;

		boolean weapon0 = false;
		boolean cure = false;
		boolean weapon3 = false;
		boolean weapon1 = false;
		boolean weapon2 = false;

		// Every touch area receives the release, so none keeps a pressed state. Cure again ignores
		// the disabled checks.
		if (trWeapon[0].pointerReleased(x, y)){
			if(trWeapon[0].isSelected()  && !skillsDisable(false)){
				weapon0 = true;
			}
		}

		if (trCure.pointerReleased(x, y) && trCure.isSelected()) {
			cure = true;
		}

		if (trWeapon[1].pointerReleased(x, y) && trWeapon[1].isSelected() && !skillsDisable(false)) {
			weapon1 = true;
		}
		if (trWeapon[2].pointerReleased(x, y) && trWeapon[2].isSelected() && !skillsDisable(false)) {

			weapon2 = true;
		}
		if (trWeapon[3].pointerReleased(x, y) && trWeapon[3].isSelected() && !skillsDisable(false)) {
			weapon3 = true;
		}

		if (weapon0 || cure || weapon3 || weapon1 || weapon2) {
			// pressedIndex, set by press or drag, decides the skill. Example: press and release on
			// trWeapon[1] gives selectedIndex 5 and the name battle_skill3.
			selectedIndex = pressedIndex;
			if(Guide.getInstance().isEnable()){
				Guide.getInstance().canPressAttack = true;
			}

			HeroRole hero = HeroRole.getInstance();
			hero.initSkillEffect(selectedIndex);// 这是判断主角选择了哪个技能
			hero.addPositionData(false, true);// 以便其他玩家看到主角的走动
			hero.sendPositionToServer();

			String skillName = Strings.getString(R.string.battle_skill1);
			// Any index not matched below, such as the weapon skill's 1, keeps the default name
			// battle_skill1.
			if (pressedIndex == 4) {
				skillName = Strings.getString(R.string.battle_skill2);
			} else if (pressedIndex == 5) {
				skillName = Strings.getString(R.string.battle_skill3);
			} else if(pressedIndex == 6) {
				skillName = Strings.getString(R.string.battle_skill4);
			} else if(pressedIndex == 3) {
				skillName = Strings.getString(R.string.battle_skill5);
			}

			if (weapon0) {
				weaponSkillLeftCount--;
			}
			// The hp skill (6) also sends a second position update, cancels the hero's timeout
			// check and hides the panel. After the server request, the battle monitor switches to
			// a Response.
			if (selectedIndex == 6) {
				hero.addPositionData(true, true);// 以便其他玩家看到主角的走动
				hero.sendPositionToServer();
				hero.cancelCheckTimeout();
				BattleController.getInstance().showPanel = false;
			}
			ConnPool.getBattleHandler().reqSelectSkill(hero.getID(), selectedIndex, skillName);

			BattleMessage.getInstance().add(Strings.format(R.string.battle_youuseskill, skillName));

			hero.initSelectSkill();
			
			if(selectedIndex == 6){
				BattleController battleController = BattleController.getInstance();
				battleController.setMonitor(new Response(battleController));
			}
			handled = true;
		}

		return handled;
	}

	public void setCureShow(boolean show) {
		cureShow = show;
	}

	public void setHasSkillDisableBuff(boolean hasBuff) {
		hasSkillDisableBuff = hasBuff;
	}

	public void setPowerOption(byte option) {
		powerOption = option;
		if (option != 0 && imgPower == null) {
			// A non-zero option picks image option-1, so option 3 loads battle_weaponpower2; the
			// option must be 1 to 6. The image loads only while imgPower is null, so a later
			// option keeps the first image until clean.
			int[] imgRes = new int[] { R.drawable.battle_weaponpower0, R.drawable.battle_weaponpower1,
					R.drawable.battle_weaponpower2, R.drawable.battle_weaponpower3, R.drawable.battle_weaponpower4,
					R.drawable.battle_weaponpower5 };
			imgPower = ImagesUtil.createImage(imgRes[option - 1]);
		}
	}

	public void setSelectedIndex(byte index) {
		selectedIndex = index;
	}

	public void shotRound(byte round) {
		switch (round) {
		case 4:
			break;
		}
	}

	public boolean skillsDisable(boolean ifShowTips) {
		// Eclipse is checked first, so when both conditions hold, only the eclipse tip is shown.
		if (MapDesc.isEclipse()) {
			if (ifShowTips)
				Effects.getInstance().add(new CenterTip(ECLIPSE_TIP));
			return true;
		} else if (hasSkillDisableBuff) {
			if (ifShowTips)
				Effects.getInstance().add(new CenterTip(SKILL_DISABLE_BUFF_TIP));
			return true;
		}
		return false;
	}
}
