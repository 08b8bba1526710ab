/*
 * Scripted tutorial battle steps: each GuideMonitor instance runs one tutorial phase chosen by its
 * option and, for several options, by guide.mapIndex. The owner is expected to call doing()
 * repeatedly, and the chosen method advances the per-instance step counter only when a wait
 * condition holds. Those conditions include a pickup effect finishing, a message closing, a
 * CheckCamera passing, a monster command becoming breakable or a time gap on
 * System.currentTimeMillis(). Progress that must outlive one monitor is kept on the shared Guide
 * singleton: flags, kill damages, failure counts and overlay state. Each phase ends by handing the
 * battle to a SelfAction or WaitingNewRound monitor through battle.setMonitor, or by setting
 * guide.gameOver.
 */
package com.evrabex.game.battle.monitor.guide;

import android.graphics.Paint;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleTip;
import com.evrabex.game.battle.CheckCamera;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.AssistantRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.game.battle.role.command.DeadCommand;
import com.evrabex.game.battle.role.command.MoveCommand;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.role.dialog.RoleDialog;
import com.evrabex.game.battle.role.dialog.TextDialog;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.resource.roleanimi.HeroAnimiPosUpdate;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.uieditor.ImageWidget;

import javax.microedition.lcdui.Graphics;

/**
 * The hero, assistant, monsters, roles and guide are fetched from singletons in the constructor,
 * so every method reads the same objects for the life of the monitor. doingAssistant is the only
 * method that refreshes assistant.
 */
public class GuideMonitor extends Monitor {

	/**
	 * Option codes passed to the constructor and dispatched by doing(). OPTION_HEAD and
	 * OPTION_WEAPON also play a sound effect as soon as the monitor is built.
	 */
	public static final byte OPTION_WEAPON = 0;
	public static final byte OPTION_HEAD = 1;

	public static final byte OPTION_ENCOURAGE = 2;

	public static final byte OPTION_FIRST_MONSTER = 3;
	public static final byte OPTION_SECOND_MONSTER = 4;

	public static final byte OPTION_DAMAGED = 6;
	public static final byte OPTION_ASSISTANT = 7;
	public static final byte OPTION_DONE_ANGLE = 8;
	public static final byte OPTION_REBORN = 9;

	private HeroRole hero;
	private AssistantRole assistant;

	/**
	 * Map IDs used to look up the two tutorial monsters. A role with one of these IDs that is not
	 * a MonsterRole makes the constructor's cast throw ClassCastException.
	 */
	public static final byte MONSTER1_ID = 21;
	private MonsterRole monster1;
	public static final byte MONSTER2_ID = 22;
	private MonsterRole monster2;

	/**
	 * Timestamp in milliseconds used for short holds between steps in doingHead and
	 * doingSecondMonster.
	 */
	private long time;

	/**
	 * Pickup effect created at step 0 of doingWeapon and doingHead. Its isOver() gates step 1.
	 */
	private SpecialEffect se;

	private BattleRoles roles;

	private Guide guide;

	/**
	 * Starts at 0 in every new instance, and each doing method reads it in its own way. Because
	 * each phase builds a new monitor, steps never carry over between phases.
	 */
	private byte step;
	/**
	 * Replaced at each dialogue step. Its check() is polled to decide when the next step may run.
	 */
	private CheckCamera inscreen;

	/**
	 * Targets for the monster shuffle in doingEncourage2, computed once from the monster's
	 * position at step 1.
	 */
	private int destX1;
	private int destX2;
	private int destX3;
	/**
	 * Public and written outside this class. doingEncourage1 compares it with monster1's map X to
	 * choose which assistant line to show.
	 */
	public int bombX;

