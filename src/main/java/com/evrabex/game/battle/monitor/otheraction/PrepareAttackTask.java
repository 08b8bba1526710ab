/*
 * Decodes an attack packet into an ActionType and gives it to the paired AttackTask, which runs it
 * later. The flag chosen by the caller picks the decoding path. doTask() returns true once
 * decoding is done; only the player path can return false, when the role still shows its skill
 * selection tip, and then nothing is read from the packet so a retry starts cleanly.
 */
package com.evrabex.game.battle.monitor.otheraction;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.attack.Attack;
import com.evrabex.game.battle.monitor.ActionType;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.MonsterRole;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.skill.SkillEnum;
import com.evrabex.game.battle.skill.player.CureSkill;
import com.evrabex.game.battle.skill.player.FlySkill;
import com.evrabex.game.battle.task.Task;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class PrepareAttackTask extends Task {
    /**
     * 以人为主的攻击
     */
    public static final byte FLAG_PLAYER = 0;
    /**
     * 道具
     */
    public static final byte FLAG_USEITEM = 1;
    /**
     * 指定人物攻击
     */
    public static final byte FLAG_BOSSTARGET = 2;
    /**
     * 从上方弹起后的下落攻击
     */
    public static final byte FLAG_BOUNCEATTACK = 3;
    /**
     * BOSS移动
     */
    public static final byte FLAG_MOVESKILL = 4;
    /**
     * NPC攻击
     */
    public static final byte FLAG_NPCATTACK = 5;
    /**
     * 震地能力后的攻击
     */
    public static final byte FLAG_QUAKEATTACK = 6;
    /**
     * 地狱牢笼
     */
    public static final byte FLAG_BOSS_STONE = 7;
    /**
     * 魔眼
     */
    public static final byte FLAG_MAGICFIRE = 8;
    /**
     * 乌鸦碎片攻击
     */
    public static final byte FLAG_CROW = 9;
    /**
     * 直接攻击至某点
     */
    public static final byte FLAG_ATTACK_POINTS = 10;
    /**
     * 复活
     */
    public static final byte FLAG_REVIVE_ROLE = 11;

    /**
     * Read inside doTask(), not in the constructor, so decoding waits until the task runs.
     */
    private Packet in;
    private ActionType action;
    /**
     * Receives the decoded action on every doTask() call.
     */
    private AttackTask attack;
    /**
     * One of the FLAG_ constants; selects the case in doTask().
     */
    private byte flag;

    public PrepareAttackTask(Packet in, AttackTask attack, byte flag) {
        this.in = in;
        this.attack = attack;
        this.flag = flag;
        Debug.d("PrepareAttackTask....flag = " + flag);
    }

    @Override
    public int getMonitorFlag() {
        return 8;
    }

    @Override
    public boolean doTask() {
        boolean sended;
        // The sender id is taken before the switch and reused by the NPC, bounce, move and quake
        // cases.
        int playerid = in.getId();
        switch (flag) {
            case FLAG_PLAYER:
                sended = doPlayer();
                break;
            case FLAG_BOSSTARGET:
                action = ActionType.createForTarget(in);
                sended = true;
                break;
            case FLAG_USEITEM:
                action = ActionType.createForUseItem(in.getId());
                sended = true;
                break;
            case FLAG_NPCATTACK:
                action = ActionType.createForNearAttack(playerid, in);
                sended = true;
                break;
            case FLAG_BOUNCEATTACK:
                // A bounce attack carries a single int count.
                int count = in.decodeInt();
                action = ActionType.createForBounceAttack(playerid, count);
                sended = true;
                break;
            case FLAG_MOVESKILL:
                action = ActionType.createForMove(playerid, in);
                sended = true;
                break;
            case FLAG_QUAKEATTACK: {
                int targetid;
                int heroid = HeroRole.getInstance().getID();
                // Reads targetCount pairs of id and alive flag. The focus target starts as the
                // hero, becomes the first id read, and is replaced later only by the hero's own
                // id: with hero 3 and targets 7, 3, 9 it ends as 3; with targets 7, 9 it stays 7;
                // with none it stays the hero.
                byte targetCount = in.getOption();
                int[] targetIds = new int[targetCount];
                boolean[] lives = new boolean[targetCount];
                targetid = heroid;
                for (int i = 0; i < targetCount; i++) {
                    int id = in.decodeInt();
                    boolean isLive = in.decodeBoolean();
                    targetIds[i] = id;
                    lives[i] = isLive;
                    if (i == 0) {
                        targetid = id;
                    } else if (id == heroid) {
                        targetid = id;
                    }
                }
                action = ActionType.createForQuakeAttack(playerid, targetid, targetCount, targetIds, lives);
                sended = true;
                break;
            }
            case FLAG_BOSS_STONE:
                action = ActionType.createForStone(in);
                sended = true;
                break;
            case FLAG_MAGICFIRE:
                action = ActionType.createForMagicFire(in);
                sended = true;
                break;
            case FLAG_CROW:
                action = ActionType.createForCrow(in);
                sended = true;
                break;
            case FLAG_ATTACK_POINTS:
                action = ActionType.createForAttackPoints(in);
                sended = true;
                break;
            case FLAG_REVIVE_ROLE:
                // Revive has no break, so it continues into default and reports sended as true.
                action=ActionType.createForRevive(in);
            // Unknown flags send true without touching action, so AttackTask gets whatever action
            // was set before, null on a first call.
            default:
                sended = true;
                break;
        }
        // Runs even when doPlayer() returns false; AttackTask then receives the earlier action
        // until a later call decodes a new one.
        attack.setAction(action);
        return sended;
    }

    /**
     * Reads the shot fields in a fixed order: option, bomb x and y, role count, damage, direction
     * and back shot. A PlayerRole builds skills by option; any other role is cast to MonsterRole
     * and gets one skill.
     */
    private boolean doPlayer() {
        BattleRole role = BattleRoles.getInstance().get(in.getId());
        if (!role.isSelectSkillTip()) {
            byte option = in.getOption();
            short bombx = in.decodeShort();
            short bomby = in.decodeShort();
            byte roleCount = in.decodeByte();
            short damage = in.decodeShort();
            // direct becomes 1 for true and 0 for false before being stored as a byte on each
            // skill.
            int direct = in.decodeBoolean() ? 1 : 0;
            boolean isbackShot = in.decodeBoolean();
            Debug.d("PrepareAttackTask.doTask bombx = " + bombx + ",bomby = " + bomby + ",direct = " + direct);
            ArrayList<Skill> skillList = new ArrayList<Skill>();
            Debug.d("PrepareAttackTask.doTask option = " + option);
            Skill skill;
            RoundInfo roundInfo = BattleController.getInstance().getRoundInfo();
            if (role instanceof PlayerRole) {
                PlayerRole player = (PlayerRole) role;
                switch (option) {
                    case 0:
                    case 5:
                        // Options 0 and 5 both build normal attacks, one per attack time the round
                        // allows: a round giving 2 yields two identical skills.
                        for (int i = 0; i < roundInfo.getAttackTimes(Attack.TYPE_NORMAL); i++) {
                            skill = SkillEnum.create(player, Attack.TYPE_NORMAL, bombx, bomby, roleCount, damage);
                            skill.setDirect((byte) direct);
                            skill.setBackShot(isbackShot);
                            skillList.add(skill);
                        }
                        action = ActionType.createForSkill(player.getID(), skillList, true);
                        break;
                    case 1:
                        // Option 1 uses the option itself as both the skill type and the attack
                        // times key.
                        for (int i = 0; i < roundInfo.getAttackTimes(option); i++) {
                            skill = SkillEnum.create(player, option, bombx, bomby, roleCount, damage);
                            skill.setDirect((byte) direct);
                            skill.setBackShot(isbackShot);
                            skillList.add(skill);
                        }
                        action = ActionType.createForSkill(player.getID(), skillList, true);
                        break;
                    case 2:
                        // The anger bomb takes the whole bar.
                        player.setAnger((short) 0);
                        for (int i = 0; i < roundInfo.getAttackTimes(option); i++) {
                            skill = SkillEnum.create(player, option, bombx, bomby, roleCount, damage);
                            skill.setDirect((byte) direct);
                            skill.setBackShot(isbackShot);
                            skillList.add(skill);
                        }
                        action = ActionType.createForSkill(player.getID(), skillList, true);
                        break;
                    case 3:
                        // Fly and cure each build exactly one skill regardless of attack times.
                        skill = new FlySkill(player, bombx, bomby, roleCount, damage);
                        skill.setDirect((byte) direct);
                        skill.setBackShot(isbackShot);
                        skillList.add(skill);
                        action = ActionType.createForSkill(player.getID(), skillList, true);
                        break;
                    case 4:
                        skill = new CureSkill((byte) 4, player, bombx, bomby, roleCount, damage);
                        skill.setDirect((byte) direct);
                        skill.setBackShot(isbackShot);
                        skillList.add(skill);
                        // Cure is wrapped with createForDefault instead of createForSkill.
                        action = ActionType.createForDefault(player.getID(), skillList);
                        break;
                    // Other options leave action as it was yet still return true.
                    default:
                        break;
                }
            } else {
                // Monsters get a single skill without the back shot flag, and createForSkill
                // receives false where players pass true.
                MonsterRole enemy = (MonsterRole) role;
                skill = SkillEnum.create(enemy, bombx, bomby, roleCount, damage);
                skill.setDirect((byte) direct);
                skillList.add(skill);
                action = ActionType.createForSkill(enemy.getID(), skillList, false);
            }
            return true;
        }
        return false;
    }
}