	public GuideMonitor(BattleController battle, byte option) {
		super(battle);
		this.monitorOption = option;
		hero = HeroRole.getInstance();
		roles = BattleRoles.getInstance();
		assistant = roles.getAssistant();
		guide = Guide.getInstance();
		monster1 = (MonsterRole) roles.getByMapID(MONSTER1_ID);
		monster2 = (MonsterRole) roles.getByMapID(MONSTER2_ID);
		// Map 2 starts with background alpha disabled. Step 2 of doingSecondMonster on map 1 turns
		// it on when it finds it off.
		if (guide.mapIndex == 2) {
			battle.getMap().getMapDesc().setBackgroundAlphaEnable(false);
		}
		if (option == OPTION_HEAD || option == OPTION_WEAPON) {
			SoundManager.getInstance().playEffect(R.raw.sfx_407);
		}
		BattleTip.getInstance().setCanDisappear();
	}

	@Override
	public int getMonitorFlag() {
		return 128;
	}

	@Override
	public void doing() {
		// Value 5 has no constant, and an unlisted option
		// makes doing() do nothing.
		switch (monitorOption) {
		case OPTION_WEAPON:
			doingWeapon();
			break;
		case OPTION_HEAD:
			doingHead();
			break;
		case OPTION_ENCOURAGE:
			if (guide.mapIndex == 1)
				doingEncourage1();
			else
				doingEncourage2();
			break;
		case OPTION_FIRST_MONSTER:
			doingFirstMonster();
			break;
		case OPTION_SECOND_MONSTER:
			doingSecondMonster();
			break;
		case OPTION_DAMAGED:
			doingDamaged();
			break;
		case OPTION_ASSISTANT:
			doingAssistant();
			break;
		case OPTION_DONE_ANGLE:
			doingDoneAngle();
			break;
		case OPTION_REBORN:
			doingReborn();
			break;
		}
	}

	/**
	 * Draws only the objective overlay. initMubiaodacheng creates it, and doingHead and
	 * doingSecondMonster set it back to null when it has finished, which stops drawing.
	 */
	@Override
	public void draw(Graphics g) {
		if (guide.apMubiao != null) {
			guide.apMubiao.draw(g, guide.apMubiaoX, guide.apMubiaoY, guide.mubiaoPaint);
		}
	}

	/**
	 * Only the assistant phase gives up dialog focus; every other option keeps it.
	 */
	@Override
	public boolean dialogFocus() {
		if (monitorOption == OPTION_ASSISTANT)
			return false;
		return true;
	}

	/** 捡起武器 **/
	private void doingWeapon() {
		if (step == 0) {
			guide.doneWeapon = true;
			guide.tipEnable = false;
			SoundManager.getInstance().playEffect(R.raw.sfx_403);
			guide.canMoveRight = false;
			assistant.getDialog().setShowForever(false);
			battle.getHeroMove().stop();

			AnimiPlayer ap = new AnimiPlayer(guide.animiPickupWeapon);
			ap.setImage(guide.imgPickupWeapon);
			ap.setDuration(2);
			se = new SpecialEffect(HeroRole.getInstance(), ap, 0, false, false);
			se.tag = 99;
			Effects.getInstance().add(se);
			Debug.d("GuideMonitor.doingWeapon add");
			step++;
		} else if (step == 1) {
			if (se.isOver()) {
				HeroAnimi animi = (HeroAnimi) hero.getRoleAnimi();
				DoingManager.getInstance().put(new HeroAnimiPosUpdate(animi, (byte) 1, guide.weaponKey));
				// Pairs with setCanDoNext(false) in step 2, so the message manager only allows
				// advancing while this message is open.
				MessageManager.getInstance().setCanDoNext(true);
				MessageItem msg = new MessageItem(Strings.getString(R.string.battle_guide39));
				MessageManager.getInstance().addMessageItem(msg);
				step++;
			}
		} else if (step == 2) {
			if (MessageManager.getInstance().isOver()) {
				MessageManager.getInstance().setCanDoNext(false);
				step++;
			}
		} else if (step == 3) {
			battle.getMap().moveCamera(assistant);
			RoleDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide40));
			dialog.setShowForever(true);
			// The dialog was pinned with setShowForever(true), so it stays up until later code
			// unpins it. Step 0 of doingHead does this through
			// assistant.getDialog().setShowForever(false).
			inscreen = new CheckCamera(1000, assistant, dialog);
			step++;
		} else if (step == 4) {
			if (inscreen.check()) {
				guide.tipEnable = true;
				guide.tipArrow.setCurrentAction(2);
				guide.tipArrowX = 80;
				guide.tipArrowY = 310;
				guide.initHead();
				battle.setMonitor(new SelfAction(battle));
				hero.setDirect((byte) 0);
				battle.getMap().moveCamera(hero);
			}
		}
	}

	/** 捡起帽子 **/
	private void doingHead() {
		if (step == 0) {
			guide.doneHat = true;
			guide.tipEnable = false;
			SoundManager.getInstance().playEffect(R.raw.sfx_403);
			assistant.getDialog().setShowForever(false);
			battle.getHeroMove().stop();
			guide.canMoveLeft = false;
			guide.canMoveRight = false;
			AnimiPlayer ap = new AnimiPlayer(guide.animiPickupWeapon);
			ap.setImage(guide.imgPickupWeapon);
			ap.setDuration(2);
			se = new SpecialEffect(HeroRole.getInstance(), ap, 0, false, false);
			Effects.getInstance().add(se);
			step++;
		} else if (step == 1) {
			if (se.isOver()) {
				String str = "";
				// Gender 0 picks one text; any other value picks the alternative.
				if (HeroData.getInstance().gender == 0) {
					str = Strings.getString(R.string.battle_guide14);
				} else {
					str = Strings.getString(R.string.battle_guide15);
				}
				MessageItem msg = new MessageItem(str);
				MessageManager.getInstance().addMessageItem(msg);
				MessageManager.getInstance().setCanDoNext(true);

				HeroAnimi animi = (HeroAnimi) hero.getRoleAnimi();
				DoingManager.getInstance().put(new HeroAnimiPosUpdate(animi, (byte) 2, guide.headKey));
				// Besides updating the animation, the head key is written into the hero's
				// persistent equipment data.
				HeroData.getInstance().equip.keys[2] = guide.headKey;

				step++;
			}
		} else if (step == 2) {
			if (MessageManager.getInstance().isOver()) {
				MessageManager.getInstance().setCanDoNext(false);
				guide.initMubiaodacheng();
				step++;
			}
		} else if (step == 3) {
			// Both conditions must hold: the overlay has reached its last frame and its paint is
			// fully transparent. Step 4 then holds for more than 100 ms before clearing it.
			if (guide.apMubiao.isLastFrame() && guide.mubiaoPaint.getAlpha() == 0) {
				time = System.currentTimeMillis();
				step++;
			}
		} else if (step == 4) {
			if (System.currentTimeMillis() - time > 100) {
				guide.apMubiao = null; // 目标达成完
				step++;
			}
		} else if (step == 5) {
			// Polled on every call until the hero animation reports it is downloaded, so the stand
			// command and camera move never run on an unloaded animation.
			if (hero.getRoleAnimi().isDownloaded()) {
				hero.setCommand(new StandCommand(hero));
				battle.getMap().moveCamera(assistant);
				// npc对话
				inscreen = new CheckCamera(1000, assistant, new TextDialog(assistant, Strings.getString(R.string.battle_guide16)));
				hero.getMap().setBattleTask(Strings.getString(R.string.battle_guide17));
				hero.setDirect((byte) 1);
				guide.canMoveLeft = false;
				guide.canMoveRight = false;
				step++;
			}
		} else if (step == 6) {
			if (inscreen.check()) {
				battle.getMap().moveCamera(monster1);
				// 怪物对话
				inscreen = new CheckCamera(1000, monster1, new TextDialog(monster1, Strings.getString(R.string.battle_guide18)));
				monster1.setDirect((byte) 0);
				monster1.setVisible(true);
				guide.monster1Visible = true;
				step++;
			}
		} else if (step == 7) {
			if (inscreen.check()) {
				battle.getMap().moveCamera(assistant);

				RoleDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide19));
				dialog.setShowForever(true);
				inscreen = new CheckCamera(1000, assistant, dialog);
				step++;
			}
		} else if (step == 8) {
			if (inscreen.check()) {
				// Sets up a one-entry killDamages holding monster1's full max HP, with the round
				// counter and damaged flag reset, then gives the turn back to the player.
				guide.killMonsterID = monster1.getID();
				guide.killDamaged = false;
				guide.killRound = 0;
				guide.killDamages = new int[1];
				guide.killDamages[0] = monster1.getHpMax();
				guide.initApGuang(20);
				guide.initPressTip();
				changeToHeroAttack();
			}
		}
	}

	/** 鼓励第一波怪 **/
	private void doingEncourage1() {
		if (!guide.doneFirstMonster) {
			if (step == 0) {
				battle.getMap().moveCamera(monster1);
				RoleDialog dialog;
				// getRnd(2) is treated as two cases: 0 chooses the first taunt and any other value
				// the second.
				int rd = SimpleUtil.getRnd(2);
				if (rd == 0)
					dialog = new TextDialog(monster1, Strings.getString(R.string.battle_guide29));
				else
					dialog = new TextDialog(monster1, Strings.getString(R.string.battle_guide30));
				inscreen = new CheckCamera(1000, monster1, dialog);
				step++;
			} else if (step == 1) {
				if (inscreen.check()) {
					battle.getMap().moveCamera(assistant);
					RoleDialog dialog;
					// If bombX is less than monster1's X, the first hint is shown; an equal or
					// greater value shows the second.
					if (bombX < monster1.getMapX())
						dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide31));
					else
						dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide32));
					dialog.setShowForever(true);
					inscreen = new CheckCamera(1000, assistant, dialog);
					step++;
				}
			} else if (step == 2) {
				if (inscreen.check()) {
					guide.killDamaged = false;
					guide.initPressTip();
					changeToHeroAttack();
				}
			}
		} else {
			if (step == 0) {
				assistant.setDialog(new TextDialog(assistant, Strings.getString(R.string.battle_guide33)));
				changeToHeroAttack();
				guide.failCount++;
				// failCount lives on guide, so it adds up across monitors. The first failure
				// leaves it at 1 with no highlight; the second reaches 2 and calls
				// initApGuang(36).
				if (guide.failCount >= 2) {
					guide.initApGuang(36);
				}
				step++;
			}
		}
	}

	/** 鼓励第二波怪 **/
	private void doingEncourage2() {
		if (!guide.doneFirstMonster) {
			if (step == 0) {
				EquipedSkills.getInstance().initSelected();
				battle.getMap().moveCamera(assistant);
				RoleDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide34));
				dialog.setShowForever(true);
				inscreen = new CheckCamera(500, assistant, dialog);
				step++;
			} else if (step == 1) {
				// Offsets are fixed here, so the later moves aim at the original position even
				// after the monster has moved.
				destX1 = monster1.getMapX() - 30;
				destX2 = monster1.getMapX() + 30;
				destX3 = monster1.getMapX();
				MoveCommand cmd = new MoveCommand((byte) 0, monster1, (byte) 4, destX1);
				monster1.setCommand(cmd);
				step++;
			} else if (step == 2) {
				if (monster1.getCommand().canBreak()) {
					MoveCommand cmd = new MoveCommand((byte) 1, monster1, (byte) 4, destX2);
					monster1.setCommand(cmd);
					step++;
				}
			} else if (step == 3) {
				if (monster1.getCommand().canBreak()) {
					MoveCommand cmd = new MoveCommand((byte) 0, monster1, (byte) 4, destX3);
					monster1.setCommand(cmd);
					step++;
				}
			} else if (step == 4) {
				if (monster1.getCommand().canBreak()) {
					StandCommand cmd = new StandCommand(monster1);
					monster1.setCommand(cmd);
					step++;
				}
			} else if (step == 5) {
				if (inscreen.check()) {
					EquipedSkills.getInstance().initSelected();
					guide.canPressAttack = true;
					guide.initApAttack();
					battle.setMonitor(new SelfAction(battle));
					battle.getMap().moveCamera(hero, hero.getDirect());
					step++;
				}
			}
		} else {
			if (step == 0) {
				RoleDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide35));
				dialog.setShowForever(true);
				assistant.setDialog(dialog);
				step++;
			} else if (step == 1) {
				destX1 = monster2.getMapX() - 30;
				destX2 = monster2.getMapX() + 30;
				destX3 = monster2.getMapX();
				MoveCommand cmd = new MoveCommand((byte) 0, monster2, (byte) 4, destX1);
				monster2.setCommand(cmd);
				step++;
			} else if (step == 2) {
				if (monster2.getCommand().canBreak()) {
					MoveCommand cmd = new MoveCommand((byte) 1, monster2, (byte) 4, destX2);
					monster2.setCommand(cmd);
					step++;
				}
			} else if (step == 3) {
				if (monster2.getCommand().canBreak()) {
					MoveCommand cmd = new MoveCommand((byte) 0, monster2, (byte) 4, destX3);
					monster2.setCommand(cmd);
					step++;
				}
			} else if (step == 4) {
				if (monster2.getCommand().canBreak()) {
					StandCommand cmd = new StandCommand(monster2);
					monster2.setCommand(cmd);
					step++;
				}
			} else if (step == 5) {
				// step is not advanced; any further call repeats the hand-over.
				changeToAngerSkill(true);
			}
		}
	}

	/** 引导杀掉第一波怪 **/
	private void doingFirstMonster() {
		if (guide.mapIndex == 1) {
			if (step == 0) {
				guide.monster1Visible = false;
				guide.apGuang = null;

				DeadCommand cmd = new DeadCommand(monster1);
				monster1.setCommand(cmd);
				step++;
			} else if (step == 1) {
				if (monster1.getCommand().canBreak()) {
					monster2.setVisible(true);

					battle.getMap().moveCamera(monster2);
					guide.killRound = 0;
					guide.killDamaged = false;
					guide.killDamages = new int[2];
					int hpMax = monster2.getHpMax();
					// Integer arithmetic: with hpMax 500, 500 * 6 / 10 gives 300 for each of the
					// two rounds.
					guide.killDamages[0] = hpMax * 6 / 10; // 先削掉60%
					guide.killDamages[1] = hpMax * 6 / 10;
					step++;
				}
			} else if (step == 2) {
				TextDialog dialog = new TextDialog(monster2, Strings.getString(R.string.battle_guide36));
				monster2.setDialog(dialog);
				inscreen = new CheckCamera(1000, monster2, dialog);
				step++;
			} else if (step == 3) {
				if (inscreen.check()) {
					// 转向队友
					battle.getMap().moveCamera(assistant);
					// A CheckCamera with no dialog acts only as a camera wait before the assistant
					// speaks.
					inscreen = new CheckCamera(1000);
					step++;
				}
			} else if (step == 4) {
				if (inscreen.check()) {
					// 队友对话
					TextDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide37));
					dialog.setShowForever(true);
					assistant.setDialog(dialog);
					hero.getMap().setBattleTask(Strings.getString(R.string.battle_guide38));
					step++;
				} else {
					// Re-aims the camera on every call until the check passes.
					battle.getMap().moveCamera(assistant);
				}
			} else if (step == 5) {
				if (assistant.getDialog().isOver()) {
					guide.killMonsterID = monster2.getID();
					guide.initApGuang(36);
					changeToHeroAttack();
					step++;
				}
			}
		}

	}

	/** 引导杀掉第二波怪 **/
	private void doingSecondMonster() {
		if (guide.mapIndex == 1) {
			if (step == 0) {
				battle.showPanel = true;
				assistant.setDialog(null);
				Tasks.getInstance().clear();
				ConnPool.getPveHandler().reqGuideOver();
				DeadCommand cmd = new DeadCommand(monster2);
				monster2.setCommand(cmd);
				guide.apGuang = null;
				step++;
			} else if (step == 1) {
				if (monster2.getCommand().canBreak()) {
					guide.getWeapon = true;
					guide.getWeaponStep = 5;

					ImageWidget w = battle.getBattleUI().getWeapon();
					// Starting point for the flying icon: centred horizontally on x 400, with its
					// bottom edge at y 240.
					guide.getWeaponX = 400 - w.module.clipW / 2;
					guide.getWeaponY = 240 - w.module.clipH;
					guide.getWeaponPaint = new Paint();
					guide.getWeaponPaint.setAlpha(0);
					step++;
				}
			} else if (step == 2) {
				// The first call only enables the background fade. Later calls return until the
				// fade is over, then add 20 to the icon alpha per call. It goes 20, 40 and so on
				// up to 240, and the 13th step reaches 260, which is clamped to 255.
				if (!battle.getMap().getMapDesc().isBackgroundAlphaEnable()) {
					battle.getMap().getMapDesc().setBackgroundAlphaEnable(true);

				} else {
					if (!battle.getMap().getMapDesc().isBackgroundAlphaOver())
						return;
					int a = guide.getWeaponPaint.getAlpha();
					a += 20;
					if (a >= 255) {
						guide.getWeaponPaint.setAlpha(255);
						time = System.currentTimeMillis();
						step++;
					} else {
						guide.getWeaponPaint.setAlpha(a);
					}
				}
			} else if (step == 3) {
				if (System.currentTimeMillis() - time > 1800) {
					guide.getWeaponText = Strings.getString(R.string.battle_guide27);
					guide.getWeaponTextAlpha = 0;
					step++;
				}
			} else if (step == 4) {
				// Same fade as the icon: plus 20 per call, clamped at 255, then a hold of more
				// than 1800 ms.
				int a = guide.getWeaponTextAlpha;
				a += 20;
				if (a >= 255) {
					guide.getWeaponTextAlpha = 255;
					time = System.currentTimeMillis();
					step++;
				} else {
					guide.getWeaponTextAlpha = a;
				}
			} else if (step == 5) {
				if (System.currentTimeMillis() - time > 1800) {
					guide.getWeaponText = null;
					step++;
				}
			} else if (step == 6) {
				ImageWidget w = battle.getBattleUI().getWeapon();
				int x = w.x;
				int y = w.y;
				// Each call moves by remaining distance divided by remaining steps, and
				// getWeaponStep counts down from 5. For a distance of 7, the moves are 1, 1, 1, 2
				// and then 2. The division by 1 on the fifth call covers the exact remainder, so
				// the icon lands on the widget then.
				int vx = (x - guide.getWeaponX) / guide.getWeaponStep;
				int vy = (y - guide.getWeaponY) / guide.getWeaponStep;
				guide.getWeaponStep--;
				guide.getWeaponX += vx;
				guide.getWeaponY += vy;
				if (x == guide.getWeaponX && y == guide.getWeaponY) {
					guide.gameOver = true;
					step++;
				}
			}
		} else if (guide.mapIndex == 2) {
			// Map 2 ending, which uses monster1 instead of monster2 and has no reward animation.
			if (step == 0) {
				Tasks.getInstance().clear();
				ConnPool.getPveHandler().reqGuideOver();
				Debug.d("GuideMonitor.reqGuideOver");
				DeadCommand cmd = new DeadCommand(monster1);
				monster1.setCommand(cmd);
				step++;
			} else if (step == 1) {
				if (monster1.getCommand().canBreak()) {
					guide.initMubiaodacheng();
					step++;
				}
			} else if (step == 2) {
				if (guide.apMubiao.isLastFrame() && guide.mubiaoPaint.getAlpha() == 0) {
					guide.apMubiao = null;
					battle.getMap().moveCamera(assistant);
					inscreen = new CheckCamera(1000);
					time = System.currentTimeMillis();
					step++;
				}
			} else if (step == 3) {
				if (inscreen.check()) {
					// The assistant line needs both the camera check and more than 100 ms since
					// the overlay ended. Until then the camera is re-aimed on each call.
					if (System.currentTimeMillis() - time > 100) {
						assistant.setDialog(new TextDialog(assistant, Strings.getString(R.string.battle_guide28)));
						step++;
					} else {
						battle.getMap().moveCamera(assistant);
					}
				} else {
					battle.getMap().moveCamera(assistant);
				}
			} else if (step == 4) {
				// The guide only ends once every role's dialog has closed.
				if (!roles.hasDialog()) {
					guide.gameOver = true;
					step++;
				}
			}
		}
	}

	/** 改为英雄攻击，进行长按引导 **/
	private void changeToHeroAttack() {
		battle.setMonitor(new SelfAction(battle));
		guide.initApAttack();
		guide.canPressAttack = true;
		battle.getMap().moveCamera(hero, hero.getDirect());
	}

	/** 引导放大招，可选择技能 **/
	private void changeToAngerSkill(boolean angerMax) {
		EquipedSkills.getInstance().initSelected();
		guide.canMoveLeft = false;
		guide.canMoveRight = false;
		guide.canShowWeapon = true;
		guide.canPressWeapon = true;
		guide.canPressAttack = true;
		guide.initApAttack();
		guide.killDamaged = false;
		if (angerMax)
			HeroRole.getInstance().setAnger((short) HeroRole.getInstance().getAngerMax());
		battle.setMonitor(new SelfAction(battle));
		battle.getMap().moveCamera(hero, hero.getDirect());
	}

	/**
	 * On map 1, monster2 taunts and the turn is handed back. On other maps, before the first
	 * monster is done, the taunt changes when killRound is 1. After that, damageIndex on guide
	 * keeps monster2's line to a single showing, while the anger skill hand-over runs every time.
	 */
	private void doingDamaged() {
		if (guide.mapIndex == 1) {
			if (step == 0) {
				battle.getMap().moveCamera(monster2);
				monster2.setDialog(new TextDialog(monster2, Strings.getString(R.string.battle_guide23)));
				guide.killDamaged = false;
				changeToHeroAttack();
				step++;
			}
		} else {
			if (!guide.doneFirstMonster) {
				if (step == 0) {
					assistant.setDialog(null);
					String tipStr = Strings.getString(R.string.battle_guide24);
					if (guide.killRound == 1) {
						tipStr = Strings.getString(R.string.battle_guide25);
					}
					monster1.setDialog(new TextDialog(monster1, tipStr));
					guide.killDamaged = false;
					changeToHeroAttack();
					step++;
				}
			} else {
				if (guide.damageIndex == 0) {
					guide.damageIndex++;
					monster2.setDialog(new TextDialog(monster2, Strings.getString(R.string.battle_guide26)));
				}
				changeToAngerSkill(true);
			}
		}
	}

	/**
	 * On map 1, this waits until the assistant exists, can break its command and has a dialog. It
	 * then waits for that dialog to clear, shows its own pinned line, opens the panel with a tick
	 * of 15 and waits for it to reach 0. On other maps, it enables angle changing and points the
	 * tip arrow at the angle control instead.
	 */
	private void doingAssistant() {
		if (guide.mapIndex == 1) {
			if (step == 0) {
				assistant = BattleRoles.getInstance().getAssistant();
				// Refetches the assistant and checks it for null here; the other methods use the
				// field unchecked.
				if (assistant != null && assistant.getCommand().canBreak()) {
					if (assistant.getDialog() != null) {
						step++;
					}
				}
			} else if (step == 1) {
				if (assistant.getDialog() == null) {
					RoleDialog textDialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide20));
					textDialog.setShowForever(true);
					assistant.setDialog(textDialog);
					step++;
				}
			} else if (step == 2) {
				if (assistant.getDialog().isOver()) {
					battle.showPanel = true;
					battle.panelPaint = new Paint();
					battle.panelTick = 15;
					step++;
				}
			} else if (step == 3) {
				// panelTick is set to 15 above. The hand-over waits until it reaches 0.
				if (battle.panelTick == 0) {
					battle.setMonitor(new WaitingNewRound(battle, false));
				}
			}
		} else {
			if (step == 0) {
				assistant = BattleRoles.getInstance().getAssistant();
				if (assistant != null && assistant.getCommand().canBreak()) {
					step++;
				}
			} else if (step == 1) {
				monster1.setDialog(new TextDialog(monster1, Strings.getString(R.string.battle_guide21)));
				battle.getMap().moveCamera(assistant);
				RoleDialog dialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide22));
				dialog.setShowForever(true);
				assistant.setDialog(dialog);
				step++;
			} else if (step == 2) {
				if (assistant.getDialog().isOver()) {
					guide.canPressAttack = false;
					guide.canChangeAngle = true;
					guide.upAngleSplash = true;
					guide.tipEnable = true;
					guide.tipArrow.setCurrentAction(0);
					guide.tipArrowX = 118;
					guide.tipArrowY = 255;
					battle.setMonitor(new WaitingNewRound(battle, false));
				}
			}
		}
	}

	/**
	 * Single-step phase with no step advance: pins the assistant's line, enables weapon, attack
	 * and weapon splash, and returns control to SelfAction.
	 */
	private void doingDoneAngle() {
		if (step == 0) {
			RoleDialog textDialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide13));
			textDialog.setShowForever(true);
			assistant.setDialog(textDialog);

			guide.tipEnable = false;
			guide.canPressWeapon = true;
			guide.initApAttack();
			guide.canPressAttack = true;
			guide.canWeaponSplash = true;
			guide.hasPressedAttack = true;
			battle.setMonitor(new SelfAction(battle));
		}
	}

	/**
	 * Step 0 adds 0.1 to monster1's scale on each call until it reaches at least 1.5. Then it sets
	 * max HP to 700, refills HP and pans to the monster. Step 1 splits the HP into three scripted
	 * rounds.
	 */
	private void doingReborn() {
		if (step == 0) {
			float scale = monster1.getScale();
			if (scale < 1.5) {
				monster1.setScale(scale + 0.1f);
			} else {
				guide.doneFirstMonster = true;
				monster1.getPlayer().hpMax = 700;
				monster1.setHp(monster1.getHpMax());
				TextDialog dialog = new TextDialog(monster1, Strings.getString(R.string.battle_guide11));
				battle.getMap().moveCamera(monster1, (byte) -1);
				inscreen = new CheckCamera(500, monster1, dialog);
				step++;
			}
		} else if (step == 1) {
			if (inscreen.check()) {
				guide.killMonsterID = monster1.getID();
				guide.killDamaged = false;

				guide.killDamages = new int[3];
				guide.killRound = 0;
				int hpMax = monster1.getHpMax();
				// With hpMax 700, this gives 70, then 140, then 700 - 70 - 140 = 490. Taking the
				// last entry as the remainder makes the three always sum to hpMax despite integer
				// truncation.
				int dmg = hpMax * 1 / 10;
				int dmg2 = hpMax * 2 / 10;
				guide.killDamages[0] = dmg;
				guide.killDamages[1] = dmg2;
				guide.killDamages[2] = hpMax - dmg - dmg2;
				RoleDialog textDialog = new TextDialog(assistant, Strings.getString(R.string.battle_guide12));
				textDialog.setShowForever(true);
				assistant.setDialog(textDialog);
				changeToAngerSkill(false);
				step++;
			}
		}
	}
}
